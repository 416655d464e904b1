/*
 * A summary strip for the current flight search. It shows the origin and destination airports, the
 * departing date and an optional returning date. When an offer is active, it also shows the
 * offer's total price and passenger count. init fills it once from the search request and the
 * active offer held by ReservationService, and in the layout editor it shows fixed sample text
 * instead. Without an active offer, the price and passenger block and its separator are hidden.
 * updatePrice can be called again later to refresh only the price.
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
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.DateTimeUtils;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.util.Date;

public class FlightOverviewTopBar extends LinearLayout {

	@InjectView(R.id.origin_airport)
	TextView vOriginAirport;
	@InjectView(R.id.departing_date)
	TextView vDepartingDate;
	@InjectView(R.id.destination_airport)
	TextView vDestinationAirport;
	@InjectView(R.id.returning_date)
	TextView vReturningDate;
	@InjectView(R.id.price)
	TextView vPrice;
	@InjectView(R.id.number_of_passengers)
	TextView vNumberOfPassengers;
	@InjectView(R.id.price_passengers)
	LinearLayout vPricePassengers;
	@InjectView(R.id.separator)
	View vSeparator;

	private Context mContext;

	public FlightOverviewTopBar(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public FlightOverviewTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FlightOverviewTopBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_flight_overview_topbar, this);
		Views.inject(this, view);
		// In the layout editor, fixed sample values are shown and ReservationService is not
		// queried.
		if (isInEditMode()) {
			vOriginAirport.setText("Praque");
			vDepartingDate.setText(DateTimeUtils.formatMediumDate(mContext, new Date()));
			vDestinationAirport.setText("London");
			vReturningDate.setText(DateTimeUtils.formatMediumDate(mContext, new Date()));
		} else {
			// Any exception while reading the request or the offer is logged, and the fields set
			// before it stay in place.
			try {
				// data for SearchFlightsRequest
				SearchFlightsRequest data = SL.get(mContext, ReservationService.class).getSearchFlightsRequest();
				vOriginAirport.setText(FormatUtil.formatAirport(mContext, data.getOriginAirport()));
				vDepartingDate.setText(DateTimeUtils.formatMediumDate(mContext, data.getDepartingDate()));
				vDestinationAirport.setText(FormatUtil.formatAirport(mContext, data.getDestinationAirport()));
				// For a one-way trip, the returning date text is left as the layout gives it.
				if (data.isReturning()) {
					vReturningDate.setText(DateTimeUtils.formatMediumDate(mContext, data.getReturningDate()));
				}

				// data for FlightOffer
				ReservationService rs = SL.get(mContext, ReservationService.class);
				FlightOffer flightOffer = rs.getActiveFlightOffer();
				if (flightOffer != null) {
					// update the price and passengers
					updatePrice();
					// The passenger count is the number of per-passenger price entries. n is
					// passed twice: once to choose the plural form and once to fill in the number,
					// so 2 gives the plural text for two.
					int n = flightOffer.getFlightPassengerPrices().size();
					vNumberOfPassengers.setText(mContext.getResources().getQuantityString(R.plurals.n_of_passengers, n, n));

					// origin airport of the first segment of the active departing option
					vOriginAirport.setText(FormatUtil.formatAirport(mContext, flightOffer.getActiveDepartingOption().getFlightSegments().get(0).getOriginAirport()));
				}
				else {
					vPricePassengers.setVisibility(View.GONE);
					vSeparator.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				DebugLog.wtf("FlightOverviewTopBar.init() - failed", ex);
			}
		}
	}

	public void updatePrice() {
		ReservationService rs = SL.get(mContext, ReservationService.class);
		// Reads the complete price from the service on every call, so the text matches the
		// reservation at the time of the call.
		vPrice.setText(LocaleUtils.formatCurrency(rs.getCompletePrice()));
	}
}
