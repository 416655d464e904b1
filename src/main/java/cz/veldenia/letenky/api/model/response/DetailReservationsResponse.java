/*
 * Maps a reservation-detail response to the list of searched reservations; toString includes the
 * whole list.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.ReservationDetail;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "DetailReservationsResponse_1")
public class DetailReservationsResponse implements IResponseBody {

    /**
     * Marked required, so parsing fails when the list element is missing.
     */
    @ElementList(required = true)
    protected ArrayList<ReservationDetail> searchedReservations;

    public ArrayList<ReservationDetail> getSearchedReservations() {
        return searchedReservations;
    }

    @Override
    public String toString() {
        return "DetailReservationsResponse{" +
                "searchedReservations=" + searchedReservations +
                '}';
    }
}
