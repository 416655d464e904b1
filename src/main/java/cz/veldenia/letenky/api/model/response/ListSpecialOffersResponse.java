/*
 * Holds the parsed ListSpecialOffers reply as a list of offer items, each with an airline, a price
 * and one or two route steps. A step carries origin, destination and a date range. Items order
 * themselves by price through compareTo, so a plain sort of the list gives cheapest first.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.DateRange;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * This class hold data received on call to API operation
 * ListSpecialOffers
 */
public class ListSpecialOffersResponse implements IResponseBody {

    /**
     * Each entry element is named SpecialofferItem, and the list is required, so a reply without
     * it fails to parse.
     */
    @ElementList(entry = "SpecialofferItem")
    protected ArrayList<SpecialOfferItem> listSpecialoffers;

    public ArrayList<SpecialOfferItem> getListSpecialOffers() {
        return listSpecialoffers;
    }

    @Root
    public static class SpecialOfferStep implements Serializable {

        @Attribute
        protected String origin;
        @Attribute
        protected String destination;
        @Element
        protected DateRange dateRange;

        public String getOrigin() {
            return origin;
        }

        public String getDestination() {
            return destination;
        }

        public DateRange getDateRange() {
            return dateRange;
        }
    }


    @Root
    public static class Airline implements Serializable {

        @Attribute
        protected String code;

        public String getCode() {
            return code;
        }
    }


    /**
     * The first step is the outbound trip and the second, when present, the return; later steps
     * are never read by the getters.
     */
    @Root
    public static class SpecialOfferItem implements Serializable, Comparable<SpecialOfferItem> {

        @Attribute
        protected int specialOfferId;
        @Attribute
        protected String type;
        @Attribute
        protected String marketingAirline;
        /**
         * The price is read from an attribute of the SummaryPrice child element, not from the
         * item's own attributes.
         */
        @Attribute
        @Path("SummaryPrice")
        protected BigDecimal fullPrice;
        @ElementList
        protected ArrayList<SpecialOfferStep> specialOfferSteps;

        public int getSpecialOfferId() {
            return specialOfferId;
        }

        public String getType() {
            return type;
        }

        /**
         * Two or more steps count as a round trip, e.g. a list of size 2 gives true and size 1
         * gives false.
         */
        public boolean hasReturningFlight() {
            return specialOfferSteps.size()>1;
        }

        /**
         * Expects at least one step; an empty list throws IndexOutOfBoundsException.
         */
        public SpecialOfferStep getDepartingStep() {
            return specialOfferSteps.get(0);
        }

        public SpecialOfferStep getReturningStep() {
            return hasReturningFlight() ? specialOfferSteps.get(1) : null;
        }

        public BigDecimal getFullPrice() {
            return fullPrice;
        }

        public String getMarketingAirline() {
            return marketingAirline;
        }

        /**
         * Compares by fullPrice only, so two offers at the same price compare as equal whatever
         * their other fields.
         */
        @Override
        public int compareTo(SpecialOfferItem another) {
            return fullPrice.compareTo(another.fullPrice);
        }
    }
}
