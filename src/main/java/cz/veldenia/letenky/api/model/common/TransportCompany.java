/*
 * Holds an airline or alliance entry. The code, alliance id and logo URL are attributes, and the
 * display name is the element text. The setters let code and name change after construction or
 * reading.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * An airline or an alliance. An airline's allianceId is the code of its alliance's entry.
 */
@Root
public class TransportCompany {

	@Attribute
	protected String code;

	@Attribute(required = false)
	protected String allianceId;

	/**
	 * Optional attribute, so it stays null when the element lacks it.
	 */
	@Attribute(required = false)
	protected String logoUrl;

	@Text
	protected String name;

	public TransportCompany() {
	}

	/**
	 * Puts the code into both the code and the name, so getName returns the code.
	 */
	public TransportCompany(String code) {
		this.code = code;
		this.name = code;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getAllianceId() {
		return allianceId;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}
}
