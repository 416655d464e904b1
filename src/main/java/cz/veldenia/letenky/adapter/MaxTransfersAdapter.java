package cz.veldenia.letenky.adapter;

import android.content.Context;

import cz.veldenia.letenky.R;

import java.util.List;

/**
 * Spinner of transfer limits. Positions index the caller's list, which is not copied.
 */
public class MaxTransfersAdapter extends TextRowAdapter<Integer> {

    public MaxTransfersAdapter(Context context, List<Integer> maxTransfers) {
        super(context, R.layout.item_spinner, maxTransfers);
    }

    /**
     * 0 reads as direct flights only, any other limit as "up to n transfers".
     */
    @Override
    protected CharSequence getRowText(int position) {
        int maxTransfers = getItem(position);
        if (maxTransfers == 0) {
            return getContext().getText(R.string.direct_flights_only);
        }
        return getContext().getResources().getQuantityString(R.plurals.max_n_transfers, maxTransfers, maxTransfers);
    }
}
