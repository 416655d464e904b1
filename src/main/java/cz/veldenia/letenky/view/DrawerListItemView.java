/*
 * A drawer list row, inflated from XML, whose title and user name are filled from an adapter item.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.LeftDrawerAdapter;

public class DrawerListItemView extends LinearLayout {

	@InjectView(R.id.title)
	TextView vTitle;

	@InjectView(R.id.user_name)
	TextView vUserName;

	public DrawerListItemView(Context context) {
		super(context);
	}

	public DrawerListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public DrawerListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding waits until the children have been inflated, because the constructors do not
		// bind; calling setData before this runs finds null fields.
		Views.inject(this, this);
	}

	public void setData(LeftDrawerAdapter.Item item) {
		vTitle.setText(item.title);
		vUserName.setText(item.userName);
	}
}
