/*
 * Collects reservation search criteria into one list that is written as repeated SearchReservation
 * elements, and keeps results in the cache for two minutes. The constructors create the list, and
 * the chained add methods append entries. ReservationItems are first converted through
 * Reservation.fromReservationItem, while ready Reservations are used as given. Every entry is
 * wrapped in a SearchReservation. Equality and hash code depend only on that list, so requests
 * with equal entries in the same order count as the same request.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.Reservation;
import cz.veldenia.letenky.api.model.common.ReservationItem;
import cz.veldenia.letenky.api.model.common.SearchReservation;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DetailReservationsRequest_1")
@CacheConfig(cacheTimeInMinutes = 2)
public class DetailReservationsRequest implements IRequestBody {

	/**
	 * <SearchReservation>...</SearchReservation>
	 * <SearchReservation>...</SearchReservation>...
	 */
	@ElementList
	protected ArrayList<SearchReservation> searchReservations;

	/**
	 * Starts with an empty list, which callers fill with the add methods.
	 */
	public DetailReservationsRequest() {
		searchReservations = new ArrayList<>();
	}

	public DetailReservationsRequest(ReservationItem reservationItem) {
		searchReservations = new ArrayList<>();
		addSearchReservationItems(reservationItem);
	}

	public DetailReservationsRequest(ArrayList<ReservationItem> reservationItems) {
		searchReservations = new ArrayList<>();
		addSearchReservationItems(reservationItems);
	}

	/**
	 * Converts the single item and appends it. It returns this so the add calls can be chained.
	 */
	public DetailReservationsRequest addSearchReservationItems(ReservationItem reservationItem) {
		searchReservations.add(new SearchReservation(Reservation.fromReservationItem(reservationItem)));
		return this;
	}

	/**
	 * Appends in the given list's order, and an empty list adds nothing. A null list throws
	 * NullPointerException when the loop starts.
	 */
	public DetailReservationsRequest addSearchReservationItems(ArrayList<ReservationItem> reservationItems) {
		for (ReservationItem reservationItem : reservationItems) {
			searchReservations.add(new SearchReservation(Reservation.fromReservationItem(reservationItem)));
		}
		return this;
	}

	public DetailReservationsRequest addSearchReservation(Reservation reservation) {
		searchReservations.add(new SearchReservation(reservation));
		return this;
	}

	/**
	 * Skips the conversion step that the ReservationItem variants need, wrapping each Reservation
	 * directly.
	 */
	public DetailReservationsRequest addSearchReservations(ArrayList<Reservation> reservationItems) {
		for (Reservation reservationItem : reservationItems) {
			searchReservations.add(new SearchReservation(reservationItem));
		}
		return this;
	}

	/**
	 * List equality is order-sensitive, so the same reservations added in a different order make
	 * the requests unequal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DetailReservationsRequest)) return false;

		DetailReservationsRequest that = (DetailReservationsRequest) o;

		if (!searchReservations.equals(that.searchReservations)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return searchReservations.hashCode();
	}
}
