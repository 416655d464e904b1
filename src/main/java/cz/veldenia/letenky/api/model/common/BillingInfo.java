/*
 * Holds billing details: company, name on card, street and city. @Order fixes the element order to
 * company, billing name, street and city name when the object is written to XML. The setters
 * return this so they can be chained, and equals and hashCode treat a null field as equal only to
 * another null field.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Billing information. Used for multiple userdetails.
 */
@Root
@Order(elements = {"Company", "BillingName", "Street", "CityName"})
public class BillingInfo implements Serializable {

	/** Company name. */
	@Element
	protected Company company = new Company();

	/** Name as stated on credit card. */
	@Element(required = false)
	protected String billingName = "";

	/** Billing address. */
	@Element(required = false)
	protected String street = "";

	// Unlike the other fields, it has no default value, so it stays null until set or parsed.
	@Element
	protected CityName cityName;

	public Company getCompany() {
		return company;
	}

	public String getBillingName() {
		return billingName;
	}

	public String getStreet() {
		return street;
	}

	public CityName getCityName() {
		return cityName;
	}

	// Chaining example: new BillingInfo().setStreet("Main 1").setCityName(city) returns the same
	// instance after both assignments.
	public BillingInfo setCompany(Company company) {
		this.company = company;
		return this;
	}

	public BillingInfo setBillingName(String billingName) {
		this.billingName = billingName;
		return this;
	}

	public BillingInfo setStreet(String street) {
		this.street = street;
		return this;
	}

	public BillingInfo setCityName(CityName cityName) {
		this.cityName = cityName;
		return this;
	}

	@Override
	public String toString() {
		return "BillingInfo{" +
				"company=" + company +
				", billingName='" + billingName + '\'' +
				", street='" + street + '\'' +
				", cityName=" + cityName +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		BillingInfo that = (BillingInfo) o;

		// Each field is compared null-safely, so two freshly built instances with default values
		// are equal.
		if (billingName != null ? !billingName.equals(that.billingName) : that.billingName != null)
			return false;
		if (cityName != null ? !cityName.equals(that.cityName) : that.cityName != null)
			return false;
		if (company != null ? !company.equals(that.company) : that.company != null) return false;
		if (street != null ? !street.equals(that.street) : that.street != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the four fields with the multiplier 31, a null field counting as 0; for
		// example, with only company non-null, the result is company.hashCode() × 31³ (overflow
		// wraps).
		int result = company != null ? company.hashCode() : 0;
		result = 31 * result + (billingName != null ? billingName.hashCode() : 0);
		result = 31 * result + (street != null ? street.hashCode() : 0);
		result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
		return result;
	}
}
