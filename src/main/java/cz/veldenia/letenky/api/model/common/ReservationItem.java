package cz.veldenia.letenky.api.model.common;

import android.content.Context;

import cz.veldenia.letenky.api.model.enums.ReservationStatus;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * One row of the reservation list. A returning date marks a return ticket.
 */
@Root
public class ReservationItem implements Serializable {

	@Attribute
	protected int reservationId;
	@Attribute(required = false)
	protected int externalReservationId;
	/** Stored as its code, e.g. "ACTIVE". */
	@Attribute
	protected String reservationStatus;
	@Attribute
	protected String originAirport;
	@Attribute
	protected String destinationAirport;
	@Attribute
	protected Date departingDate;
	@Attribute(required = false)
	protected Date returningDate;
	@ElementList(required = false, entry = "TicketNumber")
	protected ArrayList<String> ticketNumbers;

	public int getReservationId() {
		return reservationId;
	}

	public int getExternalReservationId() {
		return externalReservationId;
	}

	/**
	 * An unknown or missing code gives UNKNOWN.
	 */
	public ReservationStatus getReservationStatus() {
		return ReservationStatus.getByCode(reservationStatus);
	}

	public String getOriginAirport(Context context, boolean withCountry) {
		return FormatUtil.formatAirport(context, originAirport, withCountry);
	}

	public String getDestinationAirport(Context context, boolean withCountry) {
		return FormatUtil.formatAirport(context, destinationAirport, withCountry);
	}

	public String getFormattedDepartingDate(Context context) {
		return DateTimeUtils.formatDate(context, departingDate);
	}

	/**
	 * Only for a return ticket: the returning date must be set.
	 */
	public String getFormattedReturningDate(Context context) {
		return DateTimeUtils.formatDate(context, returningDate);
	}

	public boolean isReturnTicket() {
		return returningDate != null;
	}

	/**
	 * Never null: an absent list is replaced by an empty one.
	 */
	public ArrayList<String> getTicketNumbers() {
		if (ticketNumbers == null) {
			ticketNumbers = new ArrayList<>();
		}
		return ticketNumbers;
	}

	public boolean hasMoreTickets() {
		return getTicketNumbers().size() > 1;
	}
}
