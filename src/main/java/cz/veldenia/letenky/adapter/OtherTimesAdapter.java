/*
 * Lists flight options, each shown by an OtherTimeItemView filled from the option at its position.
 * The count and the shown items come from the list given to the constructor rather than from
 * ArrayAdapter's own storage. Calling add or clear on the adapter therefore does not change the
 * rows.
 */
package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.FlightOption;
import cz.veldenia.letenky.view.OtherTimeItemView;

import java.util.List;

public class OtherTimesAdapter extends ArrayAdapter<FlightOption> {

    private Context mContext;
    private List<FlightOption> mFlightOptions;

    public OtherTimesAdapter(Context context, List<FlightOption> flightOptions) {
        super(context, 0);
        this.mContext = context;
        this.mFlightOptions = flightOptions;
    }

    @Override
    public int getCount() {
        return mFlightOptions.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_other_time_item, parent, false);
        }

        // The cast requires view_other_time_item's root to be an OtherTimeItemView.
        OtherTimeItemView otherTimeItemView = (OtherTimeItemView) convertView;
        otherTimeItemView.setData(mFlightOptions.get(position));
        return convertView;
    }
}
