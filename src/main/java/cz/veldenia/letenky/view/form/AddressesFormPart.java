/*
 * Edits shipping and billing addresses behind an expand button, copying values between two model
 * objects and the form's inputs. The constructor collapses the part, wires the button to expand,
 * registers for global handler messages and fills the form. updateModelFromForm writes the inputs
 * back, and updateModel swaps in new model objects and refills the form. handleMessage refills the
 * inputs from a passenger picked for the customer.
 */
package cz.veldenia.letenky.view.form;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.InjectView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.BillingInfo;
import cz.veldenia.letenky.api.model.common.CityName;
import cz.veldenia.letenky.api.model.common.Company;
import cz.veldenia.letenky.api.model.common.Country;
import cz.veldenia.letenky.api.model.common.ShippingInfo;
import cz.veldenia.letenky.data.Passenger;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

public class AddressesFormPart extends FormPart implements Handler.Callback {

    @InjectView(R.id.expand_container) FrameLayout vExpandContainer;

    @InjectView(R.id.expand) Button vExpand;

    @InjectView(R.id.shipping_recipient)
    EditText vShippingRecipient;

    @InjectView(R.id.shipping_street) EditText vShippingStreet;

    @InjectView(R.id.shipping_city) EditText vShippingCity;

    @InjectView(R.id.shipping_zip) EditText vShippingZip;

    @InjectView(R.id.shipping_country) Spinner vShippingCountry;

    @InjectView(R.id.billing_company) EditText vBillingCompany;

    @InjectView(R.id.billing_company_id) EditText vBillingCompanyId;

    @InjectView(R.id.billing_vat_id) EditText vBillingVatId;

    @InjectView(R.id.billing_street) EditText vBillingStreet;

    @InjectView(R.id.billing_city) EditText vBillingCity;

    @InjectView(R.id.billing_zip) EditText vBillingZip;

    @InjectView(R.id.billing_country) Spinner vBillingCountry;

    private ShippingInfo mShipping;

    private BillingInfo mBilling;

    /**
     * Starts as true and is kept in step by collapse and expand, so it mirrors whichever state was
     * last applied.
     */
    private boolean mCollapsed = true;

    /**
     * The bound views are used right after super, so they must already be bound when the FormPart
     * constructor returns. Registering with GlobalHandlerService makes handleMessage run for later
     * passenger selections.
     */
    public AddressesFormPart(ViewGroup viewGroup, ShippingInfo shippingInfo, BillingInfo billingInfo) {
        super(viewGroup);
        mShipping = shippingInfo;
        mBilling = billingInfo;
        collapse();
        vExpand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                expand();
            }
        });
        SL.get(GlobalHandlerService.class).addListener(this);
        updateFormFromModel();
    }

    @Override
    int getLayout() {
        return R.layout.form_part_addresses;
    }

    /**
     * Hides each view returned by getViews and shows only the expand container; expand does the
     * reverse. Both set mCollapsed, so isCollapsed and setCollapsed agree with what is on screen.
     */
    private void collapse() {
        for(View v : getViews()) {
            v.setVisibility(View.GONE);
        }
        vExpandContainer.setVisibility(View.VISIBLE);
        mCollapsed = true;
    }

    private void expand() {
        for(View v : getViews()) {
            v.setVisibility(View.VISIBLE);
        }
        vExpandContainer.setVisibility(View.GONE);
        mCollapsed = false;
    }

    @Override
    public void updateFormFromModel() {
        // The country codes default to null, so the country spinners are still filled when a model
        // or its city is missing. Inputs with no source value keep their current text.
        String shippingCountry = null, billingCountry = null;

        if(mShipping != null) {
            vShippingRecipient.setText(mShipping.getShippingName());
            vShippingStreet.setText(mShipping.getStreet());
            if(mShipping.getCityName() != null) {
                vShippingCity.setText(mShipping.getCityName().getName());
                vShippingZip.setText(mShipping.getCityName().getZipcode());
                shippingCountry = mShipping.getCityName().getCountry();
            }
        }

        if(mBilling != null) {
            vBillingStreet.setText(mBilling.getStreet());
            if(mBilling.getCompany() != null) {
                vBillingCompany.setText(mBilling.getCompany().getName());
                vBillingCompanyId.setText(mBilling.getCompany().getIc());
                vBillingVatId.setText(mBilling.getCompany().getDic());
            }
            if(mBilling.getCityName() != null) {
                vBillingCity.setText(mBilling.getCityName().getName());
                vBillingZip.setText(mBilling.getCityName().getZipcode());
                billingCountry = mBilling.getCityName().getCountry();
            }
        }

        FormatUtil.formatAndFillCountries(mContext, vShippingCountry, shippingCountry);
        FormatUtil.formatAndFillCountries(mContext, vBillingCountry, billingCountry);
    }

    /**
     * Unlike updateFormFromModel, this requires both mShipping and mBilling to be non-null. Each
     * save replaces the CityName and Company objects with new ones built from the inputs. A
     * country is set only when its spinner has a selection, and that item must be a Country.
     */
    @Override
    public void updateModelFromForm() {
        mShipping.setShippingName(vShippingRecipient.getText().toString());
        mShipping.setStreet(vShippingStreet.getText().toString());
        CityName shippingCity = new CityName();
        shippingCity.setName(vShippingCity.getText().toString());
        if(vShippingCountry.getSelectedItem() != null) {
            shippingCity.setCountry(((Country)vShippingCountry.getSelectedItem()).getCode());
        }
        shippingCity.setZipcode(vShippingZip.getText().toString());
        mShipping.setCityName(shippingCity);

        mBilling.setStreet(vBillingStreet.getText().toString());
        CityName cityName = new CityName();
        cityName.setName(vBillingCity.getText().toString());
        if(vBillingCountry.getSelectedItem() != null) {
            cityName.setCountry(((Country)vBillingCountry.getSelectedItem()).getCode());
        }
        cityName.setZipcode(vBillingZip.getText().toString());
        mBilling.setCityName(cityName);
        Company company = new Company();
        company.setValue(vBillingCompany.getText().toString());
        company.setIc(vBillingCompanyId.getText().toString());
        company.setDic(vBillingVatId.getText().toString());
        mBilling.setCompany(company);
    }

    /**
     * Replaces both references and refills the form. Null models are tolerated here, because
     * updateFormFromModel skips them, but a following updateModelFromForm does not tolerate them.
     */
    public void updateModel(ShippingInfo shippingInfo, BillingInfo billingInfo) {
        mShipping = shippingInfo;
        mBilling = billingInfo;
        updateFormFromModel();
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    /**
     * Sets the flag first and then applies the state; collapse or expand then sets the flag again
     * to the same value.
     */
    public void setCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        if(mCollapsed) {
            collapse();
        } else {
            expand();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reacts only to passenger selections tagged with CustomerFormPart.CUSTOMER, the same tag
        // the customer part opens its dialog with. It also acts only while the expand container
        // still has a parent.
        if(msg.what == R.id.msg_passenger_selected) {
            if(msg.arg1 == CustomerFormPart.CUSTOMER) {
                if(vExpandContainer.getParent() != null) {
                    Passenger p = (Passenger) msg.getData().getSerializable("PASSENGER");
                    // The form shows the traveller's addresses, but saving still writes into the
                    // caller's objects.
                    ShippingInfo shipping = mShipping;
                    BillingInfo billing = mBilling;
                    // The fields are swapped only around the refill, so the normal fill path in
                    // updateFormFromModel can be reused without a separate method.
                    mShipping = p.getShippingInfo();
                    mBilling = p.getBillingInfo();
                    updateFormFromModel();
                    mShipping = shipping;
                    mBilling = billing;
                }
            }
        }
        // Under the Handler.Callback contract, returning false reports the message as not
        // consumed.
        return false;
    }

}
