/*
 * Drives MainActivity under Robolectric against a stub server the AppTestSupport rule provides,
 * acting as a user would through the drawer, forms, menu items and action bar buttons. Each test
 * reaches its screen through the private step helpers at the end, which find fields by the label
 * shown before them and read the drawer as joined row texts. Results are checked on what the user
 * sees, on stored preferences and files, and on started intents.
 */
package cz.veldenia.letenky;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.api.model.common.Country;
import cz.veldenia.letenky.dialog.ForceUpdatelDialog;
import cz.veldenia.letenky.fragment.LoginFragment;
import cz.veldenia.letenky.fragment.ProfileEditFragment;
import cz.veldenia.letenky.fragment.ProfileFragment;
import cz.veldenia.letenky.fragment.RegistrationFragment;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.view.DatePickerButton;

import eu.inmite.android.fw.SL;
import stubserver.StubServer;

import static cz.veldenia.letenky.AppTestSupport.allTexts;
import static cz.veldenia.letenky.AppTestSupport.clickDrawerItem;
import static cz.veldenia.letenky.AppTestSupport.idleFor;
import static cz.veldenia.letenky.AppTestSupport.texts;
import static cz.veldenia.letenky.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 9: the account from MainActivity against the stub server (customers of its data file): log in, register,
 * log out, profile, edit profile, and the server's verdicts 2001 (unknown token) and 9999 (app too old).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	/**
	 * Public, as JUnit requires for a rule field; anUnknownTokenLogsOutAndRestarts replaces its
	 * server.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/** Jan Novak's profile after his phone number: passport, loyalty program and addresses. */
	private static final String JAN_AFTER_PHONE = " | Date of birth | 2/3/80 | Passport | Passport number | 12345678 | Valid until | 5/31/30"
			+ " | Nationality | Czech Republic | Issued in | Czech Republic | Loyalty programs | OK Plus | 123456789"
			+ " | Delivery address | Jan Novak\nVodickova 12\n11000 Praha\nCZ | Billing address | Jan Novak\nVodickova 12\n11000 Praha\nCZ";

	@Test
	public void logInKeepsTheEncryptedTokenAndTheDrawerShowsProfileAndLogout() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		idleFor(300);
		// Drawer entry 0 is the login entry while logged out.
		clickDrawerItem(activity, 0);
		assertTrue(activity.getCurrentFragment() instanceof LoginFragment);
		// A first attempt the server refuses: the toast and the still logged-out settings show
		// that a refusal changes nothing.
		type(activity, "jan.novak", "heslo");
		waitUntil("login_bad", () -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.login_bad), ShadowToast.getTextOfLatestToast());
		assertFalse(settings().isUserLoggedIn());

		// rotated while the login is on its way: the restored screen sends it again
		type(activity, "jan.novak", "heslo123");
		// recreate destroys and rebuilds the activity; the test then watches only the new
		// instance.
		MainActivity rotated = main.recreate().get();
		// Logged in, the drawer has six rows: the profile row with the name first and Log out last
		// at index 5.
		waitUntil("the drawer with the customer", () -> drawer(rotated).equals(Arrays.asList("My profile Jan Novak",
				"My tickets", "Flight search", "Special offers", "Contacts", "Log out")));
		String token = settings().getUserToken();
		String stored = activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString("token", "");
		// The stored value must exist yet not contain the token in clear text, so the token is
		// kept transformed in preferences.
		assertFalse(stored.isEmpty() || stored.contains(token));
	}

	@Test
	public void registrationCreatesTheCustomerAndLogsInOnceTheFormPassesItsChecks() {
		MainActivity activity = start();
		// "test" in a name is refused before anything else, then the empty phone, then the server's taken user name
		register(activity, "Tester", "Dvorak", "petr.dvorak@example.com", "", "jan.novak", "tajne-77");
		// Each refusal is checked by comparing the latest toast with the app's string resource.
		assertEquals(activity.getString(R.string.dont_use_test), ShadowToast.getTextOfLatestToast());
		field(activity, "First name").setText("Petr");
		send(activity);
		assertEquals(activity.getString(R.string.please_enter_all_fields), ShadowToast.getTextOfLatestToast());
		field(activity, "Phone").setText("+420602111222");
		send(activity);
		// the default listener toasts the server's own text, one error a line
		waitUntil("the server's refusal", () -> ShadowToast.showedToast("The user name jan.novak is already taken.\n"));
		assertFalse(settings().isUserLoggedIn());

		// Only the user name changes; the other fields keep what register typed before.
		field(activity, "User name").setText("petr.dvorak");
		send(activity);
		// A successful registration logs the new customer in, which the drawer's first row shows.
		waitUntil("the new customer in the drawer", () -> drawer(activity).get(0).equals("My profile Petr Dvorak"));
		clickDrawerItem(activity, 0);
		waitUntil("the profile", () -> allTexts(activity).contains("Name | Petr Dvorak | E-mail | petr.dvorak@example.com | Phone | +420602111222"));
	}

	@Test
	public void logOutClearsSettingsAndCachesAndRestartsLoggedOut() throws Exception {
		MainActivity activity = logIn("eva.svobodova", "heslo456", "Eva Svobodova");
		// A file in the cache directory proves that logout empties the cache.
		File marker = new File(activity.getCacheDir(), "kept.txt");
		assertTrue(marker.createNewFile());
		// Index 5 is the Log out row of the logged-in drawer.
		clickDrawerItem(activity, 5);
		Intent restart = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The token key must be gone from the config preferences, not just emptied.
		assertFalse(activity.getSharedPreferences("config", Context.MODE_PRIVATE).contains("token"));
		assertFalse(marker.exists());

		// The restarted activity is built from the very intent the logout started.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		idleFor(300);
		// Logged out, the drawer has five rows, starting with Log in and without Log out.
		waitUntil("the logged-out drawer", () -> drawer(restarted).equals(Arrays.asList("Log in", "My tickets",
				"Flight search", "Special offers", "Contacts")));
		waitUntil("the logged-out tickets", () -> allTexts(restarted).contains("Log in to see your tickets."));
	}

	@Test
	public void profileShowsTheCustomerFromDetailCustomer() {
		MainActivity activity = logIn("jan.novak", "heslo123", "Jan Novak");
		clickDrawerItem(activity, 0);
		assertTrue(activity.getCurrentFragment() instanceof ProfileFragment);
		// contains, so rows before the name may exist; the expected text runs through every
		// profile field in screen order.
		waitUntil("the profile", () -> allTexts(activity).contains("Name | Jan Novak | E-mail | jan.novak@example.com"
				+ " | Phone | +420603123456" + JAN_AFTER_PHONE));
	}

	@Test
	public void editProfileSavesOnDoneAndCancelOrBackLeaveItUnchanged() {
		MainActivity activity = logIn("jan.novak", "heslo123", "Jan Novak");
		clickDrawerItem(activity, 0);
		waitUntil("the profile", () -> allTexts(activity).contains("Phone | +420603123456"));

		// Done while the form still loads saves nothing
		shadowOf(activity).clickMenuItem(R.id.menu_edit);
		// executePendingTransactions makes the edit screen's action bar buttons reachable before
		// its data arrives.
		activity.getSupportFragmentManager().executePendingTransactions();
		actionBarButton(activity, R.id.done).performClick();
		// edit reopens the form and waits for it to load, so each following change starts from the
		// saved profile.
		edit(activity).setText("+420111000111");
		actionBarButton(activity, R.id.cancel).performClick();
		waitUntil("the unchanged profile", () -> activity.getCurrentFragment() instanceof ProfileFragment && allTexts(activity).contains("Phone | +420603123456"));
		edit(activity).setText("+420111000222");
		activity.onBackPressed();
		waitUntil("the unchanged profile", () -> activity.getCurrentFragment() instanceof ProfileFragment && allTexts(activity).contains("Phone | +420603123456"));

		edit(activity).setText("+420777000333");
		actionBarButton(activity, R.id.done).performClick();
		// his passport and addresses are saved as they were
		waitUntil("the changed profile", () -> allTexts(activity).contains("Name | Jan Novak | E-mail | jan.novak@example.com | Phone | +420777000333"
				+ JAN_AFTER_PHONE));

		// Eva Svobodova has no passport and no address: none shows, the edit form's countries are blank, and a passport
		// added with its countries adds no address
		clickDrawerItem(activity, 5);
		// Logging out finished the first activity, so the second customer gets a fresh
		// MainActivity from logIn.
		MainActivity eva = logIn("eva.svobodova", "heslo456", "Eva Svobodova");
		clickDrawerItem(eva, 0);
		String evaProfile = "Personal data | Name | Eva Svobodova | E-mail | eva.svobodova@example.com | Phone | +420777654321 | Date of birth | 7/21/85";
		// equals, not contains: the view's texts must end at the date of birth, so no passport or
		// address section shows.
		waitUntil("her profile", () -> String.join(" | ", texts(eva.getCurrentFragment().getView())).equals(evaProfile));
		shadowOf(eva).clickMenuItem(R.id.menu_edit);
		// the countries come in their own request, after the form
		waitUntil("the edit form with its countries", () -> allTexts(eva).contains("| Passport | Passport number | Valid until | Nationality | Issued in | Loyalty programs |")
				&& ((Spinner) next(eva, "Nationality")).getCount() > 1 && ((Spinner) next(eva, "Issued in")).getCount() > 1);
		field(eva, "Passport number").setText("SK7788990");
		((DatePickerButton) next(eva, "Valid until")).setDate(new GregorianCalendar(2032, Calendar.MARCH, 15).getTime());
		for (String label : Arrays.asList("Nationality", "Issued in")) {
			Spinner countries = (Spinner) next(eva, label);
			// Starts at 1 to skip the blank entry at position 0.
			for (int i = 1; i < countries.getCount(); i++) {
				if (((Country) countries.getItemAtPosition(i)).getCode().equals("SK")) countries.setSelection(i);
			}
		}
		// The expected profile after saving ends with the passport, so no address is added.
		actionBarButton(eva, R.id.done).performClick();
		waitUntil("her profile with the passport", () -> eva.getCurrentFragment() instanceof ProfileFragment
				&& String.join(" | ", texts(eva.getCurrentFragment().getView())).equals(evaProfile + " | Passport | Passport number"
				+ " | SK7788990 | Valid until | 3/15/32 | Nationality | Slovakia | Issued in | Slovakia"));
	}

	@Test
	public void anUnknownTokenLogsOutAndRestarts() throws Exception {
		MainActivity activity = logIn("jan.novak", "heslo123", "Jan Novak");
		waitUntil("the customer's tickets", () -> allTexts(activity).contains("London Heathrow (LHR), GB"));
		// the server keeps tokens in memory: a restarted server no longer knows this one
		app.server.stop();
		// The new server listens on the same port the app calls, but without the old token.
		app.server = StubServer.start(AppTestSupport.apiPort());
		// My tickets' refresh asks the server again
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// The unknown token makes the app start MainActivity again; the test waits for that
		// intent.
		waitUntil("the restart", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The settings lost the login as well.
		assertFalse(settings().isUserLoggedIn());
	}

	@Test
	public void anAppOlderThanTheServersLowestVersionMustUpdate() {
		app.server.setLowestAppVersion("1.1.6");
		MainActivity activity = start();
		waitUntil("the update dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("forceUpdate") != null);
		idleFor(300);
		ForceUpdatelDialog dialog = (ForceUpdatelDialog) activity.getSupportFragmentManager().findFragmentByTag("forceUpdate");
		// The dialog cannot be dismissed with back or an outside touch, so the user has to update.
		assertFalse(dialog.isCancelable());
		View window = dialog.getDialog().getWindow().getDecorView();
		// Exactly three texts: a title, the message resource and one button, so no second button
		// exists.
		assertEquals(Arrays.asList("Update required", activity.getString(R.string.error_force_update_message), "Update"), texts(window));
		// The only button carries BaseDialogFragment's negative id; clicking it starts the same
		// store URI that IntentUtils.openGooglePlay tries first.
		window.findViewById(R.id.sdl__negative_button).performClick();
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
	}

	// ---- the user's steps ----

	private static MainActivity start() {
		// setupActivity runs the activity through create, start and resume.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		idleFor(300);
		return activity;
	}

	/** Opens registration by the login screen's "Register" button, fills the form and sends it. */
	private static void register(MainActivity activity, String... values) {
		clickDrawerItem(activity, 0);
		((ViewGroup) activity.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
		idleFor(300);
		assertTrue(activity.getCurrentFragment() instanceof RegistrationFragment);
		// values must give, in this order, first name, surname, e-mail, phone, user name and
		// password; fewer than six throws.
		String[] labels = {"First name", "Surname", "E-mail", "Phone", "User name", "Password"};
		for (int i = 0; i < labels.length; i++) {
			field(activity, labels[i]).setText(values[i]);
		}
		send(activity);
	}

	private static void send(MainActivity activity) {
		activity.findViewById(R.id.register_button).performClick();
		idleFor(300);
	}

	private static MainActivity logIn(String user, String password, String name) {
		MainActivity activity = start();
		clickDrawerItem(activity, 0);
		type(activity, user, password);
		// Returns once the drawer's first row names the customer, the sign that the login went
		// through.
		waitUntil("the drawer with the customer", () -> drawer(activity).get(0).equals("My profile " + name));
		return activity;
	}

	private static void type(MainActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.login)).setText(user);
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login_button).performClick();
	}

	/** Opens the profile's edit item and gives its phone field. */
	private static EditText edit(MainActivity activity) {
		shadowOf(activity).clickMenuItem(R.id.menu_edit);
		waitUntil("the edit form", () -> activity.getCurrentFragment() instanceof ProfileEditFragment
				&& allTexts(activity).contains("Client number"));
		return field(activity, "Phone");
	}

	private static View actionBarButton(MainActivity activity, int id) {
		// Done and cancel live in the support action bar's custom view, not in the activity's
		// content.
		return activity.getSupportActionBar().getCustomView().findViewById(id);
	}

	private static EditText field(MainActivity activity, String label) {
		// Throws ClassCastException when the view after the label is not an EditText.
		return (EditText) next(activity, label);
	}

	/** The form's view that follows its label (form parts give their fields new ids). */
	private static View next(MainActivity activity, String label) {
		ViewGroup form = (ViewGroup) activity.findViewById(R.id.form_content);
		// Stops one before the last child so getChildAt(i + 1) stays in range; a label that is the
		// last child is never matched.
		for (int i = 0; i < form.getChildCount() - 1; i++) {
			View view = form.getChildAt(i);
			// EditText extends TextView, so it is excluded to match only labels; the first
			// matching label wins.
			if (view instanceof TextView && !(view instanceof EditText) && label.equals(((TextView) view).getText().toString())) {
				return form.getChildAt(i + 1);
			}
		}
		throw new AssertionError("no field " + label);
	}

	private static List<String> drawer(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.left_drawer);
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row view is built fresh with no convertView, and its texts are joined by
			// spaces, as in "My profile" followed by the name.
			entries.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return entries;
	}

	private static AppSettingsService settings() {
		return SL.get(AppSettingsService.class);
	}
}
