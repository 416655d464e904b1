package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;

import java.util.List;

/**
 * Spinner adapter over the caller's own list, not a copy, so changes to that list show after
 * notifyDataSetChanged.
 */
public class LoyaltyProgramsAdapter extends ArrayAdapter<ExportLoyaltyProgramResponse.Program> {

    private Context mContext;
    private List<ExportLoyaltyProgramResponse.Program> mPrograms;

    public LoyaltyProgramsAdapter(Context context, List<ExportLoyaltyProgramResponse.Program> programs) {
        super(context, R.layout.item_spinner);
        this.mContext = context;
        this.mPrograms = programs;
    }

    @Override
    public int getCount() {
        return mPrograms.size();
    }

    @Override
    public ExportLoyaltyProgramResponse.Program getItem(int position) {
        return mPrograms.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, parent, false);
        }

        TextView view = (TextView) convertView;
        view.setText(mPrograms.get(position).getName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_dropdown, parent, false);
        }

        TextView view = (TextView) convertView;
        view.setText(mPrograms.get(position).getName());
        return convertView;
    }
}
