package eu.inmite.android.fw.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;

import eu.inmite.android.fw.helper.FlurryHelper;
import eu.inmite.android.fw.helper.GAHelper;
import eu.inmite.android.fw.interfaces.IBackReceiver;
import eu.inmite.android.fw.interfaces.ITitleProvider;

/**
 * Base activity that routes back and home presses through the current fragment and starts and
 * stops analytics sessions with the activity's visible lifetime.
 */
public abstract class BaseActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
	}

	/**
	 * Opens given activity. The method can be overriden e.g. in case we want to replace one activity with another
	 * instead of launching one activity on top of another.
	 *
	 * @param intent containing information which activity to open
	 */
	public void openActivityOrFragment(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Helper method to convert intent to generic bundle, which can be then used instead of intent
	 * which allow unification the way how we pass parameters between the activities and fragments -
	 * using bundle instead of intent.
	 *
	 * @param intent which we want to convert to bundle
	 * @return bundle
	 */
	public static Bundle intentToFragmentArguments(Intent intent) {
		Bundle arguments = new Bundle();
		if (intent == null) return arguments;
		Uri data = intent.getData();
		if (data != null) {
			arguments.putParcelable("_uri", data);
		}

		String action = intent.getAction();
		if (action != null) {
			arguments.putString("_action", action);
		}

		Bundle extras = intent.getExtras();
		if (extras != null) {
			arguments.putAll(intent.getExtras());
		}

		return arguments;
	}

	/**
	 * Helper method to convert bundle back to intent. Used when we start new activity or want to store
	 * given activity to back stack.
	 *
	 * @param arguments bundle with parameters
	 * @return intent
	 */
	public static Intent fragmentArgumentsToIntent(Bundle arguments) {
		Intent intent = new Intent();
        if (arguments == null) return intent;
        Uri data = arguments.getParcelable("_uri");
        if (data != null) {
            intent.setData(data);
        }

        String action = arguments.getString("_action");
        if (action != null) {
            intent.setAction(action);
        }

        intent.putExtras(arguments);
        intent.removeExtra("_uri");
        intent.removeExtra("_action");
        return intent;
	}

    public boolean isConnectionAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A SUSPENDED network still counts as available, not only a CONNECTED one.
		return ni != null && (ni.getState() == NetworkInfo.State.CONNECTED || ni.getState() == NetworkInfo.State.SUSPENDED);
	}

	@Override protected void onStart() {
		super.onStart();
		// Sessions open after super.onStart() and close after super.onStop(), so each visible
		// period of the activity is one analytics session.
		FlurryHelper.onStartSession(this);
		GAHelper.activityStart(this);
	}

	@Override protected void onStop() {
		super.onStop();
		FlurryHelper.onEndSession(this);
		GAHelper.activityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			this.onHomePressed();
		}
		return super.onOptionsItemSelected(item);
	}


   /**
    * Triggered by pressing home button
    */
   protected void onHomePressed() {
       Fragment currentFragment = getCurrentFragment();
       // The fragment gets the first chance with true, meaning home. goToBack runs only if the
       // fragment is missing, does not implement IBackReceiver, or returns false.
       if (currentFragment == null || !(currentFragment instanceof IBackReceiver) || !((IBackReceiver) currentFragment).onBackPressed(true)) {
           this.goToBack();
       }
   }

	@Override
	public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        // Same rule as home, but with false, meaning the back key.
        if (currentFragment == null || !(currentFragment instanceof IBackReceiver) || !((IBackReceiver) currentFragment).onBackPressed(false)) {
            removeCurrentFragment();
            super.onBackPressed();

        }
    }

	/**
	 * Returns true only when a back stack entry was there to pop.
	 */
	public boolean goToBackFragment() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			removeCurrentFragment();
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * Returns false only when the back stack is empty and this is the task root. Otherwise it pops
     * a fragment or finishes the activity.
     */
    public boolean goToBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            removeCurrentFragment();
            getSupportFragmentManager().popBackStack();
        } else {
            if (!isTaskRoot()) {
                finish();
           } else {
            	return false;
            }
        }
        return true;
    }

    public void clearFragmentsBackStack() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry, and it runs right away
		// instead of being queued.
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

    /**
     * Returns null by default, so back and home handling goes straight to the activity until a
     * subclass overrides this.
     */
    public Fragment getCurrentFragment() {
        return null;
    }

    public void removeCurrentFragment() {
	}

	/**
	 * A positive ITitleProvider resource id wins. Otherwise "titleResourceId" in the bundle is
	 * used as text if it is a CharSequence, or as a resource id if it is numeric. Returns null
	 * when neither applies.
	 */
	protected CharSequence getFragmentBreadCrumbTitle(Fragment fragment, Bundle fragBundle) {

        if (fragment instanceof ITitleProvider) {
            final int titleRsId = ((ITitleProvider) fragment).getTitle();
            if (titleRsId > 0) {
                return getString(titleRsId);
            }
        }

        //Using bundle parameter
        if (fragBundle != null) {
        	Object object = fragBundle.get("titleResourceId");
            if (object instanceof CharSequence) {
                return (CharSequence) object;
            } else if (object instanceof Number) {
                int titleResourceId = (Integer) object;
                return getString(titleResourceId);
            }
        }


        return null;
    }

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The decor view's token closes the keyboard whichever view inside the window has focus.
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
