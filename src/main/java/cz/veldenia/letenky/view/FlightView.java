/*
 * Shows one flight segment as a row. It inflates its layout into itself, then fills the route,
 * flight number, airports and departure and arrival times through FormatUtil. It picks left- or
 * right-pointing plane icons by direction and adds one TechnicalStopView per stop. All setup runs
 * once in the constructor from the segment it is given, and no method rebinds another segment
 * later. Tapping the row opens FlightDetailDialog with the same segment and class name.
 */
package cz.veldenia.letenky.view;

import android.content.Context;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.FlightSegment;
import cz.veldenia.letenky.dialog.FlightDetailDialog;
import cz.veldenia.letenky.util.FormatUtil;

/**
 * Flight segment view.
 */
public class FlightView extends LinearLayout {

    @InjectView(R.id.from_to)
    TextView vFromTo;
    @InjectView(R.id.flight_number)
    TextView vFlightNumber;
    @InjectView(R.id.origin_airport)
    TextView vOriginAirport;
    @InjectView(R.id.departure)
    TextView vDeparture;
    @InjectView(R.id.destination_airport)
    TextView vDestinationAirport;
    @InjectView(R.id.arrival)
    TextView vArrival;
    @InjectView(R.id.technical_stops)
    LinearLayout vTechnicalStops;
    @InjectView(R.id.direction_icon)
    ImageView vDirectionIcon;
    @InjectView(R.id.origin_icon)
    ImageView vOriginIcon;
    @InjectView(R.id.destination_icon)
    ImageView vDestinationIcon;

    Context mContext;
    FlightSegment mFlightSegment;
    boolean mReturning;
    String mFlightClassName;

    /**
     * All four fields are assigned before init() because init reads them. The context must be an
     * ActionBarActivity, or opening the detail dialog fails.
     */
    public FlightView(Context context, FlightSegment flightSegment, boolean returning, String flightClassName) {
        super(context);
        mContext = context;
        mFlightSegment = flightSegment;
        mReturning = returning;
        mFlightClassName = flightClassName;
        init();
    }

    private void init() {
        // Because this view is passed as the root, the layout is attached to it and inflate
        // returns the root. So view is this FlightView, and the click listener set below covers
        // the whole row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_flight, this);
        Views.inject(this, view);

        vFromTo.setText(FormatUtil.formatFromTo(mContext, mFlightSegment.getOriginAirport(), mFlightSegment.getDestinationAirport()));
        vFlightNumber.setText(FormatUtil.formatFlightNumber(mFlightSegment.getMarketingAirline(), mFlightSegment.getFlightNumber()));
        vOriginAirport.setText(FormatUtil.formatAirport(mContext, mFlightSegment.getOriginAirport()));
        vDeparture.setText(FormatUtil.formatDateTime(mContext, mFlightSegment.getDepartureDateTime()));
        vDestinationAirport.setText(FormatUtil.formatAirport(mContext, mFlightSegment.getDestinationAirport()));
        vArrival.setText(FormatUtil.formatDateTime(mContext, mFlightSegment.getArrivalDateTime()));

        // Returning segments get left-pointing icons and outbound segments get right-pointing
        // ones.
        if (mReturning) {
            vDirectionIcon.setImageResource(R.drawable.ic_plane_left_blue);
            vOriginIcon.setImageResource(R.drawable.ic_plane_takeoff_left);
            vDestinationIcon.setImageResource(R.drawable.ic_plane_landing_left);
        } else {
            vDirectionIcon.setImageResource(R.drawable.ic_plane_right_blue);
            vOriginIcon.setImageResource(R.drawable.ic_plane_takeoff_right);
            vDestinationIcon.setImageResource(R.drawable.ic_plane_landing_right);
        }

        // A single technical stop is enough to turn both times to the warning color. With an empty
        // list, the colors from the layout stay.
        if (mFlightSegment.getTechnicalStops().size() > 0) {
            vDeparture.setTextColor(getResources().getColor(R.color.text_warning));
            vArrival.setTextColor(getResources().getColor(R.color.text_warning));
        }

        fillTechnicalStops();

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFlightDetail();
            }
        });
    }

    /**
     * Adds one TechnicalStopView per stop string, in list order. An empty list adds nothing.
     */
    private void fillTechnicalStops() {
        for (String technicalStop : mFlightSegment.getTechnicalStops()) {
            vTechnicalStops.addView(new TechnicalStopView(mContext, technicalStop));
        }
    }

    void showFlightDetail() {
        // The context is cast to ActionBarActivity to reach its support FragmentManager. Any other
        // Context type throws ClassCastException here.
        FlightDetailDialog.show(((ActionBarActivity) mContext).getSupportFragmentManager(), mFlightSegment, mFlightClassName);
    }
}
