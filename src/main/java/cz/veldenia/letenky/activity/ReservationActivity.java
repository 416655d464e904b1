package cz.veldenia.letenky.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cz.veldenia.letenky.fragment.SearchListFragment;

/**
 * The booking flow: the search results, then flight detail, payment and delivery, travelers and
 * summary, each step opened by the previous one on the back stack.
 */
public class ReservationActivity extends ProjectBaseActivity {

	/**
	 * The search state must already be in ReservationService; the results pane finishes this
	 * screen without it.
	 */
	public static void call(Context context) {
		Intent i = new Intent(context, ReservationActivity.class);
		context.startActivity(i);
	}

	@Override
	protected Fragment onCreatePane() {
		return new SearchListFragment();
	}

	/**
	 * Leaves the booking steps and goes back to the search results to choose another flight.
	 */
	public void cancelReservation() {
		hideKeyboard();
		removeCurrentFragment();
		clearFragmentsBackStack();
	}
}
