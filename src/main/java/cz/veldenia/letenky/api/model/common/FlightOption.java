/*
 * One itinerary option read from XML: a required journey duration string, optional departure and
 * arrival times, a reference and its flight segments. It also has a visible flag that defaults to
 * true and can be changed. The duration is kept as text and converted to minutes by DataUtil on
 * each getJourneyDuration call.
 */
package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.util.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FlightOption implements Serializable {

    @Attribute
    protected String journeyDuration;

    @Attribute(required = false)
    protected Date arrivalDateTime;

    @Attribute(required = false)
    protected Date departureDateTime;

    /**
     * Keeps true when the attribute is missing on read; only setVisible or an explicit attribute
     * changes it.
     */
    @Attribute(required = false)
    protected boolean visible = true;

    @Element(required = false)
    protected String reference;

    @ElementList(required = false)
    protected ArrayList<FlightSegment> flightSegments;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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

    public String getReference() {
        return reference;
    }

    /**
     * May be null when the XML has no segment list, since the list is not required.
     */
    public ArrayList<FlightSegment> getFlightSegments() {
        return flightSegments;
    }

    /**
     * Leaves out the reference and the segments.
     */
    @Override
    public String toString() {
        return "FlightOption{" +
                "journeyDuration='" + journeyDuration + '\'' +
                ", arrivalDateTime=" + arrivalDateTime +
                ", departureDateTime=" + departureDateTime +
                ", visible=" + visible +
                '}';
    }
}
