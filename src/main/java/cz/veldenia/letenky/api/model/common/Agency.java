/*
 * Maps an agency record from XML: billing and contact details are required elements and the
 * comment is optional. Only getters are offered, so values come from parsing.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Agency implements Serializable {

	/** Billing information for the user. */
	@Element
	protected BillingInfo billingInfo;

	@Element
	protected ContactInfo contactInfo;

	@Element(required = false)
	protected String comment;

	public ContactInfo getContactInfo() {
		return contactInfo;
	}

	public BillingInfo getBillingInfo() {
		return billingInfo;
	}

	public String getComment() {
		return comment;
	}
}
