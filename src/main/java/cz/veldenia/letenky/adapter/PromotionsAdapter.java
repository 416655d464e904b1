/*
 * Shows special offers as list rows, each a PromotionListItemView filled from the offer at its
 * position. The constructor sorts the given list in place. Rows therefore appear in the offers'
 * natural order, and the caller's list is reordered too.
 */
package cz.veldenia.letenky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.response.ListSpecialOffersResponse;
import cz.veldenia.letenky.view.PromotionListItemView;

import java.util.Collections;
import java.util.List;

public class PromotionsAdapter extends ArrayAdapter<ListSpecialOffersResponse.SpecialOfferItem> {

    private Context mContext;
    private List<ListSpecialOffersResponse.SpecialOfferItem> mSpecialOfferItems;

    public PromotionsAdapter(Context context, List<ListSpecialOffersResponse.SpecialOfferItem> specialOfferItems) {
        super(context, 0, specialOfferItems);
        this.mContext = context;
        this.mSpecialOfferItems = specialOfferItems;
        // Collections.sort orders by the items' compareTo; a null list fails here.
        Collections.sort(specialOfferItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_promotion_list_item, parent, false);
        }
        // Requires view_promotion_list_item's root to be a PromotionListItemView.
        PromotionListItemView promotionListItemView = (PromotionListItemView) convertView;
        promotionListItemView.setData(mSpecialOfferItems.get(position));
        return convertView;
    }
}
