/*
 * The request code passed lets one implementer tell several dialogs apart.
 */
package eu.inmite.android.lib.dialogs;

/**
 * Implement in the target fragment or the activity to learn that a SimpleDialogFragment was cancelled.
 */
public interface ISimpleDialogCancelListener {

	void onCancelled(int requestCode);
}
