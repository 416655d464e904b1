/*
 * Request body carrying a single reservation id, which Simple XML writes as an attribute nested
 * under the CancelReservations/CancelReservation/Reservation path.
 */
package cz.veldenia.letenky.api.model.request;

import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.annotation.NoMemoryCache;
import cz.veldenia.letenky.api.model.IRequestBody;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "CancelReservationsRequest_1")
@NoMemoryCache
@NoFileCache
public class CancelReservationsRequest implements IRequestBody {
    public CancelReservationsRequest(int reservationId) {
        this.reservationId = reservationId;
    }

    @Attribute
    @Path("CancelReservations/CancelReservation/Reservation")
    protected int reservationId;

    /**
     * The hash is the id itself; equals is not overridden, so two requests with the same id are
     * still distinct objects under equals.
     */
    @Override
    public int hashCode() {
        return reservationId;
    }
}
