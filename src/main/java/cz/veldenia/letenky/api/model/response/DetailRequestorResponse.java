/*
 * Maps a requestor-detail response: the agency and the requestor settings. The settings hold
 * flight-search defaults, a special-offer active flag and an optional wait-page image URL, each
 * read from a nested path. FlightSearchSettings flattens the Journey, DepartureDate,
 * DurationOfStay and TransportCompany elements into plain fields. It turns stored codes into enums
 * only when read, through PassengerType.getByCode and FlightClass.getByCode.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.Agency;
import cz.veldenia.letenky.api.model.enums.FlightClass;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.util.FormatUtil;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "DetailRequestorResponse_1")
public class DetailRequestorResponse implements IResponseBody {

    @Element
    protected Agency agency;
    @Element
    protected RequestorSettings requestorSettings;

    public Agency getAgency() {
        return agency;
    }

    public RequestorSettings getRequestorSettings() {
        return requestorSettings;
    }

    @Root
    public static class Passenger {

        @Attribute
        protected String type;
        @Attribute
        protected int count;

        /**
         * Converts the raw code on each call; the result for an unknown code is whatever
         * PassengerType.getByCode returns.
         */
        public PassengerType getType() {
            return PassengerType.getByCode(type);
        }

        public int getCount() {
            return count;
        }
        
        @Override
        public String toString() {
            // Uses the raw code, so a passenger of type "X" with count 2 prints as "X: 2x".
            return type + ": " + count + "x";
        }
    }

    @Root
    public static class DepartureAirport {

        @Attribute
        protected String code;

        public String getCode() {
            return code;
        }
        
        @Override
        public String toString() {
            return getCode();
        }
    }

    @Root(strict = false)
    public static class FlightSearchSettings {

        @ElementList
        protected ArrayList<DepartureAirport> departureAirports;
        @ElementList
        protected ArrayList<Passenger> passengers;

        @Attribute(name = "Type")
        @Path("Journey")
        protected String journeyType;
        /**
         * Both this field and durationOfStay read an attribute named Days; only their parent paths
         * tell them apart: Journey/DepartureDate here, Journey/DurationOfStay below.
         */
        @Attribute(name = "Days")
        @Path("Journey/DepartureDate")
        protected int departureDateAdd;
        @Attribute(name = "Days")
        @Path("Journey/DurationOfStay")
        protected int durationOfStay;
        @Attribute(name = "FlightClass")
        @Path("Journey")
        protected String flightClass;
        @Attribute(name = "Code")
        @Path("TransportCompany")
        protected String airlineCode;
        /**
         * Only presence matters: isDirectFlight is true whenever the element exists, whatever its
         * text.
         */
        @Element(required = false)
        protected String directFlight = null;

        public ArrayList<DepartureAirport> getDepartureAirports() {
            return departureAirports;
        }
        
        /**
         * Uses none of the settings; it maps the given code through FormatUtil.airportCodeToName.
         */
        public String getDepartureAirportsSearchNamesString(String departureCode) {
            return FormatUtil.airportCodeToName(departureCode);
        }

        public boolean isReturnRequired() {
            // Only the exact string "return" gives true; null or any other journey type gives
            // false.
            return "return".equals(journeyType);
        }

        public boolean isDirectFlight() {
            return directFlight != null;
        }

        public FlightClass getFlightClass() {
            // Converts the stored code on each call through FlightClass.getByCode.
            return FlightClass.getByCode(flightClass);
        }

        public int getDepartureDateAdd() {
            return departureDateAdd;
        }

        public int getDurationOfStay() {
            return durationOfStay;
        }

        public ArrayList<Passenger> getPassengers() {
            return passengers;
        }

        public String getPreferredAirlineCode() {
            return airlineCode;
        }
    }

    @Root
    public static class RequestorSettings {

        @Element
        protected FlightSearchSettings flightSearchSettings;
        /**
         * Read from the Active attribute of SpecialOfferSettings/SpecialOfferStatus; it is
         * required, so parsing fails without it.
         */
        @Attribute(name = "Active")
        @Path("SpecialOfferSettings/SpecialOfferStatus")
        protected boolean specialOfferActive;
        /**
         * Optional, so getWaitPageUrl returns null when the WaitPageSettings image URL is absent.
         */
        @Element(name = "ImageUrl", required = false)
        @Path(value = "WaitPageSettings")
        protected String waitPageUrl;

        public FlightSearchSettings getFlightSearchSettings() {
            return flightSearchSettings;
        }

        public boolean isSpecialOfferActive() {
            return specialOfferActive;
        }

        public String getWaitPageUrl() {
            return waitPageUrl;
        }
    }
}
