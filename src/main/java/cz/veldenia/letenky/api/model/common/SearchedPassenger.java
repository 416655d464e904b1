package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.enums.PassengerType;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One passenger of a search, by type: &lt;SearchedPassenger PassengerType=$code/&gt;.
 */
@Root
public class SearchedPassenger {

	/** Stored as its code, e.g. "ADT". */
	@Attribute
	protected String passengerType;

	public SearchedPassenger() {
	}

	public SearchedPassenger(PassengerType passengerType) {
		this.passengerType = passengerType.getCode();
	}

	public PassengerType getPassengerType() {
		return PassengerType.getByCode(passengerType);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof SearchedPassenger)) return false;

		SearchedPassenger that = (SearchedPassenger) o;

		return passengerType != null ? passengerType.equals(that.passengerType) : that.passengerType == null;
	}

	@Override
	public int hashCode() {
		return passengerType != null ? passengerType.hashCode() : 0;
	}
}
