package cz.veldenia.letenky.api.model.common;

import java.math.BigDecimal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A reservation to be paid, with its price: &lt;PriceReservation Id=$id Price=$price/&gt;.
 */
@Root
public class PriceReservation {

	@Attribute
	protected int id;
	@Attribute
	protected BigDecimal price;

	public PriceReservation(int reservationId, BigDecimal price) {
		this.id = reservationId;
		this.price = price;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PriceReservation)) return false;

		PriceReservation that = (PriceReservation) o;

		if (id != that.id) return false;
		if (price != null ? !price.equals(that.price) : that.price != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = id;
		result = 31 * result + (price != null ? price.hashCode() : 0);
		return result;
	}
}
