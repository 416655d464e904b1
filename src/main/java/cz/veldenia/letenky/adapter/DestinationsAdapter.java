/*
 * Supplies destination suggestions for a search field. Its Filter sends the typed text to the
 * destinations API, resolves each returned code through the code book cache into an Item, and
 * publishResults swaps the new list in. getCount, getItem and getView read only mDestinations, not
 * the list held by ArrayAdapter, so the adapter shows what the last non-empty search produced.
 * performFiltering computes two flags for each Item, one for an airport under a parent and one for
 * a parentless airport followed by such a child, and getView uses them to draw an indented tree.
 */
package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.Airport;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.SearchedAirport;
import cz.veldenia.letenky.api.model.request.SearchDestinationsRequest;
import cz.veldenia.letenky.api.model.response.SearchDestinationsResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.CodeBookCacheService;

import eu.inmite.android.fw.SL;

import java.util.ArrayList;
import java.util.List;

/**
 * adapter used in filter/search destinations for displaying and searching
 * of all available destinations.
 */
public class DestinationsAdapter extends ArrayAdapter<DestinationsAdapter.Item> {

    /**
     * Replaced as a whole by publishResults and never edited in place; it starts empty, so nothing
     * is listed before the first search.
     */
    private List<Item> mDestinations = new ArrayList<Item>();
    private Context mContext;

    public DestinationsAdapter(Context context) {
        super(context, R.layout.item_spinner_dropdown);
        mContext = context;
    }

    /**
     * Counts mDestinations instead of the list held by ArrayAdapter.
     */
    public int getCount() {
        return mDestinations.size();
    }

    /**
     * Returns null for an index past the end instead of throwing.
     */
    public Item getItem(int index) {
        return index >= getCount() ? null : mDestinations.get(index);
    }

    /** 
     * @see android.widget.ArrayAdapter#getView(int, View, ViewGroup) 
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflated or recycled row must be a TextView, because the text is set on it directly
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_spinner_dropdown, parent, false);
        }

        Item item = mDestinations.get(position);

        // For a master item named London with code LON, country UK and an empty state, the text is
        // "London (LON) - " followed by the all-airports string and ", UK". A slave item under it
        // shows only " └ Heathrow (LHR)", since child rows omit country and state.
        String data = "";
        if (item.slaveAirport) {
            data += " \u2514 ";
        }

        data += item.name;
        data += " (" + item.code + ")";

        if (!item.slaveAirport) {
            if (item.masterAirport)
                data += " - " + mContext.getString(R.string.all_airports);

            data += ", " + item.country;

            if (!TextUtils.isEmpty(item.state))
                data += " [" + item.state + "]";
        }

        ((TextView)convertView).setText(data);

        return convertView;
    }

    /** 
     * Filter used to query destinations
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            /** 
             * {@inheritDoc} 
             */
            @Override
            protected FilterResults performFiltering(CharSequence input) {
                // Runs on the Filter's worker thread, so the blocking callApi is allowed here. A
                // null input, or a response body of another type, returns empty results with count
                // 0.
                FilterResults filterResults = new FilterResults();
                if (input != null) {
                    final ApiService api = SL.get(mContext, ApiService.class);
                    final GolApiResponse response = api.callApi(new SearchDestinationsRequest(input.toString()));
                    IResponseBody responseDetail = response.getResponseDetail();

                    final CodeBookCacheService cb = SL.get(mContext, CodeBookCacheService.class);
                    if (responseDetail instanceof SearchDestinationsResponse) {
                        ArrayList<Item> newDestinations = new ArrayList<Item>();
                        List<SearchedAirport>  airportList = ((SearchDestinationsResponse) responseDetail).getSearchedAirports();

                        boolean nextHasParent;
                        // Index kept beside the for-each loop so the look-ahead can fetch the next
                        // entry.
                        int i=0;
                        for (SearchedAirport searchedAirport : airportList)
                        {

                            // Name, code, country and state come from the cached Airport found by
                            // the returned destination code, not from the search result; the state
                            // is stored lowercased.
                            final Airport airport = cb.getAirport(searchedAirport.getDestination());

                            // Example: for results A (no parent), B (parent A) and C (no parent),
                            // A gets master true, B gets slave true, and C gets neither. The last
                            // entry is never master because it has no next entry, and a child is
                            // never master because the look-ahead runs only for parentless
                            // entries.
                            boolean hasParent = !TextUtils.isEmpty(searchedAirport.getParent());

                            nextHasParent = false;
                            if (!hasParent && i < airportList.size() - 1) {
                                SearchedAirport nextAirport = airportList.get(i + 1);
                                nextHasParent = !TextUtils.isEmpty(nextAirport.getParent());
                            }

                            newDestinations.add(new Item(
                                    airport.getName(),
                                    airport.getCode(),
                                    hasParent,
                                    nextHasParent,
                                    airport.getCountry(),
                                    airport.getState().toLowerCase()));

                            i++;
                        }

                        filterResults.values = newDestinations;
                        filterResults.count = newDestinations.size();

                    }
                }
                return filterResults;
            }

            /** 
             * {@inheritDoc} 
             */
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // notify data set to suggestions
                if (results != null && results.count > 0) {
                    // Only a non-empty result replaces the list. An empty or failed search leaves
                    // the previous list in place and only invalidates the view.
                    DestinationsAdapter.this.mDestinations = (List<Item>) results.values;
                    DestinationsAdapter.this.notifyDataSetChanged();
                } else {
                    DestinationsAdapter.this.notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * One row: slaveAirport marks an entry that has a parent, and masterAirport marks a parentless
     * entry directly followed by one that has a parent.
     */
    public static class Item {

        public String name;
        public String code;
        public boolean slaveAirport;
        public boolean masterAirport;
        public String country;
        public String state;

        public Item(String name, String code, boolean slave, boolean master, String country, String state) {
            this.name = name;
            this.code = code;
            this.slaveAirport = slave;
            this.masterAirport = master;
            this.country = country;
            this.state = state;
        }

        @Override
        public String toString()
        {
            // Drops the code suffix when the code is "/", giving just the name; otherwise gives,
            // for example, "Prague (PRG)". The default Filter.convertResultToString returns this
            // text for a chosen item.
            return (code.equals("/"))  ? name : name + " ("+ code +")";
        }

    }
}
