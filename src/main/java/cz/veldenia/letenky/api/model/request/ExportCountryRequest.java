/*
 * Builds a country export request with two optional elements, written in the order given by
 * @Order, and keeps results in the cache for 90 days. setCountry wraps a code in an ExportCountry
 * element that carries it as an attribute. setIncludeStates turns an empty includeStates element
 * on or off. Both setters return this for chaining, and equals and hashCode compare both fields
 * with null checks.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "ExportCountryRequest_1", strict = false)
@CacheConfig(cacheTimeInDays = 90)
@Order(elements = {"exportCountry", "includeStates"})
public class ExportCountryRequest implements IRequestBody {

	/**
	 * <app:ExportCountry code=$code />
	 */
	@Element(required = false)
	protected ExportCountry exportCountry;
	/**
	 * <app:includeStates/>
	 */
	@Element(required = false)
	protected String includeStates = null;

	public ExportCountryRequest() {
	}

	public ExportCountryRequest setCountry(String countryCode) {
		exportCountry = new ExportCountry(countryCode);
		return this;
	}

	// true stores the empty string, so the element is written with no content. false stores null,
	// and because the element is not required, Simple then leaves it out.
	public ExportCountryRequest setIncludeStates(boolean includeStates) {
		this.includeStates = includeStates ? "" : null;
		return this;
	}

	@Root
	public static class ExportCountry {
		@Attribute
		protected String code;

		public ExportCountry(String countryCode) {
			code = countryCode;
		}

		public String getCode() {
			return code;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			// Compares codes with String.equals, so a null code in this instance throws
			// NullPointerException.
			if (!(o instanceof ExportCountry)) return false;

			ExportCountry that = (ExportCountry) o;

			if (!code.equals(that.code)) return false;

			return true;
		}

		@Override
		public int hashCode() {
			return code.hashCode();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ExportCountryRequest)) return false;

		ExportCountryRequest that = (ExportCountryRequest) o;

		if (exportCountry != null ? !exportCountry.equals(that.exportCountry) : that.exportCountry != null)
			return false;
		if (includeStates != null ? !includeStates.equals(that.includeStates) : that.includeStates != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the usual multiply-by-31 combination, with a null field counting as 0. For example,
		// a request with no country and includeStates set to "" hashes to 31*0 + 0 = 0.
		int result = exportCountry != null ? exportCountry.hashCode() : 0;
		result = 31 * result + (includeStates != null ? includeStates.hashCode() : 0);
		return result;
	}
}
