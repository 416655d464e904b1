package cz.veldenia.letenky.adapter;

import android.content.Context;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;

import java.util.List;

/**
 * Spinner adapter over the caller's own list, not a copy, so changes to that list show after
 * notifyDataSetChanged.
 */
public class LoyaltyProgramsAdapter extends TextRowAdapter<ExportLoyaltyProgramResponse.Program> {

    public LoyaltyProgramsAdapter(Context context, List<ExportLoyaltyProgramResponse.Program> programs) {
        super(context, R.layout.item_spinner, programs);
    }

    @Override
    protected CharSequence getRowText(int position) {
        return getItem(position).getName();
    }
}
