/*
 * Reads a CustomerInfo_1 element into a required person and optional billing and shipping info;
 * strict = false skips unmapped children, and the Order annotation fixes person, billingInfo,
 * shippingInfo as the output order.
 */
package cz.veldenia.letenky.api.model.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "CustomerInfo_1", strict = false)
@Order(elements = {"person", "billingInfo", "shippingInfo"})
public class PassengerInfo {

    @Element
    protected Person person;
    @Element(required = false)
    protected BillingInfo billingInfo;
    @Element(required = false)
    protected ShippingInfo shippingInfo;

    public Person getPerson() {
        return person;
    }

    public BillingInfo getBillingInfo() {
        return billingInfo;
    }

    public ShippingInfo getShippingInfo() {
        return shippingInfo;
    }

    // Labels itself CustomerInfo, matching the XML element name rather than the class name.
    @Override
    public String toString() {
        return "CustomerInfo{" +
                "person=" + person +
                ", billingInfo=" + billingInfo +
                ", shippingInfo=" + shippingInfo +
                '}';
    }
}
