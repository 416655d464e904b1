/*
 * Reads and writes a shipping address as up to three child elements in the order ShippingName,
 * Street, CityName. Values come in through the chained setters or from the XML. equals and
 * hashCode compare the same three fields. Name and street start as empty strings rather than null,
 * while the city starts unset.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * Shipping address, shaped like BillingInfo without the company. Every element is optional.
 */
@Root
@Order(elements = {"ShippingName", "Street", "CityName"})
public class ShippingInfo implements Serializable {

	/** Name of the recipient. */
	@Element(required = false)
	protected String shippingName = "";

	// Empty string by default, like the name; AddressesView skips empty lines, so an unset street
	// adds no line to the shown address.
	@Element(required = false)
	protected String street = "";

	// Starts as null; unlike in BillingInfo it may stay null and is then omitted.
	@Element(required = false)
	protected CityName cityName;

	public String getShippingName() {
		return shippingName;
	}

	public String getStreet() {
		return street;
	}

	public CityName getCityName() {
		return cityName;
	}

	// Setters return this so calls can be chained.
	public ShippingInfo setShippingName(String shippingName) {
		this.shippingName = shippingName;
		return this;
	}

	public ShippingInfo setStreet(String street) {
		this.street = street;
		return this;
	}

	public ShippingInfo setCityName(CityName cityName) {
		this.cityName = cityName;
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Requires the exact same class, so an instance of a subclass never equals a ShippingInfo,
		// even with the same fields.
		if (o == null || getClass() != o.getClass()) return false;

		ShippingInfo that = (ShippingInfo) o;

		// Null-safe comparison: two null names count as equal, and a null name never equals a
		// non-null one.
		if (shippingName != null ? !shippingName.equals(that.shippingName) : that.shippingName != null)
			return false;
		if (street != null ? !street.equals(that.street) : that.street != null) return false;
		if (cityName != null ? !cityName.equals(that.cityName) : that.cityName != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal objects hash alike; a null field
		// contributes 0.
		int result = shippingName != null ? shippingName.hashCode() : 0;
		result = 31 * result + (street != null ? street.hashCode() : 0);
		result = 31 * result + (cityName != null ? cityName.hashCode() : 0);
		return result;
	}
}
