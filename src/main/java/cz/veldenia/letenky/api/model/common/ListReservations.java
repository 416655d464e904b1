/*
 * Container that collects reservation items into one XML element list.
 */
package cz.veldenia.letenky.api.model.common;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ListReservations {

	@ElementList
	protected ArrayList<ReservationItem> reservationItem = new ArrayList<ReservationItem>();

	public List<ReservationItem> getReservationItems() {
		return reservationItem;
	}

	/**
	 * Appends to the live list and returns this, so calls chain, e.g. new
	 * ListReservations().addReservationItem(a).addReservationItem(b).
	 */
	public ListReservations addReservationItem(ReservationItem reservationItem) {
		this.reservationItem.add(reservationItem);
		return this;
	}
}
