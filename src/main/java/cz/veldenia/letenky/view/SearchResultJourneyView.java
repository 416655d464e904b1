/*
 * Shows one direction of a flight offer: departure time, the chain of airports with marketing
 * airlines, journey duration, a direction icon and an other-times button. setData stores the
 * offer, this direction's options and the selected index, then update renders the selected option.
 * If the current option is filtered out, update first moves the selection to a visible one. From
 * construction until detach the view listens on GlobalHandlerService, and a matching other-times
 * message replaces the selection and re-renders.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.api.model.common.FlightSegment;
import cz.veldenia.letenky.dialog.OtherTimesDialog;
import cz.veldenia.letenky.util.FilterUtil;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultJourneyView extends LinearLayout implements Handler.Callback {

    @InjectView(R.id.time)
    TextView vTime;

    @InjectView(R.id.airports)
    LinearLayout vAirports;

    @InjectView(R.id.airlines)
    LinearLayout vAirlines;

    @InjectView(R.id.duration)
    TextView vDuration;

    @InjectView(R.id.other_times)
    Button vOtherTimes;

    @InjectView(R.id.direction_icon)
    ImageView vDirectionIcon;

    /**
     * Used for service lookups, inflation and formatting; showOtherTimes casts it to
     * ActionBarActivity, so the view must be created with such an activity.
     */
    private Context mContext;
    private FlightOffer mFlightOffer;
    private List<FlightOption> mFlightOptions;
    /**
     * mPosition and mDeparting together identify this view in handler messages; mSelectedOption is
     * an index into mFlightOptions.
     */
    private int mPosition;
    private int mSelectedOption;
    private boolean mDeparting;

    public SearchResultJourneyView(Context context) {
        super(context);

        mContext = context;

        init();
    }

    public SearchResultJourneyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchResultJourneyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        init();
    }

    public void init() {
        // Every constructor registers the view before inflating its layout; onDetachedFromWindow
        // removes the registration.
        SL.get(mContext, GlobalHandlerService.class).addListener(this);

        View root = LayoutInflater.from(mContext).inflate(R.layout.view_search_result_journey, this);

        Views.inject(this, root);
    }

    @Override
    protected void onDetachedFromWindow() {
        SL.get(mContext, GlobalHandlerService.class).removeListener(this);

        super.onDetachedFromWindow();
    }

    public int getSelectedOption() {
        return mSelectedOption;
    }

    /**
     * Set journey data of one direction
     * @param flightOffer offer the options belong to
     * @param flightOptions all flight options of direction (departing or returning)
     * @param position position in searchlist
     * @param departing true=is departing, false=is returning
     * @param defaultOption position of option
     */
    public void setData(FlightOffer flightOffer, List<FlightOption> flightOptions, int position, boolean departing, int defaultOption) {
        mFlightOffer = flightOffer;
        mFlightOptions = flightOptions;
        mPosition = position;
        mDeparting = departing;
        mSelectedOption = defaultOption;

        update();
    }

    private void update() {
        modifySelectedOptionAccordingToFilter();

        FlightOption flightOption = mFlightOptions.get(mSelectedOption);

        vTime.setText(DateTimeUtils.formatTime(mContext, flightOption.getDepartureDateTime()));

        fillAirportsAirlines(flightOption.getFlightSegments());

        vDuration.setText(FormatUtil.formatDuration(mContext, flightOption.getJourneyDuration()));

        if (FilterUtil.getVisibleFlightOptionSize(mFlightOffer, mDeparting) > 1) {
            vOtherTimes.setVisibility(VISIBLE);
        } else {
            vOtherTimes.setVisibility(GONE);
        }

        if (mDeparting) {
            vDirectionIcon.setImageResource(R.drawable.ic_plane_right_grey);
        } else {
            vDirectionIcon.setImageResource(R.drawable.ic_plane_left_grey);
        }
    }

    /**
     * If selection not correspond to filter set new if exist else don't change
     */
    private void modifySelectedOptionAccordingToFilter() {
        // The stored index is read before any search, so an out-of-range default throws
        // IndexOutOfBoundsException here.
        FlightOption flightOption = mFlightOptions.get(mSelectedOption);

        if (flightOption.isVisible()) return;

        // Picks the first visible option. For example, with visibility false, true, true and
        // selection 0, the selection moves to 1. If no option is visible, the loop ends without a
        // match and the hidden selection stays.
        int i = 0;
        for (FlightOption option : mFlightOptions) {
            if (option.isVisible()) {
                mSelectedOption = i;
                break;
            }

            i++;
        }
    }

    private void fillAirportsAirlines(ArrayList<FlightSegment> flightSegments) {
        // Both containers are cleared because update runs again after a dialog selection, and
        // appending would duplicate the rows.
        vAirports.removeAllViews();
        vAirlines.removeAllViews();

        // Each segment adds its origin airport and one airline, and the last segment also adds its
        // destination, so N segments give N+1 airports and N airlines. For segments A to B and B
        // to C, the airports read A, B, C.
        for (int i = 0; i < flightSegments.size(); i++) {
            FlightSegment flightSegment = flightSegments.get(i);

            fillAirport(flightSegment.getOriginAirport(), false);
            fillAirline(flightSegment.getMarketingAirline());

            if (i == flightSegments.size() - 1) {
                fillAirport(flightSegment.getDestinationAirport(), true);
            }
        }
    }

    private void fillAirport(final String airport, boolean last) {
        // Inflated without a parent, so the layout's root layout parameters are dropped and
        // addView applies the container's defaults.
        TextView txtAirport = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_airport, null);

        txtAirport.setText(FormatUtil.formatAirport(mContext, airport));

        // The final airport loses its compound drawables and gets grid_2 padding above and below,
        // replacing the item layout's padding.
        if (last) {
            txtAirport.setCompoundDrawables(null, null, null, null);

            txtAirport.setPadding(0, getResources().getDimensionPixelSize(R.dimen.grid_2), 0, getResources().getDimensionPixelSize(R.dimen.grid_2));
        }

        vAirports.addView(txtAirport);
    }

    private void fillAirline(String airline) {
        TextView txtAirline = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_airline, vAirlines, false);

        txtAirline.setText(airline);

        vAirlines.addView(txtAirline);
    }

    @OnClick(R.id.other_times)
    void showOtherTimes() {
        // Passes the list position and direction, the same pair that handleMessage compares
        // against incoming messages.
        OtherTimesDialog.show(((ActionBarActivity)mContext).getSupportFragmentManager(), mFlightOffer, mFlightOptions, mPosition, mDeparting);
    }

    @Override
    public boolean handleMessage(final Message message) {
        // Other message ids are ignored. Missing bundle keys read as 0 or false.
        if (message.what == R.id.msg_dialog_other_times) {
            Bundle bundle = message.getData();

            int position = bundle.getInt("position");
            boolean departing = bundle.getBoolean("departing");
            int option = bundle.getInt("option");

            // Every registered journey view receives the message, so only the one whose position
            // and direction both match applies it. update still runs the filter check on the new
            // option.
            if (mPosition == position && mDeparting == departing) {
                mSelectedOption = option;

                update();
            }
        }

        return false;
    }
}
