/*
 * Shows a logged-in user's flight reservations in a list, with a footer and a button for pulling
 * in historical ones, plus one randomly chosen special offer when the account has offers enabled.
 * onStart picks loadData for logged-in users and loadPromotions otherwise. loadData always
 * requests current reservations first and, once display-all mode is on, chains loadHistoricalData,
 * which refills the shared adapter through fillList. The last current-reservations response is
 * serialized to the cache dir and read back at most once while the class is loaded, so the list
 * can show before the network answers. mDataDisplayed keeps that stored copy from overwriting API
 * data, and mModeDisplayAll survives recreation through the saved state.
 */
package cz.veldenia.letenky.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import com.android.volley.VolleyError;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.MyTicketDetailActivity;
import cz.veldenia.letenky.activity.PromotionsSearchActivity;
import cz.veldenia.letenky.adapter.MyTicketsAdapter;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Reservation;
import cz.veldenia.letenky.api.model.common.ReservationItem;
import cz.veldenia.letenky.api.model.enums.ReservationStatus;
import cz.veldenia.letenky.api.model.request.DetailRequestorRequest;
import cz.veldenia.letenky.api.model.request.ListReservationsRequest;
import cz.veldenia.letenky.api.model.request.ListSpecialOffersRequest;
import cz.veldenia.letenky.api.model.response.DetailRequestorResponse;
import cz.veldenia.letenky.api.model.response.ListReservationsResponse;
import cz.veldenia.letenky.api.model.response.ListSpecialOffersResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.service.CacheService;
import cz.veldenia.letenky.service.GAService;
import cz.veldenia.letenky.util.FormatUtil;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.helper.AsyncTaskExecutionHelper;
import eu.inmite.android.fw.interfaces.IRefreshable;
import eu.inmite.android.fw.utils.IO;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyTicketsListFragment extends ProjectBaseFragment implements IRefreshable {

	@InjectView(R.id.mytickets_list)
	ListView vListView;

	@InjectView(R.id.empty)
	ViewGroup vEmptyView;

	@InjectView(R.id.not_logged_in)
	ViewGroup vNotLoggedIn;

	@InjectView(R.id.outdated_notification)
	TextView vOutdateNotification;

	@InjectView(R.id.origin_airport)
	TextView vOriginAirport;
	@InjectView(R.id.destination_airport)
	TextView vDestinationAirport;
	@InjectView(R.id.price)
	TextView vPrice;
	@InjectView(R.id.book)
	Button vBook;
	@InjectView(R.id.more_promotions)
	Button vMorePromotions;
	@InjectView(R.id.promotions)
	LinearLayout vPromotions;

	@InjectView(R.id.button_historical_reservations)
	Button vButtonHistoricalReservations;

	@InjectView(R.id.empty_mytickets_text)
	TextView vEmptyMyTicketsText;

	/**
	 * Backs the list view. fillList either replaces or appends its contents, and refresh reads its
	 * emptiness.
	 */
	private MyTicketsAdapter mAdapter;

	/**
	 * Last current-reservations response from the API. loadHistoricalData refills the list from it
	 * before appending historical items; it is always assigned before that method is called.
	 */
	private ListReservationsResponse mCurrentReservations;

	/** set once the serialized fast cache has been read */
	private static boolean wasSerializedCacheUserAlready = false;
	/** when true, historical reservations will be requested too */
	private boolean mModeDisplayAll;
	/**
	 * vFooter first holds the inflated footer root and is then reassigned in onViewCreated to the
	 * inner content group, so later visibility changes act on that inner group.
	 */
	private Button vFooterButton;
	private ProgressBar vFooterProgress;
	private ViewGroup vFooter;

	/**
	 * Both request bodies are built once in onCreate and reused, so the refresh menu invalidates
	 * the cache for the same object that loadData sends.
	 */
	private IRequestBody mApiRequestCurrent;

	private IRequestBody mApiRequestHistorical;

	/**
	 * Set by fillList as soon as any response reaches the adapter. While false, loadData shows the
	 * full progress and the stored copy may still fill the list; afterwards only the top progress
	 * is shown.
	 */
	private boolean mDataDisplayed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tapped reservation opens the detail screen with a Reservation built from the item's
		// internal and external ids.
		mAdapter = new MyTicketsAdapter(getActivity(), new MyTicketsAdapter.ReservationSelectedListener() {
			@Override public void onReservationSelected(ReservationItem item) {
				final Reservation reservation = new Reservation(item.getReservationId(), item.getExternalReservationId());
				MyTicketDetailActivity.call(getActivity(), reservation);
			}
		});

		mApiRequestCurrent = getDefaultListRequestObject();
		mApiRequestHistorical = new ListReservationsRequest(ListReservationsRequest.ListType.HISTORICAL);
	}

	public static IRequestBody getDefaultListRequestObject() {
		return new ListReservationsRequest(ListReservationsRequest.ListType.CURRENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The menu, and with it the refresh item, exists only for users logged in when the view is
		// created; logging in later adds it only when the view is created again.
		if (SL.get(mContext, AppSettingsService.class).isUserLoggedIn()) {
			setHasOptionsMenu(true);
		}
		return createView(R.layout.fragment_my_tickets);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DebugLog.d("MyTicketsListFragment.onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
		Views.inject(this, view);

		// The footer is inflated with no parent because addFooterView attaches it to the list.
		vFooter = (ViewGroup)getActivity().getLayoutInflater().inflate(R.layout.part_mytickets_footer, null);
		vFooterButton = (Button)vFooter.findViewById(R.id.button);
		vFooterProgress = (ProgressBar)vFooter.findViewById(R.id.progress_center);
		// Progress, outdated notice and footer button start hidden; API responses and handleError
		// show them later.
		vFooterProgress.setVisibility(View.GONE);
		vOutdateNotification.setVisibility(View.GONE);
		vFooterButton.setVisibility(View.GONE);
		vListView.addFooterView(vFooter);
		// While the adapter is empty the ListView shows vEmptyView in its place.
		vListView.setEmptyView(vEmptyView);
		vFooter = (ViewGroup)vFooter.findViewById(R.id.content);
		vFooter.setVisibility(View.GONE);

		vListView.setAdapter(mAdapter);

		final AppSettingsService settings = SL.get(getActivity(), AppSettingsService.class);
		if (settings.isUserLoggedIn()) {
			vNotLoggedIn.setVisibility(View.GONE);
		} else {
			vListView.setVisibility(View.GONE);
			vNotLoggedIn.setVisibility(View.VISIBLE);
		}

		// Restored here, before onStart calls loadData, so a recreated fragment asks for
		// historical data again if the user had chosen it.
		if (savedInstanceState != null) {
			mModeDisplayAll = savedInstanceState.getBoolean("modeDisplayAll");
		}

		// Switches to display-all mode and reloads; the reload fetches current reservations again
		// and then chains the historical request.
		vFooterButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mModeDisplayAll = true;
				vFooterButton.setVisibility(View.GONE);
				vFooterProgress.setVisibility(View.VISIBLE);
				loadData();
			}
		});

		// Resetting mDataDisplayed makes loadData show the full progress instead of the top one
		// for this reload.
		vButtonHistoricalReservations.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mModeDisplayAll = true;
				mDataDisplayed = false;
				loadData();
			}
		});

		// Stays hidden until fillPromotion has an offer to show.
		vPromotions.setVisibility(View.GONE);
	}

	@Override public void onStart() {
		super.onStart();
		DebugLog.d("MyTicketsListFragment.onStart() - " + this);
		getActivity().setTitle(R.string.title_my_tickets);

		final AppSettingsService settings = SL.get(getActivity(), AppSettingsService.class);
		// loadData also calls loadPromotions, so both branches end up requesting promotions.
		if (settings.isUserLoggedIn()) {
			loadData();
		} else {
			loadPromotions();
		}
	}

	@OnClick(R.id.mytickets_search)
	void emptyTicketSearchClicked() {
		getProjectActivity().replaceFragment(SearchFragment.class, null);
	}

	@OnClick(R.id.mytickets_search_empty)
	void loggedOutSearchClicked() {
		getProjectActivity().replaceFragment(SearchFragment.class, null);
	}

	@OnClick(R.id.mytickets_login)
	void loginClicked() {
		getProjectActivity().replaceFragment(LoginFragment.class, null, true);
	}

	/**
	 * For a failed reservations request while the notice is hidden, the notice appears after 5000
	 * ms. isAdded is checked again inside the Runnable because the fragment may have been detached
	 * during the delay.
	 */
	@Override public boolean handleError(VolleyError error, GolApiRequest requestObject, String erroMessage) {
		if (isAdded()) {
			if (requestObject.getRequestBody() instanceof ListReservationsRequest && vOutdateNotification.getVisibility() == View.GONE) {
				getView().postDelayed(new Runnable() {
					@Override public void run() {
						if (isAdded()) {
							vOutdateNotification.setVisibility(View.VISIBLE);
						}
					}
				}, 5000);
			}
		}
		return false;
	}

	private void loadData() {
		if (isAdded()) {
			// First display: full progress plus the one-time read of the stored copy. Later
			// reloads show only the top progress and keep the visible list.
			if (!mDataDisplayed) {
				showProgress();
				if (!wasSerializedCacheUserAlready) {
					loadFromFastCache();
					wasSerializedCacheUserAlready = true;
				}
			} else {
				showProgressTop();
			}

			final IRequestBody requestObject = mModeDisplayAll ? mApiRequestHistorical : mApiRequestCurrent;
			// current reservations are always requested first, historical ones follow in loadHistoricalData()
			mApi.callApi(mApiRequestCurrent, new ApiService.CallApiListener<ListReservationsResponse>() {
				@Override public void onApiCallResponse(GolApiResponse<ListReservationsResponse> responseObject) {
					// store into fast read cache
					storeToFastCache(responseObject.getResponseDetail());

					if (isAdded()) {
						// Only a live response hides the outdated notice; a cached one leaves it
						// as handleError set it.
						if (!responseObject.isIsFromCache()) {
							vOutdateNotification.setVisibility(View.GONE);
						}
						mCurrentReservations = responseObject.getResponseDetail();
						fillList(mCurrentReservations, true);
						// In display-all mode the footer is hidden here and shown again with its
						// progress by loadHistoricalData; otherwise the footer button offers
						// loading more.
						if (mModeDisplayAll) {
							vFooter.setVisibility(View.GONE);
							loadHistoricalData();
						} else {
							hideProgress();
							vFooterButton.setVisibility(View.VISIBLE);
							if (responseObject.isIsFromCache() && responseObject.isExpired()) {
								DebugLog.d("MyTicketsListFragment.loadTickets - resposne from cache, showProgressTop()");
							}
						}
					}
				}
			});
			// Promotions are requested on every loadData, in parallel with the reservations call.
			loadPromotions();
		}
	}

	private void loadPromotions() {
		final ApiService api = SL.get(getProjectActivity(), ApiService.class);

		api.callApi(new DetailRequestorRequest(), new ApiService.CallApiListener<DetailRequestorResponse>() {
			@Override
			public void onApiCallResponse(GolApiResponse<DetailRequestorResponse> responseObject) {
				final DetailRequestorResponse detailResponse = responseObject.getResponseDetail();

				// Special offers are fetched only when the requestor settings report them active.
				if (detailResponse.getRequestorSettings().isSpecialOfferActive()) {
					mApi.callApi(new ListSpecialOffersRequest(), new ApiService.CallApiListener<ListSpecialOffersResponse>() {
						@Override
						public void onApiCallResponse(GolApiResponse<ListSpecialOffersResponse> responseObject) {
							final List<ListSpecialOffersResponse.SpecialOfferItem> offers = responseObject.getResponseDetail().getListSpecialOffers();

							// Shuffling in place and taking the first item picks one offer at
							// random; an empty list shows nothing and vPromotions stays hidden.
							Collections.shuffle(offers);
							if(offers.size() > 0) {
								fillPromotion(offers.get(0));
							}
						}
					});
				}
			}
		});

	}

	/**
	 * Called only from loadData's response, after mCurrentReservations is set. The reply rebuilds
	 * the list as current items (replace) followed by historical ones (append). For example, 3
	 * shown current and 5 shown historical leave 8 rows, with no current row duplicated.
	 */
	private void loadHistoricalData() {
		vFooter.setVisibility(View.VISIBLE);
		vFooterButton.setVisibility(View.GONE);
		vFooterProgress.setVisibility(View.VISIBLE);
		mApi.callApi(mApiRequestHistorical, new ApiService.CallApiListener<ListReservationsResponse>() {
			@Override public void onApiCallResponse(GolApiResponse<ListReservationsResponse> responseObject) {
				hideProgress();
				vListView.removeFooterView(vFooter);
				// fill user outdated current reservation/s
				fillList(mCurrentReservations, true);
				fillList(responseObject.getResponseDetail(), false);
			}
		});
	}

	/**
	 * Merge/fill list with items from {@code reservationsResponse}
	 *
	 * @param reservationsResponse data from API
	 * @param replace replace existing data or not
	 */
	private void fillList(ListReservationsResponse reservationsResponse, boolean replace) {
		// Set before filtering, so a response whose items are all filtered out still counts as
		// displayed.
		mDataDisplayed = true;
		ArrayList<ReservationItem> filteredReservationDetails = new ArrayList<ReservationItem>();
		// Only statuses accepted by canBeShown reach the adapter.
		for (ReservationItem reservationDetail : reservationsResponse.getListReservations()) {
			if (canBeShown(reservationDetail.getReservationStatus())) {
				filteredReservationDetails.add(reservationDetail);
			}
		}
		if (replace) {
			mAdapter.setData(filteredReservationDetails);
		} else {
			mAdapter.addData(filteredReservationDetails);
		}
		// display button for historical data if there's at least some
		if (reservationsResponse.getStatistics() != null) {
			// Example: hasMoore true and mModeDisplayAll false gives the no-active-tickets text
			// with footer and history button visible; once display-all is on, both are hidden and
			// the plain no-tickets text shows.
			final boolean moore = reservationsResponse.getStatistics().hasMoore() && !mModeDisplayAll;
			if (moore) {
				vEmptyMyTicketsText.setText(R.string.no_active_tickets);
			} else {
				vEmptyMyTicketsText.setText(R.string.no_tickets);
			}
			vFooter.setVisibility(moore ? View.VISIBLE : View.GONE);
			vButtonHistoricalReservations.setVisibility(moore ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Accepts exactly ACTIVE, ISSUED, PAID and CANCELED; any other status, and null, yields false
	 * because equals is called on the constant.
	 */
	private boolean canBeShown(ReservationStatus status) {
		return ReservationStatus.ACTIVE.equals(status) || ReservationStatus.ISSUED.equals(status)
				|| ReservationStatus.PAID.equals(status) || ReservationStatus.CANCELED.equals(status);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.mytickets, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()){
			case R.id.menu_refresh:
				// Drops the cached entry for the current-reservations request before reloading.
				SL.get(mContext, CacheService.class).invalidateCache(mApiRequestCurrent);
				loadData();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void refresh() {
		// Reloads only when the list is empty or the outdated notice is visible; a list holding
		// fresh data is left as it is.
		if (mAdapter.isEmpty() || vOutdateNotification.getVisibility() == View.VISIBLE) {
			final AppSettingsService settings = SL.get(mContext, AppSettingsService.class);
			if (settings.isUserLoggedIn()) {
				loadData();
			} else {
				loadPromotions();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back in onViewCreated when the fragment is recreated.
		outState.putBoolean("modeDisplayAll", mModeDisplayAll);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Fills the promotion card from the offer's departing step and full price, logs an analytics
	 * event before each navigation, and reveals the card only after everything is set.
	 */
	private void fillPromotion(final ListSpecialOffersResponse.SpecialOfferItem offer) {
		vOriginAirport.setText(FormatUtil.formatAirportName(mContext, offer.getDepartingStep().getOrigin(), true));
		vDestinationAirport.setText(FormatUtil.formatAirportName(mContext, offer.getDepartingStep().getDestination(), true));
		vPrice.setText(LocaleUtils.formatCurrency(offer.getFullPrice()));
		vBook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SL.get(mContext, GAService.class).sendEvent(MyTicketsListFragment.this, "promo");
				PromotionsSearchActivity.call(getActivity(), offer);
			}
		});
		vMorePromotions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SL.get(mContext, GAService.class).sendEvent(MyTicketsListFragment.this, "promolist");
				getProjectActivity().replaceFragment(PromotionsFragment.class, null);

			}
		});
		vPromotions.setVisibility(View.VISIBLE);
	}

	/** stores response into cache dir for fast read when app starts */
	private void storeToFastCache(final ListReservationsResponse reservationsResponse) {
		final AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override protected Void doInBackground(Void ... params) {
				try {
					// The same fixed file name is used by loadFromFastCache; each store overwrites
					// the previous copy.
					final File f = new File(mContext.getCacheDir(), "myreservation.ser");
					final FileOutputStream file = new FileOutputStream(f);
					final BufferedOutputStream buffer = new BufferedOutputStream(file);
					final ObjectOutput output = new ObjectOutputStream(buffer);
					output.writeObject(reservationsResponse);
					// Flushed before closing; closing the buffered stream also closes the file
					// stream beneath it.
					output.flush();
					IO.close(buffer);
				} catch (Exception e) {
					DebugLog.e("MyTicketsListFragment.storeToFastCache() failed", e);
				}
				return null;
			}
		};
		AsyncTaskExecutionHelper.executeParallel(task);
	}

	/** loads stored value from cache dir when app starts */
	private void loadFromFastCache() {
		final AsyncTask<Void, Void, ListReservationsResponse> task = new AsyncTask<Void, Void, ListReservationsResponse>() {
			@Override protected ListReservationsResponse doInBackground(Void ... params) {
				// Stays null when the file is missing or cannot be read, and onPostExecute then
				// does nothing.
				ListReservationsResponse res = null;
				InputStream file = null;
				try {
					final File f = new File(mContext.getCacheDir(), "myreservation.ser");
					file = new FileInputStream(f);
					final InputStream buffer = new BufferedInputStream(file);
					final ObjectInput input = new ObjectInputStream(buffer);
					res = (ListReservationsResponse)input.readObject();
					IO.close(buffer);
				} catch (Exception e) {
					DebugLog.e("MyTicketsListFragment.loadFromFastCache() failed", e);
				} finally {
					// Closes the file stream even when opening the object stream or reading fails.
					IO.close(file);
				}
				return res;
			}

			// Runs on the main thread and fills the list only if no API data arrived yet, then
			// swaps the full progress for the top progress while the network request is still
			// pending.
			@Override protected void onPostExecute(ListReservationsResponse res) {
				if (res != null) {
					// only when some data were not obtained from API yet
					if (!mDataDisplayed) {
						fillList(res, true);
						hideProgress();
						showProgressTop();
					}
				}
			}
		};
		AsyncTaskExecutionHelper.executeParallel(task);
	}
}
