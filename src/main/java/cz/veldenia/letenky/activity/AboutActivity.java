/*
 * Hosts the about screen as a single AboutFragment pane with the about title. call starts it from
 * any activity, and no options menu is offered.
 */
package cz.veldenia.letenky.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.fragment.AboutFragment;

public class AboutActivity extends ProjectBaseActivity {

	public static void call(Activity activity) {
		Intent i = new Intent(activity, AboutActivity.class);
		activity.startActivity(i);
	}

	@Override
	protected Fragment onCreatePane() {
		setTitle(R.string.about);
		
		return new AboutFragment();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown on this screen.
		return false;
	}
	
}
