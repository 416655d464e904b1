/*
 * Drives MainActivity through the Contacts drawer entry and its About tab, then AboutActivity and
 * TestActivity, all in one test. The order of the steps matters because the closing check reads
 * the tracker's last six hits as exactly the sequence these steps produced. Each click that starts
 * an activity is followed by one read of the next started intent from the shadow, so every check
 * takes the intent of the click just before it.
 */
package cz.veldenia.letenky;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cz.veldenia.letenky.activity.AboutActivity;
import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.activity.TestActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 11, jobs 3 to 6: Contacts shows the stub agency's contact and billing details with an About tab, its phone and
 * e-mail open the dialer and the mail app; the About menu item opens AboutActivity; the developer screen opens; and
 * the screens' views and events reach the analytics stand-in under their screen names.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsAboutTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Test
	public void contactsAboutAndTheDeveloperScreenOpenAndTheirScreensReachAnalytics() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		AppTestSupport.idleFor(300);
		// Position 4 is Contacts in the logged-out drawer, whose entries are Log in, My tickets,
		// Flight search, Special offers and Contacts.
		AppTestSupport.clickDrawerItem(main, 4);
		// The agency details arrive asynchronously, so the test polls for the company name before
		// reading the rest.
		AppTestSupport.waitUntil("the agency", () -> AppTestSupport.allTexts(main).contains("Veldenia Travel s.r.o."));
		// allTexts joins the shown texts with " | ": tab labels first, then label and value pairs,
		// then the version line. startsWith leaves any texts after the version unchecked, and the
		// full text is the failure message.
		assertTrue(AppTestSupport.allTexts(main), AppTestSupport.allTexts(main).startsWith("Agency | About | Agency | Veldenia Travel"
				+ " | E-mail | info@veldenia.example | Phone | +420222000111 | Company | Veldenia Travel s.r.o. | Company ID | 12345678"
				+ " | VAT ID | CZ12345678 | Street | Na Prikope 1 | City | Praha | ZIP code | 11000 | Country | CZ | Letenky 1.1.5"));

		main.findViewById(R.id.info_contacts_phone).performClick();
		// getNextStartedActivity removes the intent it returns, so the e-mail click's intent is
		// the next one read.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+420222000111", dial.getDataString());
		main.findViewById(R.id.info_contacts_email).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:info@veldenia.example", mail.getDataString());

		main.findViewById(R.id.info_tab_about).performClick();
		AppTestSupport.idleFor(300);
		// Page index 1 of the pager is the About page; the idle lets the page switch run.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.info_pager)).getCurrentItem());

		// About, as the reservation screens' menu item opens it
		shadowOf(main).clickMenuItem(R.id.menu_about);
		// The menu click only records the intent, so building AboutActivity from it starts the
		// screen as that intent would.
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		AppTestSupport.idleFor(100);
		assertEquals("Letenky 1.1.5 | Send feedback | About", AppTestSupport.allTexts(about));
		about.findViewById(R.id.part_feedback_button).performClick();
		// The expected address comes from the config resource, so changing the feedback address
		// needs no change here.
		assertEquals("mailto:" + about.getString(R.string.config_feedback_email), shadowOf(about).getNextStartedActivity().getDataString());

		// the developer screen shows no pane outside an IDE build
		TestActivity developer = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The screen opens and stays open even though it shows no fragment.
		assertFalse(developer.isFinishing());
		assertNull(developer.getCurrentFragment());

		List<String> hits = new ArrayList<String>();
		for (Map<String, String> hit : EasyTracker.getInstance(main).getLastHits()) {
			// An event hit becomes "type category action" and any other hit "type screen"; for
			// example, a hit with &t appview and &cd 91-about-agency gives "appview
			// 91-about-agency".
			hits.add(hit.get("&t") + " " + (hit.containsKey("&ec") ? hit.get("&ec") + " " + hit.get("&ea") : hit.get("&cd")));
		}
		// Taking only the last six hits ignores earlier ones. It also means AboutActivity and
		// TestActivity added none after the About tab's view.
		assertEquals(Arrays.asList("appview 10-mytickets", "appview 91-about-agency", "appview 91-about-creators",
				"event 91-about-agency call-phone", "event 91-about-agency compose-email", "appview 91-about-creators"),
				hits.subList(hits.size() - 6, hits.size()));
	}
}
