/*
 * A compact view pairing an icon with a counter. It inflates its own layout into itself during
 * construction and binds the children at once, so they are bound before any call to setNumber.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;

public class FilterActionView extends LinearLayout {

	@InjectView(R.id.number)
	TextView vNumber;

	@InjectView(R.id.icon)
	ImageView vIcon;

	public FilterActionView(Context context) {
		super(context);
		init();
	}

	public FilterActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FilterActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_actionbar_filter, this);
		Views.inject(this, root);
	}

	public void setNumber(int number) {
		// String.valueOf is needed because setText(int) would treat the count as a string resource
		// id; 3 would be looked up as resource 3.
		vNumber.setText(String.valueOf(number));
	}
}
