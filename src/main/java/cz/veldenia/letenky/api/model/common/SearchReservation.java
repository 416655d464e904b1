package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One reservation asked for in DetailReservations: &lt;SearchReservation&gt;&lt;Reservation .../&gt;&lt;/SearchReservation&gt;.
 */
@Root
public class SearchReservation {

	@Element
	protected Reservation reservation;

	public SearchReservation(Reservation reservation) {
		this.reservation = reservation;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SearchReservation)) return false;

		SearchReservation that = (SearchReservation) o;

		return reservation.equals(that.reservation);
	}

	@Override
	public int hashCode() {
		return reservation.hashCode();
	}
}
