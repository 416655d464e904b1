/*
 * Runs flight search end to end against the stub server, as a user would from MainActivity's
 * drawer. The form is filled through its widgets, and each started activity is taken from
 * Robolectric's recorded intents and built by hand. Screens are checked by flattening their
 * visible texts. A row of private helpers carries the user's steps: opening search, picking
 * airports and dates, adding passengers, searching, and filtering. A second row reads back what
 * the screens show, using one depth-first view search (find) that also backs every tap by text.
 * Waits poll on visible results because the stub answers asynchronously and Picasso and the
 * dialogs post their work.
 */
package cz.veldenia.letenky;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Predicate;

import cz.veldenia.letenky.activity.FilterActivity;
import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.activity.ReservationActivity;
import cz.veldenia.letenky.api.model.common.FlightOffer;
import cz.veldenia.letenky.api.model.enums.FlightClass;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.dialog.FlightDetailDialog;
import cz.veldenia.letenky.dialog.OtherTimesDialog;
import cz.veldenia.letenky.service.ReservationService;
import cz.veldenia.letenky.view.DestinationAutoCompleteTextView;
import cz.veldenia.letenky.view.FlightView;
import cz.veldenia.letenky.view.JourneyPlanView;

import eu.inmite.android.fw.SL;

import hirondelle.date4j.DateTime;

import static cz.veldenia.letenky.AppTestSupport.allTexts;
import static cz.veldenia.letenky.AppTestSupport.idleFor;
import static cz.veldenia.letenky.AppTestSupport.texts;
import static cz.veldenia.letenky.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Flight search as a user runs it from MainActivity against the stub server: the search form, the results with
 * other times, sort and filter, and the flight detail. Prices are the stub's fares (base + fee per passenger).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

	@Rule public AppTestSupport app = new AppTestSupport();

	@Test
	public void searchStartsFromTheAgencyDefaultsAndOpensTheResults() {
		// openSearch returns only once the agency defaults and the airline list have filled the
		// form.
		MainActivity a = openSearch();
		// from Prague, return (its date shows), in a week for a week, economy, one adult
		assertTrue(allTexts(a), allTexts(a).startsWith("Prague (PRG) | One way | Return | " + day(7) + " | " + day(14)
				+ " | Class | Economy | Passengers | − | 1 | + | Adult"));

		// no destination yet: the search is refused
		tap(a, "Search");
		assertEquals(a.getString(R.string.destination_airport_empty), ShadowToast.getTextOfLatestToast());
		// peek leaves the queue unchanged, so an empty queue here proves that no results screen
		// was asked for.
		assertNull(shadowOf(a).peekNextStartedActivity());

		// London with all its airports, dates from the calendars, two adults and a child
		pickAirport(a, R.id.destination_airport, "Lon", "London (LON) - all airports, GB");
		pickDate(a, R.id.departing_date, 8);
		pickDate(a, R.id.returning_date, 12);
		plusOne(a, PassengerType.ADULT);
		// One extra adult plus one child gives the three passengers that the fares below multiply
		// by.
		plusOne(a, PassengerType.CHILD);
		assertTrue(allTexts(a).startsWith("Prague (PRG) | London (LON) | One way | Return | " + day(8) + " | " + day(12)));
		ReservationActivity r = search(a).get();

		// 3 outbound x 3 return prices; the cheapest is easyJet both ways: 3 x (1900 + 450) each way
		assertEquals("9", filterCount(r));
		assertEquals(Arrays.asList("CZK14,100.00", "2:10 PM", "2 h 15 min", "Prague (PRG)", "London Gatwick (LGW)", "U2",
				"11:00 AM", "2 h 5 min", "London Gatwick (LGW)", "Prague (PRG)", "U2"), texts(row(r, 0)));
		// Czech Airlines out (2 x 3730 + 3030) and easyJet back
		assertTrue(texts(row(r, 1)).containsAll(Arrays.asList("CZK17,540.00", "London Heathrow (LHR)", "OK", "U2")));
	}

	@Test
	public void resultsChangeTimesSortAndFilter() {
		MainActivity a = openSearch();
		pickAirport(a, R.id.destination_airport, "Lon", "London (LON) - all airports, GB");
		// Switches to one way, so each result row holds a single outbound journey.
		a.findViewById(R.id.one_way).performClick();
		ActivityController<ReservationActivity> results = search(a);
		ReservationActivity r = results.get();
		assertEquals("3", filterCount(r));
		// One adult, one way: 1,900 + 450 = 2,350.
		assertEquals(Arrays.asList("CZK2,350.00", "2:10 PM", "U2"), firstTexts(r, 0));
		assertEquals(Arrays.asList("CZK3,730.00", "7:05 AM", "OK"), firstTexts(r, 1));

		// narrowed to Gatwick, then reset: the narrowed list's adapter, kept here, no longer takes the pick on row 1
		FilterActivity narrow = filter(r, "3 results");
		tap(narrow, "London Heathrow");
		tap(narrow, "Apply");
		assertEquals("1", filterCount(r));
		// The adapter is kept so that a later check can show that choosing another time sets a new
		// one.
		ListAdapter narrowed = ((ListView) r.findViewById(R.id.search_results)).getAdapter();
		tap(filter(r, "1 result"), "Reset");
		assertEquals("3", filterCount(r));

		// OK620 and OK628 share a price: the other time replaces the journey
		row(r, 1).findViewById(R.id.other_times).performClick();
		idleFor(100);
		// Dialogs are found by their fragment tag and read through their window's decor view.
		View otherTimes = dialog(r, "other_times");
		assertEquals(Arrays.asList("Departure time and duration", "7:05 AM", "2 h 5 min", "6:30 PM", "2 h 5 min", "Close"),
				texts(otherTimes));
		ListView times = (ListView) find(otherTimes, v -> v instanceof ListView);
		// A fresh row view from the adapter is passed; position 1 is the second listed time, 6:30
		// PM.
		times.performItemClick(times.getAdapter().getView(1, null, times), 1, 1);
		idleFor(100);
		assertEquals(Arrays.asList("CZK3,730.00", "6:30 PM", "OK"), firstTexts(r, 1));
		// Picking another time installs a new adapter on the results list rather than reusing the
		// narrowed one.
		assertNotSame(narrowed, ((ListView) r.findViewById(R.id.search_results)).getAdapter());

		FilterActivity f = filter(r, "3 results");
		assertTrue(allTexts(f), allTexts(f).contains("Airlines | easyJet | Czech Airlines | British Airways | Alliances | SkyTeam | oneworld"));
		// no airline left: no result, the filter stays open
		tap(f, "easyJet");
		tap(f, "Czech Airlines");
		tap(f, "British Airways");
		// The filter's header count updates as airlines are toggled, so the wait ends when it
		// reaches zero.
		waitUntil("no result", () -> allTexts(f).startsWith("0 results"));
		tap(f, "Apply");
		assertEquals(f.getString(R.string.no_results_warning), ShadowToast.getTextOfLatestToast());
		// With nothing matching, Apply shows a warning and leaves the filter screen open.
		assertFalse(f.isFinishing());

		// shortest first, without British Airways
		tap(f, "easyJet");
		tap(f, "Czech Airlines");
		((Spinner) f.findViewById(R.id.sort_by)).setSelection(1);
		waitUntil("two results", () -> allTexts(f).startsWith("2 results | Sort by | Duration"));
		tap(f, "Apply");
		assertTrue(f.isFinishing());
		idleFor(100);
		assertEquals("2", filterCount(r));
		// Sorted by duration, the 2 h 5 min flight comes before the 2 h 15 min one even though it
		// costs more.
		assertEquals(Arrays.asList("CZK3,730.00", "6:30 PM", "OK"), firstTexts(r, 0));
		assertEquals(Arrays.asList("CZK2,350.00", "2:10 PM", "U2"), firstTexts(r, 1));
		// the detail flies the chosen time
		row(r, 0).performClick();
		// The detail opens inside the results activity, so its texts are read from r.
		waitUntil("detail", () -> allTexts(r).startsWith("Prague – London Heathrow | OK 628 | Prague (PRG) | " + day(7) + " 6:30 PM"));

		// the process dies with a dialog open (its static fields are empty then): the restored dialog shows what it showed
		find(r.getWindow().getDecorView(), v -> v instanceof FlightView).performClick();
		idleFor(100);
		// Emptying the dialog's static field stands in for process death, so the restored dialog
		// must rebuild its content from its saved state.
		ReflectionHelpers.setStaticField(FlightDetailDialog.class, "sFlightSegment", null);
		// recreate() returns the same controller; get() then gives the new activity instance.
		ReservationActivity restored = results.recreate().get();
		assertEquals("Flight OK 628", texts(dialog(restored, "flight_detail")).get(0));
		tap(dialog(restored, "flight_detail"), "Close");
		restored.onBackPressed();
		idleFor(100);
		row(restored, 0).findViewById(R.id.other_times).performClick();
		idleFor(100);
		// The same is done for the other-times dialog before the second recreation.
		ReflectionHelpers.setStaticField(OtherTimesDialog.class, "sItems", null);
		assertEquals(Arrays.asList("Departure time and duration", "7:05 AM", "2 h 5 min", "6:30 PM", "2 h 5 min", "Close"),
				texts(dialog(results.recreate().get(), "other_times")));
	}

	@Test
	public void detailShowsBothDirectionsTheFlightTheTermsAndCallsTheAgency() {
		MainActivity a = openSearch();
		pickAirport(a, R.id.destination_airport, "New", "New York JFK (JFK), US");
		((Spinner) a.findViewById(R.id.flight_classes)).setSelection(FlightClass.BUSINESS.ordinal());
		((Spinner) a.findViewById(R.id.transport_company)).setSelection(1);
		a.findViewById(R.id.direct_flights).performClick();
		ReservationActivity r = search(a).get();
		// only Czech Airlines' business fare of the direct flights with a stop in Reykjavik: 2 x (39900 + 3200)
		assertEquals("1", filterCount(r));
		row(r, 0).performClick();
		// Waits for the action bar texts that close the detail screen's flattened texts.
		waitUntil("detail", () -> allTexts(r).endsWith("Flight detail | Call"));
		assertEquals("Prague – New York JFK | OK 052 | Prague (PRG) | " + day(7) + " 11:00 AM | New York JFK (JFK) | " + day(7)
				+ " 3:40 PM | Technical stop | Reykjavik Keflavik (KEF) | Return | New York JFK – Prague | OK 053 | New York JFK (JFK) | "
				+ day(14) + " 6:00 PM | Prague (PRG) | " + day(15) + " 9:30 AM | Technical stop | Reykjavik Keflavik (KEF) | "
				+ "Fare conditions | Book | Flight detail | Call", allTexts(r));
		// the plan view shown again one way drops the return, and then with the return shows it whole again
		String shown = allTexts(r);
		JourneyPlanView plan = (JourneyPlanView) r.findViewById(R.id.journey_plan);
		// The service is fetched through SL's locator with the activity as context, and gives the
		// offer that the detail shows.
		FlightOffer offer = SL.get(r, ReservationService.class).getActiveFlightOffer();
		// A null returning option makes the plan view show the outbound journey only.
		plan.setFlightOptions(offer.getActiveDepartingOption(), null);
		assertFalse(allTexts(r), allTexts(r).contains("OK 053"));
		plan.setFlightOptions(offer.getActiveDepartingOption(), offer.getActiveReturningOption());
		// Setting both options again must restore exactly the texts shown before.
		assertEquals(shown, allTexts(r));

		find(r.getWindow().getDecorView(), v -> v instanceof FlightView).performClick();
		idleFor(100);
		View flight = dialog(r, "flight_detail");
		assertEquals(Arrays.asList("Flight OK 052", "Flight duration", "9 h 40 min", "Class", "D", "Aircraft", "Airbus A330-300",
				"Operated by", "Czech Airlines", "Close"), texts(flight));
		ImageView logo = (ImageView) flight.findViewById(R.id.airline_logo);
		// Picasso hands its results over in batches 200 ms later on the (paused) clock
		waitUntil("logo", () -> {
			idleFor(50);
			return logo.getDrawable() != null;
		});
		tap(flight, "Close");

		r.findViewById(R.id.flight_terms).performClick();
		idleFor(100);
		View terms = dialog(r, "flight_conditions");
		// The dialog first shows only its title and Close; more texts mean the conditions have
		// loaded.
		waitUntil("conditions", () -> texts(terms).size() > 2);
		assertEquals(Arrays.asList("Fare conditions", "Adult", "Penalties",
				"Changes before departure for a fee of 1500 CZK per passenger. The fare is not refundable.\n", "Baggage",
				"One cabin bag up to 8 kg. Checked baggage for a fee.\n", "Close"), texts(terms));
		tap(terms, "Close");

		// The menu click is repeated on every poll until it starts an activity.
		waitUntil("agency", () -> {
			shadowOf(r).clickMenuItem(R.id.menu_call);
			return shadowOf(r).peekNextStartedActivity() != null;
		});
		Intent call = shadowOf(r).getNextStartedActivity();
		// ACTION_DIAL opens the dialer with the number filled in and places no call.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+420222000111", call.getDataString());
	}

	// ---- the user's steps ----

	/** Ticket search from the drawer, once the agency's defaults and the airlines (their own request) are in the form. */
	private static MainActivity openSearch() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// Lets the main activity's startup work run before the drawer is touched.
		idleFor(300);
		AppTestSupport.clickDrawerItem(a, 2);
		// The carrier spinner has more than one entry only after the airline list arrives through
		// its own request.
		waitUntil("defaults", () -> allTexts(a).startsWith("Prague (PRG)") && ((Spinner) a.findViewById(R.id.transport_company)).getCount() > 1);
		return a;
	}

	/**
	 * Types into an airport field and taps the suggestion shown as the row text. Robolectric never shows the
	 * drop-down, so the tap is done as AutoCompleteTextView does it: the row's text replaces the typed one, then
	 * the field's item listener gets the row.
	 */
	private static void pickAirport(ActionBarActivity a, int field, String typed, String row) {
		DestinationAutoCompleteTextView view = (DestinationAutoCompleteTextView) a.findViewById(field);
		view.setText(typed);
		// A detached ListView wraps the field's adapter so that rows can be built with getView,
		// and so that the item listener gets a parent.
		ListView list = new ListView(a);
		list.setAdapter(view.getAdapter());
		// Setting the text starts the suggestion filtering, which finishes asynchronously.
		waitUntil("suggestions", () -> list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(row)) {
				view.setText(view.getAdapter().getItem(i).toString());
				// Row position is passed as both position and id, with no row view.
				view.getOnItemClickListener().onItemClick(list, null, i, i);
				return;
			}
		}
		throw new AssertionError(row + " is not suggested");
	}

	/** Opens the button's calendar and taps the day on the month it shows. */
	private static void pickDate(ActionBarActivity a, int button, int daysFromToday) {
		a.findViewById(button).performClick();
		idleFor(100);
		// The calendar is looked up by the tag the app shows it under, which is CaldroidFragment's
		// class toString.
		CaldroidFragment calendar = (CaldroidFragment) a.getSupportFragmentManager().findFragmentByTag(CaldroidFragment.class.toString());
		// This is the same ring mapping as in the promotions test, with the page count written as
		// 4.
		DateGridFragment month = calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % 4);
		DateTime day = DateTime.today(TimeZone.getDefault()).plusDays(daysFromToday);
		int position = 0;
		while (!month.getGridAdapter().getDatetimeList().get(position).isSameDayAs(day)) position++;
		GridView grid = month.getGridView();
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		idleFor(100);
	}

	private static void plusOne(MainActivity a, PassengerType type) {
		// Each passenger row is tagged with its PassengerType; the search stops at the first view
		// with that tag.
		find(a.findViewById(R.id.passengers_picker), v -> type.equals(v.getTag())).findViewById(R.id.plus_one).performClick();
	}

	/** Taps Search: the progress dialog shows until the app opens the results screen, whose controller is returned. */
	private static ActivityController<ReservationActivity> search(MainActivity a) {
		withText(a.getWindow().getDecorView(), "Search").performClick();
		// Runs the pending transaction so that the progress dialog ("ticket_search") is attached
		// before it is checked.
		a.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(a.getSupportFragmentManager().findFragmentByTag("ticket_search"));
		waitUntil("results", () -> shadowOf(a).peekNextStartedActivity() != null);
		// By the time the results activity starts, the progress dialog has been removed.
		assertNull(a.getSupportFragmentManager().findFragmentByTag("ticket_search"));
		ActivityController<ReservationActivity> r = Robolectric.buildActivity(ReservationActivity.class, shadowOf(a).getNextStartedActivity()).setup();
		idleFor(100);
		return r;
	}

	/** Taps the filter item and returns the filter screen once it counts the results. */
	private static FilterActivity filter(ReservationActivity r, String count) {
		r.findViewById(R.id.menu_filter).performClick();
		FilterActivity f = Robolectric.buildActivity(FilterActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
		// The header starts with the result count once the filter screen has counted the results.
		waitUntil("filter", () -> allTexts(f).startsWith(count));
		return f;
	}

	// ---- what the screens show ----

	/** The number on the filter item of the action bar. */
	private static String filterCount(ReservationActivity r) {
		// The filter item's texts are joined into one string, which gives just its count, for
		// example "3".
		return String.join("", texts(r.findViewById(R.id.menu_filter)));
	}

	private static View row(ReservationActivity r, int position) {
		// getChildAt uses the index among laid-out rows, so it only reaches rows on screen.
		return ((ListView) r.findViewById(R.id.search_results)).getChildAt(position);
	}

	/** Price, time and airline of the row's outbound journey. */
	private static List<String> firstTexts(ReservationActivity r, int position) {
		List<String> texts = texts(row(r, position));
		// The outbound airline is at index 5 (price, time, duration, from, to, airline); an "Other
		// times" label before it moves it to 6.
		return Arrays.asList(texts.get(0), texts.get(1), texts.get(texts.indexOf("Other times") < 0 ? 5 : 6));
	}

	private static View dialog(ActionBarActivity a, String tag) {
		return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
	}

	private static String day(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		// Formats the day with the app's medium date format, the same one the form and detail use.
		return DateFormat.getMediumDateFormat(RuntimeEnvironment.getApplication()).format(day.getTime());
	}

	private static void tap(ActionBarActivity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	private static void tap(View root, String text) {
		withText(root, text).performClick();
		// Gives the click's posted work time to run before the next step.
		idleFor(100);
	}

	private static View withText(View root, String text) {
		// Only shown TextViews with the exact text match, so hidden copies of a label are skipped.
		return find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
	}

	/**
	 * Searches depth-first in pre-order, returns the first match, and returns null when nothing
	 * matches.
	 */
	private static View find(View root, Predicate<View> what) {
		if (what.test(root)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), what);
				if (found != null) return found;
			}
		}
		return null;
	}
}
