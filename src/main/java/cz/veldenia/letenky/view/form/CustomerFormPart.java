/*
 * Edits the customer's contact name, email and phone, copying values between the Customer's
 * ContactInfo and three inputs. The constructor registers for global handler messages, fills the
 * form, hides the row holding the fill button and puts a name filter on the name input. When a
 * passenger is picked for the customer, handleMessage replaces the contact info with that
 * passenger's details and refills the form.
 */
package cz.veldenia.letenky.view.form;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.ProjectBaseActivity;
import cz.veldenia.letenky.api.model.common.ContactInfo;
import cz.veldenia.letenky.api.model.common.Customer;
import cz.veldenia.letenky.data.Passenger;
import cz.veldenia.letenky.dialog.FillTravelerDialog;
import cz.veldenia.letenky.util.NameInputFilter;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

public class CustomerFormPart extends FormPart implements Handler.Callback {

    @InjectView(R.id.section_title) TextView vSectionTitle;

    @InjectView(R.id.name) EditText vName;

    @InjectView(R.id.phone) EditText vPhone;

    @InjectView(R.id.email) EditText vEmail;

    @InjectView(R.id.fill_from_list) Button vFillFromList;

    private Customer mCustomer;

    /**
     * Tag passed to FillTravelerDialog, and compared with msg.arg1 by this part and by
     * AddressesFormPart to recognise selections made for the customer.
     */
    public static final int CUSTOMER = Integer.MAX_VALUE;

    /**
     * The fill button's parent is hidden here, so fillFromList cannot be reached by a tap while
     * that parent stays hidden.
     */
    public CustomerFormPart(ViewGroup parent, Customer customerModel) {
        super(parent);
        mCustomer = customerModel;
        SL.get(GlobalHandlerService.class).addListener(this);
        updateFormFromModel();
        ((View)vFillFromList.getParent()).setVisibility(View.GONE);
        vName.setFilters(new InputFilter[] { new NameInputFilter(vName) });
    }

    @Override
    int getLayout() {
        return R.layout.form_part_customer;
    }

    @Override
    public void updateFormFromModel() {
        // Requires getContactInfo to return a non-null object; updateModelFromForm writes into the
        // same object.
        ContactInfo contactInfo = mCustomer.getContactInfo();
        vName.setText(contactInfo.getContactName());
        vEmail.setText(contactInfo.getEmail());
        vPhone.setText(contactInfo.getPhoneNumber());
    }

    @Override
    public void updateModelFromForm() {
        ContactInfo contactInfo = mCustomer.getContactInfo();
        contactInfo.setContactName(vName.getText().toString());
        contactInfo.setEmail(vEmail.getText().toString());
        contactInfo.setPhoneNumber(vPhone.getText().toString());
    }

    @OnClick(R.id.fill_from_list)
    void fillFromList() {
        // The context must be a ProjectBaseActivity to supply the fragment manager; any other
        // context fails the cast.
        FillTravelerDialog.show(((ProjectBaseActivity) mContext).getSupportFragmentManager(), CUSTOMER);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if(msg.what == R.id.msg_passenger_selected) {
            if(msg.arg1 == CUSTOMER) {
                if(vSectionTitle.getParent() != null) {
                    Passenger p = (Passenger) msg.getData().getSerializable("PASSENGER");
                    // A new ContactInfo replaces the old one, so the customer no longer refers to
                    // the previous object. The check on vSectionTitle's parent skips all of this
                    // when the title has no parent.
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setContactName(p.getPerson().getFullName());
                    contactInfo.setEmail(p.getPerson().getEmail());
                    contactInfo.setPhoneNumber(p.getPerson().getPhoneNumber());
                    mCustomer.setContactInfo(contactInfo);
                    updateFormFromModel();
                }
            }
        }
        return false;
    }

}
