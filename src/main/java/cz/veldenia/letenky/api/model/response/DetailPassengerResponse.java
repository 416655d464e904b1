/*
 * Maps a passenger-detail response to two required elements, the passenger's info and the customer
 * settings. Each has a getter and a setter, so a parsed object can be changed afterwards, and
 * unknown elements are ignored because the root is not strict.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.CustomerSettings;
import cz.veldenia.letenky.api.model.common.PassengerInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DetailPassengerResponse_1", strict = false)
public class DetailPassengerResponse implements IResponseBody {

    @Element
    protected PassengerInfo passengerInfo;
    @Element
    protected CustomerSettings customerSettings;

    public PassengerInfo getPassengerInfo() {
        return passengerInfo;
    }

    public void setPassengerInfo(PassengerInfo value) {
        this.passengerInfo = value;
    }

    public CustomerSettings getCustomerSettings() {
        return customerSettings;
    }

    public void setCustomerSettings(CustomerSettings value) {
        this.customerSettings = value;
    }
}
