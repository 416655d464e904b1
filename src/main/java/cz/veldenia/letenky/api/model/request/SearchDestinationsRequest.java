/*
 * Searches destinations matching a text pattern that is sent as a single element, and keeps
 * results in the cache for 90 days. equals and hashCode use only the pattern, so requests with
 * equal patterns count as the same. A null pattern makes both methods throw NullPointerException.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "SearchDestinationsRequest_1")
@CacheConfig(cacheTimeInDays = 90)
public class SearchDestinationsRequest implements IRequestBody {

	/**
	 * <searchPattern>$searchPattern</searchPattern>
	 */
	@Element protected String searchPattern;

	public SearchDestinationsRequest(String searchPattern) {
		this.searchPattern = searchPattern;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SearchDestinationsRequest)) return false;

		SearchDestinationsRequest that = (SearchDestinationsRequest) o;

		if (!searchPattern.equals(that.searchPattern)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return searchPattern.hashCode();
	}
}
