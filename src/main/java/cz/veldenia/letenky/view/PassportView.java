/*
 * Shows a passport's number, validity date, nationality and issuing country as labelled rows, and
 * hides itself when there is no passport number to show. Each constructor inflates the layout and
 * binds the four LabelValueView fields through init. setPassport then fills the rows: the date
 * goes through DateTimeUtils, and FormatUtil.formatCountry writes each country straight into its
 * target row.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.Passport;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.utils.DateTimeUtils;

public class PassportView extends LinearLayout {

	@InjectView(R.id.passport_number)
	LabelValueView vPassportNumber;

	@InjectView(R.id.passport_valid)
	LabelValueView vPassportValid;

	@InjectView(R.id.passport_nationality)
	LabelValueView vPassportNationality;

	@InjectView(R.id.passport_issued_date)
	LabelValueView vPassportIssued;

	private Context mContext;

	public PassportView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public PassportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PassportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	/**
	 * Inflating with this as root attaches the layout's children to this view, so Views.inject
	 * must come after it; until then every injected field is null.
	 */
	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_passport, this);
		Views.inject(this, view);
	}

	public void setPassport(Passport passport) {
		// A null passport, or a null or empty number, hides the whole view; the rows are not
		// cleared, so they keep any earlier values while hidden.
		if (passport == null || TextUtils.isEmpty(passport.getNumber())) {
			setVisibility(View.GONE);
		} else {
			// Visibility is set again here because an earlier call may have left the view GONE.
			setVisibility(View.VISIBLE);
			vPassportNumber.setValue(passport.getNumber());
			vPassportValid.setValue(DateTimeUtils.formatDate(getContext(), passport.getValidityDate()));
			FormatUtil.formatCountry(mContext, vPassportNationality, passport.getCitizenship());
			FormatUtil.formatCountry(mContext, vPassportIssued, passport.getIssued());
		}
	}

}
