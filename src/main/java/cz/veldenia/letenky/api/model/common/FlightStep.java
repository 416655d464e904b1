/*
 * Value object for one flight leg, read and written as XML attributes for origin, destination and
 * departure time, with equality over all three fields so equal legs collapse in sets and map keys.
 */
package cz.veldenia.letenky.api.model.common;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class FlightStep {
    @Attribute
    protected String origin;
    @Attribute
    protected String destination;
    @Attribute
    protected Date departureDateTime;

    public FlightStep() {
    }

    public FlightStep(String origin, String destination, Date departureDateTime) {
        this.origin = origin;
        this.destination = destination;
        this.departureDateTime = departureDateTime;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public Date getDepartureDateTime() {
        return departureDateTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FlightStep)) return false;

        FlightStep that = (FlightStep) o;

        // Dereferences all three fields directly, so both objects must have them set; the
        // no-argument constructor leaves them null.
        if (!departureDateTime.equals(that.departureDateTime)) return false;
        if (!destination.equals(that.destination)) return false;
        if (!origin.equals(that.origin)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals with the usual multiplier 31, so equal steps
        // always land in the same hash bucket.
        int result = origin.hashCode();
        result = 31 * result + destination.hashCode();
        result = 31 * result + departureDateTime.hashCode();
        return result;
    }
}
