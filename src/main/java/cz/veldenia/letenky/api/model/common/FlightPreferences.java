/*
 * Builds flight preferences for XML. The flight class is stored as its code in a Type attribute of
 * a FlightClass element, and there are an optional preferred company and an optional directFlight
 * element. Setters return this so calls can be chained.
 */
package cz.veldenia.letenky.api.model.common;

import cz.veldenia.letenky.api.model.enums.FlightClass;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Order(elements = {"flightClass", "preferredCompany", "directFlight"})
@Root
public class FlightPreferences {

    // Stored as the enum's code string; getFlightClass maps it back with FlightClass.getByCode.
    @Path(value = "FlightClass")
    @Attribute(name = "Type")
    protected String flightClass;

    @Element(required = false)
    protected PreferredCompany preferredCompany;

    // Null means no element is written; an empty string writes an empty directFlight element, so
    // the element's presence carries the value.
    @Element(required = false)
    protected String directFlight = null;

    public FlightPreferences setFlightClass(FlightClass flightClass) {
        this.flightClass = flightClass.getCode();
        return this;
    }

    public FlightPreferences setPreferredCompany(String preferredCompany) {
        this.preferredCompany = new PreferredCompany(preferredCompany);
        return this;
    }

    public FlightPreferences setDirectFlight(boolean directFlight) {
        // Example: true stores "" and the element is written empty; false stores null and the
        // element is left out.
        this.directFlight = directFlight ? "" : null;
        return this;
    }

    public FlightClass getFlightClass() {
        return FlightClass.getByCode(flightClass);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FlightPreferences)) return false;

        FlightPreferences that = (FlightPreferences) o;

        if (directFlight != null ? !directFlight.equals(that.directFlight) : that.directFlight != null) return false;
        // flightClass is compared without a null check, so equals throws if the class was never
        // set on this object; hashCode does the same.
        if (!flightClass.equals(that.flightClass)) return false;
        if (preferredCompany != null ? !preferredCompany.equals(that.preferredCompany) : that.preferredCompany != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = flightClass.hashCode();
        result = 31 * result + (preferredCompany != null ? preferredCompany.hashCode() : 0);
        // Folds directFlight in as the hash of the word true or false, matching the
        // present-or-absent values the setter stores.
        result = 16 * result + (directFlight == null ? "false".hashCode() : "true".hashCode());
        return result;
    }

    // Wraps a company code as the Type attribute of the PreferredCompany element. equals and
    // hashCode compare that code and treat two nulls as equal.
    static class PreferredCompany {

        @Attribute(name = "Type")
        protected String type;

        public PreferredCompany(String type) {
            this.type = type;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PreferredCompany)) return false;

            PreferredCompany that = (PreferredCompany) o;
            return type != null ? type.equals(that.type) : that.type == null;
        }

        @Override
        public int hashCode() {
            return type != null ? type.hashCode() : 0;
        }
    }
}
