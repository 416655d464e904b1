/*
 * Checks that layouts and the Java code that looks into them agree. It reads every source under
 * src/main/java, inflates each layout those sources name, and matches each injector findById and
 * each plain findViewById against the inflated tree and the class the code casts to. Inflated
 * parents and their first children are kept in mTrees and mRoots, where check and the root-cast
 * test read them. Every mismatch is appended to mGaps, so a single failure lists them all. The
 * remaining tests call form parts, the travellers adapter and TidyScrollView directly with input
 * that the screens never produce.
 */
package cz.veldenia.letenky;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import cz.veldenia.letenky.activity.TestActivity;
import cz.veldenia.letenky.adapter.TravellersAdapter;
import cz.veldenia.letenky.api.model.common.BillingInfo;
import cz.veldenia.letenky.api.model.common.LoyaltyProgram;
import cz.veldenia.letenky.api.model.common.ShippingInfo;
import cz.veldenia.letenky.api.model.common.Traveler;
import cz.veldenia.letenky.api.model.enums.PassengerType;
import cz.veldenia.letenky.api.model.response.ExportLoyaltyProgramResponse;
import cz.veldenia.letenky.data.Passenger;
import cz.veldenia.letenky.view.form.AddressesFormPart;
import cz.veldenia.letenky.view.form.CustomerFormPart;
import cz.veldenia.letenky.view.form.FormPart;
import cz.veldenia.letenky.view.form.LoyaltyProgramFormPart;

import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.view.TidyScrollView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: every layout the code inflates, inflated as the code does, holds every id the code looks up (the checked-in
 * ButterKnife injectors, literal numbers included, and the plain findViewById calls) with the class the code casts to.
 * Also the rules of the form parts, views and adapter that no screen's run reaches on plain input.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	/** The layout each injector's class binds, from the code that inflates it (resources.md §1). */
	private static final String BINDS = "EditPassportActivity:activity_edit_passport MainActivity:activity_main"
			+ " MyTicketDetailActivity:activity_reservation_detail MyTicketsAdapter$ViewHolder:item_myticket"
			+ " TravellersAdapter$ViewHolder:item_traveller FillTravelerDialog:dialog_fill_traveler"
			+ " FlightDetailDialog:dialog_flight_detail FlightTermsDialog:dialog_flight_terms"
			+ " ReservationTermsDialog:dialog_reservation_terms CommonPaymentDeliveryFragment:fragment_reservation_delivery_payment"
			+ " ContactsAgencyFragment:fragment_agency ContactsFragment:fragment_contacts FilterFragment:fragment_filter"
			+ " LoginFragment:fragment_login MyTicketsDetailInfoFragment:fragment_my_tickets_detail_info"
			+ " MyTicketsDetailPlanFragment:fragment_my_tickets_detail_plan"
			+ " MyTicketsDetailTravelersFragment:fragment_my_tickets_detail_travelers MyTicketsListFragment:fragment_my_tickets"
			+ " ProfileEditFragment:fragment_profile_edit ProfileFragment:fragment_profile PromotionsFragment:fragment_promotions"
			+ " PromotionsSearchFragment:fragment_promotions_search RegistrationFragment:fragment_registration"
			+ " ReservationSummaryFragment:fragment_reservation_summary ReservationTravelersFragment:fragment_reservation_travelers"
			+ " SearchDetailFragment:fragment_search_detail SearchFragment:fragment_search SearchListFragment:fragment_search_list"
			+ " ContactInfoView:view_contact_info DrawerListItemView:view_list_drawer_item FilterActionView:view_actionbar_filter"
			+ " FlightOverviewTopBar:view_flight_overview_topbar FlightView:view_flight JourneyPlanView:view_journey_plan"
			+ " LabelValueView:view_label_value OtherTimeItemView:view_other_time_item PassengersPickerView:view_passengers_picker"
			+ " PassportView:view_passport ProgressStatusView:view_progress PromotionListItemView:view_promotion_list_item"
			+ " SearchListItemView:view_search_list_item SearchResultJourneyView:view_search_result_journey"
			+ " SimpleNumberPicker:view_simple_number_picker TechnicalStopView:view_technical_stop TravelerView:view_traveler"
			+ " BaseSeekBar:view_filter_seek_bar AddressesFormPart:form_part_addresses CustomerFormPart:form_part_customer"
			+ " LoginPasswordFormPart:form_login_password PassportDetailFormPart:form_part_traveler_passport_detail"
			+ " TravelerFormPart:form_part_traveler TravelerLoyaltyFormPart:form_part_traveler_loyalty"
			+ " TravelerPassportFormPart:form_part_traveler_passport_overview";

	/**
	 * The suffix of generated injector classes; removing it gives the class the injector binds.
	 */
	private static final String INJECTOR = "$$ViewInjector";
	/**
	 * Layouts passed to createView also get the progress overlay inflated into their parent.
	 */
	private static final Pattern CREATE_VIEW = Pattern.compile("createView\\(R\\.layout\\.(\\w+)\\)");
	/**
	 * Optional lowercase package segments followed by a capitalised class name that may contain $,
	 * for example android.widget.TextView or TextView.
	 */
	private static final String TYPE = "((?:[a-z]\\w*\\.)*[A-Z][\\w$]*)";
	/**
	 * The lookbehind skips android.R.layout and other qualified R classes, so only the app's own
	 * R.layout references count; whitespace is allowed after the dot.
	 */
	private static final Pattern LAYOUT = Pattern.compile("(?<![\\w.])R\\.layout\\.\\s*(\\w+)");
	/**
	 * Group 1 is the id token, either an R.id field or a numeric literal. Group 2 is the text up
	 * to the next findById or the end, where the cast for that lookup sits; DOTALL lets it span
	 * lines.
	 */
	private static final Pattern LOOKUP = Pattern.compile("findById\\(source, ([\\w.]+)\\);(.*?)(?=findById|$)", Pattern.DOTALL);
	/**
	 * Finds, within one lookup's text, the type the view is cast to when it is assigned to a
	 * target field.
	 */
	private static final Pattern CAST = Pattern.compile("target\\.\\w+ = \\(([\\w.]+)\\)\\s*view");
	/**
	 * Group 1 is the optional cast in front of the call and group 2 the id name; the receiver
	 * before findViewById is optional.
	 */
	private static final Pattern FIND = Pattern.compile("(?:\\(" + TYPE + "\\)\\s*)?(?:\\w+\\.)?findViewById\\(R\\.id\\.(\\w+)\\)");
	/**
	 * A cast applied to an inflate call's result, capturing the type and layout name. The lazy
	 * middle part allows call chains made only of word characters, dots and parentheses, with no
	 * spaces or commas.
	 */
	private static final Pattern ROOT = Pattern.compile("\\(" + TYPE + "\\)\\s*[\\w.()]*?inflate\\(\\s*R\\.layout\\.(\\w+)");

	/**
	 * The context every layout is inflated with.
	 */
	private Activity mActivity;
	/**
	 * Layout name to the parent it was inflated into, so lookups search the whole tree, the
	 * progress overlay included.
	 */
	private final Map<String, ViewGroup> mTrees = new HashMap<>();
	/**
	 * Layout name to the parent's first child after inflation, which root casts are compared
	 * against.
	 */
	private final Map<String, View> mRoots = new HashMap<>();
	/**
	 * Every mismatch found; the test fails at the end if any are present.
	 */
	private final List<String> mGaps = new ArrayList<>();

	@Test
	public void everyLayoutHoldsTheViewsTheCodeLooksUp() throws Exception {
		mActivity = Robolectric.setupActivity(TestActivity.class);
		Map<String, String> sources = new HashMap<>();
		// The path is relative, so the test needs the module directory as its working directory.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
			for (Path p : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
				// The key turns a path into a class name; for example,
				// src/main/java/cz/veldenia/letenky/activity/MainActivity.java becomes
				// cz.veldenia.letenky.activity.MainActivity.
				sources.put(p.toString().replace('/', '.').replace("src.main.java.", "").replace(".java", ""), new String(Files.readAllBytes(p), "UTF-8"));
			}
		}
		Map<String, String> binds = new HashMap<>();
		// Each space-separated pair is Class:layout.
		for (String pair : BINDS.split(" ")) binds.put(pair.split(":")[0], pair.split(":")[1]);
		// layouts holds every layout name referenced anywhere, sorted; createView holds those
		// passed to createView.
		TreeSet<String> layouts = new TreeSet<>(), createView = new TreeSet<>();
		Map<String, Class<?>> owners = new HashMap<>();
		for (Map.Entry<String, String> e : sources.entrySet()) {
			for (Matcher m = LAYOUT.matcher(e.getValue()); m.find(); ) layouts.add(m.group(1));
			for (Matcher m = CREATE_VIEW.matcher(e.getValue()); m.find(); ) createView.add(m.group(1));
			// Only injector files tie a layout to an owning class.
			if (!e.getKey().endsWith(INJECTOR)) continue;
			// An injector with no entry in BINDS fails here, before anything is inflated.
			assertTrue("no layout for " + e.getKey(), binds.containsKey(target(e.getKey())));
			// The owner is the injector's name without the suffix, and it decides the parent type
			// in inflate. If two injectors bind the same layout, the later one in map order
			// replaces the earlier.
			owners.put(binds.get(target(e.getKey())), Class.forName(e.getKey().replace(INJECTOR, "")));
		}
		for (String layout : layouts) {
			try {
				// Layouts that no injector binds get a null owner and are inflated into a
				// FrameLayout.
				inflate(layout, owners.get(layout), createView.contains(layout));
			} catch (RuntimeException e) {
				// Inflater errors wrap the real failure, so the innermost cause is recorded. The
				// layout then has no entry in mTrees, and check skips its lookups.
				Throwable cause = e;
				while (cause.getCause() != null) cause = cause.getCause();
				mGaps.add(layout + ": does not inflate: " + cause);
			}
		}

		// Counts parsed injector lookups, so a LOOKUP pattern that stops matching cannot pass
		// unnoticed.
		int lookups = 0;
		for (Map.Entry<String, String> e : sources.entrySet()) {
			String name = e.getKey(), source = e.getValue();
			if (name.endsWith(INJECTOR)) {
				String layout = binds.get(target(name));
				for (Matcher m = LOOKUP.matcher(source); m.find(); lookups++) {
					Matcher cast = CAST.matcher(m.group(2));
					// With no cast, the field only needs to be some View.
					String type = cast.find() ? cast.group(1) : "View";
					check(layout, id(m.group(1)), m.group(1), resolve(type, source, name), mTrees.get(layout));
				}
				continue;
			}
			// Holds the layout names from the most recent line that mentioned one. Lookups on
			// later lines are checked against all of them until another layout line replaces the
			// list, and lookups before the first such line are not checked.
			List<String> last = new ArrayList<>();
			for (String line : source.split("\n")) {
				Matcher l = LAYOUT.matcher(line);
				if (l.find()) {
					last.clear();
					do last.add(l.group(1)); while (l.find());
				}
				for (Matcher m = FIND.matcher(line); m.find(); ) {
					for (String layout : last) {
						String type = m.group(1) == null ? "View" : m.group(1);
						check(layout, id(m.group(2)), m.group(2), resolve(type, source, name), mTrees.get(layout));
					}
				}
				for (Matcher m = ROOT.matcher(line); m.find(); ) {
					Class<?> type = resolve(m.group(1), source, name);
					View root = mRoots.get(m.group(2));
					// Only layouts that inflated are compared, so a failed inflation is not
					// reported a second time here.
					if (mTrees.containsKey(m.group(2)) && !type.isInstance(root)) mGaps.add(m.group(2) + ": root is " + root + ", " + name + " casts it to " + type.getName());
				}
			}
		}
		// The failure message lists every gap, one per line.
		assertEquals(String.join("\n", mGaps), 0, mGaps.size());
		// A lower bound on parsed lookups, so a format change that hides them fails the test
		// rather than leaving nothing checked.
		assertTrue("injector lookups parsed: " + lookups, lookups >= 283);
	}

	/** The form parts save into the models their screen gave them, a program saved before the program list came included. */
	@Test
	public void formPartsSaveIntoTheirOwnModels() {
		Activity activity = Robolectric.setupActivity(TestActivity.class);
		GridLayout form = new GridLayout(activity);
		LoyaltyProgram program = new LoyaltyProgram();
		program.setCode("OKP");
		// The null third argument means no program list yet, and the code saved earlier must
		// survive updateModelFromForm.
		new LoyaltyProgramFormPart(form, program, null).updateModelFromForm();
		assertEquals("OKP", program.getCode());

		// a traveller picked as the customer fills the addresses, which go into the customer's own objects
		ShippingInfo shipping = new ShippingInfo();
		AddressesFormPart addresses = new AddressesFormPart(form, shipping, new BillingInfo());
		// what names the message type and arg1 marks the pick as the customer's.
		Message pick = Message.obtain(null, R.id.msg_passenger_selected, CustomerFormPart.CUSTOMER, 0);
		pick.getData().putSerializable("PASSENGER", new Passenger(null, new BillingInfo(), new ShippingInfo().setStreet("Vodickova 12"), null, null));
		// The message goes through the global handler, and idling the main looper delivers it
		// before the form is read back.
		SL.get(GlobalHandlerService.class).sendMessage(pick);
		shadowOf(Looper.getMainLooper()).idle();
		addresses.updateModelFromForm();
		// The street must land in the ShippingInfo handed to AddressesFormPart, not in the picked
		// passenger's object.
		assertEquals("Vodickova 12", shipping.getStreet());
	}

	/** A recycled traveller row shows no loyalty program for a traveller without one. */
	@Test
	public void recycledTravellerRowDropsTheLoyaltyProgram() {
		Activity activity = Robolectric.setupActivity(TestActivity.class);
		LoyaltyProgram membership = new LoyaltyProgram();
		membership.setCode("OKP");
		membership.setMembershipId("123456789");
		Traveler jan = new Traveler(PassengerType.ADULT);
		jan.setLoyaltyProgram(membership);
		ExportLoyaltyProgramResponse.Program program = new ExportLoyaltyProgramResponse.Program();
		program.setCode("OKP");
		program.setName("OK Plus");
		TravellersAdapter adapter = new TravellersAdapter(activity);
		// Row 0's traveller has a program whose code matches the list, so the row shows the
		// program's name.
		adapter.setData(Arrays.asList(jan, new Traveler(PassengerType.ADULT)), new ArrayList<>(Arrays.asList(program)), null);
		ListView list = new ListView(activity);
		View row = adapter.getView(0, null, list);
		assertTrue(AppTestSupport.texts(row).contains("OK Plus"));
		// Row 0's view is passed back as convertView for a traveller without a program, so any
		// leftover name would show here.
		assertFalse(AppTestSupport.texts(adapter.getView(1, row, list)).contains("OK Plus"));
	}

	/** The scroll view takes a vertical drag, and a later sideways one is left to its children. */
	@Test
	public void tidyScrollViewJudgesEachGestureAfresh() {
		TidyScrollView scroll = new TidyScrollView(Robolectric.setupActivity(TestActivity.class));
		View content = new View(scroll.getContext());
		// Content of 2000 inside a 200 by 200 view leaves room to scroll vertically.
		content.setMinimumHeight(2000);
		scroll.addView(content);
		scroll.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 200, 200);
		// From (20, 50) to (20, 100) is 50 down and no sideways move, so the scroll view takes the
		// gesture.
		assertTrue(intercepts(scroll, 20, 100));
		// A new down starts the second gesture; from (20, 50) to (150, 80) is 130 sideways against
		// 30 down, so the gesture goes to the children.
		assertFalse(intercepts(scroll, 150, 80));
	}

	/** A gesture from (20, 50) to the point: whether the scroll view takes it at its move. */
	private static boolean intercepts(ViewGroup view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Each call starts with a fresh down at (20, 50), so no earlier gesture carries over; the
		// move comes 10 ms later.
		view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 50, 0));
		return view.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
	}

	/** Inflates the layout into a parent as the code does: a form part's GridLayout, a custom view's own base class, the fragment frame with its progress overlay. */
	private void inflate(String layout, Class<?> owner, boolean createView) throws Exception {
		// A name with no R.layout field throws a checked exception, which fails the whole test
		// instead of becoming a gap.
		int id = R.layout.class.getField(layout).getInt(null);
		// Form parts get a GridLayout and custom views get an instance of their superclass built
		// with a Context; such a superclass must be a ViewGroup with a Context constructor.
		// Everything else gets a FrameLayout.
		ViewGroup parent = owner != null && FormPart.class.isAssignableFrom(owner) ? new android.support.v7.widget.GridLayout(mActivity)
				: owner != null && View.class.isAssignableFrom(owner) ? (ViewGroup) owner.getSuperclass().getConstructor(android.content.Context.class).newInstance(mActivity)
				: new FrameLayout(mActivity);
		LayoutInflater.from(mActivity).inflate(id, parent, true);
		mRoots.put(layout, parent.getChildAt(0));
		// The overlay goes into the same parent, so ids from view_progress are found in createView
		// layouts.
		if (createView) LayoutInflater.from(mActivity).inflate(R.layout.view_progress, parent, true);
		mTrees.put(layout, parent);
	}

	private void check(String layout, int id, String idText, Class<?> type, ViewGroup tree) {
		// A missing id gives null, and isInstance(null) is false, so it is recorded as a gap.
		View view = tree == null ? null : tree.findViewById(id);
		if (tree != null && !type.isInstance(view)) mGaps.add(layout + ": " + idText + " is " + view + ", the code expects " + type.getName());
	}

	/** The class an injector file binds, e.g. MyTicketsAdapter$ViewHolder. */
	private static String target(String injector) {
		// For example, cz.veldenia.letenky.adapter.MyTicketsAdapter$ViewHolder$$ViewInjector gives
		// MyTicketsAdapter$ViewHolder.
		return injector.substring(injector.lastIndexOf('.') + 1, injector.length() - INJECTOR.length());
	}

	private static int id(String token) throws Exception {
		// Numeric tokens go through Long.decode, which also accepts hex literals, and intValue
		// keeps the low 32 bits as the int id. Named tokens use the part after the last dot.
		return Character.isDigit(token.charAt(0)) ? Long.decode(token).intValue() : R.id.class.getField(token.substring(token.lastIndexOf('.') + 1)).getInt(null);
	}

	/** The class a cast names, through the file's imports, its package, android.widget or android.view. */
	private Class<?> resolve(String type, String source, String file) {
		Matcher imported = Pattern.compile("import ([\\w.]+\\." + Pattern.quote(type) + ");").matcher(source);
		// Tried in order: the imported name, the type as written, the file's own package,
		// android.widget, then android.view.
		String[] candidates = {imported.find() ? imported.group(1) : type, type,
				file.substring(0, file.lastIndexOf('.') + 1) + type, "android.widget." + type, "android.view." + type};
		for (String candidate : candidates) {
			try {
				// Passing false loads the class without running its static initialisers.
				return Class.forName(candidate, false, getClass().getClassLoader());
			} catch (ClassNotFoundException e) {
				// the next candidate
			}
		}
		// A cast that cannot be resolved fails the test at once.
		throw new AssertionError("cannot resolve " + type + " in " + file);
	}
}
