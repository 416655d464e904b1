/*
 * Searches special offers by a single reference string that is sent as one element, and keeps
 * results in the cache for four minutes. Unlike the other requests, @Root gives no explicit name
 * here. equals and hashCode compare only the reference, which must be non-null for either of them
 * to work.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
@CacheConfig(cacheTimeInMinutes = 4)
public class SearchSpecialOffersRequest implements IRequestBody {

	/**
	 * <specialofferReference>$specialofferReference</specialofferReference>
	 */
	@Element
	protected String specialofferReference;

	public SearchSpecialOffersRequest(String specialofferReference) {
		this.specialofferReference = specialofferReference;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SearchSpecialOffersRequest)) return false;

		SearchSpecialOffersRequest that = (SearchSpecialOffersRequest) o;

		if (!this.specialofferReference.equals(that.specialofferReference)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return specialofferReference.hashCode();
	}
}
