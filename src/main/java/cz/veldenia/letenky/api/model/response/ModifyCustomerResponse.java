/*
 * Holds the ModifyCustomer reply: the customer's details and settings, each parsed from its own
 * child element.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.CustomerInfo;
import cz.veldenia.letenky.api.model.common.CustomerSettings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

/**
 * This class hold data received on call to API operation
 * ModifyCustomer.
 */
@Order(elements = { "CustomerInfo", "CustomerSettings" })
@Root(name = "ModifyCustomerResponse_1")
public class ModifyCustomerResponse implements IResponseBody {

    // The class-level Order fixes CustomerInfo before CustomerSettings when the object is written
    // back to XML.
    @Element
    protected CustomerInfo customerInfo;
    @Element
    protected CustomerSettings customerSettings;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public CustomerSettings getCustomerSettings() {
        return customerSettings;
    }

    @Override
    public String toString() {
        return "ModifyCustomerResponse{" +
                "customerInfo=" + customerInfo +
                ", customerSettings=" + customerSettings +
                '}';
    }
}
