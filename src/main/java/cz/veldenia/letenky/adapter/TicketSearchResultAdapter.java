/*
 * Lists flight offers from a search and remembers, per offer and direction, which alternative time
 * the user chose. The constructor registers the adapter with the global handler service.
 * handleMessage picks up other-times dialog results and stores them in a map. getView reads that
 * map to give each row its chosen departing and returning option, and getSavedState and
 * setSavedState let callers take the map out and put it back.
 */
package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.view.SearchListItemView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.HashMap;
import java.util.List;

/**
 * ListAdapter used to display list of ticket offers that is search result
 */
public class TicketSearchResultAdapter extends ArrayAdapter<FlightOffer> implements Handler.Callback {

    private Context mContext;
    private List<FlightOffer> mFlightOffers;
    private HashMap<String, Integer> mSavedState;

    public TicketSearchResultAdapter(Context context, List<FlightOffer> flightOffers) {
        super(context, 0);
        this.mContext = context;
        this.mFlightOffers = flightOffers;
        mSavedState = new HashMap<String, Integer>();

        SL.get(mContext, GlobalHandlerService.class).addListener(this);
    }

    @Override
    public int getCount() {
        return mFlightOffers.size();
    }

    @Override
    public FlightOffer getItem(int location) {
        // Positions at or past the end give null instead of an exception.
        return location >= getCount() ? null : mFlightOffers.get(location);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_search_list_item, parent, false);
        }

        SearchListItemView searchListItemView = (SearchListItemView) convertView;
        FlightOffer offer = mFlightOffers.get(position);
        // A row with no saved choice gets option 0 for that direction.
        searchListItemView.setData(offer, position, getDefaultOption(offer, true), getDefaultOption(offer, false));
        return convertView;
    }

    public void setSavedState(HashMap<String, Integer> savedState) {
        mSavedState = savedState;
    }

    public HashMap<String, Integer> getSavedState() {
        return mSavedState;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages with other ids are ignored, and the method returns false for every message. The
        // position in the bundle indexes mFlightOffers directly.
        if (msg.what == R.id.msg_dialog_other_times) {
            Bundle data = msg.getData();
            int position = data.getInt("position");
            boolean departing = data.getBoolean("departing");
            int option = data.getInt("option");
            saveState(mFlightOffers.get(position), departing, option);
        }
        return false;
    }

    private void saveState(FlightOffer offer, boolean departing, int chosenOption) {
        if (mSavedState != null) {
            // Example: an offer whose hashCode is 12345, with departing true, is stored under
            // "12345 true". With a null map nothing is saved, and getDefaultOption then falls back
            // to 0.
            mSavedState.put(offer.hashCode() + " " + departing, chosenOption);
        }
    }

    private int getDefaultOption(FlightOffer offer, boolean departing) {
        String key = offer.hashCode() + " " + departing;
        return (mSavedState != null && mSavedState.containsKey(key)) ?
            mSavedState.get(key) : 0;
    }
}
