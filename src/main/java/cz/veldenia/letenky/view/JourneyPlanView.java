/*
 * Shows a whole trip as two stacked lists of FlightView rows: one for the outbound option and one
 * for an optional return option. Each constructor inflates the layout into the view and binds the
 * containers. setFlightOptions then rebuilds both lists from FlightOption segment lists. It
 * toggles the return header and separator depending on whether a return option was given.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.api.model.common.FlightSegment;

/**
 * Shows whole flight plan (two journeys / flight options: departing and returning).
 */
public class JourneyPlanView extends LinearLayout {

    @InjectView(R.id.departing_flights)
    LinearLayout vDepartingFlights;
    @InjectView(R.id.returning_journey)
    TextView vReturningJourney;
    @InjectView(R.id.returning_flights)
    LinearLayout vReturningFlights;
    @InjectView(R.id.directions_separator)
    View vSeparator;

    private Context mContext;

    public JourneyPlanView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public JourneyPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public JourneyPlanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Each constructor calls this once. The layout is attached to this view, so the bound
     * containers are its own children.
     */
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_journey_plan, this);
        Views.inject(this, view);
    }

    /**
     * departingOption must be non-null. A null returningOption clears the returning flights and
     * hides their header and separator; a return option shows them again.
     */
    public void setFlightOptions(FlightOption departingOption, FlightOption returningOption) {
        // The outbound list is always rebuilt with returning set to false, which makes its rows
        // use the right-pointing icons.
        fillFlightOption(vDepartingFlights, departingOption, false);
        if (returningOption != null) {
            fillFlightOption(vReturningFlights, returningOption, true);
            vReturningJourney.setVisibility(VISIBLE);
            vSeparator.setVisibility(VISIBLE);
        } else {
            vReturningFlights.removeAllViews();
            vReturningJourney.setVisibility(GONE);
            vSeparator.setVisibility(GONE);
        }
    }

    /**
     * The layout is cleared first, so a second call replaces the rows instead of appending to
     * them. Each segment gets its own class name from getFormattedAvailableBookingClasses. The
     * returning flag is passed on to FlightView to choose icon direction.
     */
    private void fillFlightOption(LinearLayout layout, FlightOption flightOption, boolean returning) {
        layout.removeAllViews();
        for (FlightSegment flightSegment : flightOption.getFlightSegments()) {
            String flightClassName = flightSegment.getFormattedAvailableBookingClasses();
            layout.addView(new FlightView(mContext, flightSegment, returning, flightClassName));
        }
    }
}
