/*
 * Screen that searches flights for one promotion. call packs the chosen special offer into the
 * launching intent, and onCreatePane reads it back under the same key to build the search fragment
 * and set the title.
 */
package cz.veldenia.letenky.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.response.ListSpecialOffersResponse;
import cz.veldenia.letenky.fragment.PromotionsSearchFragment;

public class PromotionsSearchActivity extends ProjectBaseActivity
{

    /**
     * Key shared by call and onCreatePane; both must use it for the offer to arrive.
     */
    private static final String EXTRA_PROMOTION = "promotion";

    public static void call(Activity activity, ListSpecialOffersResponse.SpecialOfferItem promotion)
    {
        Intent i = new Intent(activity, PromotionsSearchActivity.class);
        i.putExtra(EXTRA_PROMOTION, promotion);
        activity.startActivity(i);
    }


    @Override
    protected Fragment onCreatePane() {
        setTitle(R.string.search_promotions);
        return PromotionsSearchFragment.newInstance((ListSpecialOffersResponse.SpecialOfferItem)getIntent().getSerializableExtra(EXTRA_PROMOTION));
    }
}
