/*
 * Lets the user edit a working copy of the flight-search filter, then either apply it or clear it.
 * onViewCreated fetches the current search response from ReservationService and deep-clones its
 * filter, or restores a saved copy; setupView then builds every control from that copy. Each
 * control writes its changes straight into mFilter and calls updateTopBar, which counts matching
 * offers on an AsyncTask and shows the total. Apply writes the copy and the chosen sort order back
 * only when at least one offer matches, reset clears both, and each then posts msg_filter_updated
 * through GlobalHandlerService and finishes the activity.
 */
package cz.veldenia.letenky.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.MaxTransfersAdapter;
import cz.veldenia.letenky.adapter.SortByAdapter;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;
import cz.veldenia.letenky.data.DepartingReturningFilter;
import cz.veldenia.letenky.data.Filter;
import cz.veldenia.letenky.data.FilterAirline;
import cz.veldenia.letenky.data.FilterAirport;
import cz.veldenia.letenky.data.FilterAlliance;
import cz.veldenia.letenky.service.CodeBookCacheService;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.util.CustomToast;
import cz.veldenia.letenky.util.FilterUtil;
import cz.veldenia.letenky.util.FormatUtil;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.seekbar.BaseSeekBar;
import cz.veldenia.letenky.view.seekbar.DurationSeekBar;
import cz.veldenia.letenky.view.seekbar.PriceSeekBar;
import cz.veldenia.letenky.view.seekbar.TimeSeekBar;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.math.BigDecimal;
import java.util.List;

public class FilterFragment extends ProjectBaseFragment {

    /**
     * Comes from ReservationService; if it is null the activity is finished and no control is set
     * up.
     */
    private SearchFlightsResponse mSearchResponse;
    /**
     * The working copy shared by every control listener and by TopBarTask. Only saveFilter writes
     * it back to mSearchResponse, and onSaveInstanceState stores it under the key FILTER.
     */
    private Filter                mFilter;

    @InjectView(R.id.number_of_results)
    TextView          vNumberOfResults;
    @InjectView(R.id.sort_by)
    Spinner           vSortBy;
    @InjectView(R.id.max_transfers)
    Spinner           vMaxTransfers;
    @InjectView(R.id.bottom_bar)
    BottomBar         vBottomBar;
    @InjectView(R.id.departing)
    RadioButton       vDeparting;
    @InjectView(R.id.departing_returning)
    RadioGroup        vDepartingReturning;
    @InjectView(R.id.direction_icon)
    ImageView         vDirectionIcon;
    @InjectView(R.id.flight_duration)
    DurationSeekBar   vFlightDuration;
    @InjectView(R.id.departure)
    TimeSeekBar       vDeparture;
    @InjectView(R.id.arrival)
    TimeSeekBar       vArrival;
    @InjectView(R.id.origin_airports)
    LinearLayout      vOriginAirports;
    @InjectView(R.id.destination_airports)
    LinearLayout      vDestinationAirports;
    @InjectView(R.id.price)
    PriceSeekBar      vPrice;
    @InjectView(R.id.airlines)
    LinearLayout      vAirlines;
    @InjectView(R.id.alliances)
    LinearLayout      vAlliances;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /* Bind views */
        Views.inject(this, view);

        // When there is no response, setupView is skipped, so the bound views are left
        // unconfigured while the activity closes.
        mSearchResponse = SL.get(mContext, ReservationService.class).getSearchFlightsResponse();
        if (mSearchResponse == null) {
            getActivity().finish();
        } else {
            /*
             * Make a new REAL DEEP copy of Filter
             */
            if (savedInstanceState == null) {
                // The checkbox listeners change nested airport and airline objects, so cloning
                // keeps the response's own filter untouched until the user applies.
                mFilter = mSearchResponse.getFilter().deepClone();
            } else {
                // After recreation the copy stored in onSaveInstanceState is used instead of a
                // fresh clone, so edits that were not applied survive.
                mFilter = (Filter) savedInstanceState.getSerializable("FILTER");
            }

            setupView(savedInstanceState);
        }
    }

    private void setupView(Bundle savedInstanceState) {
        // Some later steps set initial values on controls whose listeners also call updateTopBar,
        // so several counts may run. Each one recounts the same mFilter.
        updateTopBar();
        setupSortBy();
        setupMaxTransfers();
        setupJourneys(savedInstanceState);
        setupPrice();
        setupAirlines();
        setupAlliances();
        setupBottomBar();
    }

    /*****************
     * Top Bar
     *****************/

    private void updateTopBar() {
        new TopBarTask().execute();
    }

    /**
     * Counting can touch every offer, so it runs off the UI thread. getFlightOffers reads mFilter,
     * which the controls keep changing on the UI thread.
     */
    class TopBarTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return mSearchResponse.getFlightOffers(mFilter).size();
        }

        @Override
        protected void onPostExecute(Integer numberOfResults) {
            // A fragment detached while the count ran can no longer reach its resources, so the
            // result is dropped.
            if (isAdded()) {
                // The count both picks the plural form and fills the format argument, so 1 and 5
                // results read with their own wording.
                vNumberOfResults.setText(getResources().getQuantityString(R.plurals.n_of_results,
                        numberOfResults, numberOfResults));
            }
        }
    }

    /*****************
     * Sort By
     *****************/

    private void setupSortBy() {
        vSortBy.setAdapter(new SortByAdapter(mContext));
        // The spinner position is the SortOrder ordinal, so SortByAdapter must list its items in
        // SortOrder declaration order; saveFilter maps the position back through values().
        vSortBy.setSelection(mSearchResponse.getSortBy().ordinal());
    }

    /*****************
     * Max Transfers
     *****************/

    private void setupMaxTransfers() {
        vMaxTransfers.setAdapter(new MaxTransfersAdapter(mContext, mFilter.getMaxTransfersValues()));
        vMaxTransfers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same getMaxTransfersValues list the adapter was built
                // from.
                mFilter.setMaxTransfers(mFilter.getMaxTransfersValues().get(position));
                updateTopBar();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // FilterUtil.getMaxTransferPosition gives the spinner index of the current max transfers
        // value. The listener is attached first, so a resulting selection event writes that same
        // value back and refreshes the count.
        vMaxTransfers.setSelection(FilterUtil.getMaxTransferPosition(mFilter.getMaxTransfersValues(),
                mFilter.getMaxTransfers()));
    }

    /*****************
     * Journeys
     *****************/

    private void setupJourneys(Bundle savedInstanceState) {
        // Toggling the departing button rebuilds the journey controls for the chosen leg; an
        // unchecked button shows the returning leg.
        vDeparting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setupDepartingReturning(isChecked);
            }
        });

        // For one-way searches the leg switch is hidden, so only the departing leg can be edited.
        if (mFilter.isOneWay()) {
            vDepartingReturning.setVisibility(View.GONE);
        }

        if (savedInstanceState == null) {
            // The listener above builds the departing controls when this call changes the checked
            // state.
            vDeparting.setChecked(true);
        } else {
            // On restore the button's checked state decides which leg to show, and the controls
            // are built directly for it.
            setupDepartingReturning(vDeparting.isChecked());
        }
    }

    private void setupPrice() {
        // The filter holds prices as BigDecimal, but the seek bar works in long. longValue drops
        // any fraction, so prices written back are whole numbers, e.g. 1999.90 becomes 1999; the
        // top of the bar writes the exact upper bound, so the most expensive offers stay in.
        vPrice.setup(mFilter.getMinPriceBound().longValue(), mFilter.getMaxPriceBound().longValue());
        vPrice.setValues(mFilter.getMinPrice().longValue(), mFilter.getMaxPrice().longValue(), new BaseSeekBar
                .OnValuesChangeListener() {
            @Override
            public void onValuesChanged(long minValue, long maxValue) {
                mFilter.setMinPrice(BigDecimal.valueOf(minValue));
                mFilter.setMaxPrice(maxValue == mFilter.getMaxPriceBound().longValue() ? mFilter.getMaxPriceBound() : BigDecimal.valueOf(maxValue));
                updateTopBar();
            }
        });
    }

    private void setupDepartingReturning(boolean isDeparting) {
        // Every listener below captures this leg's filter, so each one edits the leg it was built
        // for even after the view switches legs.
        final DepartingReturningFilter filter;

        if (isDeparting) {
            vDirectionIcon.setImageResource(R.drawable.ic_plane_right_blue);
            filter = mFilter.getDepartingFilter();
        } else {
            vDirectionIcon.setImageResource(R.drawable.ic_plane_left_blue);
            filter = mFilter.getReturningFilter();
        }

        /*
         * Init flight duration
         */
        vFlightDuration.setup(filter.getMinDuration(), filter.getMaxDuration());
        vFlightDuration.setValue(filter.getDuration(), new BaseSeekBar.OnValueChangeListener() {
            @Override
            public void onValueChanged(long progress) {
                // The cast narrows the seek bar's long to the filter's int duration.
                filter.setDuration((int) progress);
                updateTopBar();
            }
        });

        /*
         * Init departure
         */
        vDeparture.setup(filter.getMinDepartureBound(), filter.getMaxDepartureBound());
        vDeparture.setValues(filter.getMinDeparture(), filter.getMaxDeparture(), new BaseSeekBar
                .OnValuesChangeListener() {
            @Override
            public void onValuesChanged(long minValue, long maxValue) {
                filter.setMinDeparture(minValue);
                filter.setMaxDeparture(maxValue);
                updateTopBar();
            }
        });

        /*
         * Init arrival
         */
        vArrival.setup(filter.getMinArrivalBound(), filter.getMaxArrivalBound());
        vArrival.setValues(filter.getMinArrival(), filter.getMaxArrival(), new BaseSeekBar.OnValuesChangeListener() {
            @Override
            public void onValuesChanged(long minValue, long maxValue) {
                filter.setMinArrival(minValue);
                filter.setMaxArrival(maxValue);
                updateTopBar();
            }
        });

        /*
         * Update Origin airports view
         */
        setupAirports(vOriginAirports, filter.getOriginAirports());

        /*
         * Update Destination airports view
         */
        setupAirports(vDestinationAirports, filter.getDestinationAirports());
    }

    /**
     * Runs again each time the leg changes: removeAllViews drops the previous leg's checkboxes
     * before one checkbox per airport is added.
     */
    private void setupAirports(LinearLayout layout, List<FilterAirport> airports) {
        layout.removeAllViews();
        for (final FilterAirport airport : airports) {
            // Inflated with no parent, so the layout parameters on the item's root are not applied
            // by inflation.
            FrameLayout checkBoxLayout = (FrameLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_checkbox, null);
            // Relies on the CheckBox being the first child of the item_checkbox root.
            CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(0);
            checkBox.setText(FormatUtil.formatAirportName(mContext, airport.getCode()));
            // The checked state is set before the listener is attached, so restoring it neither
            // writes back nor triggers a recount.
            checkBox.setChecked(airport.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    airport.setChecked(isChecked);
                    updateTopBar();
                }
            });
            layout.addView(checkBoxLayout);
        }
    }

    /*****************
     * Airlines
     *****************/

    private void setupAirlines() {
        vAirlines.removeAllViews();
        for (final FilterAirline airline : mFilter.getAirlines()) {
            FrameLayout checkBoxLayout = (FrameLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_checkbox, null);
            CheckBox checkBox = (CheckBox) checkBoxLayout.getChildAt(0);
            checkBox.setText(FormatUtil.formatAirline(mContext, airline.getCode()));
            checkBox.setChecked(airline.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    airline.setChecked(isChecked);
                    updateTopBar();
                }
            });
            // Rows are added in getAirlines order, and the alliance click handler relies on child
            // i belonging to airline i.
            vAirlines.addView(checkBoxLayout);
        }
    }

    /*****************
     * Alliances
     *****************/

    private void setupAlliances() {
        vAlliances.removeAllViews();

        CodeBookCacheService codeBook = SL.get(mContext, CodeBookCacheService.class);
        // The alliances offered are looked up from the code book and the filter's airlines.
        List<FilterAlliance> alliances = FilterUtil.getAlliances(codeBook, mFilter.getAirlines());
        for (final FilterAlliance alliance : alliances) {
            TextView allianceView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_alliance, null);
            allianceView.setText(FormatUtil.formatAirline(mContext, alliance.getCode()));
            allianceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks the airlines and the airline checkboxes in step by index. It checks
                    // each airline whose code is in the alliance's slave company ids and unchecks
                    // the rest. A setChecked that changes state fires that checkbox's listener,
                    // which updates the airline and the count.
                    int i = 0;
                    for (FilterAirline airline : mFilter.getAirlines()) {
                        CheckBox checkBox = (CheckBox) ((FrameLayout) vAirlines
                                .getChildAt(i)).getChildAt(0);
                        if (alliance.getSlaveCompanyIds().contains(airline.getCode())) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                        ++i;
                    }
                }
            });

            vAlliances.addView(allianceView);
        }
    }

    /*****************
     * Bottom bar
     *****************/

    private void setupBottomBar() {
        vBottomBar.setupPositiveButton(R.string.apply_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply counts again on the UI thread, so the decision uses the current filter
                // rather than the last background count. When nothing matches, a warning appears
                // and the screen stays open.
                if (mSearchResponse.getFlightOffers(mFilter).size() == 0) {
                    CustomToast.show(R.string.no_results_warning);
                } else {
                    saveFilter();
                    // Sent after saveFilter, so receivers handling the message find the new filter
                    // and sort order already on the response.
                    SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.msg_filter_updated);
                    getActivity().finish();
                }
            }
        });

        vBottomBar.setupNegativeButton(R.string.reset_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilter();
                SL.get(mContext, GlobalHandlerService.class).sendEmptyMessage(R.id.msg_filter_updated);
                getActivity().finish();
            }
        });
    }

    private void saveFilter() {
        // The spinner position is turned back into a SortOrder by ordinal, matching setupSortBy.
        mSearchResponse.setSortBy(SearchFlightsResponse.SortOrder.values()[vSortBy.getSelectedItemPosition()]);
        mSearchResponse.setFilter(mFilter);
    }

    private void resetFilter() {
        // Sort order goes back to the first SortOrder constant and the filter to null;
        // SearchFlightsResponse decides what a null filter means.
        mSearchResponse.setSortBy(SearchFlightsResponse.SortOrder.values()[0]);
        mSearchResponse.setFilter(null);
    }

    /*****************
     * Lifecycle
     *****************/

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps edits that were not applied across recreation; onViewCreated reads them back under
        // the same key.
        outState.putSerializable("FILTER", mFilter);
        super.onSaveInstanceState(outState);
    }
}
