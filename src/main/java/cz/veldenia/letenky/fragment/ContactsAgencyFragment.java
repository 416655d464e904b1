/*
 * Shows the agency's contact and billing details on a screen built from fragment_agency. Once the
 * view exists and its fields are bound, loadData shows progress and sends a
 * DetailRequestorRequest. The callback hides progress and passes the response's agency to
 * setupView. setupView writes each value into its LabelValueView and makes the phone and email
 * rows tappable. A tap sends an analytics event and starts a call or an email through IntentUtils.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.Agency;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.request.DetailRequestorRequest;
import cz.veldenia.letenky.api.model.response.DetailRequestorResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.GAService;
import cz.veldenia.letenky.view.LabelValueView;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.IntentUtils;

public class ContactsAgencyFragment extends ProjectBaseFragment {

    @InjectView(R.id.info_agency)
    LabelValueView vAgency;
    @InjectView(R.id.info_contacts_email)
    LabelValueView vEmail;
    @InjectView(R.id.info_contacts_phone)
    LabelValueView vPhone;
    @InjectView(R.id.info_company)
    LabelValueView vCompany;
    @InjectView(R.id.info_companyId)
    LabelValueView vID;
    @InjectView(R.id.info_companyVatID)
    LabelValueView vVatId;
    @InjectView(R.id.info_street)
    LabelValueView vStreet;
    @InjectView(R.id.info_city)
    LabelValueView vCity;
    @InjectView(R.id.info_zip)
    LabelValueView vZip;
    @InjectView(R.id.info_country)
    LabelValueView vCountry;

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_agency);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before loadData, because setupView writes into the injected fields.
        Views.inject(this, view);

        loadData();
    }

    private void loadData() {
        showProgress();
        mApi.callApi(new DetailRequestorRequest(), new ApiService.CallApiListener<DetailRequestorResponse>() {
            @Override
            public void onApiCallResponse(GolApiResponse<DetailRequestorResponse> responseObject) {
                // Progress is hidden before the agency is read, so it goes away even if reading
                // the response throws.
                hideProgress();

                final Agency agency = responseObject.getResponseDetail().getAgency();

                setupView(agency);
            }
        });
    }

    private void setupView(final Agency agency) {
        vAgency.setValue(agency.getContactInfo().getContactName());

        vPhone.setValue(agency.getContactInfo().getPhoneNumber());
        // The listener reads the number from the same agency object at tap time. It launches from
        // getParentFragment()'s activity, so this fragment must be nested in a parent fragment
        // when tapped.
        vPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SL.get(GAService.class).sendEvent(ContactsAgencyFragment.this, "call-phone");
                IntentUtils.callPhone(getParentFragment().getActivity(), agency.getContactInfo().getPhoneNumber());
            }
        });

        vEmail.setValue(agency.getContactInfo().getEmail());
        // Mirrors the phone row: the tap logs "compose-email" and hands the stored address to
        // IntentUtils.sendEmail through the parent fragment's activity.
        vEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SL.get(GAService.class).sendEvent(ContactsAgencyFragment.this, "compose-email");
                IntentUtils.sendEmail(getParentFragment().getActivity(), agency.getContactInfo().getEmail());
            }
        });

        // With no company in the billing info, the three company rows are set to null explicitly,
        // so every row is written on each setupView.
        if (agency.getBillingInfo().getCompany() != null) {
            vCompany.setValue(agency.getBillingInfo().getCompany().getName());
            vID.setValue(agency.getBillingInfo().getCompany().getIc());
            vVatId.setValue(agency.getBillingInfo().getCompany().getDic());
        } else {
            vCompany.setValue(null);
            vID.setValue(null);
            vVatId.setValue(null);
        }

        vStreet.setValue(agency.getBillingInfo().getStreet());
        // The city record supplies the city name, zip code and country together, and when it is
        // null all three rows get null. The street comes straight from the billing info and is set
        // either way.
        if (agency.getBillingInfo().getCityName() != null) {
            vCity.setValue(agency.getBillingInfo().getCityName().getName());
            vZip.setValue(agency.getBillingInfo().getCityName().getZipcode());
            vCountry.setValue(agency.getBillingInfo().getCityName().getCountry());
        } else {
            vCity.setValue(null);
            vZip.setValue(null);
            vCountry.setValue(null);
        }
    }
}
