/*
 * Reduces a cancellation response to one optional error read from
 * CanceledReservations/CanceledReservation. isOK reports success exactly when no such error was
 * parsed.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "CancelReservationsResponse_1", strict = false)
public class CancelReservationsResponse implements IResponseBody {

    @Element(required = false)
    @Path("CanceledReservations/CanceledReservation")
    protected cz.veldenia.letenky.api.model.common.Error error;

    public boolean isOK() {
        return error == null;
    }

    public cz.veldenia.letenky.api.model.common.Error getErrror() {
        return error;
    }
}
