/*
 * Shows one flight offer as a list row: its full price, plus one journey view per direction,
 * filled from the offer's first and second itineraries. Child views are bound after inflation.
 * setData fills them and replaces the row's click listener. A click records the position and the
 * chosen options in ReservationService, then the activity swaps in SearchDetailFragment.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.ProjectBaseActivity;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.fragment.SearchDetailFragment;
import cz.veldenia.letenky.service.ReservationService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.util.List;

public class SearchListItemView extends LinearLayout {

    @InjectView(R.id.price)
    TextView vPrice;

    @InjectView(R.id.departing_journey)
    SearchResultJourneyView vDepartingJourney;

    @InjectView(R.id.returning_journey)
    SearchResultJourneyView vReturningJourney;

    @InjectView(R.id.directions_separator)
    View vSeparator;

    /**
     * The click handler uses this to look up ReservationService and casts it to
     * ProjectBaseActivity, so the row must be created with such an activity as its context.
     */
    private Context mContext;

    public SearchListItemView(Context context) {
        super(context);

        mContext = context;
    }

    public SearchListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The XML children exist only from this point on; calling setData earlier would hit null
        // fields.
        Views.inject(this, this);
    }

    /**
     * Set all itinerary data from server
     * @param position position of item
     * @param defaultDepartingOption position off default forward option for list
     * @param defaultReturningOption position off default back option for list
     */
    public void setData(final FlightOffer flightOffer, final int position, int defaultDepartingOption, int defaultReturningOption) {
        vPrice.setText(LocaleUtils.formatCurrency(flightOffer.getFlightPrice().getFullPrice()));

        // Itinerary 0 is shown as departing and itinerary 1 as returning. An offer with a single
        // itinerary hides the returning view and its separator, and any further itineraries are
        // ignored.
        int iteneraryCount = flightOffer.getFlightItinerary().size();

        if (iteneraryCount > 0) {
            List<FlightOption> flightOptions = flightOffer.getFlightItinerary().get(0).getFlightOptions();
            vDepartingJourney.setVisibility(VISIBLE);
            vDepartingJourney.setData(flightOffer, flightOptions, position, true, defaultDepartingOption);
        } else {
            vDepartingJourney.setVisibility(GONE);
        }

        if (iteneraryCount > 1) {
            List<FlightOption> flightOptions = flightOffer.getFlightItinerary().get(1).getFlightOptions();
            vReturningJourney.setVisibility(VISIBLE);
            vSeparator.setVisibility(VISIBLE);
            vReturningJourney.setData(flightOffer, flightOptions, position, false, defaultReturningOption);
        } else {
            vReturningJourney.setVisibility(GONE);
            vSeparator.setVisibility(GONE);
        }

        // setOnClickListener replaces the previous listener, so rebinding a reused row to another
        // offer does not stack handlers; the captured position is the one from this call.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Reads the options selected at click time, which the other-times dialog may have
                // changed from the defaults. -1 is passed for the returning option whenever that
                // view is hidden.
                SL.get(mContext, ReservationService.class).setActiveFlight(position,
                        vDepartingJourney.getSelectedOption(),
                        vReturningJourney.getVisibility() == View.VISIBLE ? vReturningJourney.getSelectedOption() : -1);

                ((ProjectBaseActivity)mContext).replaceFragment(SearchDetailFragment.class, null);
            }
        });
    }
}
