/*
 * Runs MainActivity with the rule's server and checks drawer entries, pane switching, back
 * handling and the progress overlay. assertPane is the shared wait: it polls until the current
 * fragment has the expected class and shows the expected text, then compares the action bar title,
 * and open puts a drawer click in front of it. The first test depends on its order, because
 * logging in changes the drawer's entries and positions, and logging out finishes the activity and
 * starts a new MainActivity.
 */
package cz.veldenia.letenky;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.fragment.ContactsFragment;
import cz.veldenia.letenky.fragment.LoginFragment;
import cz.veldenia.letenky.fragment.MyTicketsListFragment;
import cz.veldenia.letenky.fragment.ProfileFragment;
import cz.veldenia.letenky.fragment.PromotionsFragment;
import cz.veldenia.letenky.fragment.SearchFragment;
import cz.veldenia.letenky.service.AppSettingsService;

import eu.inmite.android.fw.SL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6: MainActivity and its left drawer against the stub server: each entry opens its pane under its title, back
 * follows MainActivity.onBackPressed, and a pane shows its progress overlay, then the network error, with no server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void drawerEntriesOpenTheirPanesAndBackFollowsMainActivity() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AppTestSupport.idleFor(300);
		// the agency has special offers active, so Promotions stays; Profile and Logout wait for a login
		AppTestSupport.waitUntil("the logged-out drawer", () -> drawerEntries(activity).equals(
				Arrays.asList("Log in", "My tickets", "Flight search", "Special offers", "Contacts")));
		// My tickets is the first pane, and it asks for a login while no one is logged in.
		assertPane(activity, MyTicketsListFragment.class, "My tickets", "Log in to see your tickets.");

		// Positions follow the logged-out list: 2 is Flight search, 3 Special offers and 4
		// Contacts.
		open(activity, 2, SearchFragment.class, "Flight search", "Prague (PRG)");
		open(activity, 3, PromotionsFragment.class, "Special offers", "London Heathrow (LHR), GB");
		open(activity, 4, ContactsFragment.class, "Contacts", "info@veldenia.example");
		// back from any other pane returns to My tickets
		activity.onBackPressed();
		// The idle lets the fragment transaction run before the pane is checked.
		AppTestSupport.idleFor(300);
		assertPane(activity, MyTicketsListFragment.class, "My tickets", "Log in to see your tickets.");

		// Position 0 is Log in only while logged out; after login it becomes the profile entry.
		open(activity, 0, LoginFragment.class, "Log in", "Log in");
		((EditText) activity.findViewById(R.id.login)).setText("jan.novak");
		((EditText) activity.findViewById(R.id.password)).setText("heslo123");
		activity.findViewById(R.id.login_button).performClick();
		AppTestSupport.waitUntil("the logged-in drawer", () -> drawerEntries(activity).equals(
				Arrays.asList("My profile Jan Novak", "My tickets", "Flight search", "Special offers", "Contacts", "Log out")));
		// After login the My tickets pane returns and shows the list's Active text.
		assertPane(activity, MyTicketsListFragment.class, "My tickets", "Active");

		open(activity, 0, ProfileFragment.class, "My profile", "jan.novak@example.com");
		open(activity, 1, MyTicketsListFragment.class, "My tickets", "Active");

		// the action bar's home button opens the drawer; back with the drawer open only closes it
		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		shadowOf(activity).clickMenuItem(android.R.id.home);
		settle(drawerLayout);
		assertTrue(drawerLayout.isDrawerOpen(activity.findViewById(R.id.left_drawer)));
		activity.onBackPressed();
		settle(drawerLayout);
		assertFalse(drawerLayout.isDrawerOpen(activity.findViewById(R.id.left_drawer)));
		// Back only closed the drawer, so the activity is not finishing.
		assertFalse(activity.isFinishing());

		// Position 5 exists only in the logged-in list, where it is Log out.
		AppTestSupport.clickDrawerItem(activity, 5);
		assertFalse(SL.get(activity, AppSettingsService.class).isUserLoggedIn());
		assertTrue(activity.isFinishing());
		// Logging out finishes this activity and starts a fresh MainActivity.
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The new activity must come up logged out.
		MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
		AppTestSupport.idleFor(300);
		assertPane(restarted, MyTicketsListFragment.class, "My tickets", "Log in to see your tickets.");
		// back on My tickets closes the app
		restarted.onBackPressed();
		assertTrue(restarted.isFinishing());
	}

	@Test
	public void paneShowsProgressThenNetworkErrorWithoutServer() {
		// The server stops before the activity starts, so every request fails.
		app.server.stop();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AppTestSupport.idleFor(300);
		AppTestSupport.clickDrawerItem(activity, 3);
		// The overlay is read right after the click, before the request can fail, so it still
		// shows the progress message.
		View overlay = activity.getCurrentFragment().getView().findViewById(R.id.progress_content);
		ViewAnimator switcher = (ViewAnimator) overlay.findViewById(R.id.progress_message_switcher);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(R.id.progress_message, switcher.getCurrentView().getId());

		String error = activity.getString(R.string.error_network_error);
		// The idle inside the condition lets the main looper deliver the failure between polls.
		AppTestSupport.waitUntil("the network error", () -> {
			AppTestSupport.idleFor(100);
			return switcher.getCurrentView().getId() == R.id.progress_error_message
					&& ((TextView) switcher.getCurrentView()).getText().toString().equals(error);
		});
		// On error the overlay stays up showing the message, and the pane keeps its title.
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("Special offers", activity.getSupportActionBar().getTitle());
	}

	private static void open(MainActivity activity, int position, Class<?> pane, String title, String text) {
		AppTestSupport.clickDrawerItem(activity, position);
		assertPane(activity, pane, title, text);
	}

	/** Waits until the pane has the text from its answer, then checks the title. */
	private static void assertPane(MainActivity activity, Class<?> pane, String title, String text) {
		AppTestSupport.waitUntil(pane.getSimpleName() + " with " + text, () -> pane.isInstance(activity.getCurrentFragment())
				&& activity.getCurrentFragment().getView() != null
				&& AppTestSupport.texts(activity.getCurrentFragment().getView()).contains(text));
		assertEquals(title, activity.getSupportActionBar().getTitle());
	}

	/** Runs the drawer's slide: its frames come from drawing, which Robolectric does not do by itself. */
	private static void settle(DrawerLayout drawerLayout) {
		// Forty steps of 16 ms give about 640 ms of simulated frames, and each computeScroll
		// advances the slide by one step.
		for (int i = 0; i < 40; i++) {
			AppTestSupport.idleFor(16);
			drawerLayout.computeScroll();
		}
	}

	private static List<String> drawerEntries(MainActivity activity) {
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		List<String> entries = new ArrayList<String>();
		// Rows are built with getView and a null convertView, so they are read from the adapter
		// even when not laid out. A row's texts are joined with spaces, for example "My profile"
		// followed by the user's name.
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			entries.add(String.join(" ", AppTestSupport.texts(drawer.getAdapter().getView(i, null, drawer))));
		}
		return entries;
	}
}
