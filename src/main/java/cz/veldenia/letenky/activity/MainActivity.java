/*
 * Main screen with a navigation drawer that swaps the content fragment. setupLeftDrawer builds the
 * drawer entries from the login state. Two asynchronous API calls may later rename the login entry
 * or drop the promotions entry. selectLeftDrawerItem fades out the current fragment and, after the
 * same delay, shows the one chosen by the entry's id. onCreate opens my tickets by default,
 * restores the title after recreation, or handles a reopen request or a payment return link, and a
 * login message rebuilds the drawer.
 */
package cz.veldenia.letenky.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.adapter.LeftDrawerAdapter;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.request.DetailCustomerRequest;
import cz.veldenia.letenky.api.model.request.DetailRequestorRequest;
import cz.veldenia.letenky.api.model.response.BookReservationsResponse;
import cz.veldenia.letenky.api.model.response.DetailCustomerResponse;
import cz.veldenia.letenky.api.model.response.DetailRequestorResponse;
import cz.veldenia.letenky.core.ProjectApp;
import cz.veldenia.letenky.core.UpdateService;
import cz.veldenia.letenky.dialog.ReservationPaymentResultDialog;
import cz.veldenia.letenky.fragment.ContactsFragment;
import cz.veldenia.letenky.fragment.LoginFragment;
import cz.veldenia.letenky.fragment.MyTicketsListFragment;
import cz.veldenia.letenky.fragment.ProfileEditFragment;
import cz.veldenia.letenky.fragment.ProfileFragment;
import cz.veldenia.letenky.fragment.PromotionsFragment;
import cz.veldenia.letenky.fragment.RegistrationFragment;
import cz.veldenia.letenky.fragment.SearchFragment;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.service.CacheService;
import cz.veldenia.letenky.service.ReservationService;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ProjectBaseActivity implements Handler.Callback {
	/**
	 * Boolean extra set by callWithOpenMyTickets; onCreate treats it like an external request.
	 */
	private static final String EXTRA_RESERVATION_OPEN = "reservationOpen";

	/** Delay for show content behind lead drawer menu. */
	private final static int DELAY_FRAGMENT_REPLACE_IN_MS = 275;

	/**
	 * Entry ids 0 to 5 identify drawer entries independently of their position. Positions shift
	 * when promotions is removed or logout is absent, so code that can see a shifted list looks
	 * entries up by id.
	 */
	private final int MENU_ITEM_LOGIN = 0;
	private final int MENU_ITEM_MY_TICKETS = MENU_ITEM_LOGIN+1;
	private final int MENU_ITEM_TICKETS_SEARCH = MENU_ITEM_MY_TICKETS+1;
	private final int MENU_ITEM_PROMOTIONS = MENU_ITEM_TICKETS_SEARCH+1;
	private final int MENU_ITEM_CONTACTS = MENU_ITEM_PROMOTIONS+1;
	private final int MENU_ITEM_LOGOUT = MENU_ITEM_CONTACTS+1;

	/** Left drawer items. Depend on if is user logged or not. */
	final List<LeftDrawerAdapter.Item> mDrawerItems = new ArrayList<LeftDrawerAdapter.Item>();

	/**
	 * Recreated on every setupLeftDrawer call and installed as the drawer listener.
	 */
	ActionBarDrawerToggle vDrawerToggle;

	/** Handler for running the delayed fragment replacement. */
	private Handler mHandler = new Handler();

	@InjectView(R.id.left_drawer)
	ListView vDrawerList;

	@InjectView(R.id.drawer_layout)
	DrawerLayout vDrawerLayout;

	public static void callWithOpenMyTickets(Context context) {
		Intent i = new Intent(context, MainActivity.class);
		// Clears any activities stacked above an existing MainActivity so the main screen comes to
		// the front.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra(EXTRA_RESERVATION_OPEN, true);
		context.startActivity(i);
	}
	
	public static void callRestart(Context context) {
		Intent i = new Intent(context, MainActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		
		// Finishes the calling activity, if there is one, so it does not stay behind the restart.
		// Any other context needs NEW_TASK, because it has no task to start into.
		if (context instanceof Activity)
			((Activity) context).finish();
		else
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Must run before setupLeftDrawer, which uses both injected drawer views.
		Views.inject(this);

		setupLeftDrawer();
		
		hideKeyboard();
		
		boolean reservationOpenRequested = false;
		if (getIntent().getExtras() != null) {
			// The flag is read and then removed from the intent, so later reads of this intent
			// find no request.
			reservationOpenRequested = getIntent().getExtras().getBoolean(EXTRA_RESERVATION_OPEN);
			getIntent().removeExtra(EXTRA_RESERVATION_OPEN);
		}

		// If the activity has external request ...
		if (reservationOpenRequested || getIntent().getData() != null) {

			handleExternalRequest();

		} else {

			// select the default (my tickets) fragment
			if (savedInstanceState == null) {
				// Position 1 is always my tickets, because the login and my tickets entries are
				// always the first two.
				selectLeftDrawerItem(1);

			// or restore the selection after e.g. screen orientation changed
			} else {
				// Only the title is taken from the bundle here; onSaveInstanceState stored it.
				restoreState(savedInstanceState);
			}
		}
	}

	private void handleExternalRequest() {
		// The id is passed where a position is expected. This works only because my tickets has id
		// 1 and always sits at position 1.
		selectLeftDrawerItem(MENU_ITEM_MY_TICKETS);
		// Drops the cached entry for the default my-tickets request.
		SL.get(this, CacheService.class).invalidateCache(MyTicketsListFragment.getDefaultListRequestObject());
		
		if (getIntent().getData() != null) {
			// The return parameter picks the dialog result: "success" gives PaymentSuccess,
			// "error" gives PaymentFailure, and any other value, including a missing one, keeps
			// PaymentProcess. The data is cleared so the link is handled once.
			String param = getIntent().getData().getQueryParameter("return");
			getIntent().setData(null);

			ReservationPaymentResultDialog.PaymentResult paymentResult = ReservationPaymentResultDialog.PaymentResult.PaymentProcess;
			if ("success".equals(param))
				paymentResult = ReservationPaymentResultDialog.PaymentResult.PaymentSuccess;
			if ("error".equals(param))
				paymentResult = ReservationPaymentResultDialog.PaymentResult.PaymentFailure;
			
			BookReservationsResponse.ReservationSummaryInfo reservationSummary = SL.get(this, ReservationService.class).getLastReservationSummary();
			// The result dialog appears only when the reservation service still holds a last
			// reservation summary.
			if (reservationSummary != null) {
				ReservationPaymentResultDialog.show(this, paymentResult, null, reservationSummary.getReservationsIds(), reservationSummary.getLastPaymentDate());
			}
		}
		
		
	}

	/**
	 * The entry list is rebuilt from scratch on each call. A logged-out user gets five entries at
	 * positions 0 to 4. A logged-in user gets six, with the first titled profile and logout at
	 * position 5.
	 */
	private void setupLeftDrawer() {
		AppSettingsService s = SL.get(this, AppSettingsService.class);

		mDrawerItems.clear();
		mDrawerItems.add(new LeftDrawerAdapter.Item(s.isUserLoggedIn() ? R.string.title_profile : R.string.title_login, MENU_ITEM_LOGIN));
		mDrawerItems.add(new LeftDrawerAdapter.Item(R.string.title_my_tickets, MENU_ITEM_MY_TICKETS));
		mDrawerItems.add(new LeftDrawerAdapter.Item(R.string.title_ticket_search, MENU_ITEM_TICKETS_SEARCH));
		mDrawerItems.add(new LeftDrawerAdapter.Item(R.string.title_promotions, MENU_ITEM_PROMOTIONS));		
		mDrawerItems.add(new LeftDrawerAdapter.Item(R.string.title_contacts, MENU_ITEM_CONTACTS));
		if (s.isUserLoggedIn())
			mDrawerItems.add(new LeftDrawerAdapter.Item(R.string.title_logout, MENU_ITEM_LOGOUT));

		final LeftDrawerAdapter adapter = new LeftDrawerAdapter(this, mDrawerItems);
		
		vDrawerList.setAdapter(adapter);
		vDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the clicked position is passed on; the delayed step maps it to an entry id.
				selectLeftDrawerItem(position);
			}
		});

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		vDrawerToggle = new ActionBarDrawerToggle(this, vDrawerLayout, R.drawable.ic_drawer, R.string.desc_open_drawer, R.string.desc_close_drawer) ;

		vDrawerLayout.setDrawerListener(vDrawerToggle);
		vDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// Customer details and UpdateService run only for a logged-in user, while the agency info
		// below is always requested.
		if (s.isUserLoggedIn()) {
			loadLoggedUserInfo(adapter);
			UpdateService.call(this);
		}
		
		loadAgencyInfo(adapter);
	}

	private void loadLoggedUserInfo(final LeftDrawerAdapter adapter) {
		SL.get(this, ApiService.class).callApi(new DetailCustomerRequest(), new ApiService.CallApiListener<DetailCustomerResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<DetailCustomerResponse> responseObject) {
				// The login entry is found by id, not position. It gets the profile title and the
				// user's full name, and the adapter refresh shows the change.
				Person person = responseObject.getResponseDetail().getCustomerInfo().getPerson();
				
				LeftDrawerAdapter.Item loginItem = findMenuItemById(MENU_ITEM_LOGIN);
				loginItem.title = getString(R.string.title_profile);
				loginItem.userName = person.getFullName();
				
				adapter.notifyDataSetChanged();
			}
		});
	}

	/** Find the menu item in left Menu by ID.
	 * @param id - the id (constant) of menu item.
	 * @return the {@link LeftDrawerAdapter.Item} object or null.
	 */
	private LeftDrawerAdapter.Item findMenuItemById(int id) {
		// Linear search over the current entries; it returns null when no entry has the id, for
		// example when promotions was already removed.
		for (int i = 0; i < mDrawerItems.size(); i++) {
			LeftDrawerAdapter.Item item = mDrawerItems.get(i);
			if (item.id == id)
				return item;
		}

		return null;
	}

	private void loadAgencyInfo(final LeftDrawerAdapter adapter) {
		SL.get(this, ApiService.class).callApi(new DetailRequestorRequest(), new ApiService.CallApiListener<DetailRequestorResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<DetailRequestorResponse> responseObject) {
				// With special offers inactive, promotions is removed and later entries move up
				// one, so contacts goes from position 4 to 3.
				if (!responseObject.getResponseDetail().getRequestorSettings().isSpecialOfferActive()) {
					mDrawerItems.remove(findMenuItemById(MENU_ITEM_PROMOTIONS));
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	
	/**
	 * Takes a list position, not an entry id. It checks the entry, closes the drawer and fades the
	 * current fragment out over 275 ms. The fragment is then replaced after that same delay, so
	 * the new content appears as the fade ends.
	 */
	private void selectLeftDrawerItem(final int position) {
		vDrawerList.setItemChecked(position, true);
		vDrawerLayout.closeDrawer(vDrawerList);

		if (getCurrentFragment() != null && getCurrentFragment().getView() != null) {
			Animation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(DELAY_FRAGMENT_REPLACE_IN_MS);
			getCurrentFragment().getView().startAnimation(animation);
		}

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {

					AppSettingsService settingsService = SL.get(getApplicationContext(), AppSettingsService.class); 

					// The entry is read when the runnable runs, so any entry removed during the
					// delay is already reflected.
					LeftDrawerAdapter.Item item = (LeftDrawerAdapter.Item) vDrawerList.getItemAtPosition(position);
					switch (item.id) {
					case MENU_ITEM_LOGIN:
						if (settingsService.isUserLoggedIn()) {
							removeCurrentFragment();
							replaceFragment(ProfileFragment.class);
						} else {
							
							// From registration, my tickets is first put in place, and then login
							// is added with the extra flag.
							if (getCurrentFragment() instanceof RegistrationFragment) {
								removeCurrentFragment();
								replaceFragment(MyTicketsListFragment.class);
								
								replaceFragment(LoginFragment.class, true);
								
							}
							
							// Login is added only when it is not already showing, which also skips
							// a second add right after the registration case.
							if (!(getCurrentFragment() instanceof LoginFragment)) {
								replaceFragment(LoginFragment.class, true);
							}
							
						}
						break;
					case MENU_ITEM_MY_TICKETS:
						removeCurrentFragment();
						replaceFragment(MyTicketsListFragment.class);
						break;
					case MENU_ITEM_TICKETS_SEARCH:
						removeCurrentFragment();
						replaceFragment(SearchFragment.class);
						break;
					case MENU_ITEM_CONTACTS:
						removeCurrentFragment();
						replaceFragment(ContactsFragment.class);
						break;
					case MENU_ITEM_PROMOTIONS:
						removeCurrentFragment();
						replaceFragment(PromotionsFragment.class);
						break;
					case MENU_ITEM_LOGOUT:
						((ProjectApp) ProjectApp.getInstance()).logOut(MainActivity.this);
						break;
					}
					// The title comes from mDrawerItems at the same position. The adapter was
					// built on this same list, so both agree.
					setTitle(mDrawerItems.get(position).title);
				} catch (Exception ex) {
					// Any failure in the delayed step is logged instead of escaping from the
					// handler callback.
					DebugLog.wtf("MainActivity.selectLeftDrawerItem() failed", ex);
				}
			}
		}, DELAY_FRAGMENT_REPLACE_IN_MS);
	}

	@Override
	public void removeCurrentFragment() {
		try {
			// Exceptions from the base removal are swallowed, so the replaceFragment call that
			// follows it still runs.
			super.removeCurrentFragment();
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		vDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		vDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (vDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle your other action bar items...
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under "title" and read back by restoreState.
		outState.putString("title", getTitle().toString());
		super.onSaveInstanceState(outState);
	}

	private void restoreState(Bundle savedInstanceState) {
		String title = savedInstanceState.getString("title");
		setTitle(title);
	}

	@Override
	public void onBackPressed() {
		// if drawer is open then just close it if he's opened
		if (vDrawerLayout.isDrawerOpen(vDrawerList)) {
			vDrawerLayout.closeDrawers();
		} else if (getCurrentFragment() instanceof MyTicketsListFragment) {
			// if the current fragment is my ticket the just go back e.g. close the app
			finish();
		} else if (getCurrentFragment() instanceof ProfileEditFragment) {
			hideDoneCancel();
			super.onBackPressed();
		} else {
			// in other case just return to Tickets list
			hideDoneCancel();
			// The id is used as a position again, relying on my tickets being at position 1.
			selectLeftDrawerItem(MENU_ITEM_MY_TICKETS);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// when user logs in, setup left drawer
		if (msg.what == R.id.msg_login) {
			// A login rebuilds the drawer so the profile title and the logout entry appear; the
			// message is still passed to the base class.
			setupLeftDrawer();
		}
		return super.handleMessage(msg);
	}
}
