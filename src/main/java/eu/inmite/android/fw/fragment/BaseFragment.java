/*
 * mContext is null until onAttach, so hideKeyboard works only while the fragment is attached, when
 * both mContext and getActivity are set.
 */
package eu.inmite.android.fw.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.inputmethod.InputMethodManager;

/**
 * Base fragment holding its activity as mContext from onAttach on.
 */
public class BaseFragment extends Fragment {

	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's window token covers the whole window, so the keyboard closes whichever
		// view holds focus.
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * The IBackReceiver method for subclasses that implement it. False leaves the back or home
	 * press to the activity.
	 */
	public boolean onBackPressed(boolean homePressed) {
		return false;
	}
}
