/*
 * Collects reference strings and writes each one as its own Reference element to ask for their
 * conditions. Results are kept in the memory cache for ten minutes but never in the file cache.
 * References keep their insertion order, and duplicates are kept. equals and hashCode follow that
 * ordered list.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.api.model.IRequestBody;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * <ParamConditionsRequest_1>
 * <Reference>$reference</Reference>
 * [<Reference>$reference</Reference>]*
 * </ParamConditionsRequest_1>
 */
@Root(name = "ParamConditionsRequest_1")
@CacheConfig(cacheTimeInMinutes = 10)
@NoFileCache
public class ParamConditionsRequest implements IRequestBody {

	@ElementList(entry = "Reference")
	protected ArrayList<String> searchedReferences;

	public ParamConditionsRequest() {
		super();
		searchedReferences = new ArrayList<>();
	}

	public ParamConditionsRequest addReference(String reference) {
		searchedReferences.add(reference);
		return this;
	}

	/**
	 * Appends all references in their order, and an empty list adds nothing. A null list throws
	 * NullPointerException.
	 */
	public ParamConditionsRequest addReferences(ArrayList<String> references) {
		searchedReferences.addAll(references);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ParamConditionsRequest)) return false;

		ParamConditionsRequest that = (ParamConditionsRequest) o;

		if (!searchedReferences.equals(that.searchedReferences)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return searchedReferences.hashCode();
	}
}
