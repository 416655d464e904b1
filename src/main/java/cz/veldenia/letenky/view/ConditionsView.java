/*
 * Renders a list of conditions as stacked title and text rows. Construction inflates and injects a
 * layout, but fillConditions clears every child first. After a fill the view therefore holds only
 * one row per condition, in list order.
 */
package cz.veldenia.letenky.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.response.ParamConditionsResponse;

import java.util.ArrayList;

public class ConditionsView extends LinearLayout {

	public ConditionsView(Context context) {
		super(context);
		init();
	}

	public ConditionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ConditionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.view_flight, this);
		Views.inject(this, root);
	}

	public void fillConditions(ArrayList<ParamConditionsResponse.Condition> aCondition) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Clearing first makes a repeated call replace the rows rather than append to them, and an
		// empty list leaves the view empty.
		removeAllViews();
		for (ParamConditionsResponse.Condition condition : aCondition) {
			// With attachToRoot false, the row gets this layout's params but is not attached yet;
			// addView below attaches it.
			ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.view_condition, this, false);
			((TextView) itemView.findViewById(R.id.condition_title)).setText(condition.getTitle());
			((TextView) itemView.findViewById(R.id.condition_text)).setText(condition.getContent());
			addView(itemView);
		}
	}
}
