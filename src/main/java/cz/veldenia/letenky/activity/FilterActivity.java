/*
 * Shows the results filter screen as a single FilterFragment pane with its title set, and call
 * launches it from any context.
 */
package cz.veldenia.letenky.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.fragment.FilterFragment;

public class FilterActivity extends ProjectBaseActivity {

	public static void call(Context context) {
		Intent i = new Intent(context, FilterActivity.class);
		context.startActivity(i);
	}

	@Override
	protected Fragment onCreatePane() {
		setTitle(R.string.results_filter);
		
		return new FilterFragment();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the options menu be displayed here.
		return true;
	}
}
