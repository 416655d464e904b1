package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A destination found by SearchDestinations. A non-empty parent is the code of the entry it
 * belongs under (an airport of a city).
 */
@Root
public class SearchedAirport {

	@Attribute
	protected String destination;
	@Attribute(required = false)
	protected String parent;

	public String getDestination() {
		return destination;
	}

	public String getParent() {
		return parent;
	}
}
