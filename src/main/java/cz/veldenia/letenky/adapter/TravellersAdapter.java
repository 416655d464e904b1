/*
 * Shows the travellers of a reservation with name, birth date, passport and loyalty membership.
 * setData replaces the travellers and stores the loyalty program list that getView uses to resolve
 * program names, then refreshes. getView reuses a ViewHolder kept in the row's tag. Because rows
 * are recycled, it sets the value or visibility of every optional part on each bind.
 */
package cz.veldenia.letenky.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.Country;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;
import cz.veldenia.letenky.view.LabelValueView;
import cz.veldenia.letenky.view.PassportView;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

public final class TravellersAdapter extends ArrayAdapter<Traveler> {

    /**
     * Set by setData together with the travellers; getView passes it to findLoyaltyProgramName
     * with each traveller's program code.
     */
    private ArrayList<ExportLoyaltyProgramResponse.Program> mLoyaltyPrograms;
    private ArrayList<Country> mCountries;
    private final LayoutInflater mLayoutInflater;

    public TravellersAdapter(Context context) {
        super(context, 0);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_traveller, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Traveler traveler = getItem(position);

        // Given name and surname are joined by one space.
        holder.vName.setValue(traveler.getGivenName() + " " + traveler.getSurname());

        // A missing birth date, or one without a date value, shows an empty string, which also
        // clears a recycled row's old value.
        if (traveler.getBirthDate() != null && traveler.getBirthDate().getDate() != null) {
            holder.vBirthDate.setValue(DateTimeUtils.formatDate(getContext(), traveler.getBirthDate().getDate()));
        } else {
            holder.vBirthDate.setValue("");
        }

        // Hiding the view when there is no passport keeps a recycled row from showing a previous
        // traveller's passport.
        if (traveler.getPassport() != null) {
            holder.vPassportView.setVisibility(View.VISIBLE);
            holder.vPassportView.setPassport(traveler.getPassport());
        } else {
            holder.vPassportView.setVisibility(View.GONE);
        }

        if (traveler.getLoyaltyProgram() != null) {
            String programName = ExportLoyaltyProgramResponse.Program.findLoyaltyProgramName(mLoyaltyPrograms, traveler.getLoyaltyProgram().getCode());
            // A program code with no name in the list logs a wtf message and hides the loyalty
            // section, the same as having no program.
            if (programName != null) {
                holder.vLoyaltyProgramsSection.setVisibility(View.VISIBLE);
                holder.vLoayltyProgram.setVisibility(View.VISIBLE);
                holder.vLoayltyProgram.setLabel(programName);
                holder.vLoayltyProgram.setValue(traveler.getLoyaltyProgram().getMembershipId());
            } else {
                DebugLog.wtf("No loyalty program name in CodeBook for loyalty ID " + traveler.getLoyaltyProgram().getCode());
                holder.vLoyaltyProgramsSection.setVisibility(View.GONE);
                holder.vLoayltyProgram.setVisibility(View.GONE);
            }
        } else {
            holder.vLoyaltyProgramsSection.setVisibility(View.GONE);
            holder.vLoayltyProgram.setVisibility(View.GONE);
        }

        return convertView;
    }

    @TargetApi(11)
    public void setData(List<Traveler> travelers, ArrayList<ExportLoyaltyProgramResponse.Program> loyaltyPrograms, ArrayList<Country> countries) {
        // Clears before the null check, so passing null empties the list. Items are added with
        // addAll from API 11, and one by one before that.
        clear();
        if (travelers != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                addAll(travelers);
            } else {
                for (Traveler traveler : travelers) {
                    add(traveler);
                }
            }
        }

        mLoyaltyPrograms = loyaltyPrograms;
        mCountries = countries;

        // Runs after the lookup lists are stored, so rows redrawn by this refresh see the new
        // program names.
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views so getView does not look them up on each bind; Views.inject
     * fills them.
     */
    static class ViewHolder {

        @InjectView(R.id.mytickets_detail_travellers_name) LabelValueView vName;
        @InjectView(R.id.mytickets_detail_travellers_birthdate) LabelValueView vBirthDate;
        @InjectView(R.id.mytickets_passportview) PassportView vPassportView;
        @InjectView(R.id.mytickets_detail_travellers_loyalty_program_section) TextView vLoyaltyProgramsSection;
        @InjectView(R.id.mytickets_detail_travellers_loyalty_program) LabelValueView vLoayltyProgram;

        public ViewHolder(View view) {
            Views.inject(this, view);
        }
    }
}
