/*
 * Exercises My tickets and the ticket detail screen end to end with the rule's server. login opens
 * MainActivity and submits the drawer's login form, then returns the controller so tests can drive
 * lifecycle steps and wait for the result themselves. The other helpers count list rows without
 * the footer, format dates offset from today, open a ticket row and wait for its detail, and click
 * a shown TextView by its text. Several tests stop app.server partway, to check what cached or
 * stored data shows offline.
 */
package cz.veldenia.letenky;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.activity.MyTicketDetailActivity;
import cz.veldenia.letenky.api.model.request.CancelReservationsRequest;
import cz.veldenia.letenky.api.model.response.CancelReservationsResponse;
import cz.veldenia.letenky.core.ConnectivityChangeReceiver;
import cz.veldenia.letenky.core.UpdateService;
import cz.veldenia.letenky.fragment.MyTicketsListFragment;
import cz.veldenia.letenky.fragment.SearchFragment;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.CacheService;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import stubserver.StubServer;

import static cz.veldenia.letenky.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J8, J9, J18 and J20: My tickets, a ticket's detail, the background refresh and the refresh when back online. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsJobTest {

	@Rule public AppTestSupport app = new AppTestSupport();

	@Test
	public void myTicketsListCurrentThenHistoryWithTeaserAndRefreshReloads() {
		MainActivity a = login("jan.novak", "heslo123").get();
		// One row means one current reservation; the promotions teaser must show as well.
		waitUntil("current tickets and the teaser", () -> rows(a) == 1 && a.findViewById(R.id.promotions).isShown());
		String list = allTexts(a);
		assertTrue(list, list.contains("Prague (PRG), CZ | London Heathrow (LHR), GB") && list.contains("| Active |"));
		// The past trip stays hidden until history is requested.
		assertFalse(list, list.contains("Charles de Gaulle (CDG)"));
		// The teaser may show either destination, so the pattern accepts both.
		assertTrue(list, list.matches(".*Special offers \\| Prague, CZ \\| (London Heathrow, GB|Paris Charles de Gaulle, FR) \\| CZK.*"));

		// clickText returns false when no shown text matches, which fails the assertion.
		assertTrue(clickText(a.getWindow().getDecorView(), a.getString(R.string.show_older_reservations)));
		waitUntil("history", () -> rows(a) == 2);
		// History adds the past trip, dated 30 and 23 days ago.
		assertTrue(allTexts(a), allTexts(a).contains("Paris Charles de Gaulle (CDG), FR | " + date(a, -30) + " | " + date(a, -23) + " | Tickets issued"));

		// cancelled on another device: the list keeps its cached answer until Refresh
		assertTrue(SL.get(ApiService.class).<CancelReservationsResponse>callApi(new CancelReservationsRequest(1000001)).getResponseDetail().isOK());
		idleFor(300);
		// After idling, the list still shows no cancel, because it keeps its cached answer.
		assertFalse(allTexts(a).contains("Cancelled"));
		shadowOf(a).clickMenuItem(R.id.menu_refresh);
		// The current trip runs from 14 to 21 days ahead.
		waitUntil("the cancelled reservation", () -> allTexts(a).contains("London Heathrow (LHR), GB | " + date(a, 14) + " | " + date(a, 21) + " | Cancelled"));
	}

	@Test
	public void customerWithoutReservationsSeesTheEmptyListAndItsSearchButton() {
		MainActivity a = login("eva.svobodova", "heslo456").get();
		waitUntil("the empty list", () -> rows(a) == 0 && a.findViewById(R.id.empty).isShown() && a.findViewById(R.id.promotions).isShown());
		// The empty text, the search button and the teaser come first, in that order.
		assertTrue(allTexts(a), allTexts(a).startsWith(a.getString(R.string.no_tickets) + " | " + a.getString(R.string.title_ticket_search) + " | Special offers"));
		// The history button stays hidden for a customer with no reservations.
		assertFalse(a.findViewById(R.id.button_historical_reservations).isShown());
		a.findViewById(R.id.mytickets_search).performClick();
		idleFor(300);
		assertTrue(a.getCurrentFragment() instanceof SearchFragment);
	}

	@Test
	public void ticketDetailShowsItsTabsCallsTheAgencyAndCancels() {
		ActivityController<MainActivity> main = login("jan.novak", "heslo123");
		MainActivity a = main.get();
		waitUntil("current tickets", () -> rows(a) == 1);
		clickText(a.getWindow().getDecorView(), a.getString(R.string.show_older_reservations));
		waitUntil("history", () -> rows(a) == 2);

		// With history shown, row 1 is the past trip with issued tickets.
		MyTicketDetailActivity issued = openTicket(a, 1);
		String info = allTexts(issued);
		assertTrue(info, info.contains("To | Paris Charles de Gaulle (CDG)") && info.contains("Ticket 1 | 064-1234567890 | Ticket 2 | 064-1234567891"));
		assertTrue(info, info.contains("State | Ticket issued") && info.contains("Total | CZK"));
		// An issued ticket gets no bottom action bar.
		assertFalse(issued.findViewById(R.id.bottom_bar).isShown());
		issued.finish();

		// rotated before its detail arrives (the server holds its answer until then): the restored tabs get the detail
		((ListView) a.findViewById(R.id.mytickets_list)).getChildAt(0).performClick();
		ActivityController<MyTicketDetailActivity> rotating = Robolectric.buildActivity(MyTicketDetailActivity.class, shadowOf(a).getNextStartedActivity());
		synchronized (app.server) {
			// setup and recreate both run inside the block, so the detail is requested by the
			// first instance and delivered after the recreate.
			rotating.setup().recreate();
		}
		MyTicketDetailActivity rotated = rotating.get();
		waitUntil("the detail after the rotation", () -> allTexts(rotated).contains("Total | CZK"));
		rotated.finish();

		MyTicketDetailActivity active = openTicket(a, 0);
		assertTrue(allTexts(active), allTexts(active).contains("To | London Heathrow (LHR)") && allTexts(active).contains("State | Active"));
		// Opens the travellers tab; the idle lets it fill before its texts are read.
		active.findViewById(R.id.mytickets_tab_travellers).performClick();
		idleFor(300);
		String plan = allTexts(active);
		assertTrue(plan, plan.contains("Prague – London Heathrow | OK 620") && plan.contains("London Heathrow – Prague | OK 621"));
		// An active ticket ends with the bottom bar's actions.
		assertTrue(plan, plan.contains("1. Passenger: Adult | Name | Jan Novak") && plan.endsWith("Cancel reservation | Pay | Reservation detail | Call"));

		shadowOf(active).clickMenuItem(R.id.menu_call);
		Intent dial = shadowOf(active).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+420222000111", dial.getData().toString());

		clickText(active.findViewById(R.id.bottom_bar), active.getString(R.string.cancel_reservation));
		idleFor(300);
		DialogFragment confirm = null;
		// The last DialogFragment found is taken as the confirmation; if there is none, the next
		// line fails.
		for (Fragment f : active.getSupportFragmentManager().getFragments()) if (f instanceof DialogFragment) confirm = (DialogFragment) f;
		View dialog = confirm.getDialog().getWindow().getDecorView();
		assertEquals("[Cancel reservation, Do you really want to cancel this reservation?, No, Yes]", texts(dialog).toString());
		clickText(dialog, active.getString(R.string.yes));
		// The detail screen finishes once the cancel succeeds.
		waitUntil("the cancel", active::isFinishing);

		// Going through stop and restart brings the list back with the cancelled state.
		main.pause().stop().restart().resume();
		waitUntil("the cancelled reservation", () -> allTexts(a).contains("London Heathrow (LHR), GB | " + date(a, 14) + " | " + date(a, 21) + " | Cancelled"));
	}

	@Test
	public void backgroundRefreshFetchesTheTicketDetailsIntoTheCache() {
		MainActivity a = login("jan.novak", "heslo123").get();
		waitUntil("current tickets", () -> rows(a) == 1);
		final List<Integer> progress = new ArrayList<Integer>();
		Handler.Callback listener = msg -> {
			// Only the update service's start and stop messages are recorded.
			if (msg.what == R.id.update_service_progress_started || msg.what == R.id.update_service_progress_stoped) progress.add(msg.what);
			return false;
		};
		SL.get(GlobalHandlerService.class).addListener(listener);

		// Login started UpdateService. Robolectric only records started services, so the test
		// builds and runs it itself.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
		waitUntil("the update", () -> progress.size() == 2);
		// Exactly one start followed by one stop.
		assertEquals(List.of(R.id.update_service_progress_started, R.id.update_service_progress_stoped), progress);

		// offline now: the detail comes from what the service fetched
		app.server.stop();
		// With the server down, the detail can only come from what the service cached.
		MyTicketDetailActivity detail = openTicket(a, 0);
		assertTrue(allTexts(detail), allTexts(detail).contains("To | London Heathrow (LHR)") && allTexts(detail).contains("State | Active"));
	}

	@Test
	public void backOnlineRefreshesTheCurrentPane() throws Exception {
		// The server is down from the start, so the first load fails.
		app.server.stop();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = controller.get();
		idleFor(300);
		waitUntil("the pane", () -> a.getCurrentFragment() instanceof MyTicketsListFragment);
		// The sleep gives the failing background request real time, and the idle that follows
		// delivers its result.
		Thread.sleep(500);
		idleFor(300);
		assertFalse(a.findViewById(R.id.promotions).isShown());
		// a screen over it and back, without a stop: the receiver is switched on again
		controller.pause().resume();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				a.getPackageManager().getComponentEnabledSetting(new ComponentName(a, ConnectivityChangeReceiver.class)));

		// Restarted on apiPort() so the app's requests reach it again.
		app.server = StubServer.start(apiPort());
		// A broadcast flagged as no connectivity must not refresh, so the teaser stays hidden
		// although the server is back.
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		idleFor(300);
		Thread.sleep(500);
		idleFor(300);
		assertFalse(a.findViewById(R.id.promotions).isShown());

		// A broadcast without the flag means connected, which refreshes the pane and shows the
		// teaser.
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitUntil("the teaser", () -> a.findViewById(R.id.promotions).isShown());
		assertTrue(allTexts(a), allTexts(a).matches(".*Special offers \\| Prague, CZ \\| (London Heathrow, GB|Paris Charles de Gaulle, FR) \\| CZK.*"));
	}

	@Test
	public void theLastListIsShownAtTheNextStartWhileTheServerIsOut() {
		MainActivity first = login("jan.novak", "heslo123").get();
		waitUntil("current tickets", () -> rows(first) == 1);
		idleFor(300);

		// a new start of the process: no API cache, the fast cache file not read yet, no server
		SL.get(CacheService.class).clear();
		ReflectionHelpers.setStaticField(MyTicketsListFragment.class, "wasSerializedCacheUserAlready", false);
		app.server.stop();
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		idleFor(300);
		waitUntil("the stored tickets", () -> rows(a) == 1);
		assertTrue(allTexts(a), allTexts(a).contains("London Heathrow (LHR), GB | " + date(a, 14) + " | " + date(a, 21) + " | Active"));
		// After 5000 ms of idling with no server, the outdated notice must show.
		idleFor(5000);
		assertTrue(a.findViewById(R.id.outdated_notification).isShown());
	}

	/**
	 * Returns before the login finishes; callers wait for its result.
	 */
	private static ActivityController<MainActivity> login(String user, String password) {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = main.get();
		idleFor(300);
		clickDrawerItem(a, 0);
		((EditText) a.findViewById(R.id.login)).setText(user);
		((EditText) a.findViewById(R.id.password)).setText(password);
		a.findViewById(R.id.login_button).performClick();
		return main;
	}

	private static int rows(MainActivity a) {
		ListView list = (ListView) a.findViewById(R.id.mytickets_list);
		// Gives -1 when no list is shown, for example on another pane. The footer is excluded, so
		// an adapter count of 2 with one footer gives 1.
		return list == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The list's short date of the day that many days from today. */
	private static String date(MainActivity a, int days) {
		// The multiplication is done in long; for example, 14 gives the date two weeks ahead in
		// the device's short date format.
		return android.text.format.DateFormat.getDateFormat(a).format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static MyTicketDetailActivity openTicket(MainActivity a, int row) {
		((ListView) a.findViewById(R.id.mytickets_list)).getChildAt(row).performClick();
		MyTicketDetailActivity detail = Robolectric.buildActivity(MyTicketDetailActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// the labels show at once, the values when the detail arrives
		waitUntil("the detail", () -> allTexts(detail).contains("Total | CZK"));
		idleFor(300);
		return detail;
	}

	private static boolean clickText(View view, String text) {
		// A depth-first search clicks the first shown TextView with exactly that text and returns
		// performClick's result.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view.performClick();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
		}
		return false;
	}
}
