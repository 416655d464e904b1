/*
 * Each callback gets the dialog's request code and runs before the dialog dismisses itself.
 */
package eu.inmite.android.lib.dialogs;

/**
 * Implement in the target fragment or the activity to get the buttons of a SimpleDialogFragment.
 */
public interface ISimpleDialogListener {

	void onPositiveButtonClicked(int requestCode);

	void onNegativeButtonClicked(int requestCode);
}
