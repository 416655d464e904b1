/*
 * Flight offer read from XML: a list of flight streams, the offer's price, per-passenger prices
 * and two indexes that pick the active departing and returning options. The first stream in
 * flightItinerary holds the departing options, and the second, if present, holds the returning
 * ones. setActiveOption checks the indexes against those lists before storing them, and the option
 * getters use the stored indexes.
 */
package cz.veldenia.letenky.api.model.common;

import android.text.TextUtils;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class FlightOffer {

    @ElementList
    protected ArrayList<FlightStream> flightItinerary;

    @Element
    protected FlightPrice flightPrice;

    @ElementList
    protected ArrayList<FlightPassengerPrice> flightPassengerPrices;

    /**
     * Index into the first stream's options; defaults to 0 when the attribute is absent.
     */
    @Attribute(required = false)
    protected int activeDepartingOption = 0;

    @Attribute(required = false)
    protected int activeReturningOption = 0;

    public FlightPrice getFlightPrice() {
        return flightPrice;
    }

    public ArrayList<FlightPassengerPrice> getFlightPassengerPrices() {
        return flightPassengerPrices;
    }

    public ArrayList<FlightStream> getFlightItinerary() {
        if (flightItinerary == null) {
            flightItinerary = new ArrayList<>();
        }

        return flightItinerary;
    }

    /**
     * No bounds check here: throws if the itinerary is empty or the stored index is outside the
     * first stream's options.
     */
    public FlightOption getActiveDepartingOption() {
        return flightItinerary.get(0).getFlightOptions().get(activeDepartingOption);
    }

    public int getActiveDepartingOptionNumber() {
        return activeDepartingOption;
    }

    public int getActiveReturningOptionNumber() {
        return activeReturningOption;
    }

    public FlightOption getActiveReturningOption() {
        // Returns null instead of throwing when there is no second stream or the index is out of
        // range, for example a negative index.
        if (hasReturningFlight() && activeReturningOption >= 0 && activeReturningOption < flightItinerary.get(1).getFlightOptions().size()) {
            return flightItinerary.get(1).getFlightOptions().get(activeReturningOption);
        }

        return null;
    }

    /**
     * Collects the references from every option of every stream and skips null or empty ones.
     * Returns an empty list when the itinerary is null.
     */
    public ArrayList<String> getAllFlightReferences() {
        ArrayList<String> flightReferences = new ArrayList<>();

        if (flightItinerary != null) {
            for (FlightStream flightStream : flightItinerary) {
                for (FlightOption flightOption : flightStream.getFlightOptions()) {
                    if (!TextUtils.isEmpty(flightOption.getReference())) {
                        flightReferences.add(flightOption.getReference());
                    }
                }
            }
        }

        return flightReferences;
    }

    public boolean hasReturningFlight() {
        // Unlike getFlightItinerary, reads the field directly, so it throws if the itinerary was
        // never set.
        return flightItinerary.size() > 1;
    }

    public void setActiveOption(int activeDepartingOption, int activeReturningOption) {
        // Rejects only departing indexes at or above the first stream's option count.
        if (activeDepartingOption >= flightItinerary.get(0).getFlightOptions().size()) {
            throw new IllegalArgumentException("activeDepartingOption is bigger than options count!");
        }

        // A negative returning index is stored without further checks, so it can mean no active
        // returning option. A non-negative one needs a second stream with more options than the
        // index. Example: with three returning options, 2 is accepted and 3 is rejected.
        if (activeReturningOption >= 0 && (flightItinerary.size() < 2 || activeReturningOption >= flightItinerary.get(1).getFlightOptions().size())) {
            throw new IllegalArgumentException("activeReturningOption is bigger than options count, or no returning flight!");
        }

        this.activeDepartingOption = activeDepartingOption;
        this.activeReturningOption = activeReturningOption;
    }

}
