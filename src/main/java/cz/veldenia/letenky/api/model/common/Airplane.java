/*
 * Maps an aircraft element whose type attribute holds the code and whose text holds the display
 * name. The one-argument constructor puts the code in both, so getName returns the code until a
 * parsed instance replaces it.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class Airplane {

	@Attribute
	protected String type;

	@Text
	protected String value;

	public Airplane() {
	}

	public Airplane(String code) {
		type = code;
		value = code;
	}

	public String getCode() {
		return type;
	}

	public String getName() {
		return value;
	}
}
