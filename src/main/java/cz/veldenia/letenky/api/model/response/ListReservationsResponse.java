/*
 * Maps the ListReservationsResponse_1 XML reply with Simple XML into reservation items plus a
 * nested Statistics block of counters. Statistics pulls each counter from a Count attribute found
 * at a fixed path under SummaryReservations. Callers read the list and the counters through
 * getters, and hasMoore compares two of those counters.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.ReservationItem;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "ListReservationsResponse_1")
public class ListReservationsResponse implements IResponseBody, Serializable {
    @Element
    protected Statistics statistics;
    /**
     * Not required and pre-filled with an empty list, so a reply without the list element leaves
     * an empty list here rather than null.
     */
    @ElementList(required = false)
    protected ArrayList<ReservationItem> listReservations = new ArrayList<ReservationItem>();

    public ArrayList<ReservationItem> getListReservations() {
        return listReservations;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    @Override
    public String toString() {
        return "ListReservationsResponse{" +
                "listReservations=" + listReservations +
                '}';
    }

    /**
     * Each counter is an int, so a Count attribute that is not a whole number fails the parse of
     * the whole response.
     */
    public static class Statistics implements Serializable {
        @Attribute(name = "Count")
        @Path("SummaryReservations")
        int summaryRservationsCount;
        @Attribute(name = "Count")
        @Path("SummaryReservations/Filter/FilterByType")
        int filterByTypeCount;
        @Attribute(name = "Count")
        @Path("SummaryReservations/Filter/FilterByDateLimit")
        int filterByDateLimitCount;
        @Attribute(name = "Count")
        @Path("SummaryReservations/Filter/FilterByAll")
        int filterByAllCount;

        public int getSummaryRservationsCount() {
            return summaryRservationsCount;
        }

        public int getFilterByTypeCount() {
            return filterByTypeCount;
        }

        public int getFilterByDateLimitCount() {
            return filterByDateLimitCount;
        }

        public int getFilterByAllCount() {
            return filterByAllCount;
        }
        /**
         * True when fewer items pass all filters than pass the type filter alone, e.g.
         * FilterByType 50 and FilterByAll 20 give true, while 20 and 20 give false.
         */
        public boolean hasMoore() {
            return filterByAllCount<filterByTypeCount;
        }
    }
}
