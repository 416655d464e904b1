/*
 * Form section where a traveler picks a loyalty program and enters a membership id. setupView
 * seeds the program list with a "_none_" entry at position 0, then asks ApiService for the program
 * list. When the reply arrives while the fragment is still added, it appends the programs and
 * reapplies the traveler's program. Choosing position 0 disables and clears the client number.
 * updateModelFromForm turns the spinner and field back into a LoyaltyProgram or null, and a
 * passenger-selected message carrying this part's number copies that passenger's program in.
 */
package cz.veldenia.letenky.view.form;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.InjectView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.LoyaltyProgramsAdapter;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.LoyaltyProgram;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.api.model.request.ExportLoyaltyProgramRequest;
import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;
import cz.veldenia.letenky.data.Passenger;
import cz.veldenia.letenky.service.ApiService;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

import java.util.ArrayList;
import java.util.List;

public class TravelerLoyaltyFormPart extends FormPart implements Handler.Callback {

    @InjectView(R.id.loyalty_program)
    Spinner vLoyaltyProgram;

    @InjectView(R.id.client_number)
    EditText vClientNumber;

    private Fragment mFragment;

    /**
     * The same list instance backs the adapter, so programs appended to it appear after
     * notifyDataSetChanged. Index 0 is always the "_none_" entry.
     */
    private List<ExportLoyaltyProgramResponse.Program> mLoyaltyPrograms;

    private Traveler mTraveler;

    /**
     * Compared with msg.arg1 to pick out messages meant for this traveler.
     */
    private final int mNumber;

    /**
     * Unlike the other form parts, the constructor does not call updateFormFromModel itself; the
     * traveler's program is first shown from the API callback.
     */
    public TravelerLoyaltyFormPart(Fragment fragment, ViewGroup parentView, Traveler travelerModel, int number) {
        super(parentView);
        mFragment = fragment;
        mTraveler = travelerModel;
        mNumber = number;
        setupView();
    }

    private void setupView() {
        mLoyaltyPrograms = new ArrayList<>();

        // The "_none_" code is what updateModelFromForm checks to store no program, while the
        // selection listener treats position 0 as none.
        ExportLoyaltyProgramResponse.Program noneProgram = new ExportLoyaltyProgramResponse.Program();
        noneProgram.setCode("_none_");
        noneProgram.setName(mContext.getString(R.string.none));
        mLoyaltyPrograms.add(noneProgram);

        final LoyaltyProgramsAdapter adapter = new LoyaltyProgramsAdapter(mContext, mLoyaltyPrograms);
        vLoyaltyProgram.setAdapter(adapter);

        vLoyaltyProgram.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "_none_" entry, so the membership field is disabled and
                // emptied.
                if (position == 0) {
                    vClientNumber.setEnabled(false);
                    vClientNumber.setText("");
                } else {
                    vClientNumber.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SL.get(mContext, ApiService.class).callApi(new ExportLoyaltyProgramRequest(), new ApiService.CallApiListener<ExportLoyaltyProgramResponse>() {
            @Override
            public void onApiCallResponse(GolApiResponse<ExportLoyaltyProgramResponse> response) {
                // Replies that arrive after the fragment is no longer added are dropped, and the
                // list then keeps only the "_none_" entry.
                if (mFragment.isAdded()) {
                    mLoyaltyPrograms.addAll(response.getResponseDetail().getPrograms());
                    adapter.notifyDataSetChanged();

                    // Runs again now that real codes are in the list. Before the reply only
                    // "_none_" exists, so no traveler code can match.
                    updateFormFromModel();
                }
            }
        });
        SL.get(GlobalHandlerService.class).addListener(this);
    }

    @Override
    public void updateFormFromModel() {
        // Membership id is shown through String.valueOf. If no code in the list matches, the loop
        // ends without changing the spinner, while the field is already enabled and filled.
        if (mTraveler.getLoyaltyProgram() != null) {
            vClientNumber.setEnabled(true);
            vClientNumber.setText(String.valueOf(mTraveler.getLoyaltyProgram().getMembershipId()));

            if (mLoyaltyPrograms != null) {
                // position counts entries as the loop walks the list. With [_none_, A, B] and a
                // traveler code of B, the spinner selects position 2.
                int position = 0;
                for (ExportLoyaltyProgramResponse.Program program : mLoyaltyPrograms) {
                    // Compares each entry's code with equals, so every program in the list needs a
                    // non-null code.
                    if (program.getCode().equals(mTraveler.getLoyaltyProgram().getCode())) {
                        vLoyaltyProgram.setSelection(position);
                        return;
                    }
                    position++;
                }
            }
        } else {
            // A traveler without a program goes back to the "_none_" entry with an empty, disabled
            // field.
            vLoyaltyProgram.setSelection(0);
            vClientNumber.setEnabled(false);
            vClientNumber.setText("");
        }
    }

    @Override
    int getLayout() {
        return R.layout.form_part_traveler_loyalty;
    }

    @Override
    public void updateModelFromForm() {
        // The selected item is never null in practice because the list always holds at least the
        // "_none_" entry.
        ExportLoyaltyProgramResponse.Program loyaltyProgram = (ExportLoyaltyProgramResponse.Program) vLoyaltyProgram.getSelectedItem();
        String programCode = loyaltyProgram.getCode();
        if (programCode.equals("_none_")) {
            mTraveler.setLoyaltyProgram(null);
        } else {
            LoyaltyProgram program = new LoyaltyProgram();
            program.setCode(programCode);
            // If setMembershipId throws NumberFormatException for the entered text, the program is
            // still stored with its code, and this call sets no membership id.
            try {
                program.setMembershipId(vClientNumber.getText().toString());
            } catch (NumberFormatException e) {

            }
            mTraveler.setLoyaltyProgram(program);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.msg_passenger_selected:
                // Ignored once the field is detached from its parent. A passenger without a
                // program sets null, which shows as "_none_".
                if (msg.arg1 == mNumber && vClientNumber.getParent() != null) {
                    Passenger passenger = (Passenger) msg.getData().getSerializable("PASSENGER");
                    mTraveler.setLoyaltyProgram(passenger.getLoyaltyProgram());
                    updateFormFromModel();
                }
                break;
        }
        // Returning false reports the message as not consumed.
        return false;
    }

}
