/*
 * Drives three booking flows end to end through the real activities and fragments. Robolectric
 * builds each next activity from the intent the previous one started. A fresh server per test
 * keeps reservations and seats independent between tests. The steps section turns user actions
 * (log in, search, pick an offer, book, open a ticket) into taps and waits, and the helpers find
 * shown views, tap texts and buttons and read dialogs, idling the looper after each tap.
 * Assertions compare the " | "-joined window texts, so they depend on both wording and on-screen
 * order.
 */
package cz.veldenia.letenky;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.activity.MyTicketDetailActivity;
import cz.veldenia.letenky.activity.MyTicketPayActivity;
import cz.veldenia.letenky.activity.ReservationActivity;
import cz.veldenia.letenky.dialog.ReservationPaymentResultDialog;
import cz.veldenia.letenky.fragment.ReservationSummaryFragment;
import cz.veldenia.letenky.fragment.SearchFragment;
import cz.veldenia.letenky.fragment.SearchListFragment;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.DestinationAutoCompleteTextView;

import static cz.veldenia.letenky.AppTestSupport.allTexts;
import static cz.veldenia.letenky.AppTestSupport.idleFor;
import static cz.veldenia.letenky.AppTestSupport.texts;
import static cz.veldenia.letenky.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a flight (J4), coming back from the pay gate (J19) and paying a booked reservation later (J10), as a user
 * does them from MainActivity against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobTest {

	@Rule public AppTestSupport app = new AppTestSupport();

	/** One adult, logged out until the summary asks for the login; bank transfer and courier; both slips first. */
	@Test
	public void booksOneTravellerPayingOffline() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// The controller is kept so that the booking screen can be recreated later, as on a
		// rotation.
		ActivityController<ReservationActivity> booking = search(main, false);
		ReservationActivity r = booking.get();
		openOffer(r, null);
		positive(r);
		waitUntil("payment options", () -> allTexts(r).contains("Bank transfer"));
		// The default payment adds its fee: 7,460.00 + 186.50 + 0.00 = 7,646.50.
		assertTrue(allTexts(r), allTexts(r).contains("Tickets | CZK7,460.00 | Payment fee | CZK186.50 | Delivery fee | CZK0.00 | Total | CZK7,646.50"));
		clickText(r, "Bank transfer");
		clickText(r, "Courier delivery");
		// Bank transfer drops the payment fee and courier adds a delivery fee: 7,460.00 + 0.00 +
		// 150.00 = 7,610.00.
		assertTrue(allTexts(r), allTexts(r).contains("Payment fee | CZK0.00 | Delivery fee | CZK150.00 | Total | CZK7,610.00"));
		positive(r);
		waitUntil("travellers", () -> allTexts(r).contains("1. Adult"));
		// Submitting with empty names must keep the form open and raise the names_not_filled
		// toast.
		positive(r);
		assertEquals(r.getString(R.string.names_not_filled), ShadowToast.getTextOfLatestToast());
		field(r, "First name", 0).setText("Petr");
		field(r, "Surname", 0).setText("Dvorak");
		positive(r);
		waitUntil("summary", () -> top(r) instanceof ReservationSummaryFragment);
		// no address entered: none shows
		assertTrue(allTexts(r), allTexts(r).contains("Petr Dvorak | Contact person | Price"));
		assertTrue(allTexts(r), allTexts(r).contains("Bank transfer | CZK0.00 | Courier delivery | CZK150.00 | Total | CZK7,610.00"));
		positive(r);
		// Without the terms box ticked, the summary refuses to send and shows a toast instead.
		assertEquals(r.getString(R.string.you_need_to_accept_terms), ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.accept_terms).performClick();
		r.findViewById(R.id.terms_link).performClick();
		// The terms dialog loads its text into a WebView. Robolectric's shadow records the last
		// loaded data, which is polled until the terms have arrived.
		waitUntil("terms", () -> {
			DialogFragment terms = (DialogFragment) r.getSupportFragmentManager().findFragmentByTag("reservation_terms_conditions");
			android.webkit.WebView web = terms == null ? null : all(terms.getDialog().getWindow().getDecorView(), android.webkit.WebView.class).get(0);
			return web != null && shadowOf(web).getLastLoadData() != null && shadowOf(web).getLastLoadData().data.contains("binding once it is paid");
		});
		((DialogFragment) r.getSupportFragmentManager().findFragmentByTag("reservation_terms_conditions")).dismiss();
		positive(r);
		// Because the user is logged out, sending opens a dialog whose login button leads to the
		// login form shown inside the booking screen.
		assertTrue(dialogButton(r, R.string.login_action).contains("You need to log in to make a reservation."));
		((EditText) r.findViewById(R.id.login)).setText("jan.novak");
		((EditText) r.findViewById(R.id.password)).setText("heslo123");
		r.findViewById(R.id.login_button).performClick();
		waitUntil("back at the summary", () -> top(r) instanceof ReservationSummaryFragment);
		// This second send, now logged in, is the one that creates the reservation.
		positive(r);
		// rotated with the result shown: the booking is not sent again
		waitUntil("the result", () -> r.getSupportFragmentManager().findFragmentByTag("reservation_payment_result") != null);
		// recreate destroys and rebuilds the activity. Finding exactly one result dialog
		// afterwards shows the restored dialog was kept and no second one was added.
		ReservationActivity rotated = booking.recreate().get();
		assertEquals(1, rotated.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ReservationPaymentResultDialog).count());
		// Tapping the dialog's My tickets button starts MainActivity, which is then built from
		// that started intent.
		String result = dialogButton(rotated, R.string.title_my_tickets);
		assertTrue(result, result.matches("Reservation \\| [A-Z0-9]{6}\n \\| The reservation is valid until .*"));
		ActivityController<MainActivity> myTickets = Robolectric.buildActivity(MainActivity.class, shadowOf(rotated).getNextStartedActivity()).setup();
		MainActivity tickets = myTickets.get();
		idleFor(300);
		waitUntil("my tickets", () -> allTexts(tickets).contains("Prague (PRG), CZ | London Heathrow (LHR), GB | " + date(7)));
		MyTicketDetailActivity detail = detail(tickets, date(7));
		String info = allTexts(detail);
		// "Reservation | " is 14 characters long, so characters 14 to 20 are the six-character
		// code matched by the regex above.
		assertTrue(info, info.contains("Reservation number | " + result.substring(14, 20) + " | "));
		assertTrue(info, info.contains("| Personal data | Price | Tickets | CZK7,460.00 | Payment fee | CZK0.00 | Delivery fee | CZK150.00 | Total | CZK7,610.00"));
		assertTrue(info, info.contains("OK 620 | Prague (PRG) | " ) && info.contains("OK 621 | London Heathrow (LHR) | "));
		detail.findViewById(R.id.mytickets_tab_travellers).performClick();
		idleFor(300);
		// The travellers tab lists each passenger, and the window's texts end with the bottom
		// bar's buttons.
		assertTrue(allTexts(detail).endsWith("| 1. Passenger: Adult | Name | Petr Dvorak | Cancel reservation | Pay | Reservation detail | Call"));

		// the flight search picked on the My tickets opened for the booking stays through a rotation
		AppTestSupport.clickDrawerItem(tickets, 2);
		MainActivity turned = myTickets.recreate().get();
		idleFor(300);
		assertTrue(turned.getCurrentFragment() instanceof SearchFragment);
	}

	/** Logged in, two adults, prefilled: the one-seat flight gives 3001, another one is paid online, and the pay gate's and the other answers come back. */
	@Test
	public void booksTwoTravellersPayingOnlineAndComesBackFromThePayGate() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		login(main);
		ReservationActivity r = search(main, true).get();
		openOffer(r, "6:30 PM");
		book(r, "CZK15,293.00");
		// Booking the first chosen flight for two travellers is refused. The choose_another_flight
		// button closes the dialog so another offer can be opened from the results.
		String seatsGone = dialogButton(r, R.string.choose_another_flight);
		assertTrue(seatsGone, seatsGone.startsWith("There are not enough seats left on the chosen flight.") && seatsGone.contains(" | Contact us | "));
		openOffer(r, "7:05 AM");
		book(r, "CZK15,293.00");
		// the summary waits 800 ms before it opens My tickets and the pay link
		waitUntil("the pay gate", () -> {
			// waitUntil alone only runs tasks already due. Advancing the looper's clock by 100 ms
			// on each pass is what lets the summary's 800 ms delay expire.
			idleFor(100);
			return shadowOf(r).peekNextStartedActivity() != null;
		});
		// Two activities were started, and getNextStartedActivity removes what it returns. The
		// first intent read carries the pay link, and the next one targets MainActivity.
		Uri payLink = shadowOf(r).getNextStartedActivity().getData();
		assertEquals(MainActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		// The amount is the summary total without grouping or currency, so CZK15,293.00 becomes
		// 15293.00.
		assertTrue(payLink.toString(), payLink.getPath().equals("/pay") && payLink.getQueryParameter("amount").equals("15293.00"));

		// The pay gate sends the browser back; the other two answers come the same way.
		Matcher back = Pattern.compile("url=([^\"]+)").matcher(read(payLink.toString()));
		assertTrue(back.find());
		String failed = backFromPayGate(back.group(1));
		assertTrue(failed, failed.matches("Payment failed \\| .* \\| Reservation \\| [A-Z0-9]{6}\n \\| The reservation is valid until .* \\| My tickets"));
		// booked keeps " | Reservation | CODE\n | The reservation is valid until … | My tickets".
		// The paid text drops the validity part, so only the text before " | The reservation" is
		// reused for it.
		String booked = failed.substring(failed.indexOf(" | Reservation | "));
		String paid = backFromPayGate("letenky://payment?return=success");
		assertEquals("Payment complete | Your tickets have been paid." + booked.substring(0, booked.indexOf(" | The reservation")) + " | My tickets", paid);
		assertEquals("Payment in progress | The payment is being processed. Its result will show in My tickets." + booked,
				backFromPayGate("letenky://payment?return=pending"));
	}

	/** Jan Novak pays his reservation 1000001 later: by bank transfer (offline), then by card (online). */
	@Test
	public void paysABookedReservationLater() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		login(main);
		AppTestSupport.clickDrawerItem(main, 1);
		waitUntil("my tickets", () -> allTexts(main).contains("London Heathrow (LHR), GB | " + date(14)));
		MyTicketDetailActivity detail = detail(main, date(14));
		assertTrue(allTexts(detail).contains("Tickets | CZK7,460.00 | Payment fee | CZK186.50 | Delivery fee | CZK0.00 | Total | CZK7,646.50"));
		// The positive button on the ticket detail starts the pay screen. Its intent is reused
		// below to start two separate pay screens.
		positive(detail);
		Intent pay = shadowOf(detail).getNextStartedActivity();

		MyTicketPayActivity offline = Robolectric.buildActivity(MyTicketPayActivity.class, pay).setup().get();
		waitUntil("payment options", () -> allTexts(offline).contains("Bank transfer"));
		clickText(offline, "Bank transfer");
		clickText(offline, "Courier delivery");
		assertTrue(allTexts(offline), allTexts(offline).contains("Tickets | CZK7,460.00 | Payment fee | CZK0.00 | Delivery fee | CZK150.00 | Total | CZK7,610.00"));
		positive(offline);
		// Switching to bank transfer is only reported in a dialog, and after OK the pay screen
		// finishes without opening the pay gate.
		assertEquals("Change of payment method | The payment method is now Bank transfer. Total to pay: CZK7,610.00. | Contact us | OK",
				dialogButton(offline, R.string.ok));
		assertTrue(offline.isFinishing());

		MyTicketPayActivity online = Robolectric.buildActivity(MyTicketPayActivity.class, pay).setup().get();
		// This second pay screen shows the default total, 7,646.50. Paying online opens the
		// server's /pay page with the reservation and that amount, and the screen finishes.
		waitUntil("payment options", () -> allTexts(online).contains("Total | CZK7,646.50"));
		positive(online);
		waitUntil("the pay gate", () -> shadowOf(online).peekNextStartedActivity() != null);
		assertEquals("http://localhost:" + AppTestSupport.apiPort() + "/pay?reservations=1000001&amount=7646.50",
				shadowOf(online).getNextStartedActivity().getDataString());
		assertTrue(online.isFinishing());
	}

	/** The browser opens the app's link: My tickets with the result of the last booking. */
	private static String backFromPayGate(String uri) {
		// An ACTION_VIEW intent carries the URI the way a browser hands a link to the app.
		MainActivity back = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
		idleFor(300);
		// The listing must have loaded the booked row, a week ahead, before the result dialog's My
		// tickets button is looked for.
		waitUntil("my tickets", () -> allTexts(back).contains("London Heathrow (LHR), GB | " + date(7)));
		return dialogButton(back, R.string.title_my_tickets);
	}

	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// readAllBytes reads until the server closes the stream.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	// ---- steps ----

	private static void login(MainActivity main) {
		idleFor(300);
		// The idle lets the drawer finish its delayed setup first. Entry 0 opens the login form.
		AppTestSupport.clickDrawerItem(main, 0);
		((EditText) main.findViewById(R.id.login)).setText("jan.novak");
		((EditText) main.findViewById(R.id.password)).setText("heslo123");
		main.findViewById(R.id.login_button).performClick();
		// the drawer gets its Logout entry
		waitUntil("logged in", () -> ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getCount() == 6);
	}

	/** Searches PRG-LHR with the defaults (and a second adult) as SearchFragment's form does, and opens the results. */
	private static ActivityController<ReservationActivity> search(MainActivity main, boolean twoAdults) {
		idleFor(300);
		AppTestSupport.clickDrawerItem(main, 2);
		// The form is ready once the default origin shows.
		waitUntil("search defaults", () -> allTexts(main).contains("Prague (PRG)"));
		// The "+" stepper raises the number of adults from the default one to two.
		if (twoAdults) clickText(main, "+");
		DestinationAutoCompleteTextView destination = (DestinationAutoCompleteTextView) main.findViewById(R.id.destination_airport);
		destination.requestFocus();
		destination.setText("LHR");
		// Suggestions come from the server on a background thread, so the adapter stays empty
		// until they are posted back.
		waitUntil("suggestions", () -> destination.getAdapter().getCount() > 0);
		idleFor(100);
		destination.showDropDown();
		idleFor(100);
		for (int i = 0; i < destination.getAdapter().getCount(); i++) {
			// Every suggestion ending in "(LHR)" becomes the list selection, so with several the
			// last one wins. performCompletion then puts the selected item into the field.
			if (destination.getAdapter().getItem(i).toString().endsWith("(LHR)")) destination.setListSelection(i);
		}
		destination.performCompletion();
		positive(main);
		waitUntil("results", () -> shadowOf(main).peekNextStartedActivity() != null);
		// The results screen is a separate activity built from the intent the search started.
		ActivityController<ReservationActivity> r = Robolectric.buildActivity(ReservationActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		idleFor(300);
		return r;
	}

	/** Opens the detail of the first OK offer, departing at that time (picked from its other times) or its first. */
	private static void openOffer(ReservationActivity r, String departure) {
		waitUntil("results", () -> top(r) instanceof SearchListFragment);
		ListView list = all(top(r).getView(), ListView.class).get(0);
		// Only rows laid out as children are searched, so an offer scrolled off the list is never
		// found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains("OK")) {
				if (departure != null) {
					// "Other times" opens the other_times dialog. Each time row whose texts
					// include the departure is tapped, which changes the offer's departure before
					// its row is opened.
					all(row, TextView.class).stream().filter(t -> t.getText().toString().equals("Other times")).findFirst().get().performClick();
					idleFor(300);
					ListView times = all(((DialogFragment) r.getSupportFragmentManager().findFragmentByTag("other_times")).getDialog().getWindow().getDecorView(), ListView.class).get(0);
					for (int t = 0; t < times.getAdapter().getCount(); t++) {
						View time = times.getAdapter().getView(t, null, times);
						if (texts(time).contains(departure)) times.performItemClick(time, t, t);
					}
					idleFor(300);
				}
				row.performClick();
				idleFor(300);
				return;
			}
		}
		throw new AssertionError("no OK offer: " + allTexts(r));
	}

	/** Books the open offer for the logged-in Jan Novak and Marie Novakova, paying by card. */
	private static void book(ReservationActivity r, String total) {
		// The first positive tap leads to the payment options, and the second keeps the default
		// method.
		positive(r);
		waitUntil("payment options", () -> allTexts(r).contains("Bank transfer"));
		positive(r);
		// For a logged-in user the first traveller is filled in from the account, so only the
		// second needs names.
		waitUntil("travellers prefilled", () -> allTexts(r).contains("2. Adult") && field(r, "First name", 0).getText().toString().equals("Jan"));
		field(r, "First name", 1).setText("Marie");
		field(r, "Surname", 1).setText("Novakova");
		positive(r);
		waitUntil("summary", () -> top(r) instanceof ReservationSummaryFragment);
		String summary = allTexts(r);
		assertTrue(summary, summary.contains("Name | Jan Novak | Loyalty program | OK Plus | Client number | 123456789 | 2. Passenger: Adult | Name | Marie Novakova | Contact person | Name | Jan Novak"
				+ " | E-mail | jan.novak@example.com | Phone | +420603123456 | Delivery address | Jan Novak\nVodickova 12\n11000 Praha\nCZ"
				+ " | Billing address | Jan Novak\nVodickova 12\n11000 Praha\nCZ | Price"));
		assertTrue(summary, summary.contains("Total | " + total));
		r.findViewById(R.id.accept_terms).performClick();
		positive(r);
	}

	/** Opens My ticket detail of the row with that departure date. */
	private static MyTicketDetailActivity detail(MainActivity tickets, String departure) {
		clickText(tickets, departure);
		MyTicketDetailActivity d = Robolectric.buildActivity(MyTicketDetailActivity.class, shadowOf(tickets).getNextStartedActivity()).setup().get();
		// all counts the bottom bar itself, so a size above one means at least one of its buttons
		// is shown.
		waitUntil("ticket detail", () -> all(d.findViewById(R.id.bottom_bar), View.class).size() > 1);
		return d;
	}

	// ---- helpers ----

	private static String date(int days) {
		// The L makes the product a long: 7 days is 604,800,000 ms, and from 25 days an int
		// product would overflow. The M/d/yy pattern in the default locale has to match how the
		// app prints the departure dates.
		return new java.text.SimpleDateFormat("M/d/yy").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
	}

	private static Fragment top(FragmentActivity a) {
		// The fragment container id comes from the eu.inmite framework's R, not from the app's.
		return a.getSupportFragmentManager().findFragmentById(eu.inmite.android.fw.R.id.root_container);
	}

	private static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> out = new ArrayList<T>();
		collect(view, type, out);
		return out;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
		// isShown also requires every ancestor to be visible and the view to be attached, unlike
		// AppTestSupport's check on the view's own visibility. Matches are listed depth-first.
		if (!view.isShown()) return;
		if (type.isInstance(view)) out.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
		}
	}

	/** Taps the positive button of the bottom bar on the screen. */
	private static void positive(FragmentActivity a) {
		// Child 1 of the first shown BottomBar is taken as the positive button.
		all(a.getWindow().getDecorView(), BottomBar.class).get(0).getChildAt(1).performClick();
		idleFor(100);
	}

	/** Taps the first shown text, or the nearest of its parents that reacts to a tap. */
	private static void clickText(Activity a, String text) {
		for (TextView t : all(a.getWindow().getDecorView(), TextView.class)) {
			if (t.getText().toString().equals(text)) {
				View v = t;
				while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
				v.performClick();
				idleFor(100);
				return;
			}
		}
		throw new AssertionError("no " + text + ": " + allTexts(a));
	}

	/** The field after the n-th label of that text (the form parts put them side by side in a grid). */
	private static EditText field(Activity a, String label, int n) {
		for (TextView t : all(a.getWindow().getDecorView(), TextView.class)) {
			// Because of &&, n counts down only on labels that match, so it picks the n-th such
			// label. EditTexts are skipped because they are TextViews too and could hold the same
			// text.
			if (!(t instanceof EditText) && t.getText().toString().equals(label) && n-- == 0) {
				ViewGroup parent = (ViewGroup) t.getParent();
				// The field is taken to be the sibling right after the label, and the cast throws
				// if that sibling is not an EditText.
				return (EditText) parent.getChildAt(parent.indexOfChild(t) + 1);
			}
		}
		throw new AssertionError("no field " + label);
	}

	/** Waits for a dialog with a button of that text, taps it and gives the dialog's texts. */
	private static String dialogButton(FragmentActivity a, int textId) {
		String button = a.getString(textId);
		// A one-element array lets the lambda hand the texts back, because captured locals must be
		// effectively final.
		String[] shown = new String[1];
		waitUntil("a dialog with " + button, () -> {
			for (Fragment f : a.getSupportFragmentManager().getFragments()) {
				if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
					View window = ((DialogFragment) f).getDialog().getWindow().getDecorView();
					for (TextView t : all(window, TextView.class)) {
						if (t.getText().toString().equals(button)) {
							// The texts are read before the tap, because tapping may dismiss the
							// dialog.
							shown[0] = String.join(" | ", texts(window));
							t.performClick();
							return true;
						}
					}
				}
			}
			return false;
		});
		// The 300 ms idle lets the tap's effect, a new pane or a started activity, settle before
		// the caller checks it.
		idleFor(300);
		return shown[0];
	}
}
