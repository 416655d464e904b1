/*
 * Shows the flight offers of the current search result as a list, read from ReservationService;
 * the activity finishes when there is no result. onViewCreated binds the views, builds the adapter
 * and reapplies any saved adapter state. onCreateOptionsMenu adds a filter action that shows the
 * offer count, or is removed when the list is empty. A filter-updated message from
 * GlobalHandlerService rebuilds the adapter and keeps its state.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.FilterActivity;
import cz.veldenia.letenky.adapter.TicketSearchResultAdapter;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.view.FilterActionView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.HashMap;

public class SearchListFragment extends ProjectBaseFragment implements Handler.Callback {

    @InjectView(R.id.search_results)
    ListView vSearchResults;

    @InjectView(R.id.empty)
    ScrollView vEmpty;

    TicketSearchResultAdapter mAdapter;

    /**
     * Adapter state captured in onDestroyView or on a filter update and reapplied to the next
     * adapter; it lives in the fragment instance rather than in the Bundle.
     */
    private HashMap<String, Integer> mAdapterState;

    Menu vMenu;
    FilterActionView vFilterActionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.search_results);
        setHasOptionsMenu(true);
        // Paired with the removal in onDestroyView, so handleMessage is only registered while a
        // view exists.
        SL.get(mContext,GlobalHandlerService.class).addListener(R.id.msg_filter_updated,this);

        SL.get(mContext, ReservationService.class).clearActiveFlightOffer();

        return createView(R.layout.fragment_search_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        SearchFlightsResponse searchFlightsResponse = SL.get(mContext, ReservationService.class).getSearchFlightsResponse();

        if (searchFlightsResponse == null) {
            getActivity().finish();
            return;
        } else {

            Views.inject(this, view);

            setupList();

            // state restoration
            if (savedInstanceState != null) {
                // The Bundle copy is applied first; mAdapterState, when set, then overrides it, so
                // state kept in memory from an earlier view of this instance wins.
                mAdapter.setSavedState((HashMap) savedInstanceState.getSerializable("adapterState"));
            }

            if (mAdapterState != null) {
                mAdapter.setSavedState(mAdapterState);
            }

            vSearchResults.setEmptyView(vEmpty);

        }

    }

    private void setupList() {
        // Unregisters the adapter being replaced from the global handler, so only the current
        // adapter receives messages.
        SL.get(mContext, GlobalHandlerService.class).removeListener(mAdapter);
        mAdapter = new TicketSearchResultAdapter(getActivity(), SL.get(mContext, ReservationService.class).getSearchFlightsResponse().getFlightOffers());
        vSearchResults.setAdapter(mAdapter);

        setupFilterIcon();
    }

    private void setupFilterIcon() {
        // Called from both setupList and onCreateOptionsMenu, because either can run first; it
        // acts only on the call that finds menu, action view and adapter all set. With 0 offers
        // the filter item is removed; with 12 the action view shows 12.
        if(vFilterActionView != null && mAdapter != null && vMenu != null) {
            if (mAdapter.getCount() == 0) {
                vMenu.removeItem(R.id.menu_filter);
            } else {
                vFilterActionView.setNumber(mAdapter.getCount());
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (mAdapter != null) {
            // Saved before the view goes so the next onViewCreated of this instance can restore
            // it.
            mAdapterState = mAdapter.getSavedState();
            SL.get(GlobalHandlerService.class).removeListener(mAdapter);
        }
        SL.get(GlobalHandlerService.class).removeListener(R.id.msg_filter_updated,this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mAdapter != null) {
            outState.putSerializable("adapterState", mAdapter.getSavedState());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        vMenu = menu;
        inflater.inflate(R.menu.search_results, menu);
        vFilterActionView = (FilterActionView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_filter));

        setupFilterIcon();

        vFilterActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterActivity.call(getActivity());
            }
        });

    }

    @Override
    public boolean handleMessage(Message message) {

        // Ignored while the fragment is detached. Otherwise it saves the old adapter's state,
        // rebuilds the adapter from the current search response and puts that state on the new
        // one.
        if(isAdded()) {
            if (mAdapter != null) {
                mAdapterState = mAdapter.getSavedState();
            }
            setupList();
            mAdapter.setSavedState(mAdapterState);
        }

        // Returning true tells the Handler the message is consumed.
        return true;
    }
}
