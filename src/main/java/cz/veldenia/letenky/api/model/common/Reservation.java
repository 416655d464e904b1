package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Identifies a reservation: &lt;Reservation ReservationId=$id ExternalReservationId=$externalId/&gt;.
 */
@Root(name = "Reservation")
public class Reservation implements Serializable {

	@Attribute
	protected int reservationId;
	@Attribute
	protected int externalReservationId;

	public Reservation(int reservationId, int externalReservationId) {
		this.reservationId = reservationId;
		this.externalReservationId = externalReservationId;
	}

	public static Reservation fromReservationItem(ReservationItem reservationItem) {
		return new Reservation(reservationItem.getReservationId(), reservationItem.getExternalReservationId());
	}

	// Boxed, as callers call intValue() on it.
	public Integer getReservationId() {
		return reservationId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Reservation)) return false;

		Reservation that = (Reservation) o;

		if (reservationId != that.reservationId) return false;
		if (externalReservationId != that.externalReservationId) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = reservationId;
		result = 31 * result + externalReservationId;
		return result;
	}
}
