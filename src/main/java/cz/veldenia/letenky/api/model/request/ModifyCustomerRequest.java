/*
 * Carries a customer profile update made of a ModifyCustomer element followed by a
 * CustomerSettings element, in the order fixed by @Order. ModifyCustomer holds an optional
 * password attribute, a required person, and optional billing and shipping info. Both top-level
 * parts are declared as required elements. They can be supplied through the constructor or through
 * the chained setters. The request is excluded from both the file cache and the memory cache.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.annotation.NoMemoryCache;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.BillingInfo;
import cz.veldenia.letenky.api.model.common.CustomerSettings;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.common.ShippingInfo;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "ModifyCustomerRequest_1")
@Order(elements = {"modifyCustomer", "customerSettings"})
@NoFileCache
@NoMemoryCache
public class ModifyCustomerRequest implements IRequestBody {

	/**
	 * <app:ModifyCustomer password=$password>
	 */
	@Element protected ModifyCustomer modifyCustomer;
	/**
	 * <app:CustomerSettings >
	 */
	@Element protected CustomerSettings customerSettings;

	// Leaves both parts null; they must be set with the setters before the request is written.
	public ModifyCustomerRequest() {
	}

	public ModifyCustomerRequest(ModifyCustomer modifyCustomer, CustomerSettings customerSettings) {
		this.modifyCustomer = modifyCustomer;
		this.customerSettings = customerSettings;
	}

	public ModifyCustomerRequest setModifyCustomer(ModifyCustomer modifyCustomer) {
		this.modifyCustomer = modifyCustomer;
		return this;
	}

	public ModifyCustomerRequest setCustomerSettings(CustomerSettings customerSettings) {
		this.customerSettings = customerSettings;
		return this;
	}

	// Nested element for the editable profile data. Each setter returns this, so a ModifyCustomer
	// can be built in one chained expression. The elements follow the order person, billingInfo,
	// shippingInfo. Person is required, while billing and shipping info are left out when null.
	@Root
	@Order(elements = {"person", "billingInfo", "shippingInfo"})
	public static class ModifyCustomer {
		// Optional attribute: when it is null it is left out, so a password is sent only if one
		// was set.
		@Attribute(required = false) protected String password;
		@Element protected Person person;
		@Element(required = false) protected BillingInfo billingInfo;
		@Element(required = false) protected ShippingInfo shippingInfo;

		public String getPassword() {
			return password;
		}

		public ModifyCustomer setPassword(String password) {
			this.password = password;
			return this;
		}

		public Person getPerson() {
			return person;
		}

		public ModifyCustomer setPerson(Person person) {
			this.person = person;
			return this;
		}

		public BillingInfo getBillingInfo() {
			return billingInfo;
		}

		public ModifyCustomer setBillingInfo(BillingInfo billingInfo) {
			this.billingInfo = billingInfo;
			return this;
		}

		public ShippingInfo getShippingInfo() {
			return shippingInfo;
		}

		public ModifyCustomer setShippingInfo(ShippingInfo shippingInfo) {
			this.shippingInfo = shippingInfo;
			return this;
		}
	}
}
