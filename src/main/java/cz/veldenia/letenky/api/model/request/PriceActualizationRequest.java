/*
 * Asks for updated prices for the given references, each written as a Reference element, and is
 * never kept in the file cache. The constructor keeps the caller's list itself rather than a copy.
 * Later changes to that list therefore show up in the request.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.api.model.IRequestBody;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <PriceActualizationRequest_1>
 * <Reference>$reference</Reference>
 * </PriceActualizationRequest_1>
 */
@Root(name = "PriceActualizationRequest_1")
@NoFileCache
public class PriceActualizationRequest implements IRequestBody {

	@ElementList(entry = "Reference")
	protected ArrayList<String> historicalReferences;

	public PriceActualizationRequest(ArrayList<String> references) {
		historicalReferences = references;
	}

}
