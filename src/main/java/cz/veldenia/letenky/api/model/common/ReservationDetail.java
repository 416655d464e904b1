package cz.veldenia.letenky.api.model.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A reservation in full: the list row's attributes plus payment state, itinerary, prices, customer,
 * agency and travelers. Serializable as a whole, so everything it holds is too.
 */
@Root
public class ReservationDetail extends ReservationItem {

	/** Compared with "PROCESS" (payment under way), so it must be present. */
	@Attribute
	protected String paymentStatus;
	@Attribute(required = false)
	protected Date lastPaymentDate;
	/** One stream one-way, two for a return: [0] out, [1] back. */
	@ElementList
	protected ArrayList<FlightStream> flightItinerary;
	@Element
	protected FlightPrice flightPrice;
	@ElementList(required = false)
	protected ArrayList<ReservationPart> reservationParts;
	@Element(required = false)
	protected TicketingCombination ticketingCombination;
	@Element
	protected Customer customer;
	@Element(required = false)
	protected Agency agency;
	@ElementList(required = false)
	protected ArrayList<Traveler> travelers;

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public Date getLastPaymentDate() {
		return lastPaymentDate;
	}

	public Date getDepartingDate(Context context) {
		return departingDate;
	}

	public Date getReturningDate(Context context, boolean returning) {
		return returningDate;
	}

	/**
	 * The first option of the first stream.
	 */
	public FlightOption getDepartingFlightOption() {
		return flightItinerary.get(0).getFlightOptions().get(0);
	}

	/**
	 * The first option of the second stream; null for a one-way reservation.
	 */
	public FlightOption getReturningFlightOption() {
		return flightItinerary.size() > 1 ? flightItinerary.get(1).getFlightOptions().get(0) : null;
	}

	public FlightPrice getFlightPrice() {
		return flightPrice;
	}

	public ArrayList<ReservationPart> getReservationParts() {
		return reservationParts;
	}

	public TicketingCombination getTicketingCombination() {
		return ticketingCombination;
	}

	public Customer getCustomer() {
		return customer;
	}

	public Agency getAgency() {
		return agency;
	}

	public List<Traveler> getTravelers() {
		return travelers;
	}
}
