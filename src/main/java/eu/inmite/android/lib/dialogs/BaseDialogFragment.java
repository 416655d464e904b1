/*
 * Turns a subclass's Builder description into a plain view tree: onCreateView passes a fresh
 * Builder to build, then calls create to lay out the parts in a vertical LinearLayout that becomes
 * the fragment's view. Empty parts are skipped entirely, and the message, custom view and list
 * share the leftover height so the button row keeps its place. Button clicks go to listeners set
 * on the Builder; the Builder holds no reference to the fragment.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.inmite.android.lib.about.R;

/**
 * Dialog whose content subclasses describe through a Builder in build(). The content is built in
 * onCreateView, after onCreateDialog, so subclasses may prepare fields in onCreateDialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The dialog from DialogFragment is reused; requestWindowFeature works here because the
		// window has no content yet.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title is part of the built content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	/**
	 * Runs on every view creation, so a recreated fragment rebuilds its Builder from scratch.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater carries the dialog's themed context.
		return build(new Builder(inflater.getContext())).create();
	}

	/**
	 * Subclasses fill the given Builder and return the Builder whose create() supplies the
	 * content; returning null fails in onCreateView.
	 */
	protected abstract Builder build(Builder initialBuilder);

	/**
	 * Collects title, message, custom view, list and buttons; create() lays them out top to bottom.
	 */
	protected static class Builder {
		private final Context mContext;

		private CharSequence mTitle;
		private CharSequence mMessage;
		private View mView;

		private ListAdapter mListAdapter;
		/**
		 * Position to mark checked; only read when a list adapter is set.
		 */
		private int mListCheckedItem;
		private AdapterView.OnItemClickListener mOnItemClickListener;

		private CharSequence mPositiveButtonText;
		private View.OnClickListener mPositiveButtonListener;
		private CharSequence mNegativeButtonText;
		private View.OnClickListener mNegativeButtonListener;

		Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(int titleId) {
			return setTitle(mContext.getText(titleId));
		}

		public Builder setTitle(CharSequence title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(int messageId) {
			return setMessage(mContext.getText(messageId));
		}

		public Builder setMessage(CharSequence message) {
			mMessage = message;
			return this;
		}

		public Builder setView(View view) {
			mView = view;
			return this;
		}

		public Builder setItems(ListAdapter listAdapter, int checkedItem, AdapterView.OnItemClickListener listener) {
			mListAdapter = listAdapter;
			mListCheckedItem = checkedItem;
			mOnItemClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
			mPositiveButtonText = text;
			mPositiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, View.OnClickListener listener) {
			return setNegativeButton(mContext.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
			mNegativeButtonText = text;
			mNegativeButtonListener = listener;
			return this;
		}

		View create() {
			// 16dp in pixels: at density 1.5 this is Math.round(24.0) = 24, at 2.0 it is 32.
			final int padding = Math.round(16 * mContext.getResources().getDisplayMetrics().density);
			LinearLayout content = new LinearLayout(mContext);
			content.setOrientation(LinearLayout.VERTICAL);

			if (mTitle != null) {
				TextView title = new TextView(mContext);
				title.setTextAppearance(mContext, android.R.style.TextAppearance_Large);
				title.setText(mTitle);
				title.setPadding(padding, padding, padding, padding);
				content.addView(title);
			}
			if (mMessage != null) {
				TextView message = new TextView(mContext);
				message.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
				message.setText(mMessage);
				message.setPadding(padding, 0, padding, padding);
				// The message sits in a ScrollView so long text scrolls inside its shrinkable
				// share of the height.
				ScrollView scrollView = new ScrollView(mContext);
				scrollView.addView(message);
				addShrinkable(content, scrollView);
			}
			if (mView != null) {
				addShrinkable(content, mView);
			}
			if (mListAdapter != null) {
				ListView list = new ListView(mContext);
				list.setAdapter(mListAdapter);
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// Single choice mode is set first so setItemChecked marks one row.
				list.setItemChecked(mListCheckedItem, true);
				list.setOnItemClickListener(mOnItemClickListener);
				addShrinkable(content, list);
			}
			// The button row is built only when at least one text is set; addButton skips a null
			// text, so a one-button dialog gets a single full-width button.
			if (mNegativeButtonText != null || mPositiveButtonText != null) {
				LinearLayout buttonPanel = new LinearLayout(mContext);
				// Negative is added before positive, so in the horizontal row it sits on the left
				// in a left-to-right layout.
				addButton(buttonPanel, R.id.sdl__negative_button, mNegativeButtonText, mNegativeButtonListener);
				addButton(buttonPanel, R.id.sdl__positive_button, mPositiveButtonText, mPositiveButtonListener);
				content.addView(buttonPanel);
			}
			return content;
		}

		/**
		 * With weight, the part gives up height when the dialog is too tall, so the buttons stay
		 * on screen.
		 */
		private void addShrinkable(LinearLayout content, View part) {
			content.addView(part, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}

		private void addButton(LinearLayout buttonPanel, int id, CharSequence text, View.OnClickListener listener) {
			if (text == null) return;
			// The style attribute gives the platform's button-bar look without an XML layout.
			Button button = new Button(mContext, null, android.R.attr.buttonBarButtonStyle);
			button.setId(id);
			button.setText(text);
			button.setOnClickListener(listener);
			// Width 0 with weight 1 splits the row equally between the buttons present.
			buttonPanel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
