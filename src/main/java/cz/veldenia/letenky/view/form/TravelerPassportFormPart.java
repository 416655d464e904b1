/*
 * Shows a traveler's passport number on a button, and a click opens EditPassportActivity for this
 * traveler's number. The form writes nothing back itself. Instead it redraws from mTraveler when
 * GlobalHandlerService delivers an edit-passport message, or a passenger-selected message,
 * carrying its number. The passenger-selected message also replaces the traveler's passport.
 */
package cz.veldenia.letenky.view.form;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.OnClick;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.EditPassportActivity;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.data.Passenger;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

public class TravelerPassportFormPart extends FormPart implements Handler.Callback {

    @InjectView(R.id.passport_number)
    Button vPassportNumber;

    private Traveler mTraveler;

    private Fragment mFragment;

    private int mNumber;

    public TravelerPassportFormPart(Fragment fragment, ViewGroup parentView, Traveler travelerModel, int number) {
        super(parentView);
        mFragment = fragment;
        mNumber = number;
        mTraveler = travelerModel;
        // Runs after injection has attached the click listener, so clicks still work. Later
        // lookups by passport_number no longer find this button.
        vPassportNumber.setId(View.NO_ID);
        updateFormFromModel();
        SL.get(mContext, GlobalHandlerService.class).addListener(this);
    }

    @OnClick(R.id.passport_number)
    public void onClick() {
        // Passes the current passport, which may be null, together with mNumber. handleMessage
        // redraws when a msg_edit_passport message arrives with arg1 equal to that number.
        EditPassportActivity.call(mContext, mTraveler.getPassport(), mNumber);
    }

    @Override
    public void updateFormFromModel() {
        // A traveler without a passport shows the "none" string.
        if(mTraveler.getPassport() != null) {
            vPassportNumber.setText(mTraveler.getPassport().getNumber());
        } else {
            vPassportNumber.setText(R.string.none);
        }
    }

    @Override
    int getLayout() {
        return R.layout.form_part_traveler_passport_overview;
    }

    /**
     * Left empty because passport changes reach mTraveler through messages, not through this
     * button.
     */
    @Override
    public void updateModelFromForm() {

    }

    @Override
    public boolean handleMessage(Message message) {
        // A detached part ignores every message.
        if (vPassportNumber.getParent() == null) {
            return false;
        }

        switch (message.what) {
            case R.id.msg_edit_passport:
                if (message.arg1 == mNumber) {
                    updateFormFromModel();
                    // Only a matching edit message is reported as consumed; the passenger-selected
                    // case below always returns false.
                    return true;
                }
                break;
            case R.id.msg_passenger_selected:
                if (message.arg1 == mNumber) {
                    Passenger passenger = (Passenger) message.getData().getSerializable("PASSENGER");
                    mTraveler.setPassport(passenger.getPassport());
                    updateFormFromModel();
                }
                break;
        }
        return false;
    }
}
