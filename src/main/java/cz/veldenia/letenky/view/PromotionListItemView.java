/*
 * Fills one special-offer row with origin and destination airports, a one-way or two-way arrow,
 * the full price and the marketing airline. Fields are bound in onFinishInflate, so the row must
 * come from XML inflation before setData is called.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.response.ListSpecialOffersResponse;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.utils.LocaleUtils;

public class PromotionListItemView extends LinearLayout {

	@InjectView(R.id.start_airport)
	TextView vStartAirport;

	@InjectView(R.id.direction_icon)
	ImageView vDirectionIcon;

	@InjectView(R.id.end_airport)
	TextView vEndAirport;

	@InjectView(R.id.price)
	TextView vPrice;

	@InjectView(R.id.airlines)
	TextView vAirlines;

	/**
	 * Passed to FormatUtil for airport names; every constructor sets it.
	 */
	private final Context mContext;

	public PromotionListItemView(Context context) {
		super(context);
		mContext = context;
	}

	public PromotionListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PromotionListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Views.inject(this, this);
	}

	/**
	 * Both airports come from the departing step, so a round trip shows its outbound route with
	 * the two-way arrow. The item and its departing step must be non-null.
	 */
	public void setData(ListSpecialOffersResponse.SpecialOfferItem specialOfferItem) {
		vStartAirport.setText(FormatUtil.formatAirport(mContext, specialOfferItem.getDepartingStep().getOrigin(), true));
		vEndAirport.setText(FormatUtil.formatAirport(mContext, specialOfferItem.getDepartingStep().getDestination(), true));
		// The icon is set in both branches, so a reused row never keeps the arrow from an earlier
		// offer.
		if (specialOfferItem.hasReturningFlight()) {
			vDirectionIcon.setImageResource(R.drawable.ic_direction_arrow_leftright);
		} else {
			vDirectionIcon.setImageResource(R.drawable.ic_direction_arrow_right);
		}
		vPrice.setText(LocaleUtils.formatCurrency(specialOfferItem.getFullPrice()));
		vAirlines.setText(specialOfferItem.getMarketingAirline());
	}
}
