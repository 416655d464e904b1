package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.enums.RatedFor;

import java.io.Serializable;
import java.math.BigDecimal;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One offered PaymentformMethod (same id) with its fee. rate is what the user is shown (an amount, or a
 * percentage when rated for "pct"); price is the fee as an amount.
 */
@Root
public class PaymentformOption implements Serializable {

	@Attribute
	protected int id;
	@Attribute
	protected String ratedFor;
	@Attribute
	protected double rate;
	@Attribute
	protected BigDecimal price;

	public int getId() {
		return id;
	}

	/**
	 * A missing or unknown code gives ABSOLUTE.
	 */
	public RatedFor getRatedFor() {
		return RatedFor.getByCode(ratedFor);
	}

	public double getRate() {
		return rate;
	}

	public BigDecimal getPrice() {
		return price;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The class is compared, so a TicketplaceOption never equals a PaymentformOption.
		if (o == null || getClass() != o.getClass()) return false;

		PaymentformOption that = (PaymentformOption) o;

		if (id != that.id) return false;
		if (Double.compare(that.rate, rate) != 0) return false;
		if (ratedFor != null ? !ratedFor.equals(that.ratedFor) : that.ratedFor != null) return false;
		if (price != null ? !price.equals(that.price) : that.price != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = id;
		long temp = Double.doubleToLongBits(rate);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + (ratedFor != null ? ratedFor.hashCode() : 0);
		result = 31 * result + (price != null ? price.hashCode() : 0);
		return result;
	}
}
