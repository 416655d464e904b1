/*
 * Submits a payment made of the paid price reservations followed by a ticketing combination, in
 * the order fixed by @Order. A request is made empty, then filled with reservations through either
 * addPriceReservation overload, and then given its combination. Results are kept in the memory
 * cache for one minute and never in the file cache. equals and hashCode call methods on
 * ticketingCombination, so it must be set before either is used.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.PriceReservation;
import cz.veldenia.letenky.api.model.common.TicketingCombination;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * <PaymentPaymentRequest_1>
 * <PaidReservations>
 * <PriceReservation>...</PriceReservation>
 * [<PriceReservation>...</PriceReservation>]*
 * </PaidReservations>
 * <TicketingCombination>...</TicketingCombination>
 * </PaymentPaymentRequest_1>
 */
@CacheConfig(cacheTimeInMinutes = 1)
@NoFileCache
@Order(elements = {"paidReservations", "ticketingCombination"})
@Root(name = "PaymentPaymentRequest_1")
public class PaymentPaymentRequest implements IRequestBody {

	// Not inline: the entries sit inside a wrapper element, and each entry is named
	// PriceReservation.
	@ElementList(entry = "PriceReservation")
	protected ArrayList<PriceReservation> paidReservations;
	@Element
	protected TicketingCombination ticketingCombination;

	public PaymentPaymentRequest() {
		super();

		paidReservations = new ArrayList<>();
	}

	// Returns the live list, so changes made by a caller change the request itself.
	public ArrayList<PriceReservation> getPaidReservations() {
		return paidReservations;
	}

	public TicketingCombination getTicketingCombination() {
		return ticketingCombination;
	}

	public PaymentPaymentRequest setTicketingCombination(TicketingCombination ticketingCombination) {
		this.ticketingCombination = ticketingCombination;
		return this;
	}

	public PaymentPaymentRequest addPriceReservation(PriceReservation priceReservation) {
		paidReservations.add(priceReservation);
		return this;
	}

	// Shortcut that builds the PriceReservation from a reservation id and sale price before
	// appending it.
	public PaymentPaymentRequest addPriceReservation(int idReservation, BigDecimal salePrice) {
		paidReservations.add(new PriceReservation(idReservation, salePrice));
		return this;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof PaymentPaymentRequest)) return false;

		PaymentPaymentRequest that = (PaymentPaymentRequest) o;

		// Compares reservations in order first, then the ticketing combination; a null combination
		// on this side throws NullPointerException.
		if (!paidReservations.equals(that.paidReservations)) return false;
		if (!ticketingCombination.equals(that.ticketingCombination)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Combines the two hashes as list hash * 31 + combination hash.
		int result = paidReservations.hashCode();
		result = 31 * result + ticketingCombination.hashCode();
		return result;
	}
}
