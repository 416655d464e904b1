/*
 * A single loyalty-program entry built from items appended after an anchor part: a label, a
 * program spinner, a second label, a client-number input, a delete button and a separator. The
 * program list comes from an asynchronous API call; when the response arrives, the spinner gets
 * its adapter and the stored code is selected. The membership id is shown right away, but the
 * program selection appears only after the response.
 */
package cz.veldenia.letenky.view.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.LoyaltyProgramsAdapter;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.LoyaltyProgram;
import cz.veldenia.letenky.api.model.request.ExportLoyaltyProgramRequest;
import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;
import cz.veldenia.letenky.service.ApiService;

import eu.inmite.android.fw.SL;

import java.util.List;

public class LoyaltyProgramFormPart extends FormPart {

    private LoyaltyProgram mLoyaltyProgram;
    private List<ExportLoyaltyProgramResponse.Program> mPrograms;
    private ViewGroup mParent;

    Spinner vLoyaltyProgram;
    EditText vClientNumber;
    Button vDeleteProgram;

    public LoyaltyProgramFormPart(ViewGroup parent, LoyaltyProgram loyaltyProgram, FormPart addToTheEndPart) {
        // No layout is inflated or injected here, so the range starts empty at the anchor's end
        // and getLayout is never used; each addView below extends the range, six views in all.
        super(parent, false, addToTheEndPart);
        mParent = parent;
        mLoyaltyProgram = loyaltyProgram;
        setupView();
    }

    private void setupView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Items are inflated with attachToRoot false so that addView inserts them at this part's
        // index instead of appending them at the end of the parent.
        TextView title = (TextView) inflater.inflate(R.layout.form_item_label, mParent, false);
        title.setText(R.string.program_name);
        addView(title);

        vLoyaltyProgram = (Spinner) inflater.inflate(R.layout.form_item_spinner, mParent, false);
        addView(vLoyaltyProgram);

        title = (TextView) inflater.inflate(R.layout.form_item_label, mParent, false);
        title.setText(R.string.client_number);
        addView(title);

        vClientNumber = (EditText) inflater.inflate(R.layout.form_item_edit_text, mParent, false);
        addView(vClientNumber);

        vDeleteProgram = (Button) inflater.inflate(R.layout.form_item_delete_button, mParent, false);
        addView(vDeleteProgram);

        View separator = inflater.inflate(R.layout.form_item_separator, mParent, false);
        addView(separator);

        SL.get(mContext, ApiService.class).callApi(new ExportLoyaltyProgramRequest(), new ApiService.CallApiListener<ExportLoyaltyProgramResponse>() {
            @Override
            public void onApiCallResponse(GolApiResponse<ExportLoyaltyProgramResponse> responseObject) {
                // Until this runs, mPrograms is null, so updateFormFromModel skips the selection
                // and updateModelFromForm finds no selected item.
                mPrograms = responseObject.getResponseDetail().getPrograms();

                LoyaltyProgramsAdapter adapter = new LoyaltyProgramsAdapter(mContext, mPrograms);
                vLoyaltyProgram.setAdapter(adapter);

                // Called again here to select the stored program code now that the spinner has
                // items.
                updateFormFromModel();
            }
        });
    }

    public void setDeleteButtonListener(View.OnClickListener deleteButtonListener) {
        vDeleteProgram.setOnClickListener(deleteButtonListener);
    }

    @Override
    public void updateFormFromModel() {
        vClientNumber.setText(String.valueOf(mLoyaltyProgram.getMembershipId()));

        if (mPrograms != null) {
            // The index counts through mPrograms, the same list that was handed to the adapter; a
            // stored code matching the third program selects index 2. If no code matches, the
            // selection stays as it was.
            int i = 0;
            for (ExportLoyaltyProgramResponse.Program program : mPrograms) {
                if (program.getCode().equals(mLoyaltyProgram.getCode())) {
                    vLoyaltyProgram.setSelection(i);
                    break;
                }
                i++;
            }
        }
    }

    @Override
    int getLayout() {
        return 0;
    }

    @Override
    public void updateModelFromForm() {
        // Before the program list has arrived nothing is selected, and the stored code stays.
        if (vLoyaltyProgram.getSelectedItem() != null) {
            mLoyaltyProgram.setCode(((ExportLoyaltyProgramResponse.Program) vLoyaltyProgram.getSelectedItem()).getCode());
        }
        try {
            mLoyaltyProgram.setMembershipId(vClientNumber.getText().toString());
        } catch (NumberFormatException e) {
            // an invalid client number is ignored
        }
    }

    public LoyaltyProgram getLoyaltyProgram() {
        return mLoyaltyProgram;
    }
}
