/*
 * Shows one reservation in three swipeable pages (info, plan, travellers), kept in step with a
 * radio-button tab row, and offers pay and cancel actions plus a call menu item. call() puts the
 * Reservation into the intent. onCreate reads it back, builds the pager, creates a detail request
 * for it and starts loadData. The response stores the first detail found, refreshes the menu,
 * pushes the detail to every page through IReservationDataUpdated and sets up the bottom bar.
 * Cancelling opens a confirmation dialog with request code 1. Its positive answer sends a cancel
 * request, clears the cached list and detail on success, and finishes the activity.
 */
package cz.veldenia.letenky.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Reservation;
import cz.veldenia.letenky.api.model.common.ReservationDetail;
import cz.veldenia.letenky.api.model.enums.ReservationStatus;
import cz.veldenia.letenky.api.model.request.CancelReservationsRequest;
import cz.veldenia.letenky.api.model.request.DetailReservationsRequest;
import cz.veldenia.letenky.api.model.response.CancelReservationsResponse;
import cz.veldenia.letenky.api.model.response.DetailReservationsResponse;
import cz.veldenia.letenky.fragment.MyTicketsDetailInfoFragment;
import cz.veldenia.letenky.fragment.MyTicketsDetailPlanFragment;
import cz.veldenia.letenky.fragment.MyTicketsDetailTravelersFragment;
import cz.veldenia.letenky.fragment.MyTicketsListFragment;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.CacheService;
import cz.veldenia.letenky.service.GAService;
import cz.veldenia.letenky.util.DataUtil;
import cz.veldenia.letenky.view.BottomBar;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.utils.IntentUtils;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.Date;

/**
 * Dialog button callbacks arrive here for every SimpleDialogFragment this activity shows, and they
 * are told apart by request code.
 */
public class MyTicketDetailActivity extends ProjectBaseActivity implements ISimpleDialogListener{
	
	public static final String ARG_SERIALIZABLE_RESERVATION = "ARG_SERIALIZABLE_RESERVATION";
	public static final String ARG_SERIALIZABLE_RESERVATION_DETAIL = "ARG_SERIALIZABLE_RESERVATION_DETAIL";
	
	/**
	 * Bound by Views.inject in onCreate and null before that call.
	 */
	@InjectView(R.id.mytickets_pager) ViewPager vViewPager;
	
	@InjectView(R.id.mytickets_radiogroup) RadioGroup vRadioTabGroup;
	
	@InjectView(R.id.mytickets_tab_info) RadioButton vTabInfo;
	@InjectView(R.id.mytickets_tab_plan) RadioButton vTabPlan;
	@InjectView(R.id.mytickets_tab_travellers) RadioButton vTabTravellers;
	
	@InjectView(R.id.bottom_bar) BottomBar vBottomBar;
	
	/**
	 * mReservation comes from the intent, while mReservationDetail stays null until the detail
	 * response arrives with at least one result.
	 */
	private Reservation mReservation;
	private ReservationDetail mReservationDetail;
	private MyTicketDetailPagerAdapter mFragmentPagerAdapter;
	/**
	 * The same request object is kept so it can be handed to CacheService.invalidateCache after a
	 * successful cancel.
	 */
	private DetailReservationsRequest mApiCallRequest;
	
	/**
	 * A null reservation throws before any intent is built or started.
	 */
	public static void call(Context context, Reservation reservation) {
		if (reservation == null) {
			throw new IllegalArgumentException("MyTicketDetailActivity was not setup properly. Reservation can't be null");
		}
		
		Intent myTicketDetailIntent = new Intent(context, MyTicketDetailActivity.class);
		myTicketDetailIntent.putExtra(ARG_SERIALIZABLE_RESERVATION, reservation);
		
		context.startActivity(myTicketDetailIntent);
	}
	
	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_reservation_detail;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come after super.onCreate and before setupView and checkTabPosition, which read the
		// bound fields.
		Views.inject(this);
		
		setTitle(R.string.reservation_detail);
		
		mReservation = (Reservation) getIntent().getSerializableExtra(ARG_SERIALIZABLE_RESERVATION);
		
		// Only a fresh start checks the first tab. This happens before setupView attaches the
		// checked-change listener, so it does not move the pager.
		if(savedInstanceState == null) {
			checkTabPosition(0);
		}
		
		setupView();
		
		// Built after mReservation is read, since the request searches for that reservation.
		mApiCallRequest = new DetailReservationsRequest().addSearchReservation(mReservation);
		
		loadData();
	}
	
	private void loadData() {
		mApi.callApi(mApiCallRequest, new ApiService.CallApiListener<DetailReservationsResponse>() {

			@Override
			public void onApiCallResponse(GolApiResponse<DetailReservationsResponse> responseObject) {
				// Only the first searched reservation is used; with none the detail stays null. The
				// menu is refreshed even when the detail is null, which keeps the call item hidden.
				ArrayList<ReservationDetail> searched = responseObject.getResponseDetail().getSearchedReservations();
				mReservationDetail = searched == null || searched.isEmpty() ? null : searched.get(0);
				
				supportInvalidateOptionsMenu();
				
				if(mReservationDetail != null) {
					// Runs only with a detail in hand, and the bottom bar is set up after the
					// pages get the data.
					mFragmentPagerAdapter.updateAllFragments();
					
					setupBottomBar();
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mytickets_detail, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The call item stays hidden while the detail is loading or missing, and also when the
		// reservation is canceled.
		boolean callVisible = false;
		
		if(mReservationDetail != null) {
			callVisible = mReservationDetail.getReservationStatus() != ReservationStatus.CANCELED;
		}
		
		// Requires R.menu.mytickets_detail to contain menu_call, or findItem returns null.
		menu.findItem(R.id.menu_call).setVisible(callVisible);
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	private void setupView() {
		// Hidden until a loaded detail with status ACTIVE shows it in setupBottomBar.
		vBottomBar.setVisibility(View.GONE);
		
		mFragmentPagerAdapter = new MyTicketDetailPagerAdapter(getSupportFragmentManager());
		vViewPager.setAdapter(mFragmentPagerAdapter);
		
		// Tab ids map to pages 0, 1 and 2, and the page listener below maps them back. A swipe
		// checks the matching button, and that button's change sets the pager to the page it
		// already shows.
		vRadioTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				switch(id) {
					case R.id.mytickets_tab_info:
						vViewPager.setCurrentItem(0);
						break;
					case R.id.mytickets_tab_plan:
						vViewPager.setCurrentItem(1);
						break;
					case R.id.mytickets_tab_travellers:
						vViewPager.setCurrentItem(2);
						break;
				}
			}
		});
		
		ViewPager.SimpleOnPageChangeListener pageChangedListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				checkTabPosition(position);
			}
		};
		
		vViewPager.setOnPageChangeListener(pageChangedListener);
	}
	
	private void setupBottomBar() {
		
		// Statuses not named here leave the bar as setupView left it, which is hidden. For ACTIVE
		// the cancel button always appears, and the pay button appears only while payment is still
		// possible and the payment status is not "PROCESS".
		switch(mReservationDetail.getReservationStatus()) {
			case ACTIVE:
				vBottomBar.setVisibility(View.VISIBLE);
				
				if(checkIfPaymentAvailable(mReservationDetail.getLastPaymentDate()) && !mReservationDetail.getPaymentStatus().equals("PROCESS")) {
					vBottomBar.setupPositiveButton(R.string.pay_reservation, mPayReservationClickListener);
				} else {
					vBottomBar.hidePositiveButton();
				}
				
				vBottomBar.setupNegativeButton(R.string.cancel_reservation, mCancelReservationClickListener);
				
				break;
			case ISSUED:
				vBottomBar.setVisibility(View.GONE);
				break;
			case PAID:
				vBottomBar.setVisibility(View.GONE);
				break;
			case CANCELED:
				vBottomBar.setVisibility(View.GONE);
				break;
		}
		
	}
	
	/**
	 * A null date counts as payable. Otherwise the date is payable unless it lies before
	 * DataUtil.today(). For example, a last payment date equal to today gives true, and one
	 * earlier than today gives false.
	 */
	private static boolean checkIfPaymentAvailable(Date lastPaymentDate) {
		return lastPaymentDate == null || !lastPaymentDate.before(DataUtil.today());
	}
	
	private final View.OnClickListener mCancelReservationClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			SimpleDialogFragment.SimpleDialogBuilder dialog = SimpleDialogFragment.createBuilder(MyTicketDetailActivity.this.getApplicationContext(), MyTicketDetailActivity.this.getSupportFragmentManager());
			dialog.setTitle(R.string.cancel_reservation);
			dialog.setMessage(R.string.cancel_reservation_confirmation);
			dialog.setPositiveButtonText(R.string.yes);
			dialog.setNegativeButtonText(R.string.no);
			
			// Request code 1 routes the positive answer to the cancel branch of
			// onPositiveButtonClicked.
			dialog.setRequestCode(1);
			
			dialog.show();
		}
	};
	
	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Other request codes are ignored, such as the error dialog shown below, which sets none.
		if(requestCode == 1) {
			final Runnable showCancelProgress = new Runnable() {
				
				@Override
				public void run() {
					showProgressWithContent(getString(R.string.canceling_reservation));
				}
			};
			// The progress view is posted to the pager 50 ms later rather than shown at once.
			vViewPager.postDelayed(showCancelProgress, 50);
			
			mApi.callApi(new CancelReservationsRequest(mReservation.getReservationId().intValue()), new ApiService.CallApiListener<CancelReservationsResponse>() {

				@Override
				public void onApiCallResponse(GolApiResponse<CancelReservationsResponse> responseObject) {
					try {
						// An answer within the 50 ms drops the progress that has not shown yet.
						vViewPager.removeCallbacks(showCancelProgress);
						hideProgress();

						// On success both the list's default request and this detail request are
						// dropped from the cache, so both load fresh next time, and the activity
						// closes. Otherwise the error text from the response is shown in a dialog.
						if (responseObject.getResponseDetail().isOK()) {
							SL.get(getApplicationContext(), CacheService.class).invalidateCache(MyTicketsListFragment.getDefaultListRequestObject());
							SL.get(getApplicationContext(), CacheService.class).invalidateCache(mApiCallRequest);
							finish();
						} else {
							SimpleDialogFragment.SimpleDialogBuilder dialog = SimpleDialogFragment.createBuilder(
									MyTicketDetailActivity.this.getApplicationContext(), MyTicketDetailActivity.this.getSupportFragmentManager());
							dialog.setTitle(R.string.cancel_reservation);
							dialog.setMessage(responseObject.getResponseDetail().getErrror().getText());
							dialog.setPositiveButtonText(R.string.ok);
							dialog.show();
						}
					}
					catch (Exception ex) {
						// Any exception thrown while handling the response is logged here and not
						// rethrown.
						DebugLog.wtf("MyTicketDetailActivity.mCancelReservationClickListener() failed", ex);
					}
				}
			});
			
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		
	}
	
	private final View.OnClickListener mPayReservationClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// Reads the loaded detail's full price. The button is only wired in setupBottomBar,
			// after a detail has been stored.
			MyTicketPayActivity.call(MyTicketDetailActivity.this, mReservation.getReservationId(), mReservationDetail.getFlightPrice().getFullPrice());
		}
	};
	
	/**
	 * Positions outside 0 to 2 change no button.
	 */
	private void checkTabPosition(int position) {
		switch(position) {
			case 0:
				vTabInfo.setChecked(true);
				break;
			case 1:
				vTabPlan.setChecked(true);
				break;
			case 2:
				vTabTravellers.setChecked(true);
				break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		
		switch (item.getItemId()) {
		case R.id.menu_call:
			// The item is consumed (true) whenever the agency contact info exists, even when the
			// phone number is empty and nothing happens. Without contact info the call falls
			// through to the superclass.
			if(mReservationDetail != null && mReservationDetail.getAgency() != null && mReservationDetail.getAgency().getContactInfo() != null) {
				String phoneNumber = mReservationDetail.getAgency().getContactInfo().getPhoneNumber();
				
				if(!TextUtils.isEmpty(phoneNumber)) {
					// The analytics event is reported under MyTicketsListFragment's class, not
					// this activity's.
					SL.get(GAService.class).sendEvent(MyTicketsListFragment.class, "call-phone");
					IntentUtils.callPhone(this, phoneNumber);
				}
				retValue = true;
			} else {
				retValue = super.onOptionsItemSelected(item);
			}
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
		}
		
		return retValue;
	}
	
	/**
	 * Holds the three page fragments, created once in the constructor, and serves them by
	 * position.
	 */
	private class MyTicketDetailPagerAdapter extends FragmentPagerAdapter {
		
		final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		
		public MyTicketDetailPagerAdapter(FragmentManager fm) {
			super(fm);
			
			Bundle reservationBundle = new Bundle();
			// All three fragments share one bundle, and it holds mReservationDetail as it stands
			// now. In onCreate that is still null, because the adapter is built before loadData's
			// response arrives, so the real data reaches the pages through updateAllFragments.
			reservationBundle.putSerializable(ARG_SERIALIZABLE_RESERVATION_DETAIL, mReservationDetail);
			
			Fragment infoFragment = new MyTicketsDetailInfoFragment();
			infoFragment.setArguments(reservationBundle);
			fragments.add(infoFragment);
			
			Fragment schedulingFragment = new MyTicketsDetailPlanFragment();
			schedulingFragment.setArguments(reservationBundle);
			fragments.add(schedulingFragment);
			
			Fragment tavellerFragment = new MyTicketsDetailTravelersFragment();
			tavellerFragment.setArguments(reservationBundle);
			fragments.add(tavellerFragment);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		/**
		 * Every page fragment must implement IReservationDataUpdated, or the cast throws
		 * ClassCastException.
		 */
		public void updateAllFragments() {
			for(int i = 0; i < fragments.size(); i++) {
				// After a restore the pager shows the fragments the manager kept under its tags,
				// not the ones made here.
				Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mytickets_pager + ":" + i);
				((IReservationDataUpdated)(restored != null ? restored : fragments.get(i))).dataUpdated(mReservationDetail);
			}
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	
	/**
	 * Implemented by each page fragment so it can take a newly loaded ReservationDetail after it
	 * has been created.
	 */
	public interface IReservationDataUpdated {
		void dataUpdated(ReservationDetail reservationDetail);
	}
}
