/*
 * Holds a list of flight options bound inline as repeated child elements, with no wrapping list
 * element.
 */
package cz.veldenia.letenky.api.model.common;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class FlightStream implements Serializable {
    @ElementList(inline = true)
    protected ArrayList<FlightOption> flightOption;

    /**
     * Creates the list on first call, so callers never get null and additions go straight into the
     * stored list.
     */
    public ArrayList<FlightOption> getFlightOptions() {
        if (flightOption == null) {
            flightOption = new ArrayList<>();
        }
        return flightOption;
    }
}
