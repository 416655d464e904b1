/*
 * Shows a non-cancelable dialog telling the user to update, whose only button hands off to
 * IntentUtils.openGooglePlay.
 */
package cz.veldenia.letenky.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import cz.veldenia.letenky.R;

import eu.inmite.android.fw.utils.IntentUtils;
import eu.inmite.android.lib.dialogs.BaseDialogFragment;

public class ForceUpdatelDialog extends BaseDialogFragment {

	private static final String TAG = "forceUpdate";

	public static ForceUpdatelDialog show(FragmentManager fm) {
		// If an instance is already added under this tag, it is returned as is, so repeated calls
		// never stack two dialogs.
		Fragment dialog = fm.findFragmentByTag(TAG);
		if (dialog != null && dialog instanceof ForceUpdatelDialog && dialog.isAdded()) {
			return (ForceUpdatelDialog) dialog;
		}
		dialog = new ForceUpdatelDialog();
		((ForceUpdatelDialog) dialog).show(fm, TAG);
		((ForceUpdatelDialog) dialog).setCancelable(false);
		return (ForceUpdatelDialog) dialog;
	}

	@Override
	protected Builder build(Builder builder) {
		builder.setTitle(R.string.error_force_update_title);
		builder.setMessage(R.string.error_force_update_message);
		// The click handler does not call dismiss, so with cancel disabled the dialog stays up
		// after the button is pressed.
		builder.setNegativeButton(R.string.error_force_update_button, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentUtils.openGooglePlay(getActivity());
			}
		});
		return builder;
	}
}
