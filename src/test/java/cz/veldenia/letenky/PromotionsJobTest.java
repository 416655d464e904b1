/*
 * Drives the special-offers flow through Robolectric. It opens the offers pane from the main
 * drawer, then opens an offer's search screen from the intent that the list click records. It taps
 * days in that screen's Caldroid calendars, reads back which days stay enabled, then searches and
 * checks the texts of the results screen. Each step waits on a visible signal (row count,
 * calendars shown, bottom bar shown, a started activity) because the stub server answers
 * asynchronously. enabled() and days() both return ordered LocalDate lists, so they compare
 * directly with assertEquals.
 */
package cz.veldenia.letenky;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.DateGridFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.activity.PromotionsSearchActivity;
import cz.veldenia.letenky.activity.ReservationActivity;

import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 11, jobs 1 and 2: the Promotions pane lists the stub's special offers 78 (one-way PRG-CDG) and 77 (return
 * PRG-LHR); each opens its search, whose Caldroid calendars offer the server's dates, narrow the other calendar to
 * the valid pairs, and search into the results.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsJobTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Every expected calendar day is an offset from this one date, taken when the test instance is
	 * built.
	 */
	private final LocalDate today = LocalDate.now();

	@Test
	public void offersOpenTheirCalendarsAndSearchIntoResults() {
		ListView list = openPromotions();
		assertEquals(Arrays.asList("Prague (PRG), CZ", "Paris Charles de Gaulle (CDG), FR", "AF", "CZK1,785.00"),
				AppTestSupport.texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("Prague (PRG), CZ", "London Heathrow (LHR), GB", "OK", "CZK3,990.00"),
				AppTestSupport.texts(list.getChildAt(1)));

		// offer 78, one way, for two adults: searching before a date is chosen only asks for one
		PromotionsSearchActivity oneWay = openOffer(list, 0);
		// A one-way offer hides the return calendar, so only the departure calendar is checked and
		// tapped.
		assertEquals(View.GONE, oneWay.findViewById(R.id.return_calendar).getVisibility());
		assertEquals(days(today.plusDays(7), today.plusDays(66)), enabled(calendar(oneWay, R.id.departure_calendar)));
		// Adds a second adult; that is why the fare found below is 2 x 1,785 = 3,570.
		oneWay.findViewById(R.id.plus_one).performClick();
		waitForCalendars(oneWay);
		searchButton(oneWay).performClick();
		// Searching with no date taps nothing through: a toast is shown and no activity is
		// recorded as started.
		assertEquals(oneWay.getString(R.string.you_need_to_select_available_date), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(oneWay).getNextStartedActivity());
		tap(calendar(oneWay, R.id.departure_calendar), today.plusDays(10));
		String results = search(oneWay);
		// two adults at the offer's fare, on AF1383 only
		assertTrue(results, results.contains("CZK3,570.00 | 6:25 AM") && results.contains("Prague (PRG) | Paris Charles de Gaulle (CDG) | AF"));

		// offer 77, return: the departure picks the return dates that the offer's stay allows (2 to 14 days)
		PromotionsSearchActivity back = openOffer(list, 1);
		CaldroidFragment departure = calendar(back, R.id.departure_calendar);
		CaldroidFragment ret = calendar(back, R.id.return_calendar);
		assertEquals(days(today.plusDays(7), today.plusDays(66)), enabled(departure));
		// The return range is the departure range moved by the offer's shortest stay of 2 days:
		// today+9 to today+68.
		assertEquals(days(today.plusDays(9), today.plusDays(68)), enabled(ret));
		LocalDate out = today.plusDays(10);
		tap(departure, out);
		assertEquals(days(out, out), enabled(departure));
		// With out = today+10, the returns left are today+12 to today+24.
		assertEquals(days(out.plusDays(2), out.plusDays(14)), enabled(ret));
		tap(ret, out.plusDays(5));
		results = search(back);
		// the offer's airline only: OK620 out at 7:05, OK621 back at 9:05
		assertTrue(results, results.contains("CZK3,990.00 | 7:05 AM") && results.contains("9:05 AM")
				&& results.contains("London Heathrow (LHR) | Prague (PRG) | OK"));
	}

	/** The return date picked first narrows the departures; tapping it again gives back every date. */
	@Test
	public void returnDateFirstNarrowsDeparturesAndTappingItAgainResets() {
		PromotionsSearchActivity search = openOffer(openPromotions(), 1);
		CaldroidFragment departure = calendar(search, R.id.departure_calendar);
		CaldroidFragment ret = calendar(search, R.id.return_calendar);
		LocalDate back = today.plusDays(20);
		tap(ret, back);
		// 14 days before would be today+6, before the offer's first departure
		assertEquals(days(today.plusDays(7), back.minusDays(2)), enabled(departure));
		assertEquals(days(back, back), enabled(ret));
		// A second tap on the selected return day clears it, and both calendars go back to their
		// full ranges.
		tap(ret, back);
		assertEquals(days(today.plusDays(7), today.plusDays(66)), enabled(departure));
		assertEquals(days(today.plusDays(9), today.plusDays(68)), enabled(ret));
		// SELECTED_DATES is read from the calendar's own data, so an empty list shows that the tap
		// cleared the selection.
		assertTrue(((List<?>) ret.getCaldroidData().get(CaldroidFragment.SELECTED_DATES)).isEmpty());
		// The bottom bar only shows once a checked date pair exists, so its absence confirms the
		// reset.
		assertEquals(View.GONE, search.findViewById(R.id.bottom_bar).getVisibility());
	}

	private ListView openPromotions() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Lets the main activity's startup work run before the drawer is touched.
		AppTestSupport.idleFor(300);
		AppTestSupport.clickDrawerItem(main, 3);
		ListView list = (ListView) main.findViewById(R.id.list);
		// getChildCount counts laid-out rows, so this waits until both offers arrive from the stub
		// and are drawn.
		AppTestSupport.waitUntil("the special offers", () -> list.getChildCount() == 2);
		return list;
	}

	private static PromotionsSearchActivity openOffer(ListView list, int position) {
		// The position is passed as the row id too, as a click on a real row would.
		list.performItemClick(list.getChildAt(position), position, position);
		// Robolectric only records the started intent; the test builds the next activity from it,
		// and getNextStartedActivity removes it from the queue.
		Intent intent = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
		// Built from the recorded intent, the search screen gets whatever the list put in it for
		// this offer.
		PromotionsSearchActivity search = Robolectric.buildActivity(PromotionsSearchActivity.class, intent).setup().get();
		waitForCalendars(search);
		return search;
	}

	private static void waitForCalendars(PromotionsSearchActivity search) {
		AppTestSupport.waitUntil("the offer's calendars", () -> search.findViewById(R.id.calendars).getVisibility() == View.VISIBLE);
	}

	private static View searchButton(PromotionsSearchActivity search) {
		// The Search button is the bottom bar's second child, so this depends on the bar's layout
		// order.
		return ((ViewGroup) search.findViewById(R.id.bottom_bar)).getChildAt(1);
	}

	/** Taps Search once the server has checked the dates, and gives the texts of the results it opens. */
	private static String search(PromotionsSearchActivity search) {
		// The bar only appears after the server has accepted the chosen dates; clicking earlier
		// would hit the refusal seen above.
		AppTestSupport.waitUntil("the checked dates", () -> search.findViewById(R.id.bottom_bar).getVisibility() == View.VISIBLE);
		searchButton(search).performClick();
		// peek leaves the intent queued, so the get on the next line still returns it.
		AppTestSupport.waitUntil("the results", () -> shadowOf(search).peekNextStartedActivity() != null);
		Intent intent = shadowOf(search).getNextStartedActivity();
		assertEquals(ReservationActivity.class.getName(), intent.getComponent().getClassName());
		ReservationActivity results = Robolectric.buildActivity(ReservationActivity.class, intent).setup().get();
		AppTestSupport.idleFor(300);
		return AppTestSupport.allTexts(results);
	}

	private static CaldroidFragment calendar(PromotionsSearchActivity search, int id) {
		// The calendars are children of the fragment in root_container, so they are found through
		// that fragment's child manager.
		Fragment pane = search.getSupportFragmentManager().findFragmentById(R.id.root_container);
		return (CaldroidFragment) pane.getChildFragmentManager().findFragmentById(id);
	}

	/** Turns the calendar to the day's month with its arrow and taps the day's cell. */
	private static void tap(CaldroidFragment calendar, LocalDate day) {
		// Only the right arrow is pressed and only the month number is compared, so the day must
		// be in the shown month or a later month less than a year ahead.
		while (calendar.getMonth() != day.getMonthValue()) {
			calendar.getRightArrowButton().performClick();
		}
		// The pager's item index runs past the number of page fragments, so it is taken modulo
		// NUMBER_OF_PAGES to find the fragment on screen.
		DateGridFragment page = calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % CaldroidFragment.NUMBER_OF_PAGES);
		GridView grid = page.getGridView();
		// The lookup matches the grid's entries against the midnight DateTime from dateTime(), so
		// the day must be on the page shown.
		int position = page.getGridAdapter().getDatetimeList().indexOf(dateTime(day));
		grid.performItemClick(grid.getChildAt(position), position, position);
		// Lets the app's date listeners run, so that both calendars are re-limited before the next
		// assertion.
		AppTestSupport.idleFor(10);
	}

	/** The days the calendar lets the user tap: from its first to its last day, less the disabled ones. */
	private static List<LocalDate> enabled(CaldroidFragment calendar) {
		Map<String, Object> data = calendar.getCaldroidData();
		// DISABLE_DATES and both bounds must be set; the loop reads them without null checks.
		List<?> disabled = (List<?>) data.get(CaldroidFragment.DISABLE_DATES);
		List<LocalDate> out = new ArrayList<LocalDate>();
		// The loop is inclusive of the max date (lteq), and each plusDays returns a new DateTime.
		for (DateTime d = (DateTime) data.get(CaldroidFragment._MIN_DATE_TIME); d.lteq((DateTime) data.get(CaldroidFragment._MAX_DATE_TIME)); d = d.plusDays(1)) {
			if (!disabled.contains(d)) out.add(LocalDate.of(d.getYear(), d.getMonth(), d.getDay()));
		}
		return out;
	}

	private static List<LocalDate> days(LocalDate from, LocalDate to) {
		List<LocalDate> out = new ArrayList<LocalDate>();
		// Inclusive at both ends; if from is after to, the list is empty.
		for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) out.add(d);
		return out;
	}

	private static DateTime dateTime(LocalDate day) {
		// Time fields are zero so that the value equals the calendar's own day entries.
		return new DateTime(day.getYear(), day.getMonthValue(), day.getDayOfMonth(), 0, 0, 0, 0);
	}
}
