/*
 * Maps a customer-creation response to the created customer's info and, when present, its
 * settings. The Order annotation puts CustomerInfo before CustomerSettings when the object is
 * written to XML, and toString prints both fields.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.CustomerInfo;
import cz.veldenia.letenky.api.model.common.CustomerSettings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Root(name = "CreateCustomerResponse_1")
@Order(elements = {"CustomerInfo", "CustomerSettings"})
public class CreateCustomerResponse implements IResponseBody {

    @Element
    protected CustomerInfo customerInfo;
    // Optional, so getCustomerSettings may return null.
    @Element(required = false)
    protected CustomerSettings customerSettings;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public CustomerSettings getCustomerSettings() {
        return customerSettings;
    }

    @Override
    public String toString() {
        return "CreateCustomerResponse{"
                + "customerInfo=" + customerInfo
                + ", customerSettings=" + customerSettings
                + '}';
    }

}
