/*
 * Payment method entry whose attributes describe the method and its type and whose text content is
 * its display name.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root
public class PaymentformMethod {

	@Attribute(required = false)
	protected String logoUrl;
	@Attribute
	protected String method;
	@Attribute
	protected String type;
	@Attribute
	protected int id;
	@Text
	protected String value;

	public PaymentformMethod() {
	}

	/**
	 * Uses the decimal id as display text, e.g. id 7 gives the name 7; method and type stay null,
	 * so isPayU and isOnline both return false.
	 */
	public PaymentformMethod(int id) {
		this.id = id;
		this.value = Integer.toString(id);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return value;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getMethod() {
		return method;
	}

	public boolean isPayU() {
		return ("payu".equals(this.getMethod()));
	}

	public boolean isOnline() {
		return ("online".equals(this.type));
	}
}
