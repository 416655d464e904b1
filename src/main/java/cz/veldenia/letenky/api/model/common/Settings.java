package cz.veldenia.letenky.api.model.common;

import java.util.Locale;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Settings of the GolApi envelope. A request sends the localization; a response brings the
 * currency of its prices and whether they are only estimates. All attributes are optional.
 */
@Root(strict = false)
public class Settings {

	/** Locale as language_COUNTRY, e.g. "cs_CZ". */
	@Attribute(required = false)
	protected String localization;
	/** ISO 4217 code. */
	@Attribute(required = false)
	protected String currency;
	@Attribute(required = false)
	protected PriceGuaranteeType priceGuaranteeType;

	public Settings() {
	}

	public void setLocalization(Locale locale) {
		this.localization = locale.toString();
	}

	public String getCurrency() {
		return currency;
	}

	public PriceGuaranteeType getPriceGuaranteeType() {
		return priceGuaranteeType;
	}

	/**
	 * Matched against the attribute text by constant name.
	 */
	public enum PriceGuaranteeType {
		estimate
	}

	// Part of every request's cache key, so this compares values.
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Settings)) return false;

		Settings settings = (Settings) o;

		if (localization != null ? !localization.equals(settings.localization) : settings.localization != null) return false;
		if (currency != null ? !currency.equals(settings.currency) : settings.currency != null) return false;
		if (priceGuaranteeType != settings.priceGuaranteeType) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = localization != null ? localization.hashCode() : 0;
		result = 31 * result + (currency != null ? currency.hashCode() : 0);
		// The enum's name, not its identity, keeps the hash the same in every process.
		result = 31 * result + (priceGuaranteeType != null ? priceGuaranteeType.name().hashCode() : 0);
		return result;
	}
}
