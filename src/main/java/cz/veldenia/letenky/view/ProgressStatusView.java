/*
 * Overlay that reports loading state: a full-screen progress whose spinner appears after a delay,
 * a blocking progress over existing content, a thin top progress bar, and errors shown either
 * inside the overlay or as a CustomCrouton popup. The flags mActive, mTopProgressActive and
 * mActiveBlockingWithContent decide what showError and hideAll do. One Handler carries every
 * delayed step, so hideAll can cancel them all at once. Views are bound in onFinishInflate, so the
 * view must be inflated from XML before any show method is called, and its state is kept across
 * recreation in a Bundle.
 */
package cz.veldenia.letenky.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.InjectView;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.util.CustomCrouton;

import eu.inmite.android.fw.DebugLog;

public class ProgressStatusView extends FrameLayout {

	/**
	 * Child indices of vProgressMessageSwitcher: the message child at 0 and the error child at 1.
	 */
	private static int VIEW_MESSAGE = 0;
	private static int VIEW_ERROR = 1;

	@InjectView(R.id.progress_content)
	ViewGroup vProgressContent;

	@InjectView(R.id.progress_center)
	ProgressBar vProgressBarCenter;

	@InjectView(R.id.progress_top)
	ProgressBar vProgressTop;

	@InjectView(R.id.progress_message)
	TextView vProgressMessage;
	@InjectView(R.id.progress_error_message)
	TextView vProgressErrorMessage;

	@InjectView(R.id.progress_message_switcher)
	ViewAnimator vProgressMessageSwitcher;

	/**
	 * True while the overlay content is shown by showProgress or showProgressWithContent; repeat
	 * calls then only update the text.
	 */
	private boolean mActive = false;
	/**
	 * Every delayed runnable is posted here so a single removeCallbacksAndMessages(null) cancels
	 * all of them.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Set only by setBackground(true); it enables tap-to-dismiss, auto-hide and back-key capture.
	 */
	private boolean mActiveBlockingWithContent;
	private boolean mTopProgressActive;
	/**
	 * Holds the last error shown so the same error does not pop up twice in a row; each show
	 * method resets it.
	 */
	private String mLastDisplayedError;

	/**
	 * Tracked so the auto-hide runnable does nothing once the view is detached.
	 */
	private boolean mAttached;

	public ProgressStatusView(Context context) {
		super(context);
	}

	public ProgressStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Views.inject(this, this);
		// In the layout editor the initial hiding and drawable loading are skipped, so the preview
		// shows the layout as written.
		if (!isInEditMode()) {
			vProgressMessage = (TextView) findViewById(R.id.progress_message);
			vProgressContent.setVisibility(GONE);
			vProgressTop.setVisibility(GONE);
			vProgressTop.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.ptr_progress_indeterminate_horizontal_holo));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttached = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		mAttached = true;
		super.onAttachedToWindow();
	}

	public void showProgress() {
		showProgress(null);
	}

	/**
	 * The content appears at once with spinner and message invisible, and they fade in only after
	 * 500 ms; a load that ends sooner calls hideAll, which cancels that runnable, so no spinner
	 * flashes.
	 */
	public void showProgress(final String message) {
		DebugLog.d("ProgressStatusView.showProgress()");
		vProgressMessage.setText(message);
		vProgressMessageSwitcher.setDisplayedChild(VIEW_MESSAGE);

		if (!mActive) {
			mActive = true;
			mLastDisplayedError = null;
			setBackground(false);
			vProgressContent.setVisibility(VISIBLE);
			vProgressMessage.setVisibility(INVISIBLE);
			vProgressBarCenter.setVisibility(INVISIBLE);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					DebugLog.d("ProgressStatusView.showProgress() - display progress");
					showAnim(vProgressBarCenter);
					showAnim(vProgressMessage);
				}
			}, 500);
		}
	}

	/**
	 * Focus and clickability let the overlay swallow touches and receive back-key events. The
	 * spinner shows at once, and if the overlay is already active the background and blocking flag
	 * stay as they were.
	 */
	public void showProgressWithContent(final String message) {
		vProgressMessage.setText(message);
		vProgressBarCenter.setVisibility(VISIBLE);
		vProgressMessageSwitcher.setDisplayedChild(VIEW_MESSAGE);
		setFocusableInTouchMode(true);
		setClickable(true);
		requestFocus();
		if (!mActive) {
			mActive = true;
			mLastDisplayedError = null;
			setBackground(true);
			showAnim(vProgressContent);
		}
	}

	/**
	 * Runs apart from mActive and fades the bar in again on every call.
	 */
	public void showProgressTop() {
		DebugLog.d("ProgressStatusView.showProgressTop() - " + getContext());
		mTopProgressActive = true;
		mLastDisplayedError = null;
		showAnim(vProgressTop);
	}

	/**
	 * When the overlay is active, the error appears inside it after showNoContentError's delay.
	 * When only the top bar runs, everything is hidden and a popup follows 500 ms later unless the
	 * same error was the last one shown. With neither active the error is dropped. The second
	 * branch calls equals on error, so error must be non-null there, and the view's context must
	 * be an Activity.
	 */
	public void showError(final String error) {
		DebugLog.d("ProgressStatusView.showError(" + error + "), mActive:" + mActive + ", mActiveBlockingWithContent:"
				+ mActiveBlockingWithContent);
		if (mActive) {
			hideTopProgress();
			showNoContentError(error);
			// Recorded at once, although the error text appears only after the 2000 ms delay.
			mLastDisplayedError = error;
		} else if (mTopProgressActive) {
			hideAll();
			if (!error.equals(mLastDisplayedError)) {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Checked again because another call may have shown the same error during
						// the 500 ms wait.
						if (!error.equals(mLastDisplayedError)) {
							DebugLog.d("ProgressStatusView.showError(" + error + ") - crouton");
							CustomCrouton.error((Activity) getContext(), error);
							mLastDisplayedError = error;
						}
					}
				}, 500);
			}
		}
	}

	/**
	 * After 2000 ms it switches to the error child and fades the spinner to INVISIBLE, keeping its
	 * space. In blocking mode it clears all other pending steps, arms a one-shot tap-to-dismiss
	 * and schedules auto-hide at 100 ms per character, so a 30-character message stays 3000 ms.
	 */
	public void showNoContentError(final String error) {
		DebugLog.d("ProgressStatusView.showNoContentError()");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DebugLog.d("ProgressStatusView.showNoContentError() - after delay");
				vProgressMessageSwitcher.setDisplayedChild(VIEW_ERROR);
				vProgressErrorMessage.setText(error);
				hideAnim(vProgressBarCenter, false);
				if (mActiveBlockingWithContent) {
					mHandler.removeCallbacksAndMessages(null);
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener removes itself so no dismiss handler is left behind
							// after hiding.
							v.setOnClickListener(null);
							hideAll();
						}
					});
					requestFocus();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mAttached) {
								hideAll();
							}
						}
					}, vProgressErrorMessage.getText().length() * 100);
				}
			}
		}, 2000);
	}

	/**
	 * true selects the progress background with white text and turns on blocking mode; false
	 * selects the content background with dark text. Either way the switcher returns to the
	 * message child.
	 */
	private void setBackground(boolean transparent) {
		if (transparent) {
			mActiveBlockingWithContent = true;
			vProgressContent.setBackgroundResource(R.color.background_progress);
			vProgressMessage.setTextAppearance(getContext(), R.style.TextAppearance_WhiteRegular16);
			vProgressErrorMessage.setTextAppearance(getContext(), R.style.TextAppearance_WhiteRegular16);
		} else {
			mActiveBlockingWithContent = false;
			vProgressContent.setBackgroundResource(R.color.background_content);
			vProgressMessage.setTextAppearance(getContext(), R.style.TextAppearance_Dark60Regular16);
			vProgressErrorMessage.setTextAppearance(getContext(), R.style.TextAppearance_Dark60Regular16);
		}
		vProgressMessageSwitcher.setDisplayedChild(VIEW_MESSAGE);
	}

	/**
	 * Pending steps are cancelled first so no spinner, error or popup appears after hiding, and
	 * dropping focus and clickability lets touches reach the content again.
	 */
	public void hideAll() {
		DebugLog.d("ProgressStatusView.hideAll()");
		mHandler.removeCallbacksAndMessages(null);
		clearFocus();
		setFocusableInTouchMode(false);
		setClickable(false);
		if (mActive) {
			mActive = false;
			hideAnim(vProgressContent, true);
		}
		hideTopProgress();
		mActiveBlockingWithContent = false;
	}

	/**
	 * Does nothing when the top bar is not active.
	 */
	public void hideTopProgress() {
		DebugLog.d("ProgressStatusView.hideTopProgress() - " + getContext());
		if (mTopProgressActive) {
			mTopProgressActive = false;
			hideAnim(vProgressTop, true);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle b = new Bundle();
		b.putParcelable("instanceState", super.onSaveInstanceState());
		b.putBoolean("active", mActive);
		b.putBoolean("topProgressActive", mTopProgressActive);
		b.putString("message", vProgressMessage.getText().toString());
		b.putString("errorMessage", vProgressErrorMessage.getText().toString());
		b.putBoolean("transparentBackground", mActiveBlockingWithContent);
		b.putInt("type", vProgressMessageSwitcher.getDisplayedChild());
		return b;
	}

	/**
	 * Visibility is restored directly, with no animation and no delayed steps re-posted. The
	 * displayed child is set after setBackground because setBackground always resets it to the
	 * message child.
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle b = (Bundle) state;
			mActive = b.getBoolean("active");
			mTopProgressActive = b.getBoolean("topProgressActive");
			vProgressMessage.setText(b.getString("message"));
			vProgressErrorMessage.setText(b.getString("errorMessage"));
			vProgressContent.setVisibility(mActive ? VISIBLE : GONE);
			vProgressTop.setVisibility(mTopProgressActive ? VISIBLE : GONE);
			setBackground(b.getBoolean("transparentBackground"));
			vProgressMessageSwitcher.setDisplayedChild(b.getInt("type"));
			super.onRestoreInstanceState(b.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In blocking mode Back is always consumed, but it dismisses the overlay only while the
		// error child is shown, so a running blocking progress cannot be left with Back.
		if (keyCode == KeyEvent.KEYCODE_BACK && mActiveBlockingWithContent) {
			if (vProgressMessageSwitcher.getDisplayedChild() == VIEW_ERROR) {
				hideAll();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * clearAnimation cancels any running fade, such as a pending hide, and the view becomes
	 * VISIBLE only when the 300 ms fade-in starts.
	 */
	private void showAnim(final View view) {
		view.clearAnimation();

		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation a) {
				view.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation a) {
			}

			@Override
			public void onAnimationEnd(Animation a) {
				view.postInvalidate();
			}
		});
		view.startAnimation(animation);

	}

	/**
	 * Animates only a VISIBLE view; any other view keeps its current visibility even when gone is
	 * requested. GONE or INVISIBLE is applied when the fade ends.
	 */
	private void hideAnim(final View view, final boolean gone) {
		view.clearAnimation();
		if (view.getVisibility() == VISIBLE) {
			view.clearAnimation();
			final AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(300);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation a) {
				}

				@Override
				public void onAnimationRepeat(Animation a) {
				}

				@Override
				public void onAnimationEnd(Animation a) {
					view.setVisibility(gone ? GONE : INVISIBLE);
				}
			});
			view.startAnimation(animation);
		}
	}

}
