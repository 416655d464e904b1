/*
 * One flight leg read from XML: required times, airports, airlines, flight number, ticket, plane
 * type and duration attributes. It also has an optional list of technical stops and a required
 * list of booking classes per passenger type. Getters return the raw values with three exceptions:
 * the duration is converted to minutes through DataUtil, technical stops come back as their
 * toString text, and booking class codes can be joined into one string.
 */
package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.util.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FlightSegment implements Serializable {

    @Attribute
    protected Date departureDateTime;

    @Attribute
    protected Date arrivalDateTime;

    @Attribute
    protected String ticket;

    @Attribute
    protected String originAirport;

    @Attribute
    protected String destinationAirport;

    @Attribute
    protected String marketingAirline;

    @Attribute
    protected String operatingAirline;

    @Attribute
    protected String flightNumber;

    @Attribute
    protected String journeyDuration;

    @Attribute
    protected String planeType;

    @ElementList(required = false)
    protected ArrayList<TechnicalStop> technicalStops;

    /**
     * Required by default, so reading fails if the list element is missing.
     */
    @ElementList
    protected ArrayList<AvailableBookingClass> availableBookingClasses;

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getTicket() {
        return ticket;
    }

    public Date getDepartureDateTime() {
        return departureDateTime;
    }

    public Date getArrivalDateTime() {
        return arrivalDateTime;
    }

    public int getJourneyDuration() {
        return DataUtil.convertDurationToMinutes(journeyDuration);
    }

    public String getOriginAirport() {
        return originAirport;
    }

    public String getDestinationAirport() {
        return destinationAirport;
    }

    public String getMarketingAirline() {
        return marketingAirline;
    }

    public String getOperatingAirline() {
        return operatingAirline;
    }

    public String getPlaneType() {
        return planeType;
    }

    /**
     * Creates an empty stop list when none was read, then copies each stop's toString into a new
     * list, so changing the result does not affect this segment.
     */
    public List<String> getTechnicalStops() {
        if (technicalStops == null) {
            technicalStops = new ArrayList<>();
        }

        ArrayList<String> result = new ArrayList<>(technicalStops.size());

        for (TechnicalStop technicalStop : technicalStops) {
            result.add(technicalStop.toString());
        }

        return result;
    }

    public ArrayList<AvailableBookingClass> getAvailableBookingClasses() {
        return availableBookingClasses;
    }

    /**
     * Joins the codes with a comma and a space, with no separator after the last one. Example:
     * codes Y, B and M give "Y, B, M"; an empty list gives an empty string.
     */
    public String getFormattedAvailableBookingClasses() {
        StringBuilder stringBuilder = new StringBuilder();
        // Reads the list without a null check, so it throws when availableBookingClasses was never
        // set.
        int size = availableBookingClasses.size();
        for (int i = 0; i < size; i++) {
            stringBuilder.append(availableBookingClasses.get(i).getCode());

            if (i != (size - 1)) {
                stringBuilder.append(", ");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Booking class for one passenger type; the stored type code is mapped to PassengerType on
     * each getPassengerType call.
     */
    @Root
    public static class AvailableBookingClass implements Serializable {

        @Attribute
        protected String passengerType;

        @Attribute
        protected String code;

        public PassengerType getPassengerType() {
            return PassengerType.getByCode(passengerType);
        }

        public String getCode() {
            return code;
        }
    }

}
