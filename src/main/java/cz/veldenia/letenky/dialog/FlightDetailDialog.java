/*
 * Builds a read-only detail dialog for one flight segment. show stores the segment and class name
 * as arguments; build copies them into static fields, sets the title from the marketing airline
 * and flight number, binds the views and calls setup. setup fills the logo through Picasso and the
 * four label rows.
 */
package cz.veldenia.letenky.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;
import butterknife.Views;

import com.squareup.picasso.Picasso;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.FlightSegment;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.service.CodeBookCacheService;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.util.FormatUtil;
import cz.veldenia.letenky.view.LabelValueView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.view.ImageView;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

/**
 * Shows details of one flight segment. Segment and class name go in the arguments, so a dialog the
 * framework restores in a new process still has them; build() reads them into the fields.
 */
public class FlightDetailDialog extends SimpleDialogFragment {

	private static final String TAG = "flight_detail";

	/**
	 * Static, so all instances share these values; build must copy them from the arguments before
	 * setup reads them.
	 */
	private static FlightSegment sFlightSegment;
	private static String sFlightClassName;

	@InjectView(R.id.airline_logo)
	ImageView vAirlineLogo;
	@InjectView(R.id.flight_duration)
	LabelValueView vFlightDuration;
	@InjectView(R.id.flight_class)
	LabelValueView vFlightClass;
	@InjectView(R.id.aircraft_type)
	LabelValueView vAircraftType;
	@InjectView(R.id.operating_airline)
	LabelValueView vOperatingAirline;

	/**
	 * FlightSegment goes in via putSerializable, so it must implement Serializable;
	 * flightClassName may be null.
	 */
	public static FlightDetailDialog show(FragmentManager fm, FlightSegment flightSegment, String flightClassName) {
		FlightDetailDialog dialog = new FlightDetailDialog();
		Bundle args = new Bundle();
		args.putSerializable("flightSegment", flightSegment);
		args.putString("flightClassName", flightClassName);
		dialog.setArguments(args);
		dialog.show(fm, TAG);
		return dialog;
	}

	@Override
	protected Builder build(Builder builder) {
		sFlightSegment = (FlightSegment) getArguments().getSerializable("flightSegment");
		sFlightClassName = getArguments().getString("flightClassName");
		builder.setTitle(getActivity().getString(R.string.detail_of, FormatUtil.formatFlightNumber(sFlightSegment.getMarketingAirline(), sFlightSegment.getFlightNumber())));
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_flight_detail, null);
		// Views must be bound before setup, which writes straight into the injected fields.
		Views.inject(this, view);
		setup();
		builder.setView(view);
		builder.setNegativeButton(R.string.dialog_close, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		return builder;
	}

	private void setup() {
		CodeBookCacheService codeBook = SL.get(getActivity(), CodeBookCacheService.class);
		// The logo URL comes from the code-book entry for the marketing airline, not the operating
		// airline shown below.
		String logoUrl = codeBook.getTransportCompany(sFlightSegment.getMarketingAirline()).getLogoUrl();
		Picasso.with(getActivity()).load(logoUrl).into(vAirlineLogo);
		vFlightDuration.setValue(FormatUtil.formatDuration(getActivity(), sFlightSegment.getJourneyDuration()));
		// A null class name falls back to the class chosen in the current search request held by
		// ReservationService, shown by its localized name.
		if (sFlightClassName != null) {
			vFlightClass.setValue(sFlightClassName);
		} else {
			SearchFlightsRequest searchRequest = SL.get(getActivity(), ReservationService.class).getSearchFlightsRequest();
			vFlightClass.setValue(searchRequest.getFlightClass().getName(getActivity()));
		}
		vAircraftType.setValue(FormatUtil.formatAircraftType(getActivity(), sFlightSegment.getPlaneType()));
		vOperatingAirline.setValue(FormatUtil.formatAirline(getActivity(), sFlightSegment.getOperatingAirline()));
	}

}
