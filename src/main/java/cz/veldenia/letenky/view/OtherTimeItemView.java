/*
 * Shows one alternative flight option as a departure time and a journey duration. Unlike the other
 * views here, it inflates nothing itself. It binds its fields to the children it already has once
 * XML inflation finishes, and setData fills them from a FlightOption.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.utils.DateTimeUtils;

public class OtherTimeItemView extends LinearLayout {

    @InjectView(R.id.departure)
    TextView vDeparture;
    @InjectView(R.id.duration)
    TextView vDuration;

    private Context mContext;

    public OtherTimeItemView(Context context) {
        super(context);
        mContext = context;
    }

    public OtherTimeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OtherTimeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Binding runs against this view's own children. The view therefore has to come from a layout
     * that contains departure and duration children. One built in code never gets its fields
     * bound.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Views.inject(this, this);
    }

    /**
     * Must be called only after onFinishInflate has bound the fields. The departure is formatted
     * by DateTimeUtils.formatTime and the duration by FormatUtil.formatDuration.
     */
    public void setData(FlightOption flightOption) {
        vDeparture.setText(DateTimeUtils.formatTime(mContext, flightOption.getDepartureDateTime()));
        vDuration.setText(FormatUtil.formatDuration(mContext, flightOption.getJourneyDuration()));
    }
}
