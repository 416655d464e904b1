/*
 * Shows the customer's profile read-only, with contact data, passport, loyalty memberships and
 * addresses, all from one DetailCustomerRequest. Once the view exists it checks the login state in
 * AppSettingsService and either loads the detail or replaces itself with LoginFragment. The
 * response is stored in mCustomerInfo and mCustomerSettings and rendered by setupView. The Edit
 * menu item opens ProfileEditFragment.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.CustomerInfo;
import cz.veldenia.letenky.api.model.common.CustomerSettings;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.LoyaltyProgram;
import cz.veldenia.letenky.api.model.request.DetailCustomerRequest;
import cz.veldenia.letenky.api.model.response.DetailCustomerResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.util.FormatUtil;
import cz.veldenia.letenky.view.AddressesView;
import cz.veldenia.letenky.view.ContactInfoView;
import cz.veldenia.letenky.view.LabelValueView;
import cz.veldenia.letenky.view.PassportView;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;

public class ProfileFragment extends ProjectBaseFragment {
	@InjectView(R.id.contact_info)
	ContactInfoView vContactInfo;

	@InjectView(R.id.profile_passportview)
	PassportView vPassportView;

	@InjectView(R.id.addresses)
	AddressesView vAddresses;

	@InjectView(R.id.profile_loyalties_section)
	TextView vLoyaltySection;

	@InjectView(R.id.profile_loyalties)
	LinearLayout vLoyalties;

	private CustomerSettings mCustomerSettings;
	private CustomerInfo mCustomerInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is not called and the Edit item never appears.
		setHasOptionsMenu(true);
		getActivity().setTitle(R.string.title_profile);

		return createView(R.layout.fragment_profile);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		Views.inject(this, v);

		AppSettingsService settingsService = SL.get(getActivity(), AppSettingsService.class);
		if(settingsService.isUserLoggedIn()) {
			loadData();
		} else {
			// A logged-out user never triggers a request; this fragment is replaced by the login
			// screen.
			getProjectActivity().replaceFragment(LoginFragment.class, null, false);
		}
	}

	private void loadData() {
		DebugLog.d("ProfileFragment.loadData()");
		showProgress();
		mApi.callApi(new DetailCustomerRequest(), false, true, new ApiService.CallApiListener<DetailCustomerResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<DetailCustomerResponse> responseObject) {
				DebugLog.d("ProfileFragment.loadData() - DONE");
				// if fragment is detached from activity (on back button click), don't continue!
				hideProgress();
				// The response can arrive after the fragment was removed, when getActivity returns
				// null; returning here avoids touching the views or inflating rows without an
				// activity.
				if (isAdded()) {
					mCustomerInfo = responseObject.getResponseDetail().getCustomerInfo();
					mCustomerSettings = responseObject.getResponseDetail().getCustomerSettings();
				} else {
					return;
				}

				setupView(mCustomerInfo);
			}
		});
	}

	private void setupView(final CustomerInfo customerInfo) {
		// customerInfo must be non-null. mCustomerSettings may be null, in which case the passport
		// view is left as it was and the loyalty section is hidden.
		vContactInfo.setData(customerInfo.getPerson());

		if (mCustomerSettings != null) {
			vPassportView.setPassport(mCustomerSettings.getPassport());
		}

		if (mCustomerSettings != null && mCustomerSettings.getLoyalties() != null && mCustomerSettings.getLoyalties().size() > 0) {
			vLoyaltySection.setVisibility(View.VISIBLE);
			vLoyalties.setVisibility(View.VISIBLE);
			// Clearing first keeps repeated setupView calls from appending a second set of rows.
			vLoyalties.removeAllViews();

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			int loyaltiesCount = mCustomerSettings.getLoyalties().size();
			for (int i = 0; i < loyaltiesCount; i++) {
				// Passing the parent with attachToRoot false gives each row the container's layout
				// params; addView below attaches it.
				ViewGroup labelView = (ViewGroup) inflater.inflate(R.layout.view_loyalty_program, vLoyalties, false);
				LabelValueView labelValueView = ((LabelValueView) labelView.findViewById(R.id.loyalty));
				LoyaltyProgram loyalty = mCustomerSettings.getLoyalties().get(i);
				FormatUtil.formatLoyaltyProgramLabel(mContext, labelValueView, loyalty.getCode());
				labelValueView.setValue(loyalty.getMembershipId());

				// Only the final row is flagged. For example, with three memberships, rows 0 and 1
				// stay normal and row 2 gets setLast(true).
				if (i == loyaltiesCount - 1) {
					labelValueView.setLast(true);
				}

				vLoyalties.addView(labelView);
			}
		} else {
			// An empty loyalty list is treated like a missing one, so both the heading and the
			// list are hidden.
			vLoyaltySection.setVisibility(View.GONE);
			vLoyalties.setVisibility(View.GONE);
		}

		vAddresses.setData(customerInfo.getShippingInfo(), customerInfo.getBillingInfo());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.profile, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items other than Edit fall through to the superclass, and its result is returned
		// unchanged.
		boolean handleMenuItem = false;
		switch (item.getItemId()) {
		case R.id.menu_edit:
			getProjectActivity().replaceFragment(ProfileEditFragment.class, null);
			handleMenuItem = true;
			break;
		}
		if (!handleMenuItem) {
			handleMenuItem = super.onOptionsItemSelected(item);
		}
		return handleMenuItem;
	}
}
