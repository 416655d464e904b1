/*
 * Read-side XML model under the root name CustomerInfo_1; it is non-strict, so unknown elements
 * are ignored. It holds a required Person plus optional billing and shipping info. The billing and
 * shipping getters create empty objects on first access and never return null, while getPerson
 * returns the field as it is.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = { "person", "billingInfo", "shippingInfo" })
@Root(name = "CustomerInfo_1", strict = false)
public class CustomerInfo {

    @Element(required = false)
    protected BillingInfo billingInfo;

    @Element
    protected Person person;

    @Element(required = false)
    protected ShippingInfo shippingInfo;

    public Person getPerson() {
        return person;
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

    @Override
    public String toString() {
        return "CustomerInfo{" +
                "person=" + person +
                ", billingInfo=" + billingInfo +
                ", shippingInfo=" + shippingInfo +
                '}';
    }

}
