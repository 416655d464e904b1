/*
 * Checks how BaseSinglePaneActivity swaps panes, using AboutActivity under Robolectric:
 * replaceFragment with and without the back stack, goToBackFragment, and which fragment sits in
 * the root container. Each fragment change is followed by settle(), because commits and posted
 * work run only once pending transactions are executed and the main looper idles. A second test
 * covers LanguageSwitcher when no language is required.
 */
package eu.inmite.android.fw.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.AboutActivity;
import cz.veldenia.letenky.fragment.AboutFragment;
import cz.veldenia.letenky.fragment.ContactsFragment;

import eu.inmite.android.fw.helper.LanguageSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSinglePaneActivityTest {

	private static void settle(BaseSinglePaneActivity activity) {
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment shownPane(BaseSinglePaneActivity activity) {
		// root_container comes from the framework's R, not the app's, and holds the single pane.
		return activity.getSupportFragmentManager().findFragmentById(eu.inmite.android.fw.R.id.root_container);
	}

	@Test
	public void replacedPaneOnTheBackStackGoesBackToThePaneBefore() {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		settle(activity);
		Fragment about = activity.getCurrentFragment();
		assertTrue(about instanceof AboutFragment);
		assertSame(about, shownPane(activity));
		assertFalse("nothing to go back to", activity.goToBackFragment());

		// The contacts page asks the API server for the agency; none runs here, which only leaves its error.
		activity.replaceFragment(ContactsFragment.class, null);
		settle(activity);
		assertTrue(activity.getCurrentFragment() instanceof ContactsFragment);
		assertSame(activity.getCurrentFragment(), shownPane(activity));
		// info_pager exists only in the contacts pane's layout, so finding it tells whether that
		// view is attached.
		assertNotNull(activity.findViewById(R.id.info_pager));

		assertTrue(activity.goToBackFragment());
		settle(activity);
		assertSame(about, activity.getCurrentFragment());
		assertSame(about, shownPane(activity));
		// isVisible shows that the restored pane got its view back, not just its place in the
		// manager.
		assertTrue(about.isVisible());
		assertNull(activity.findViewById(R.id.info_pager));
		assertFalse(activity.goToBackFragment());

		// Without the back stack the pane is only swapped: there is nothing to go back to.
		activity.replaceFragment(ContactsFragment.class, null, false);
		settle(activity);
		// This is false and the contacts pane stays, so the swap left no entry to pop.
		assertFalse(activity.goToBackFragment());
		settle(activity);
		assertTrue(shownPane(activity) instanceof ContactsFragment);
	}

	/** Before any language is required, checking the language neither switches it nor restarts the activity. */
	@Test
	public void noRequiredLanguageKeepsTheActivity() {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("", LanguageSwitcher.checkAndSwitchLanguage(activity));
		LanguageSwitcher.checkAndRestart(activity, "en");
		assertFalse(activity.isFinishing());
	}
}
