/*
 * Renders one traveler as a card. The constructor stores the traveler and its position, inflates
 * the traveler layout into itself, binds the labelled rows and fills them once. Rows whose data is
 * absent are hidden with GONE rather than shown empty: the birth date row, the four passport rows
 * and the two loyalty rows. No method here refreshes the card after construction, so a changed
 * traveler needs a new instance.
 */
package cz.veldenia.letenky.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.utils.DateTimeUtils;
import eu.inmite.android.fw.utils.LocaleUtils;

public class TravelerView extends FrameLayout {
	
	@InjectView(R.id.title) TextView vTitle;
	
	@InjectView(R.id.name) LabelValueView vName;
	
	@InjectView(R.id.birth_date) LabelValueView vBirthDate;
	
	@InjectView(R.id.citizenship) LabelValueView vCitizenship;
	
	@InjectView(R.id.passport_number) LabelValueView vPassportNumber;
	
	@InjectView(R.id.passport_validity) LabelValueView vPassportValidity;
	
	@InjectView(R.id.passport_issued) LabelValueView vPassportIssued;
	
	@InjectView(R.id.loyalty_program) LabelValueView vLoyaltyProgram;
	
	@InjectView(R.id.client_number) LabelValueView vClientNumber;

	private Traveler mTraveler;
	
	private int mNumber;
	
	private final Context mContext;

	
	/**
	 * The fields must be assigned before init(), because setupTraveler reads them during
	 * construction. num is printed as given; TravelersView passes the 1-based position.
	 */
	public TravelerView(Context context, Traveler traveler, int num) {
		super(context);
		this.mContext = context;
		this.mTraveler = traveler;
		this.mNumber = num;
		init();
	}

	private void init() {
		// Passing this as root attaches the layout to the frame, and the injector then finds the
		// rows under the returned view.
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_traveler, this);
		Views.inject(this, view);
		
		setupTraveler();
	}
	
	private void setupTraveler() {
		// With num 2, the title reads "2. " followed by the passenger string, a colon and the
		// passenger type's name.
		vTitle.setText(mNumber+". "+mContext.getString(R.string.passenger)+": "+mTraveler.getPassengerType().getName(mContext));
		
		vName.setValue(mTraveler.getGivenName()+" "+mTraveler.getSurname());
		
		if(mTraveler.hasBirthDate()) {
			vBirthDate.setValue(LocaleUtils.formatDate(mTraveler.getBirthDate().getDate()));
		} else {
			vBirthDate.setVisibility(View.GONE);
		}
		
		if(mTraveler.getPassport() != null) {
			FormatUtil.formatCountry(mContext, vCitizenship, mTraveler.getPassport().getCitizenship());
			FormatUtil.formatCountry(mContext, vPassportIssued, mTraveler.getPassport().getIssued());
			vPassportNumber.setValue(String.valueOf(mTraveler.getPassport().getNumber()));
			vPassportValidity.setValue(DateTimeUtils.formatDate(mContext, mTraveler.getPassport().getValidityDate()));
		} else {
			vPassportNumber.setVisibility(View.GONE);
			vCitizenship.setVisibility(View.GONE);
			vPassportIssued.setVisibility(View.GONE);
			vPassportValidity.setVisibility(View.GONE);
		}
		
		if(mTraveler.getLoyaltyProgram() != null) {
			FormatUtil.formatLoyaltyProgramValue(mContext, vLoyaltyProgram, mTraveler.getLoyaltyProgram().getCode());
			vClientNumber.setValue(mTraveler.getLoyaltyProgram().getMembershipId());
		} else {
			vLoyaltyProgram.setVisibility(View.GONE);
			vClientNumber.setVisibility(View.GONE);
		}
	}
	
}
