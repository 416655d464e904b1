/*
 * Shows SimpleDialogFragment twice through its builder on an AboutActivity and checks the texts
 * each one lays out and the clicks its buttons report. ListenerFragment, a headless fragment added
 * under the tag target, records each click with its request code. The first dialog gets the target
 * from the builder and the second from setTargetFragment after show(), and the last assert expects
 * both clicks at that one listener, in order.
 */
package eu.inmite.android.lib.dialogs;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.activity.AboutActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cz.veldenia.letenky.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleDialogFragmentTest {

	/**
	 * Public and static, as the fragment manager needs to be able to recreate a fragment class.
	 */
	public static class ListenerFragment extends Fragment implements ISimpleDialogListener {
		final List<String> mClicks = new ArrayList<String>();

		@Override
		public void onPositiveButtonClicked(int requestCode) {
			mClicks.add("positive " + requestCode);
		}

		@Override
		public void onNegativeButtonClicked(int requestCode) {
			mClicks.add("negative " + requestCode);
		}
	}

	private static void settle(FragmentManager fm) {
		fm.executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTitleMessageAndButtonsAndReportsClicksToTheTargetFragment() {
		AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
		FragmentManager fm = activity.getSupportFragmentManager();
		ListenerFragment target = new ListenerFragment();
		fm.beginTransaction().add(target, "target").commit();
		settle(fm);

		// As the app's screens build it, with the application context.
		DialogFragment dialog = SimpleDialogFragment.createBuilder(activity.getApplicationContext(), fm)
				.setTitle(R.string.reservation)
				.setMessage(R.string.you_need_to_be_logged_in_for_reservation)
				.setPositiveButtonText(R.string.login_action)
				.setNegativeButtonText(R.string.dialog_close)
				.setTargetFragment(target, 7)
				.show();
		settle(fm);
		// The expected order puts Close before Log in, so the negative button comes ahead of the
		// positive.
		assertEquals("[Reservation, You need to log in to make a reservation., Close, Log in]", texts(dialog.getView()).toString());

		dialog.getView().findViewById(eu.inmite.android.lib.about.R.id.sdl__positive_button).performClick();
		settle(fm);
		// The positive click dismisses the dialog as well as reporting 7.
		assertFalse(dialog.isAdded());

		// The target and its request code may also be set after show(), as MyTicketsDetailPaymentDeliveryFragment does.
		dialog = SimpleDialogFragment.createBuilder(activity, fm).setMessage(R.string.change_paymenent_type_text, "card", "100 CZK")
				.setPositiveButtonText(R.string.ok).setNegativeButtonText(R.string.contact_us).show();
		// Set before settle, while the show transaction is still pending.
		dialog.setTargetFragment(target, 9);
		settle(fm);
		// Both format arguments fill the message, and the texts keep the same order as above.
		assertEquals("[The payment method is now card. Total to pay: 100 CZK., Contact us, OK]", texts(dialog.getView()).toString());
		dialog.getView().findViewById(eu.inmite.android.lib.about.R.id.sdl__negative_button).performClick();
		settle(fm);

		assertEquals("[positive 7, negative 9]", target.mClicks.toString());
	}
}
