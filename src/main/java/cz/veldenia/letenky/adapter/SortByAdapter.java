package cz.veldenia.letenky.adapter;

import android.content.Context;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.response.SearchFlightsResponse;

import java.util.Arrays;

/**
 * Spinner of sort orders. Positions are the SortOrder ordinals, so the orders are listed in their
 * declaration order.
 */
public class SortByAdapter extends TextRowAdapter<SearchFlightsResponse.SortOrder> {

    public SortByAdapter(Context context) {
        super(context, R.layout.item_spinner, Arrays.asList(SearchFlightsResponse.SortOrder.values()));
    }

    @Override
    protected CharSequence getRowText(int position) {
        switch (getItem(position)) {
            case SORT_BY_PRICE:
                return getContext().getText(R.string.sort_by_price);
            case SORT_BY_DURATION:
                return getContext().getText(R.string.sort_by_duration);
            case SORT_BY_TRANSFERS:
                return getContext().getText(R.string.sort_by_transfers);
        }
        return null;
    }
}
