package cz.veldenia.letenky.api.model.common;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The price of a flight offer with the references of its chosen options; the counterpart of
 * AcquisitionParamsResponse.ParametrizedReference.
 */
@Root
public class PricedReference {

	@Attribute
	protected BigDecimal price;
	@ElementList(entry = "Reference")
	protected ArrayList<String> references = new ArrayList<>();

	PricedReference() { // simple serializer ctor
	}

	public PricedReference(BigDecimal price) {
		this.price = price;
	}

	/**
	 * Takes the full price.
	 */
	public PricedReference(FlightPrice flightPrice) {
		this.price = flightPrice.getFullPrice();
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public PricedReference addReference(String reference) {
		references.add(reference);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PricedReference)) return false;

		PricedReference that = (PricedReference) o;

		if (price != null ? !price.equals(that.price) : that.price != null) return false;
		if (!references.equals(that.references)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = price != null ? price.hashCode() : 0;
		result = 31 * result + references.hashCode();
		return result;
	}
}
