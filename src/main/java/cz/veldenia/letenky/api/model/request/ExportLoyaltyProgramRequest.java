/*
 * An empty request body sent under the root element name set in @Root. FormatUtil creates a new
 * one for each loyalty program name lookup.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Root;

/**
 * Has no fields, so it is written as an empty element. All instances are equal, so a new one
 * gives the same cache key as any earlier one.
 */
@Root(name = "ExportLoyaltyProgramRequest_1")
public class ExportLoyaltyProgramRequest implements IRequestBody {

	@Override
	public boolean equals(Object o) {
		return o instanceof ExportLoyaltyProgramRequest;
	}

	@Override
	public int hashCode() {
		// Zero for every instance, so the fresh requests from FormatUtil all land on one key.
		return 0;
	}
}
