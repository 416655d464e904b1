package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A part of a booked reservation; its id is the booking code shown to the user.
 */
@Root
public class ReservationPart implements Serializable {

	@Attribute
	protected String partId;

	public String getPartId() {
		return partId;
	}
}
