/*
 * Maps a customer-detail response: required info and settings plus an optional list of the
 * customer's stored passengers. Setters let the info and settings be replaced after parsing, and
 * unknown elements are ignored because the root is not strict.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.CustomerInfo;
import cz.veldenia.letenky.api.model.common.CustomerPassenger;
import cz.veldenia.letenky.api.model.common.CustomerSettings;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DetailCustomerResponse_1", strict = false)
public class DetailCustomerResponse implements IResponseBody {

    @Element
    protected CustomerInfo customerInfo;
    @Element
    protected CustomerSettings customerSettings;
    @ElementList(required = false)
    protected ArrayList<CustomerPassenger> customerPassengers;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo value) {
        this.customerInfo = value;
    }

    public CustomerSettings getCustomerSettings() {
        return customerSettings;
    }

    public void setCustomerSettings(CustomerSettings value) {
        this.customerSettings = value;
    }

    public ArrayList<CustomerPassenger> getCustomerPassengers() {
        // Returns a new empty list when the element was absent, so callers can iterate without a
        // null check. Items added to that empty list are not kept by the response.
        return customerPassengers == null ? new ArrayList<CustomerPassenger>() : customerPassengers;
    }

}
