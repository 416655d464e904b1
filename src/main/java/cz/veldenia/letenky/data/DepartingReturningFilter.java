/*
 * Filter for one direction of a search result, departing or returning, built from the unfiltered
 * offers. The constructor records the duration and the departure and arrival time ranges as
 * bounds, and starts the user-settable limits at those widest values. It also gathers the origin
 * and destination airport lists. satisfies tests a whole offer against duration, times and checked
 * airports, and hideFlightOptions marks each option visible or hidden against the same time and
 * duration limits.
 */
package cz.veldenia.letenky.data;

import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.util.FilterUtil;

import java.io.Serializable;
import java.util.List;

public class DepartingReturningFilter implements Serializable, IFilterable {
    /**
     * True for the outbound direction; false makes this filter apply to the return leg.
     */
    private boolean mDeparting;
    /**
     * Upper limit on journey duration; no lower limit is applied, and mMinDuration only bounds the
     * choice.
     */
    private int mDuration;
    private long mMaxDeparture;
    private long mMaxArrival;
    private long mMinDeparture;
    private long mMinArrival;
    /**
     * The Bound fields hold the range found in the offers and never change after construction; the
     * plain min and max fields hold the current selection, changed through the setters.
     */
    private long mMinDepartureBound;
    private long mMaxDepartureBound;
    private long mMinArrivalBound;
    private long mMaxArrivalBound;
    private int mMinDuration;
    private int mMaxDuration;
    private List<FilterAirport> mOriginAirports;
    private List<FilterAirport> mDestinationAirports;

    public DepartingReturningFilter(List<FlightOffer> notFilteredOffers, boolean departing) {
        mDeparting = departing;

        mMinDuration = FilterUtil.getMinFlightOfferDuration(notFilteredOffers, departing);
        mMaxDuration = FilterUtil.getMaxFlightOfferDuration(notFilteredOffers, departing);
        mMinDepartureBound = FilterUtil.getMinFlightOfferTime(notFilteredOffers, departing, true);
        mMinArrivalBound = FilterUtil.getMinFlightOfferTime(notFilteredOffers, departing, false);
        mMaxDepartureBound = FilterUtil.getMaxFlightOfferTime(notFilteredOffers, departing, true);
        mMaxArrivalBound = FilterUtil.getMaxFlightOfferTime(notFilteredOffers, departing, false);

        // Limits start equal to the bounds, which is the widest selection.
        mDuration = mMaxDuration;
        mMaxDeparture = mMaxDepartureBound;
        mMaxArrival = mMaxArrivalBound;
        mMinDeparture = mMinDepartureBound;
        mMinArrival = mMinArrivalBound;

        mOriginAirports = FilterUtil.getAirports(notFilteredOffers, departing, true);
        mDestinationAirports = FilterUtil.getAirports(notFilteredOffers, departing, false);
    }

    public boolean satisfies(FlightOffer flightOffer) {
        // A return filter passes one-way offers, since they have no return leg to check.
        if (!mDeparting && !flightOffer.hasReturningFlight()) {
            return true; // condition doesn't apply
        }
        // An offer passes only if every test passes. In each time and duration test, one of its
        // options inside the limits is enough.
        if (!satisfiesDuration(flightOffer, mDuration)) {
            return false;
        }
        if (!satisfiesTime(flightOffer, mMinDeparture, mMaxDeparture, true)) {
            return false;
        }
        if (!satisfiesTime(flightOffer, mMinArrival, mMaxArrival, false)) {
            return false;
        }
        String originAirport = FilterUtil.getAirportCode(flightOffer, mDeparting, true);
        if (!FilterUtil.containsCheckedAirportCode(mOriginAirports, originAirport)) {
            return false;
        }
        String destinationAirport = FilterUtil.getAirportCode(flightOffer, mDeparting, false);
        if (!FilterUtil.containsCheckedAirportCode(mDestinationAirports, destinationAirport)) {
            return false;
        }
        return true;
    }

    // true when at least one time lies within the range
    private boolean satisfiesTime(FlightOffer flightOffer, long minTime, long maxTime, boolean departure) {
        // Both ends are inclusive. Example: departure times 06:00 and 14:00 fail against a range
        // of 08:00 to 12:00, but pass against 08:00 to 15:00 because 14:00 fits.
        List<Long> times = FilterUtil.getFlightOfferTimes(flightOffer, mDeparting, departure);
        for (long time : times) {
            if (time >= minTime && time <= maxTime) {
                return true;
            }
        }
        return false;
    }

    // true when at least one duration doesn't exceed the maximum
    private boolean satisfiesDuration(FlightOffer flightOffer, int maxDuration) {
        List<Integer> durations = FilterUtil.getFlightOfferDurations(flightOffer, mDeparting);
        for (int duration : durations) {
            // A duration equal to the maximum passes.
            if (duration <= maxDuration) {
                return true;
            }
        }
        return false;
    }

    public int getMinDuration() {
        return mMinDuration;
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    public int getDuration() {
        return mDuration;
    }

    public long getMinDepartureBound() {
        return mMinDepartureBound;
    }

    public long getMaxDepartureBound() {
        return mMaxDepartureBound;
    }

    public long getMinArrivalBound() {
        return mMinArrivalBound;
    }

    public long getMaxArrivalBound() {
        return mMaxArrivalBound;
    }

    public long getMaxDeparture() {
        return mMaxDeparture;
    }

    public long getMaxArrival() {
        return mMaxArrival;
    }

    public long getMinDeparture() {
        return mMinDeparture;
    }

    public long getMinArrival() {
        return mMinArrival;
    }

    public List<FilterAirport> getOriginAirports() {
        return mOriginAirports;
    }

    public List<FilterAirport> getDestinationAirports() {
        return mDestinationAirports;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setMaxDeparture(long maxDeparture) {
        mMaxDeparture = maxDeparture;
    }

    public void setMaxArrival(long maxArrival) {
        mMaxArrival = maxArrival;
    }

    public void setMinDeparture(long minDeparture) {
        mMinDeparture = minDeparture;
    }

    public void setMinArrival(long minArrival) {
        mMinArrival = minArrival;
    }

    public void hideFlightOptions(FlightOffer flightOffer) {
        for (FlightOption option : FilterUtil.getFlightOptions(flightOffer, mDeparting)) {
            // Every option gets a visibility value, so options hidden under tighter limits become
            // visible again once the limits widen.
            option.setVisible(satisfiesFlightOption(option));
        }
    }

    private boolean satisfiesFlightOption(FlightOption flightOption) {
        long arrival = flightOption.getArrivalDateTime().getTime();
        long departure = flightOption.getDepartureDateTime().getTime();
        int duration = flightOption.getJourneyDuration();
        // Unlike satisfies, airports are not checked here, and the option itself must meet every
        // limit.
        return duration <= mDuration && arrival >= mMinArrival && arrival <= mMaxArrival && departure >= mMinDeparture && departure <= mMaxDeparture;
    }
}
