/*
 * Requests the reservation list, optionally bounded by a DateLimit, and always with exactly one
 * ReservationType whose code is "flight". Every constructor adds that single type. The ListType
 * constructor derives the limit from the current local time. Results are kept in the cache for two
 * minutes. Equality and hash code consider only dateLimit, because reservationTypes holds the same
 * single entry for every instance these constructors create.
 */
package cz.veldenia.letenky.api.model.request;

import android.text.format.Time;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.DateLimit;

import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * <app:ListReservationsRequest_1>
 * [<app:DateLimit>...</app:DateLimit>]
 * <app:ReservationType code="flight">
 * [<app:ReservationType code="flight">...</app:ReservationType>]
 * </app:ListReservationsRequest_1>
 */
@Root(name = "ListReservationsRequest_1")
@Order(elements = {"dateLimit"})
@CacheConfig(cacheTimeInMinutes = 2)
public class ListReservationsRequest implements IRequestBody {

	/**
	 * <app:DateLimit begin=$begin end=$end />
	 */
	@Element(required = false) protected DateLimit dateLimit;
	/**
	 * <app:ReservationType code=$code />
	 */
	@ElementList
	protected ArrayList<ReservationType> reservationTypes;

	public ListReservationsRequest() {
		reservationTypes = new ArrayList<>();
		reservationTypes.add(new ReservationType());
	}

	// A null dateLimit is allowed, because the element is optional; the list then has no date
	// bound.
	public ListReservationsRequest(DateLimit dateLimit) {
		this.dateLimit = dateLimit;
		reservationTypes = new ArrayList<>();
		reservationTypes.add(new ReservationType());
	}

	// Computes the start of yesterday in local time. The clock is set to now, the day is moved
	// back one, and the time fields are zeroed. For example, a call on the 15th at 14:30 gives a
	// cutoff of the 14th at 00:00:00.
	public ListReservationsRequest(ListType type) {
		Time when = new Time();
		when.setToNow();
		when.monthDay--;
		when.hour = 0;
		when.minute = 0;
		when.second = 0;

		// CURRENT passes the cutoff as the first DateLimit argument and HISTORICAL passes it as
		// the second, with null for the other bound. A null or other type matches neither branch
		// and leaves dateLimit null.
		if(ListType.CURRENT.equals(type)) {
			dateLimit = new DateLimit(new Date(when.toMillis(true)), null);
		}

		if(ListType.HISTORICAL.equals(type)) {
			dateLimit = new DateLimit(null, new Date(when.toMillis(true)));
		}

		reservationTypes = new ArrayList<>();
		reservationTypes.add(new ReservationType());
	}

	public DateLimit getDateLimit() {
		return dateLimit;
	}

	public ListReservationsRequest setDateLimit(DateLimit dateLimit) {
		this.dateLimit = dateLimit;
		return this;
	}

	@Root
	public static class ReservationType {
		/**
		 * <app:ReservationType code="flight">
		 */
		@Attribute
		String code = "flight";
	}

	public enum ListType {
		CURRENT,
		HISTORICAL;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ListReservationsRequest)) return false;

		ListReservationsRequest that = (ListReservationsRequest) o;

		if (dateLimit != null ? !dateLimit.equals(that.dateLimit) : that.dateLimit != null) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return dateLimit != null ? dateLimit.hashCode() : 0;
	}
}
