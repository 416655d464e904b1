/*
 * The constructor adds the two rows once. Each setData call joins each address into lines
 * separated by newlines, skipping empty parts, and shows or hides each row by whether any text
 * resulted. setLast goes to the billing row when it is shown and otherwise to the shipping row, so
 * only the bottom visible row carries it.
 */
package cz.veldenia.letenky.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.BillingInfo;
import cz.veldenia.letenky.api.model.common.CityName;
import cz.veldenia.letenky.api.model.common.ShippingInfo;

/**
 * Shows the shipping and the billing address, each as one row with its lines. An address with
 * nothing filled in hides its row, and the last shown row is marked with setLast.
 */
public class AddressesView extends LinearLayout {

	private final Context mContext;
	private LabelValueView vShipping;
	private LabelValueView vBilling;

	/**
	 * Rows are added shipping first, then billing; setData's setLast choice relies on this order.
	 */
	public AddressesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(VERTICAL);
		vShipping = addRow(R.string.shipping_address);
		vBilling = addRow(R.string.billing_address);
	}

	private LabelValueView addRow(int labelResId) {
		LabelValueView row = new LabelValueView(mContext);
		row.setLabel(mContext.getString(labelResId));
		addView(row);
		return row;
	}

	/**
	 * Either argument may be null, which leaves its text empty and hides its row.
	 */
	public void setData(ShippingInfo shipping, BillingInfo billing) {
		StringBuilder shippingText = new StringBuilder();
		if (shipping != null) {
			addLine(shippingText, shipping.getShippingName());
			addLine(shippingText, shipping.getStreet());
			addCity(shippingText, shipping.getCityName());
		}

		StringBuilder billingText = new StringBuilder();
		if (billing != null) {
			// The company line comes first and only when a company is set; an empty company name
			// is still skipped by addLine.
			if (billing.getCompany() != null) {
				addLine(billingText, billing.getCompany().getName());
			}
			addLine(billingText, billing.getBillingName());
			addLine(billingText, billing.getStreet());
			addCity(billingText, billing.getCityName());
		}

		boolean shippingShown = showRow(vShipping, shippingText);
		boolean billingShown = showRow(vBilling, billingText);
		// Shipping is last only when billing is hidden, because billing sits below it.
		vShipping.setLast(shippingShown && !billingShown);
		vBilling.setLast(billingShown);
	}

	private boolean showRow(LabelValueView row, CharSequence text) {
		// The value is set even when empty, which clears text left from an earlier call.
		boolean shown = text.length() > 0;
		row.setValue(text);
		row.setVisibility(shown ? VISIBLE : GONE);
		return shown;
	}

	/**
	 * "Zip City" on one line, then the country code on the next. A country alone (CityName's default
	 * one) makes no address.
	 */
	private void addCity(StringBuilder text, CityName city) {
		if (city != null) {
			// Joins then trims, so an empty zip or city name leaves no stray space; e.g. "11000"
			// and "Praha" give "11000 Praha".
			addLine(text, (city.getZipcode() + " " + city.getName()).trim());
			// The country is added only when some earlier line exists (name, street or city), so a
			// city holding only its default country leaves the text empty and the row hidden.
			if (text.length() > 0) {
				addLine(text, city.getCountry());
			}
		}
	}

	private void addLine(StringBuilder text, String line) {
		// Null and empty lines are skipped, and a newline goes only between lines, never before
		// the first.
		if (!TextUtils.isEmpty(line)) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(line);
		}
	}
}
