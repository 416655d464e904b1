/*
 * Shows a customer's loyalty programs as a growing set of LoyaltyProgramFormPart entries placed
 * inside this part's range, followed by an add button. The part first inflates its own layout,
 * then appends one entry for each stored program and finally the button. The add button replaces
 * itself with a new blank entry plus a fresh button, and each entry's delete button removes that
 * entry. Every insert or removal shifts the index ranges of this part, of the later entries and of
 * the part set with setPartAfter.
 */
package cz.veldenia.letenky.view.form;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.CustomerSettings;
import cz.veldenia.letenky.api.model.common.LoyaltyProgram;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyProgramsFormPart extends FormPart {

    private ViewGroup mParent;
    private CustomerSettings mCustomerSettings;
    private List<LoyaltyProgramFormPart> mLoyaltyProgramFormParts;
    Button vAddProgram;
    private AddressesFormPart mPartAfter;

    public LoyaltyProgramsFormPart(ViewGroup parent, CustomerSettings customerSettings) {
        super(parent);
        mParent = parent;
        mCustomerSettings = customerSettings;
        setupView();
    }

    private void setupView() {
        mLoyaltyProgramFormParts = new ArrayList<>();

        for (LoyaltyProgram loyaltyProgram : mCustomerSettings.getLoyalties()) {
            mLoyaltyProgramFormParts.add(createLoyaltyProgramFormPart(mParent, loyaltyProgram));
        }

        addAddButton();
    }

    private void addAddButton() {
        vAddProgram = (Button) LayoutInflater.from(mContext).inflate(R.layout.form_item_add_button, mParent, false);
        addView(vAddProgram);

        vAddProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the button first puts the new entry where the button stood, and
                // addAddButton then adds the button again after the entry.
                removeView(vAddProgram);

                LoyaltyProgram loyaltyProgram = new LoyaltyProgram();
                loyaltyProgram.setMembershipId("");
                LoyaltyProgramFormPart loyaltyProgramFormPart = createLoyaltyProgramFormPart(mParent, loyaltyProgram);
                mLoyaltyProgramFormParts.add(loyaltyProgramFormPart);

                addAddButton();
            }
        });
    }

    private LoyaltyProgramFormPart createLoyaltyProgramFormPart(final ViewGroup parent, final LoyaltyProgram loyaltyProgram) {
        final LoyaltyProgramFormPart part = new LoyaltyProgramFormPart(parent, loyaltyProgram, LoyaltyProgramsFormPart.this);
        // Widens this part's range over the new entry's six views so that later addView calls land
        // after them; a range of 3 to 4 becomes 3 to 10.
        recalculateAfterAddingDynamicPart(part.getViews().size());
        // The part set by setPartAfter is shifted only once it has been set; entries created in
        // the constructor are added before any setPartAfter call can happen.
        if (mPartAfter != null) mPartAfter.recalculateAfterAddingDynamicPart(part.getViews().size());

        part.setDeleteButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            /* odstranění objektu z datové třídy */
                int position = mLoyaltyProgramFormParts.indexOf(part);
                mLoyaltyProgramFormParts.remove(part);

            /* fyzické odstranění prvku s formulářem */
                int sizeOfPart = part.getViews().size();
                // The size was read while the entry's views were still in the parent; removePart
                // then removes each view through this part's removeView, which shrinks this range
                // by the same count.
                removePart(part);

                if (position != -1) {
                /* úprava start a end indexů u potomků formulářů následujících po odstraněném formuláři */
                    for (int i = position; i < mLoyaltyProgramFormParts.size(); i++) {
                        // After the removal, position is the index of the entry that followed the
                        // deleted one, so every entry from there on moves down by sizeOfPart.
                        mLoyaltyProgramFormParts.get(i).recalculateAfterRemovingDynamicPart(sizeOfPart);
                    }
                    mPartAfter.recalculateAfterRemovingDynamicPart(sizeOfPart);
                }
            }
        });

        return part;
    }

    @Override
    public void updateFormFromModel() {
        for (LoyaltyProgramFormPart loyaltyProgramFormPart : mLoyaltyProgramFormParts) {
            loyaltyProgramFormPart.updateFormFromModel();
        }
    }

    @Override
    int getLayout() {
        return R.layout.form_part_loyalty_programs;
    }

    @Override
    public void updateModelFromForm() {
        ArrayList<LoyaltyProgram> loyaltyPrograms = new ArrayList<>();

        for (LoyaltyProgramFormPart loyaltyProgramFormPart : mLoyaltyProgramFormParts) {
            loyaltyProgramFormPart.updateModelFromForm();
            loyaltyPrograms.add(loyaltyProgramFormPart.getLoyaltyProgram());
        }

        // The list is rebuilt from the current entries in order, so deleted entries drop out of
        // the settings and added entries appear in it.
        mCustomerSettings.setLoyalties(loyaltyPrograms);
    }

    public void setPartAfter(AddressesFormPart partAfter) {
        mPartAfter = partAfter;
    }
}
