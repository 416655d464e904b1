/*
 * Shows the payment and delivery choices for an existing reservation and lets the user pay for it.
 * When the view is created, the reservation id and price are read from the arguments, the buy bar
 * is disabled, and a payment-params request fills the two radio groups, selects their first
 * entries and shows the prices. Changing a selection recomputes the total. The buy button sends
 * the chosen ticketing combination with the reservation. For an online method it opens the
 * returned pay link in a browser and finishes the activity; for any other method it shows a dialog
 * whose buttons come back to this fragment.
 */
package cz.veldenia.letenky.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.PaymentformMethod;
import cz.veldenia.letenky.api.model.common.PaymentformOption;
import cz.veldenia.letenky.api.model.common.PriceReservation;
import cz.veldenia.letenky.api.model.common.TicketingCombination;
import cz.veldenia.letenky.api.model.common.TicketplaceOption;
import cz.veldenia.letenky.api.model.enums.RatedFor;
import cz.veldenia.letenky.api.model.request.PaymentParamsRequest;
import cz.veldenia.letenky.api.model.request.PaymentPaymentRequest;
import cz.veldenia.letenky.api.model.response.PaymentParamsResponse;
import cz.veldenia.letenky.api.model.response.PaymentPaymentResponse;
import cz.veldenia.letenky.core.ProjectApp;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.CodeBookCacheService;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.IntentUtils;
import eu.inmite.android.fw.utils.LocaleUtils;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MyTicketsDetailPaymentDeliveryFragment extends CommonPaymentDeliveryFragment implements ISimpleDialogListener {

	public static final String ARG_RESERVATION_ID = "reservationId";
	public static final String ARG_RESERVATION_PRICE = "reservationPrice";

	/**
	 * The reservation id and base price taken from the arguments; both go into the params request
	 * and the payment request, and the price is the base of the displayed total.
	 */
	private int mReservationId;
	private BigDecimal mReservationFullPrice;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(R.layout.fragment_reservation_delivery_payment);
	}

	@Override
	public void onViewCreated(View view,  Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		vTopBar.setVisibility(View.GONE);

		// get arguments
		Bundle args = getArguments();

		// Callers must supply both keys, and the price must be a non-null BigDecimal because
		// refreshPrices adds the fees to it.
		mReservationId = args.getInt(ARG_RESERVATION_ID);
		mReservationFullPrice = (BigDecimal) args.getSerializable(ARG_RESERVATION_PRICE);


		setupBottomBar();

		loadData();
	}

	@Override
	public void onStart() {
		getActivity().setTitle(R.string.payment_and_delivery);
		super.onStart();
	}


	private void setupBottomBar() {
		// The bar stays disabled until the params response arrives, so a buy click, which checks
		// isEnabled, does nothing before any options are loaded.
		vBottomBar.setEnabled(false);

		vBottomBar.setupPositiveButton(R.string.buy, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (vBottomBar.isEnabled()) {
					callPayment();
				}
			}
		});
	}

	private void loadData() {
		final PaymentParamsRequest request = new PaymentParamsRequest()
				.addPriceReservation(new PriceReservation(mReservationId, mReservationFullPrice));

		showProgress();

		mApi.callApi(request, new ApiService.CallApiListener<PaymentParamsResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<PaymentParamsResponse> responseObject) {
				hideProgress();

				// The bar is enabled even when both lists come back empty; callPayment still
				// requires both helpers to report isInit.
				vBottomBar.setEnabled(true);

				ArrayList<PaymentformOption> paymentformOptions = responseObject.getResponseDetail().getPaymentMethods();
				ArrayList<TicketplaceOption> deliveryOptions = responseObject.getResponseDetail().getTicketplaceMethods();

				// The error is shown only when both lists are empty; if just one is empty the
				// groups are still built.
				if (paymentformOptions.size() == 0 && deliveryOptions.size() == 0) {
					showErrorWithNoPossibilityToReservation();
				} else {
					// Both groups are cleared first so that radio buttons from an earlier response
					// do not remain when the groups are rebuilt.
					mPaymentGroupHelper.clear(vPaymentGroup);
					mDeliveryGroupHelper.clear(vDeliveryGroup);

					// Payment options are laid out by the inherited buildPaymentGroups, while
					// delivery options go straight through the helper's createRadioGroup.
					buildPaymentGroups(paymentformOptions);

					mPaymentGroupHelper.selectPosition(0);

					mDeliveryGroupHelper.createRadioGroup(getActivity(), deliveryOptions , vDeliveryGroup, R.string.delivery);
					mDeliveryGroupHelper.selectPosition(0);

					// onSelectionChange skips refreshing until both helpers report isInit, so the
					// prices are computed here once both groups have a selection.
					refreshPrices();
				}
			}
		});
	}

	@Override
	protected void onSelectionChange() {
		// This guards refreshPrices, which reads the selected item of both helpers.
		if (mDeliveryGroupHelper.isInit() && mPaymentGroupHelper.isInit()) {
			refreshPrices();
		}
	}

	private void callPayment() {
		if (mDeliveryGroupHelper.isInit() && mPaymentGroupHelper.isInit()) {

			PaymentPaymentRequest paymentRequest = new PaymentPaymentRequest();

			final TicketplaceOption selectedTicketPlaceOption = mDeliveryGroupHelper.getSelectedItem();
			final PaymentformOption selectedPaymentformOption = mPaymentGroupHelper.getSelectedItem();

			paymentRequest.setTicketingCombination(new TicketingCombination(selectedTicketPlaceOption, selectedPaymentformOption));

			// The code-book cache maps the selected option's id to its method, and that method's
			// isOnline flag picks the branch both before the call and in the response.
			final PaymentformMethod paymentMethod = SL.get(mContext, CodeBookCacheService.class).getPaymentformMethod(selectedPaymentformOption.getId());

			// The name is captured before the asynchronous call so the offline dialog message can
			// use it.
			final String selectedPaymentMethodName = paymentMethod.getName();

			if (paymentMethod.isOnline()) {
				showProgressWithContent(mContext.getString(R.string.opening_pay_gate));
			} else {
				showProgressWithContent("");
			}

			// The payment uses the same reservation id and price that were sent in the params
			// request.
			paymentRequest.addPriceReservation(mReservationId, mReservationFullPrice);

			mApi.callApi(paymentRequest, new ApiService.CallApiListener<PaymentPaymentResponse>() {
				@Override
				public void onApiCallResponse(GolApiResponse<PaymentPaymentResponse> responseObject) {
					if (paymentMethod.isOnline()) {

						// The activity is finished before the pay link is opened in a browser. The
						// getActivity null checks cover a fragment that is detached by the time
						// the response arrives.
						String payUrl = responseObject.getResponseDetail().getGolPayLink();

						// close this screen and open paygate in browser
						if (getActivity() != null) {
							getActivity().finish();
						}
						Intent browserIntent;
						if (ProjectApp.isIDEBuild()){
							browserIntent = IntentUtils.createOpenBrowserIntent("http://paygate-test.example/idc-1.0/paygate.html");

						}
						else{
							browserIntent = IntentUtils.createOpenBrowserIntent(payUrl);
						}
						if (getActivity() != null) {
							// These flags keep the browser activity out of the recent-apps list
							// and drop it from the back stack once the user leaves it.
							browserIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

							getActivity().startActivity(browserIntent);
						}
					} else {
						// The dialog message shows the method name and the total exactly as vTotal
						// currently displays it.
						hideProgress();

						DialogFragment dialogFragment =
								SimpleDialogFragment.createBuilder(mContext, getFragmentManager())
										.setMessage(R.string.change_paymenent_type_text, selectedPaymentMethodName, vTotal.getValue())
										.setPositiveButtonText(R.string.ok)
										.setNegativeButtonText(R.string.contact_us)
										.setTitle(mContext.getString(R.string.change_paymenent_type_title))
										.show();

						// With this fragment as the target and this request code, the dialog's
						// button clicks reach onPositiveButtonClicked and onNegativeButtonClicked
						// below.
						dialogFragment.setTargetFragment(MyTicketsDetailPaymentDeliveryFragment.this, R.string.change_paymenent_type_title);
					}
				}
			});
		}
	}

	/**
	 * The total is the reservation price plus the selected payment fee plus the selected delivery
	 * price, so 2500 + 50 + 100 gives 2650. BigDecimal.add returns a new value, so
	 * mReservationFullPrice is left unchanged.
	 */
	private void refreshPrices() {
		BigDecimal payment = mPaymentGroupHelper.getSelectedItem().getPrice();
		BigDecimal delivery = mDeliveryGroupHelper.getSelectedItem().getPrice();

		vPaymentFee.setValue(LocaleUtils.formatCurrency(payment));
		vDelivery.setValue(LocaleUtils.formatCurrency(delivery));
		vTicketPrice.setValue(LocaleUtils.formatCurrency(mReservationFullPrice));

		BigDecimal totalPrice = mReservationFullPrice;

		totalPrice = totalPrice.add(payment).add(delivery);

		vTotal.setValue(LocaleUtils.formatCurrency(totalPrice));
	}

	private static String getFormattedValue(RatedFor ratedFor, double rate) {
		String value;

		if (ratedFor.equals(RatedFor.ABSOLUTE)) {
			value = LocaleUtils.formatCurrency(rate);
		} else if (ratedFor.equals(RatedFor.PERCENT)) {
			value = rate + "%";
		} else {
			DebugLog.wtf("Unhandled rate type - " + ratedFor.getCode());
			value = Double.toString(rate);
		}

		return value;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.reservation, menu);
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Only the payment-type dialog's request code is handled; OK closes the whole activity.
		if (requestCode ==R.string.change_paymenent_type_title) {
			getActivity().finish();
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		if (requestCode == R.string.change_paymenent_type_title) {
			// Contact us swaps in the contacts screen in place of closing the activity.
			getProjectActivity().replaceFragment(ContactsFragment.class, null, false);
		}
	}
}
