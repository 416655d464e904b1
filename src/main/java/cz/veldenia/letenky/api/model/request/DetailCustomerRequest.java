/*
 * An empty request body sent under the root element name set in @Root. Its responses are excluded
 * from the memory cache by the class annotation.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.NoMemoryCache;
import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Root;

/**
 * Has no fields, so it is written as an empty element. All instances are equal, so a new one
 * gives the same cache key as any earlier one. Kept out of the memory cache: the profile editor
 * writes its form into the response it is given, which must not be the one the profile shows.
 */
@NoMemoryCache
@Root(name = "DetailCustomerRequest_1")
public class DetailCustomerRequest implements IRequestBody {

	@Override
	public boolean equals(Object o) {
		return o instanceof DetailCustomerRequest;
	}

	@Override
	public int hashCode() {
		// Constant, which agrees with equals, since equals looks only at the type.
		return 0;
	}
}
