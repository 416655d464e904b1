/*
 * Shows a picker of saved passengers for one traveler slot and posts the chosen one to the
 * GlobalHandlerService. build inflates the list, then loadData fetches the customer detail and,
 * one request at a time, the detail of each stored passenger. It collects the entries into a
 * single list that is shown only when that chain ends. Each person appears once without a loyalty
 * program and once more per program. The traveler slot lives in a static field set by show, so
 * every instance shares it.
 */
package cz.veldenia.letenky.dialog;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.PassengerAdapter;
import cz.veldenia.letenky.api.model.common.BillingInfo;
import cz.veldenia.letenky.api.model.common.CustomerPassenger;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.LoyaltyProgram;
import cz.veldenia.letenky.api.model.common.Passport;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.common.ShippingInfo;
import cz.veldenia.letenky.api.model.request.DetailCustomerRequest;
import cz.veldenia.letenky.api.model.request.DetailPassengerRequest;
import cz.veldenia.letenky.api.model.response.DetailCustomerResponse;
import cz.veldenia.letenky.api.model.response.DetailPassengerResponse;
import cz.veldenia.letenky.data.Passenger;
import cz.veldenia.letenky.service.ApiService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class FillTravelerDialog extends SimpleDialogFragment {

	private static final String TAG = "fill_traveler";

	/**
	 * Slot index sent back as arg1 of the selection message; the value Integer.MAX_VALUE also
	 * turns off the per-loyalty copies in duplicateWithLoyalties.
	 */
	private static int sTravelerNumber;

	@InjectView(R.id.list)
	ListView vList;
	@InjectView(R.id.progress_bar)
	ProgressBar vProgressBar;

	private ApiService mApi;

	public static FillTravelerDialog show(FragmentManager fm, int travelerNumber) {
		sTravelerNumber = travelerNumber;
		FillTravelerDialog dialog = new FillTravelerDialog();
		dialog.show(fm, TAG);
		return dialog;
	}

	@Override
	protected Builder build(Builder builder) {
		builder.setTitle(R.string.select_passenger);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fill_traveler, null);
		Views.inject(this, view);
		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Passenger passenger = (Passenger) vList.getItemAtPosition(position);
				selectPassenger(passenger);
			}
		});
		builder.setView(view);
		builder.setNegativeButton(R.string.dialog_close, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		// Called after Views.inject, since the response handlers write to vList and vProgressBar.
		loadData();
		return builder;
	}

	/**
	 * Posts a msg_passenger_selected message with the slot in arg1 and the Passenger serialized
	 * under "PASSENGER", then closes the dialog.
	 */
	private void selectPassenger(Passenger passenger) {
		Message msg = new Message();
		msg.what = R.id.msg_passenger_selected;
		msg.arg1 = sTravelerNumber;
		Bundle bundle = new Bundle();
		bundle.putSerializable("PASSENGER", passenger);
		msg.setData(bundle);
		SL.get(GlobalHandlerService.class).sendMessage(msg);
		dismiss();
	}

	/**
	 * mApi is assigned here, so onStop relies on build having run. The customer's own entries go
	 * first, then addPassengerDetail starts at index 0 to append each stored passenger in order.
	 */
	private void loadData() {
		mApi = SL.get(getActivity(), ApiService.class);
		mApi.callApi(new DetailCustomerRequest(), new ApiService.CallApiListener<DetailCustomerResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<DetailCustomerResponse> responseObject) {
				DetailCustomerResponse r = responseObject.getResponseDetail();
				final List<Passenger> passengerList = new ArrayList<Passenger>();
				duplicateWithLoyalties(passengerList, r.getCustomerInfo().getPerson(), r.getCustomerInfo()
						.getBillingInfo(), r.getCustomerInfo().getShippingInfo(), r.getCustomerSettings()
						.getPassport(), r.getCustomerSettings().getLoyalties());
				addPassengerDetail(0, r.getCustomerPassengers(), passengerList);
			}
		});
	}

	/**
	 * Adds one entry without loyalty, then one more per program unless loyalties is null or the
	 * slot is Integer.MAX_VALUE. Example: a person with two programs gives three entries: plain,
	 * with the first program, with the second.
	 */
	private void duplicateWithLoyalties(List<Passenger> passengerList, Person person, BillingInfo billInfo, ShippingInfo shipInfo, Passport passport, ArrayList<LoyaltyProgram> loyalties) {
		passengerList.add(new Passenger(person, billInfo, shipInfo, passport, null));
		if (loyalties != null && sTravelerNumber != Integer.MAX_VALUE) {
			for (LoyaltyProgram loyalty : loyalties) {
				passengerList.add(new Passenger(person, billInfo, shipInfo, passport, loyalty));
			}
		}
	}

	/**
	 * Fetches stored passengers strictly one after another: each response or error triggers the
	 * call for index + 1, so the list keeps server order and a failed request just skips that
	 * passenger. Once index reaches the size, the adapter is set and the progress bar hidden; with
	 * no stored passengers only the customer entries are shown, at once.
	 */
	private void addPassengerDetail(final int index, final ArrayList<CustomerPassenger> customerPassengers, final List<Passenger> passengerList) {
		if (index >= customerPassengers.size()) {
			vList.setAdapter(new PassengerAdapter(getActivity(), passengerList));
			vProgressBar.setVisibility(View.GONE);
		} else {
			CustomerPassenger customerPassenger = customerPassengers.get(index);
			mApi.callApi(new DetailPassengerRequest(customerPassenger.getPassengerId()), new ApiService.CallApiListener<DetailPassengerResponse>() {
				@Override
				public void onApiCallResponse(GolApiResponse<DetailPassengerResponse> responseObject) {
					DetailPassengerResponse r = responseObject.getResponseDetail();
					duplicateWithLoyalties(passengerList, r.getPassengerInfo().getPerson(), r.getPassengerInfo()
							.getBillingInfo(), r.getPassengerInfo().getShippingInfo(), r.getCustomerSettings()
							.getPassport(), r.getCustomerSettings().getLoyalties());
					addPassengerDetail(index + 1, customerPassengers, passengerList);
				}

				@Override
				public void onApiCallRequestError(GolApiRequestError errorObject) {
					addPassengerDetail(index + 1, customerPassengers, passengerList);
				}
			});
		}
	}

	/**
	 * Stops the ApiService obtained in loadData before the fragment's own stop handling.
	 */
	@Override
	public void onStop() {
		mApi.stop();
		super.onStop();
	}
}
