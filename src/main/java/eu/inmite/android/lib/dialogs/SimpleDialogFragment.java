/*
 * Stores everything the dialog shows in its arguments Bundle, so a fragment recreated by the
 * system rebuilds the same content in build(). SimpleDialogBuilder collects the values, packs them
 * in show() and adds the fragment under one fixed tag. At click or cancel time the listener is
 * looked up fresh with getListener, so no callback object is held across recreation.
 */
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * Dialog with title, message and up to two buttons, all read from the arguments. Button clicks go
 * to the ISimpleDialogListener and cancelling to the ISimpleDialogCancelListener of the target
 * fragment, or else of the activity.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

	/**
	 * Every dialog shown by SimpleDialogBuilder uses this same tag.
	 */
	private static final String TAG = "simple_dialog";

	protected static final String ARG_TITLE = "title";
	protected static final String ARG_MESSAGE = "message";
	public static final String ARG_POSITIVE_BUTTON = "positive_button";
	protected static final String ARG_NEGATIVE_BUTTON = "negative_button";
	protected static final String ARG_REQUEST_CODE = "request_code";

	public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
		return new SimpleDialogBuilder(context, fragmentManager);
	}

	@Override
	protected Builder build(Builder builder) {
		// A missing title or message key reads as null, and BaseDialogFragment then leaves that
		// part out.
		builder.setTitle(getArguments().getCharSequence(ARG_TITLE));
		builder.setMessage(getArguments().getCharSequence(ARG_MESSAGE));
		// A null button text means the Builder makes no button, so a dialog without button texts
		// has no button row.
		builder.setPositiveButton(getArguments().getString(ARG_POSITIVE_BUTTON), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ISimpleDialogListener listener = getListener(ISimpleDialogListener.class);
				if (listener != null) {
					listener.onPositiveButtonClicked(getRequestCode());
				}
				// Dismiss happens even when no listener was found.
				dismiss();
			}
		});
		builder.setNegativeButton(getArguments().getString(ARG_NEGATIVE_BUTTON), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ISimpleDialogListener listener = getListener(ISimpleDialogListener.class);
				if (listener != null) {
					listener.onNegativeButtonClicked(getRequestCode());
				}
				dismiss();
			}
		});
		return builder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// super runs first; the cancel listener is then looked up the same way as the button
		// listener.
		super.onCancel(dialog);
		ISimpleDialogCancelListener listener = getListener(ISimpleDialogCancelListener.class);
		if (listener != null) {
			listener.onCancelled(getRequestCode());
		}
	}

	/**
	 * The target's request code, which may be set after show(), or else the one from the arguments.
	 */
	private int getRequestCode() {
		return getTargetFragment() != null ? getTargetRequestCode() : getArguments().getInt(ARG_REQUEST_CODE);
	}

	private <T> T getListener(Class<T> listenerClass) {
		// isInstance is false for null, so with no target fragment the activity is tried next;
		// null when neither implements the type.
		if (listenerClass.isInstance(getTargetFragment())) {
			return listenerClass.cast(getTargetFragment());
		}
		if (listenerClass.isInstance(getActivity())) {
			return listenerClass.cast(getActivity());
		}
		return null;
	}

	public static class SimpleDialogBuilder {
		private final Context mContext;
		private final FragmentManager mFragmentManager;

		private CharSequence mTitle;
		private CharSequence mMessage;
		private String mPositiveButtonText;
		private String mNegativeButtonText;
		private int mRequestCode;
		private Fragment mTargetFragment;

		SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
			mContext = context;
			mFragmentManager = fragmentManager;
		}

		public SimpleDialogBuilder setTitle(int titleId) {
			return setTitle(mContext.getText(titleId));
		}

		public SimpleDialogBuilder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public SimpleDialogBuilder setMessage(int messageId) {
			return setMessage(mContext.getText(messageId));
		}

		public SimpleDialogBuilder setMessage(int messageId, Object... formatArgs) {
			return setMessage(mContext.getString(messageId, formatArgs));
		}

		public SimpleDialogBuilder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public SimpleDialogBuilder setPositiveButtonText(int textId) {
			// Resolved to a String at once, since the arguments keep button texts as plain
			// strings.
			mPositiveButtonText = mContext.getString(textId);
			return this;
		}

		public SimpleDialogBuilder setNegativeButtonText(int textId) {
			mNegativeButtonText = mContext.getString(textId);
			return this;
		}

		public SimpleDialogBuilder setRequestCode(int requestCode) {
			mRequestCode = requestCode;
			return this;
		}

		public SimpleDialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
			mTargetFragment = fragment;
			// Shares mRequestCode with setRequestCode, so whichever is called last sets the code
			// stored in the arguments and on the target.
			mRequestCode = requestCode;
			return this;
		}

		public DialogFragment show() {
			SimpleDialogFragment dialog = new SimpleDialogFragment();
			Bundle args = new Bundle();
			args.putCharSequence(ARG_TITLE, mTitle);
			args.putCharSequence(ARG_MESSAGE, mMessage);
			args.putString(ARG_POSITIVE_BUTTON, mPositiveButtonText);
			args.putString(ARG_NEGATIVE_BUTTON, mNegativeButtonText);
			// Stored even with a target fragment, as the code getRequestCode uses when no target
			// is set.
			args.putInt(ARG_REQUEST_CODE, mRequestCode);
			dialog.setArguments(args);
			if (mTargetFragment != null) {
				// Only done with a target, so getRequestCode falls back to the arguments
				// otherwise.
				dialog.setTargetFragment(mTargetFragment, mRequestCode);
			}
			// Shown through the fragment manager given to createBuilder; a manager that has
			// already saved its state makes show throw IllegalStateException.
			dialog.show(mFragmentManager, TAG);
			return dialog;
		}
	}
}
