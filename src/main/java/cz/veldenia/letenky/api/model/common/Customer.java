/*
 * Groups a customer's contact, billing and shipping data for XML mapping; only ContactInfo is
 * required when reading. Each getter creates an empty object on first access when its part is
 * null, so it never returns null. A getter call therefore changes state: afterwards equals and
 * hashCode see a non-null part where they saw null before.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = { "contactInfo", "billingInfo", "shippingInfo" })
@Root
public class Customer implements Serializable {

    // Optional when reading; stays null if the XML has no BillingInfo element, until
    // getBillingInfo creates an empty one.
    @Element(name = "BillingInfo", required = false)
    protected BillingInfo billingInfo;

    @Element(name = "ShippingInfo", required = false)
    protected ShippingInfo shippingInfo;

    @Element(name = "ContactInfo")
    protected ContactInfo contactInfo;

    public Customer() {
    }

    public Customer(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    // Lazily creates an empty ContactInfo so the result is never null. Once created it is a
    // non-null field, so it is written out from then on.
    public ContactInfo getContactInfo() {
        if (contactInfo == null) {
            contactInfo = new ContactInfo();
        }

        return contactInfo;
    }

    public BillingInfo getBillingInfo() {
        if (billingInfo == null) {
            billingInfo = new BillingInfo();
        }

        return billingInfo;
    }

    public ShippingInfo getShippingInfo() {
        if (shippingInfo == null) {
            shippingInfo = new ShippingInfo();
        }

        return shippingInfo;
    }

    public void setContactInfo(ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
    }

    public void setBillingInfo(BillingInfo billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setShippingInfo(ShippingInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof rather than a class check, so a subclass instance can compare equal.
        if (!(o instanceof Customer)) return false;

        Customer customer = (Customer) o;

        if (billingInfo != null ? !billingInfo.equals(customer.billingInfo) : customer.billingInfo != null)
            return false;
        if (contactInfo != null ? !contactInfo.equals(customer.contactInfo) : customer.contactInfo != null)
            return false;
        if (shippingInfo != null ? !shippingInfo.equals(customer.shippingInfo) : customer.shippingInfo != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = contactInfo != null ? contactInfo.hashCode() : 0;
        result = 31 * result + (billingInfo != null ? billingInfo.hashCode() : 0);
        result = 31 * result + (shippingInfo != null ? shippingInfo.hashCode() : 0);
        return result;
    }
}
