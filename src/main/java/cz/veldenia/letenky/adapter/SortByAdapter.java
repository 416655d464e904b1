package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;

/**
 * Spinner of sort orders. Positions are the SortOrder ordinals, so the orders are listed in their
 * declaration order.
 */
public class SortByAdapter extends ArrayAdapter<SearchFlightsResponse.SortOrder> {

    private Context mContext;

    public SortByAdapter(Context context) {
        super(context, R.layout.item_spinner, SearchFlightsResponse.SortOrder.values());
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return fillView(position, convertView, parent, R.layout.item_spinner);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return fillView(position, convertView, parent, R.layout.item_spinner_dropdown);
    }

    private View fillView(int position, View convertView, ViewGroup parent, int layoutRes) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutRes, parent, false);
        }

        TextView view = (TextView) convertView;
        switch (getItem(position)) {
            case SORT_BY_PRICE:
                view.setText(R.string.sort_by_price);
                break;
            case SORT_BY_DURATION:
                view.setText(R.string.sort_by_duration);
                break;
            case SORT_BY_TRANSFERS:
                view.setText(R.string.sort_by_transfers);
                break;
        }
        return convertView;
    }
}
