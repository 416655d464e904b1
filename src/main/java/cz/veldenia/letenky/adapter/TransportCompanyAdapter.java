/*
 * Feeds a spinner of transport companies, with a no-preference entry inserted ahead of the given
 * companies. The closed spinner and its drop-down use different layouts but show the same name.
 * getItemNumberByCompanyCode maps a company code back to a spinner position.
 */
package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.TransportCompany;

import java.util.ArrayList;
import java.util.List;

public class TransportCompanyAdapter extends ArrayAdapter<TransportCompany> {

    private Context mContext;
    private List<TransportCompany> mTransportCompanies;

    public TransportCompanyAdapter(Context context, List<TransportCompany> transportCompanies) {
        super(context, R.layout.item_spinner_search, transportCompanies);
        this.mContext = context;

        // Position 0 holds the no-preference entry, so input index i shows at position i + 1;
        // getCount, getItem and both view methods read this list.
        mTransportCompanies = new ArrayList<>();
        TransportCompany noPreference = new TransportCompany();
        noPreference.setName(mContext.getString(R.string.no_preference));
        noPreference.setCode("");
        mTransportCompanies.add(noPreference);
        mTransportCompanies.addAll(transportCompanies);
    }

    @Override
    public int getCount() {
        return mTransportCompanies.size();
    }

    @Override
    public TransportCompany getItem(int i) {
        return mTransportCompanies.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_search, parent, false);
        }

        // Both item_spinner_search and item_spinner_dropdown must have a TextView as their root.
        TextView view = (TextView) convertView;
        view.setText(mTransportCompanies.get(position).getName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_dropdown, parent, false);
        }

        TextView view = (TextView) convertView;
        view.setText(mTransportCompanies.get(position).getName());
        return convertView;
    }

    /**
     * Returns the first position whose code equals the argument, or 0 when none does, which
     * selects the no-preference entry. Example: for input companies with codes OK and LH, "LH"
     * gives 2 and an unknown code gives 0.
     */
    public int getItemNumberByCompanyCode(String code) {
        int i = 0;
        for (TransportCompany company : mTransportCompanies) {
            if (company.getCode().equals(code)) {
                return i;
            }
            i++;
        }
        return 0;
    }


}
