/*
 * Maps an airport element with a code, country and state as attributes and a display name as text.
 * An airport built from a code alone has that code as its name and empty strings for country and
 * state. getName and getValue return the same text.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class Airport {

	@Attribute
	protected String code;

	@Attribute
	protected String country = "";

	@Attribute
	protected String state = "";

	@Text
	protected String value;

	public Airport() {
	}

	public Airport(String code) {
		this.code = code;
		this.value = code;
	}

	public String getCode() {
		return code;
	}

	public String getCountry() {
		return country;
	}

	public String getState() {
		return state;
	}

	public String getName() {
		return value;
	}

	public String getValue() {
		return value;
	}
}
