/*
 * Whole-search filter that combines a maximum transfer count, a price range, an airline selection
 * and one DepartingReturningFilter per direction, all seeded from the unfiltered offers. satisfies
 * accepts an offer only when it passes every part, and hideFlightOptions hands option visibility
 * to the direction filters. deepClone copies the filter through Java serialization, so edits on
 * the copy leave the original alone.
 */
package cz.veldenia.letenky.data;

import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.util.FilterUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class Filter implements Serializable, IFilterable {
    /**
     * Stays true for an empty list; otherwise it follows whether the first offer has a return
     * flight.
     */
    private boolean mOneWay = true;
    private int mMaxTransfers;
    private List<Integer> mMaxTransfersValues;
    private DepartingReturningFilter mDepartingFilter;
    private DepartingReturningFilter mReturningFilter;
    private BigDecimal mMinPriceBound;
    private BigDecimal mMaxPriceBound;
    private BigDecimal mMinPrice;
    private BigDecimal mMaxPrice;
    private List<FilterAirline> mAirlines;

    public Filter(List<FlightOffer> notFilteredOffers) {
        if (notFilteredOffers.size() > 0) {
            mOneWay = !notFilteredOffers.get(0).hasReturningFlight();
        }
        mMaxTransfersValues = FilterUtil.getMaxTransfersList(notFilteredOffers);
        // The selection starts at the last value of the transfer list.
        mMaxTransfers = FilterUtil.last(mMaxTransfersValues);

        mDepartingFilter = new DepartingReturningFilter(notFilteredOffers, true);
        // Both direction filters are always built, even for one-way results; the returning one
        // passes offers without a return flight.
        mReturningFilter = new DepartingReturningFilter(notFilteredOffers, false);

        mMinPriceBound = FilterUtil.getMinPrice(notFilteredOffers);
        mMaxPriceBound = FilterUtil.getMaxPrice(notFilteredOffers);
        mMinPrice = mMinPriceBound;
        mMaxPrice = mMaxPriceBound;

        mAirlines = FilterUtil.getLongestDurationAirlines(notFilteredOffers);
    }

    public boolean satisfies(FlightOffer flightOffer) {
        // An offer fails only when its transfer count exceeds the selected maximum; an equal count
        // passes.
        if (FilterUtil.getMaxTransfers(flightOffer) > mMaxTransfers) {
            return false;
        }
        if (!mDepartingFilter.satisfies(flightOffer) || !mReturningFilter.satisfies(flightOffer)) {
            return false;
        }
        // BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so prices equal to either
        // limit pass. Example: with limits 100 and 500, a price of 100.00 passes and 500.01 fails.
        if (FilterUtil.getPrice(flightOffer).compareTo(mMinPrice) == -1) {
            return false;
        }
        if (FilterUtil.getPrice(flightOffer).compareTo(mMaxPrice) == 1) {
            return false;
        }
        String departingAirline = FilterUtil.getLongestDurationAirlineCode(flightOffer, true);
        String returningAirline = FilterUtil.getLongestDurationAirlineCode(flightOffer, false);
        // The offer passes if the airline code picked for either direction is checked; it fails
        // only when neither is.
        if (!FilterUtil.containsCheckedAirlineCode(mAirlines, departingAirline) && !FilterUtil.containsCheckedAirlineCode(mAirlines, returningAirline)) {
            return false;
        }
        return true;
    }

    public void hideFlightOptions(FlightOffer flightOffer) {
        mDepartingFilter.hideFlightOptions(flightOffer);
        // One-way offers have no returning options to mark.
        if (flightOffer.hasReturningFlight()) {
            mReturningFilter.hideFlightOptions(flightOffer);
        }
    }

    /**
     * Writing to a byte array and reading it back yields an independent copy, including the
     * direction filters and lists.
     */
    public Filter deepClone() {
        Filter filter = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            filter = (Filter) ois.readObject();
        } catch (IOException ignored) { // shouldn't happen
        } catch (ClassNotFoundException ignored) { // shouldn't happen
        }
        // Null when serialization or reading back fails.
        return filter;
    }

    public int getMaxTransfers() {
        return mMaxTransfers;
    }

    public List<Integer> getMaxTransfersValues() {
        return mMaxTransfersValues;
    }

    public DepartingReturningFilter getDepartingFilter() {
        return mDepartingFilter;
    }

    public DepartingReturningFilter getReturningFilter() {
        return mReturningFilter;
    }

    public boolean isOneWay() {
        return mOneWay;
    }

    public BigDecimal getMinPriceBound() {
        return mMinPriceBound;
    }

    public BigDecimal getMaxPriceBound() {
        return mMaxPriceBound;
    }

    public BigDecimal getMinPrice() {
        return mMinPrice;
    }

    public BigDecimal getMaxPrice() {
        return mMaxPrice;
    }

    public List<FilterAirline> getAirlines() {
        return mAirlines;
    }

    public void setMaxTransfers(int maxTransfers) {
        mMaxTransfers = maxTransfers;
    }

    public void setMinPrice(BigDecimal minPrice) {
        mMinPrice = minPrice;
    }

    public void setMaxPrice(BigDecimal maxPrice) {
        mMaxPrice = maxPrice;
    }
}
