/*
 * Maps a booking response: the ticketing combination, the Symbol attribute of a VariableSymbol
 * element, and one BookedReservation per booked reservation with its price, parts, payment
 * conditions and optional error. getSummaryInfo condenses this into a Serializable
 * ReservationSummaryInfo. That summary holds the first reservation's last payment date and the
 * part IDs of all reservations. The two extraction steps are guarded separately, so a failure in
 * one is logged and leaves that field at its default while the other still fills.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.FlightPrice;
import cz.veldenia.letenky.api.model.common.ReservationPart;
import cz.veldenia.letenky.api.model.common.TicketingCombination;

import eu.inmite.android.fw.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "BookReservationsResponse_1", strict = false)
public class BookReservationsResponse implements IResponseBody {

    @Element
    protected TicketingCombination ticketingCombination;    
    @Attribute(name = "Symbol")
    @Path("VariableSymbol")
    protected int variableSymbol;
    @ElementList
    protected ArrayList<BookedReservation> bookedReservations;
    
    public TicketingCombination getTicketingCombination() {
        return ticketingCombination;
    }

    public int getVariableSymbol() {
        return variableSymbol;
    }

    public ArrayList<BookedReservation> getBookedReservations() {
        return bookedReservations;
    }

    public ReservationSummaryInfo getSummaryInfo() {
        ReservationSummaryInfo result = new ReservationSummaryInfo();
        // Takes the date from the first reservation only. An empty or missing list or missing
        // conditions throws here, which is logged and leaves lastPaymentDate null.
        try {
            result.lastPaymentDate = getBookedReservations().get(0).getPaymentConditions().getLastPaymentDate();
        } catch (Exception ex) {
            DebugLog.wtf("ReservationSummaryFragment - handle reservation callback, get lastPaymentDate failed", ex);
        }
        // Collects part IDs in reservation order, then part order. If an exception stops the loop,
        // the IDs added before it stay in the list.
        try {
            for (BookedReservation bookedReservation : getBookedReservations()) {
                for (ReservationPart reservationPart : bookedReservation.getReservationParts()) {
                    result.reservationsIds.add(reservationPart.getPartId());
                }
            }
        } catch (Exception ex) {
            DebugLog.wtf("ReservationSummaryFragment - handle reservation callback, get reservations codes failed", ex);
        }

        return result;
    }

    /**
     * One booked reservation; error is optional, while the other mapped elements are required.
     */
    @Root(strict = false)
    public static class BookedReservation {

        @Attribute
        protected int reservationId;
        @Attribute
        protected int externalReservationId;
        @Element
        protected FlightPrice flightPrice;
        @ElementList
        protected ArrayList<ReservationPart> reservationParts;
        @Element
        protected PaymentConditions paymentConditions;
        @Element(required = false)
        protected Error error;

        public int getReservationId() {
            return reservationId;
        }

        public int getExternalReservationId() {
            return externalReservationId;
        }

        public ArrayList<ReservationPart> getReservationParts() {
            return reservationParts;
        }

        public PaymentConditions getPaymentConditions() {
            return paymentConditions;
        }

        public FlightPrice getFlightPrice() {
            return flightPrice;
        }

        public Error getError() {
            return error;
        }

        @Root
        public static class PaymentConditions {

            /**
             * Marked required, so parsing fails when the LastPaymentDate attribute is absent.
             */
            @Attribute(name = "LastPaymentDate", required = true)
            protected Date lastPaymentDate;

            public PaymentConditions() {
            }

            public Date getLastPaymentDate() {
                return lastPaymentDate;
            }

        }
    }
    
    /**
     * Result of getSummaryInfo; it is Serializable and carries XML annotations so it can also be
     * written out.
     */
    @Root
    public static class ReservationSummaryInfo implements Serializable {
        /**
         * Starts empty, so callers get an empty list rather than null when no IDs were collected.
         */
        @ElementList ArrayList<String> reservationsIds = new ArrayList<String>();
        @Element(required = false) Date lastPaymentDate = null;
        
        public ArrayList<String> getReservationsIds() {
            return reservationsIds;
        }
        
        public Date getLastPaymentDate() {
            return lastPaymentDate;
        }
        
    }
}
