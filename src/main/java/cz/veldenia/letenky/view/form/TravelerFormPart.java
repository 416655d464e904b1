/*
 * Form section that edits the name prefix, given name and surname, and optionally the birth date
 * of either a Traveler or a Person, plus email and phone for a Person. Each constructor stores its
 * model, then calls setupView to build the prefix spinner and wire the fill-from-list button, then
 * calls updateFormFromModel to copy the model into the widgets. updateModelFromForm writes the
 * widgets back. Traveler forms also register with GlobalHandlerService, and a passenger-selected
 * message carrying this form's number overwrites the traveler and refreshes the fields. Whether
 * mTraveler is non-null decides which branch every method takes.
 */
package cz.veldenia.letenky.view.form;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.ProjectBaseActivity;
import cz.veldenia.letenky.adapter.EnumAdapter;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.api.model.enums.NamePrefix;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.data.Passenger;
import cz.veldenia.letenky.dialog.FillTravelerDialog;
import cz.veldenia.letenky.util.NameInputFilter;
import cz.veldenia.letenky.view.DatePickerButton;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.Date;

public class TravelerFormPart extends FormPart implements Handler.Callback {

    @InjectView(R.id.section_title)
    TextView vSectionTitle;

    @InjectView(R.id.name_prefix_label)
    TextView vNamePrefixLabel;

    @InjectView(R.id.name_prefix_value)
    Spinner vNamePrefixValue;

    @InjectView(R.id.first_name_label)
    TextView vFirstNameLabel;

    @InjectView(R.id.first_name_value)
    EditText vFirstNameValue;

    @InjectView(R.id.surname_label)
    TextView vSurnameLabel;

    @InjectView(R.id.surname_value)
    EditText vSurnameValue;

    @InjectView(R.id.birth_date_label)
    TextView vBirthDateLabel;

    @InjectView(R.id.birth_date_value)
    DatePickerButton vBirthDateValue;

    @InjectView(R.id.email_label)
    TextView vEmailLabel;

    @InjectView(R.id.email_value)
    EditText vEmailValue;

    @InjectView(R.id.phone_label)
    TextView vPhoneLabel;

    @InjectView(R.id.phone_value)
    EditText vPhoneValue;

    @InjectView(R.id.fill_from_list)
    Button vFillFromList;

    /**
     * Holds the prefixes allowed for this passenger. updatePrefix looks up positions in it, so it
     * must exist before updateFormFromModel runs, which is why each constructor calls setupView
     * first.
     */
    private EnumAdapter<NamePrefix> mNamePrefixSpinnerAdapter;

    /**
     * Set only by the Person constructors and read only when mTraveler is null.
     */
    private Person mPerson;
    private Traveler mTraveler;

    /**
     * When false, the birth date row is hidden and the birth date is never written back to the
     * model.
     */
    private boolean mShowBirthDate;

    /**
     * Compared with msg.arg1 in handleMessage and passed to FillTravelerDialog. The Person
     * constructors leave it at 0.
     */
    private int mNumber;

    /**
     * The traveler constructor. setupView must precede updateFormFromModel because updatePrefix
     * reads the adapter that setupView creates.
     */
    public TravelerFormPart(ViewGroup parentView, Traveler traveler, boolean showBirthDate, int number) {
        super(parentView);
        mShowBirthDate = showBirthDate;
        mTraveler = traveler;
        mNumber = number;
        setupView();
        updateFormFromModel();
    }

    public TravelerFormPart(ViewGroup parentView, Person person, boolean showBirthDate) {
        super(parentView);
        mPerson = person;
        mShowBirthDate = showBirthDate;
        setupView();
        updateFormFromModel();
    }

    /**
     * Same as the two-argument-plus-flag Person constructor, but the birth date is always shown.
     */
    public TravelerFormPart(ViewGroup parentView, Person person) {
        super(parentView);
        mPerson = person;
        mShowBirthDate = true;
        setupView();
        updateFormFromModel();
    }

    /**
     * The prefix list starts as every NamePrefix value and is narrowed by passenger type: ADULT or
     * YOUTH gets MR, MRS and MISS, INFANT or CHILD gets MSTR and MISS, and SENIOR gets MR and MRS.
     * Any other type keeps the full list, and so does a Person form. The three checks are separate
     * ifs, but a type can match only one of them.
     */
    private void setupView() {
        NamePrefix[] prefixes = NamePrefix.values();
        if (mTraveler != null) {
            if (mTraveler.getPassengerType() == PassengerType.ADULT || mTraveler.getPassengerType() == PassengerType.YOUTH) {
                prefixes = new NamePrefix[]{NamePrefix.MR, NamePrefix.MRS, NamePrefix.MISS};
            }
            if (mTraveler.getPassengerType() == PassengerType.INFANT || mTraveler.getPassengerType() == PassengerType.CHILD) {
                prefixes = new NamePrefix[]{NamePrefix.MSTR, NamePrefix.MISS};
            }
            if (mTraveler.getPassengerType() == PassengerType.SENIOR) {
                prefixes = new NamePrefix[]{NamePrefix.MR, NamePrefix.MRS};
            }

            /**
             * Passenger List Feature
             */
            SL.get(GlobalHandlerService.class).addListener(this);
            ((View) vFillFromList.getParent()).setVisibility(View.GONE);
            // Only traveler forms register with GlobalHandlerService just above, so handleMessage
            // never runs for Person forms. The button's parent row is hidden, and clearing the id
            // means later lookups by fill_from_list no longer reach this button.
            vFillFromList.setId(View.NO_ID);
            vFillFromList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // handleMessage accepts a passenger-selected message only if its arg1 equals
                    // this same number. mContext must be a ProjectBaseActivity, otherwise this
                    // cast throws ClassCastException on click.
                    FillTravelerDialog.show(((ProjectBaseActivity) mContext).getSupportFragmentManager(), mNumber);
                }
            });

        } else {
            // For Person forms only the button is hidden; its parent row stays visible.
            vFillFromList.setVisibility(View.GONE);
        }

        mNamePrefixSpinnerAdapter = new EnumAdapter<>(mContext, prefixes, R.layout.item_spinner);
        vNamePrefixValue.setAdapter(mNamePrefixSpinnerAdapter);

        // The title starts hidden and becomes visible only when setFormTitle receives non-empty
        // text.
        vSectionTitle.setVisibility(View.GONE);

        // Each name field gets its own NameInputFilter. setFilters replaces any filters declared
        // in the layout, such as a maximum length.
        vFirstNameValue.setFilters(new InputFilter[]{new NameInputFilter(vFirstNameValue)});
        vSurnameValue.setFilters(new InputFilter[]{new NameInputFilter(vSurnameValue)});
    }

    /**
     * Overwrites the traveler's prefix, names, birth date, passport and loyalty program from the
     * chosen passenger, but redraws only this part's widgets. The passport and loyalty parts
     * handle the same message themselves. mTraveler is non-null here because only traveler forms
     * register for the message.
     */
    private void fillFromList(Passenger passenger) {
        mTraveler.setName(passenger.getPerson().getGivenName(), passenger.getPerson().getSurname(), passenger.getPerson().getNamePrefix());
        mTraveler.setBirthDate(passenger.getPerson().getBirthDate());
        mTraveler.setPassport(passenger.getPassport());
        mTraveler.setLoyaltyProgram(passenger.getLoyaltyProgram());
        updateFormFromModel();
    }

    /**
     * A null or empty title hides the title view; setText runs either way.
     */
    public void setFormTitle(String title) {
        vSectionTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        vSectionTitle.setText(title);
    }

    @Override
    int getLayout() {
        return R.layout.form_part_traveler;
    }

    @Override
    public void updateFormFromModel() {
        // For travelers, email and phone are always hidden, and the birth date is read through
        // getBirthDate().getDate().
        if (mTraveler != null) {
            updatePrefix(mTraveler.getNamePrefix());
            updateName(mTraveler.getGivenName(), mTraveler.getSurname());

            if (mShowBirthDate) {
                // A traveler without a birth date skips updateBirthDate, so the row keeps whatever
                // visibility it already had instead of being forced visible.
                if (mTraveler.getBirthDate() != null) {
                    updateBirthDate(mTraveler.getBirthDate().getDate());
                }
            } else {
                vBirthDateLabel.setVisibility(View.GONE);
                vBirthDateValue.setVisibility(View.GONE);
            }
            vEmailLabel.setVisibility(View.GONE);
            vEmailValue.setVisibility(View.GONE);
            vPhoneLabel.setVisibility(View.GONE);
            vPhoneValue.setVisibility(View.GONE);
        } else {
            // The Person's prefix is matched by its getCode() string, so this branch requires
            // mPerson.getNamePrefix() to be non-null.
            updatePrefix(mPerson.getNamePrefix().getCode());
            updateName(mPerson.getGivenName(), mPerson.getSurname());

            if (mShowBirthDate) {
                updateBirthDate(mPerson.getBirthDate());
            } else {
                vBirthDateLabel.setVisibility(View.GONE);
                vBirthDateValue.setVisibility(View.GONE);
            }

            updateEmail(this.mPerson.getEmail());
            updatePhone(this.mPerson.getPhoneNumber());
        }
    }

    /**
     * A null date leaves the picker's current date in place, but the row is still made visible.
     */
    private void updateBirthDate(Date date) {
        if (date != null) {
            vBirthDateValue.setDate(date);
        }

        vBirthDateLabel.setVisibility(View.VISIBLE);
        vBirthDateValue.setVisibility(View.VISIBLE);
    }

    private void updateName(String name, String surname) {
        vFirstNameValue.setText(name);
        vSurnameValue.setText(surname);
    }

    /**
     * When the adapter reports an index below 0, for example for a code that is not in this
     * passenger type's narrowed list, the spinner keeps its current item.
     */
    private void updatePrefix(String prefix) {
        int prefixIndex = mNamePrefixSpinnerAdapter.getItemNumberByCompanyCode(prefix);
        if (prefixIndex > -1) {
            vNamePrefixValue.setSelection(prefixIndex);
        }
    }

    private void updatePhone(String phone) {
        vPhoneValue.setText(phone);
    }

    private void updateEmail(String email) {
        vEmailValue.setText(email);
    }

    /**
     * A null spinner selection keeps the model's old prefix. Person names are trimmed but traveler
     * names are not, and the birth date is written only when its row is shown.
     */
    @Override
    public void updateModelFromForm() {
        if (mTraveler != null) {
            NamePrefix prefix = (NamePrefix) vNamePrefixValue.getSelectedItem();
            if (prefix != null) {
                mTraveler.setNamePrefix(prefix);
            }
            // The two-argument setName is used here because the prefix was already set just above.
            mTraveler.setName(vFirstNameValue.getText().toString(), vSurnameValue.getText().toString());

            if (mShowBirthDate) {
                mTraveler.setBirthDate(vBirthDateValue.getDate());
            }
        } else {
            NamePrefix prefix = (NamePrefix) vNamePrefixValue.getSelectedItem();
            if (prefix != null) {
                mPerson.setNamePrefix(prefix);
            }

            mPerson.setGivenName(vFirstNameValue.getText().toString().trim());
            mPerson.setSurname(vSurnameValue.getText().toString().trim());

            if (mShowBirthDate) {
                mPerson.setBirthDate(vBirthDateValue.getDate());
            }

            mPerson.setEmail(vEmailValue.getText().toString());
            mPerson.setPhoneNumber(vPhoneValue.getText().toString());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_passenger_selected:
                // A part whose views have been detached from their parent ignores the message;
                // vSectionTitle stands in for the whole form here. For example, with forms
                // numbered 0 and 1, a message with arg1 1 fills only the second form.
                if (msg.arg1 == mNumber && vSectionTitle.getParent() != null) {
                    fillFromList((Passenger) msg.getData().getSerializable("PASSENGER"));
                }
                break;
        }
        // Returning false reports the message as not consumed, including when it was handled.
        return false;
    }
}
