package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.veldenia.letenky.R;

import java.util.List;

/**
 * Spinner of transfer limits. Positions index the caller's list, which is not copied.
 */
public class MaxTransfersAdapter extends ArrayAdapter<Integer> {

    private Context mContext;
    private List<Integer> mMaxTransfers;

    public MaxTransfersAdapter(Context context, List<Integer> maxTransfers) {
        super(context, R.layout.item_spinner, maxTransfers);
        this.mContext = context;
        this.mMaxTransfers = maxTransfers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fillView(position, convertView, parent, R.layout.item_spinner);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return fillView(position, convertView, parent, R.layout.item_spinner_dropdown);
    }

    /**
     * 0 reads as direct flights only, any other limit as "up to n transfers".
     */
    private View fillView(int position, View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        }

        int maxTransfers = mMaxTransfers.get(position);
        TextView view = (TextView) convertView;
        if (maxTransfers == 0) {
            view.setText(R.string.direct_flights_only);
        } else {
            view.setText(mContext.getResources().getQuantityString(R.plurals.max_n_transfers, maxTransfers, maxTransfers));
        }
        return convertView;
    }
}
