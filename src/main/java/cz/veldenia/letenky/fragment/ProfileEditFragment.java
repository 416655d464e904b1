/*
 * Loads the customer detail from the API, builds an editable form from four form parts inside
 * vFormContent, and sends the edited data back as a modify request. The response fills
 * mCustomerInfo and mCustomerSettings, which setupView hands to the parts; updateModel later
 * copies form input back into those same objects, both on pause and before saving. The header's
 * done button saves and the cancel button leaves without sending anything. A successful save
 * invalidates the cached customer detail and returns to the previous fragment.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.CustomerInfo;
import cz.veldenia.letenky.api.model.common.CustomerSettings;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Passport;
import cz.veldenia.letenky.api.model.request.DetailCustomerRequest;
import cz.veldenia.letenky.api.model.request.ModifyCustomerRequest;
import cz.veldenia.letenky.api.model.response.DetailCustomerResponse;
import cz.veldenia.letenky.api.model.response.ModifyCustomerResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.CacheService;
import cz.veldenia.letenky.view.form.AddressesFormPart;
import cz.veldenia.letenky.view.form.LoyaltyProgramsFormPart;
import cz.veldenia.letenky.view.form.PassportDetailFormPart;
import cz.veldenia.letenky.view.form.TravelerFormPart;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.interfaces.IBackReceiver;

public class ProfileEditFragment extends ProjectBaseFragment implements IBackReceiver {
	@InjectView(R.id.form_content)
	ViewGroup vFormContent;

	private TravelerFormPart mCustomerForm;
	private PassportDetailFormPart mPassportForm;
	private LoyaltyProgramsFormPart mLoyaltyPrograms;
	private AddressesFormPart mAddressesForm;

	private CustomerInfo mCustomerInfo;
	private CustomerSettings mCustomerSettings;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = createView(R.layout.fragment_profile_edit);
		Views.inject(this, v);

		// The saved state is passed along because setupView runs only once the response arrives,
		// and it needs the state to restore the addresses collapsed flag.
		loadData(savedInstanceState);
		return v;
	}

	private void loadData(final Bundle savedInstanceState) {
		showProgress();
		mApi.callApi(new DetailCustomerRequest(), new ApiService.CallApiListener<DetailCustomerResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<DetailCustomerResponse> responseObject) {
				mCustomerInfo = responseObject.getResponseDetail().getCustomerInfo();
				mCustomerSettings = responseObject.getResponseDetail().getCustomerSettings();
				if (mCustomerSettings.getPassport() == null) {
					// this is to get model for passport form part
					mCustomerSettings.setPassport(new Passport());
				}
				setupView(savedInstanceState);
				hideProgress();
			}
		});
	}

	private void setupView(Bundle savedInstanceState) {
		vFormContent.removeAllViews();

		mCustomerForm = new TravelerFormPart(vFormContent, mCustomerInfo.getPerson());
		mCustomerForm.setFormTitle(getString(R.string.personal_data));

		// The passport model is never null here, because loadData replaces a missing one with an
		// empty Passport before it calls setupView.
		mPassportForm = new PassportDetailFormPart(vFormContent, mCustomerSettings.getPassport(), true);

		mLoyaltyPrograms = new LoyaltyProgramsFormPart(vFormContent, mCustomerSettings);

		mAddressesForm = new AddressesFormPart(vFormContent, mCustomerInfo.getShippingInfo(), mCustomerInfo.getBillingInfo());
        // On first creation there is no saved state, and the addresses part keeps its own initial
        // collapsed state; after recreation the stored flag is used, defaulting to true when the
        // key is absent.
        if (savedInstanceState != null) {
            // read collapsed flag from saved instance state - in case of screen rotation or low memory
            mAddressesForm.setCollapsed(savedInstanceState.getBoolean("ADDRESSES_COLLAPSED", true));
        }

		mLoyaltyPrograms.setPartAfter(mAddressesForm);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState); // add header button
		// The first listener is the done action and the second is the cancel action. Cancel hides
		// the header buttons and goes back without calling saveChanges, so the edits never reach
		// the API.
		getProjectActivity().showDoneCancel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				saveChanges();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				getProjectActivity().hideDoneCancel();
				getProjectActivity().goToBackFragment();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// update data model - (next save should save data)
		updateModel();
	}

	private void updateModel() {
		// Catching Exception keeps a failing part from breaking onPause or saveChanges; the
		// failure is only logged, and a save then sends whatever the models already hold.
		try {
			// in case of loading (mCustomerForm is null)
			if (mCustomerForm != null) {
				mCustomerForm.updateModelFromForm();
				mPassportForm.updateModelFromForm();
				mLoyaltyPrograms.updateModelFromForm();
				mAddressesForm.updateModelFromForm();
			}
		} catch (Exception e) {
			DebugLog.wtf("ProfileEditFragment.updateModel() failed", e);
		}
	}

	private void saveChanges() {
		// Nothing to save while the customer detail is still loading.
		if (mCustomerInfo == null) {
			return;
		}
		showProgressWithContent(getString(R.string.saving_profile));
		// Form values must be flushed first, because the request below sends the same objects that
		// setupView handed to the form parts.
		updateModel();

		ModifyCustomerRequest request = new ModifyCustomerRequest();
		request.setCustomerSettings(mCustomerSettings);

		ModifyCustomerRequest.ModifyCustomer customer = new ModifyCustomerRequest.ModifyCustomer();
		customer.setPerson(mCustomerInfo.getPerson());
		customer.setBillingInfo(mCustomerInfo.getBillingInfo());
		customer.setShippingInfo(mCustomerInfo.getShippingInfo());

		request.setModifyCustomer(customer);

		mApi.callApi(request, new ApiService.CallApiListener<ModifyCustomerResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<ModifyCustomerResponse> responseObject) {
				// Evicting the cached detail entry keeps a later DetailCustomerRequest from being
				// answered with the data from before the save.
				SL.get(mContext, CacheService.class).invalidateCache(new DetailCustomerRequest());
				getProjectActivity().hideDoneCancel();
				getProjectActivity().goToBackFragment();
				hideProgress();
			}

			@Override
			public void onApiCallRequestError(GolApiRequestError errorObject) {
				// The progress overlay is cleared and the form stays open, so Done can be pressed
				// again.
				hideProgress();
				super.onApiCallRequestError(errorObject);
			}
		});
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // mAddressesForm is null until the detail response arrives, so rotating during loading
        // stores no flag and the next setupView reads the default of true.
        if (mAddressesForm != null) {
            outState.putBoolean("ADDRESSES_COLLAPSED", mAddressesForm.isCollapsed());
        }
        super.onSaveInstanceState(outState);
    }
}
