/*
 * Maps one technical stop to an element whose airport attribute holds the code; toString returns
 * that code alone.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A stop of a flight segment without changing planes: &lt;TechnicalStop Airport=$code/&gt;.
 */
@Root
public class TechnicalStop implements Serializable {

	/**
	 * Required, so Simple XML fails to read a stop element that lacks this attribute.
	 */
	@Attribute
	protected String airport;

	public TechnicalStop() {
	}

	/**
	 * The airport code: FlightSegment hands stops on by their string form.
	 */
	@Override
	public String toString() {
		return airport;
	}
}
