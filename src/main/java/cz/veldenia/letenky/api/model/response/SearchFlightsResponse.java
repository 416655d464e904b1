/*
 * Parses the flight search reply and serves its offers filtered and sorted on demand. The raw list
 * stays as parsed; each getFlightOffers call builds a new list of offers that pass a Filter, then
 * sorts it with the current SortOrder. The filter is built lazily from the full offer list when
 * none is set, and setSortBy takes effect on the next call.
 */
package cz.veldenia.letenky.api.model.response;

import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.data.Filter;
import cz.veldenia.letenky.util.DataUtil;
import cz.veldenia.letenky.util.FilterUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SearchFlightsResponse implements IResponseBody {

    public enum SortOrder {
        SORT_BY_PRICE, SORT_BY_DURATION, SORT_BY_TRANSFERS
    }

    @ElementList
    protected ArrayList<FlightOffer> flightOffers;
    /**
     * Not mapped to XML; built from all offers on first use or replaced through setFilter.
     */
    private Filter mFilter;
    /**
     * Read by FlightOfferComparator at compare time, so it must be set before getFlightOffers to
     * affect the order.
     */
    private SortOrder mSortBy = SortOrder.SORT_BY_PRICE;

    public ArrayList<FlightOffer> getFlightOffers() {
        return getFlightOffers(getFilter());
    }

    /**
     * The filter must be non-null; getFlightOffers() ensures that by passing getFilter().
     */
    public ArrayList<FlightOffer> getFlightOffers(Filter filter) {
        ArrayList<FlightOffer> filterOffers = performFiltering(getFlightOffersNoFilter(), filter);
        Collections.sort(filterOffers, new FlightOfferComparator() );
        return filterOffers;
    }

    /**
     * Swaps a missing list for an empty one, so filtering and Filter construction never get null.
     */
    public ArrayList<FlightOffer> getFlightOffersNoFilter() {
        if (flightOffers == null)
            flightOffers = new ArrayList<FlightOffer>();
        return flightOffers;
    }

    public void setSortBy(SortOrder newSortBy) {
        mSortBy = newSortBy;
    }

    public SortOrder getSortBy() {
        return mSortBy;
    }

    public Filter getFilter() {
        if (mFilter == null)
            mFilter = new Filter(getFlightOffersNoFilter());
        return mFilter;
    }

    /**
     * A null argument resets to a fresh Filter over all offers instead of storing null.
     */
    public void setFilter(Filter newFilter) {
        mFilter = newFilter == null ? new Filter(getFlightOffersNoFilter()) : newFilter;
    }

    /**
     * Keeps the input order of passing offers, and the input list is never changed; only the
     * returned list is later sorted.
     */
    private ArrayList<FlightOffer> performFiltering(ArrayList<FlightOffer> absoluteData, Filter filter) {
        ArrayList<FlightOffer> filteredData = new ArrayList<>();
        for (FlightOffer offer : absoluteData) {
            if (filter.satisfies(offer)) {
                // Each passing offer is handed to the filter before it is added, and the same
                // offer objects are shared with the raw list.
                filter.hideFlightOptions(offer);
                filteredData.add(offer);
            }

        }
        return filteredData;
    }

    public class FlightOfferComparator implements Comparator<FlightOffer> {

        @Override
        public int compare(FlightOffer lhs, FlightOffer rhs) {
            // Price compares BigDecimal values; duration and transfers subtract ints, e.g.
            // durations 300 and 180 give 120, so the longer flight sorts later.
            switch(mSortBy) {
                case SORT_BY_PRICE:
                    return lhs.getFlightPrice().getFullPrice().compareTo(rhs.getFlightPrice().getFullPrice());
                case SORT_BY_DURATION:
                    return DataUtil.getFlightOfferDuration(lhs) - DataUtil.getFlightOfferDuration(rhs);
                case SORT_BY_TRANSFERS:
                    return FilterUtil.getNumberOfTransfers(lhs) - FilterUtil.getNumberOfTransfers(rhs);
            }
            return 0;
        }
    }
}
