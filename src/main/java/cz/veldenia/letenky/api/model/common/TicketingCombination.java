/*
 * Pairs one delivery option with one payment option as two child elements written in a fixed
 * order. The two-argument constructor builds a pair in code, while the empty one lets Simple XML
 * create instances when reading. equals and hashCode compare both options through their own equals
 * and hashCode.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * A delivery option paired with a payment option.
 */
@Root
@Order(elements = {"TicketplaceOption", "PaymentformOption"})
public class TicketingCombination implements Serializable {

	// Required, as is the payment option below, so a combination read without either element
	// fails.
	@Element
	protected TicketplaceOption ticketplaceOption;
	@Element
	protected PaymentformOption paymentformOption;

	public TicketingCombination() {
	}

	public TicketingCombination(TicketplaceOption ticketplaceOption, PaymentformOption paymentformOption) {
		this.ticketplaceOption = ticketplaceOption;
		this.paymentformOption = paymentformOption;
	}

	public TicketplaceOption getTicketplaceOption() {
		return ticketplaceOption;
	}

	public PaymentformOption getPaymentformOption() {
		return paymentformOption;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// instanceof, unlike the exact class check in ShippingInfo, also accepts subclasses and
		// rejects null.
		if (!(o instanceof TicketingCombination)) return false;

		TicketingCombination that = (TicketingCombination) o;

		if (ticketplaceOption != null ? !ticketplaceOption.equals(that.ticketplaceOption) : that.ticketplaceOption != null)
			return false;
		if (paymentformOption != null ? !paymentformOption.equals(that.paymentformOption) : that.paymentformOption != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = ticketplaceOption != null ? ticketplaceOption.hashCode() : 0;
		result = 31 * result + (paymentformOption != null ? paymentformOption.hashCode() : 0);
		return result;
	}
}
