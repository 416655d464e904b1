/*
 * A single passport section that inflates its layout, binds the number, the validity date and two
 * country spinners, and copies them to and from a Passport model; the title view is hidden unless
 * the caller asks for it.
 */
package cz.veldenia.letenky.view.form;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.InjectView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.Country;
import cz.veldenia.letenky.api.model.common.Passport;
import cz.veldenia.letenky.util.FormatUtil;
import cz.veldenia.letenky.view.DatePickerButton;

public class PassportDetailFormPart extends FormPart {

    private Passport mPassport;
    private boolean mShowTitle;

    @InjectView(R.id.title) TextView vTitle;
    @InjectView(R.id.passport_number) EditText vPassportNumber;
    @InjectView(R.id.passport_validity) DatePickerButton vPassportValidity;
    @InjectView(R.id.passport_nationality) Spinner vPassportNationality;
    @InjectView(R.id.passport_issued) Spinner vPassportIssued;

    public PassportDetailFormPart(ViewGroup parent, Passport passport) {
        super(parent);
        mPassport = passport;
        // Behaves like the three-argument constructor with showTitle set to false.
        mShowTitle = false;
        updateFormFromModel();
    }

    public PassportDetailFormPart(ViewGroup parent, Passport passport, boolean showTitle) {
        super(parent);
        mPassport = passport;
        mShowTitle = showTitle;
        // The model and the title flag must be set before this first fill; the super constructor
        // has already inflated and bound the views.
        updateFormFromModel();
    }

    @Override
    public void updateFormFromModel() {
        // The title is only ever hidden here and never made visible again, so with showTitle true
        // it keeps the visibility set in the layout.
        if (!mShowTitle) vTitle.setVisibility(View.GONE);

        vPassportNumber.setText(mPassport.getNumber());
        vPassportValidity.setDate(mPassport.getValidityDate());
        FormatUtil.formatAndFillCountries(mContext, vPassportNationality, mPassport.getCitizenship());
        FormatUtil.formatAndFillCountries(mContext, vPassportIssued, mPassport.getIssued());
    }

    @Override
    int getLayout() {
        return R.layout.form_part_traveler_passport_detail;
    }

    @Override
    public void updateModelFromForm() {
        mPassport.setNumber(vPassportNumber.getText().toString());
        mPassport.setValidityDate(vPassportValidity.getDate());
        // An empty spinner leaves the stored citizenship or issuing-country code unchanged instead
        // of clearing it.
        if (vPassportNationality.getSelectedItem() != null)
            mPassport.setCitizenship(((Country) vPassportNationality.getSelectedItem()).getCode());
        if (vPassportIssued.getSelectedItem() != null)
            mPassport.setIssued(((Country) vPassportIssued.getSelectedItem()).getCode());
    }
}
