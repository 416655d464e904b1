/*
 * Base screen for the app's activities. onCreate sets up the action bar, registers the activity
 * with the global message handler, installs a default API error listener on the shared ApiService,
 * and inflates a progress/error overlay on top of the content view. Subclasses supply their
 * fragment through onCreatePane and may intercept request failures through handleError; otherwise
 * onErrorResponse shows the localized message in the overlay. handleMessage turns the action bar
 * spinner on and off around update-service work, and asks the current fragment to refresh when
 * connectivity returns. The listener added in onCreate is removed in onDestroy, and the
 * connectivity receiver is enabled only between onResume and onPause.
 */
package cz.veldenia.letenky.activity;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.GolApiErrorCodes;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.core.ConnectivityChangeReceiver;
import cz.veldenia.letenky.core.ProjectApp;
import cz.veldenia.letenky.dialog.ForceUpdatelDialog;
import cz.veldenia.letenky.fragment.ProjectBaseFragment;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.view.ProgressStatusView;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.activity.BaseSinglePaneActivity;
import eu.inmite.android.fw.interfaces.IRefreshable;
import eu.inmite.android.fw.services.GlobalHandlerService;
import eu.inmite.android.fw.utils.UIUtils;

public abstract class ProjectBaseActivity extends BaseSinglePaneActivity implements Handler.Callback, ApiService.ErrorListener {

    /**
     * Obtained from the service locator in onCreate, so it is null until then; onStop calls its
     * stop method every time the activity stops.
     */
    protected ApiService mApi;

    /**
     * Overlay looked up inside the content view in onCreate; all the progress and error methods
     * below delegate to it, so none of them can run before onCreate.
     */
    private ProgressStatusView vProgressView;
    /**
     * Action bar display options saved by showDoneCancel so hideDoneCancel can restore them; stays
     * 0 until showDoneCancel runs with an action bar present.
     */
    private  int previousDisplayOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.v("ProjectBaseActivity.onCreate()");

        super.onCreate(savedInstanceState);

        printDebugInfo();

        // turn off the action bar progress indicator
        if (R.style.AppTheme_Fullscreen != getThemeResourceId()) {
            // Skipped only for the fullscreen theme. getThemeResourceId returns -1 when the
            // activity info cannot be read, which never equals a resource id, so such activities
            // still take this branch.
            setProgressBarIndeterminateVisibility(false);
            setSupportProgressBarIndeterminateVisibility(false);
        }

        // listen for system messages
        GlobalHandlerService gh = SL.get(getApplicationContext(), GlobalHandlerService.class);
        // Routes global messages to handleMessage; the matching removeListener in onDestroy stops
        // them from reaching the activity after it is destroyed.
        gh.addListener(this);

        // set up action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setLogo(R.drawable.actionbar_ic_logo);

        // create API service
        mApi = SL.get(getApplicationContext(), ApiService.class);
        // The listener first hides both the activity overlay and the current fragment's progress,
        // then checks the first error code. The two code checks are independent, and the base
        // listener runs last for every error, including one marked handled.
        mApi.setGolApiDefaulListener(new ApiService.DefaultApiListener() {
            @Override
            public void onApiCallRequestError(GolApiRequestError errorObject) {

                hideProgress();
                // The current fragment is cast to ProjectBaseFragment, so any fragment a subclass
                // shows must extend it or this callback throws ClassCastException.
                if (getCurrentFragment() != null) {
                    ((ProjectBaseFragment) getCurrentFragment()).hideProgress();
                }

                // application version expired
                if (errorObject.getFirstErrroCode() == 9999)
                {
                    ForceUpdatelDialog.show(getSupportFragmentManager());
                    // Only this branch marks the error handled; the session branch below logs out
                    // without marking it.
                    errorObject.setAsHandled();
                }

                /**
                 * Logout if session expired
                 */
                if (errorObject.getFirstErrroCode() == GolApiErrorCodes.CLIENT_AUTHORIZATION_FAILED) {
                    ((ProjectApp)ProjectApp.getInstance()).logOut(ProjectBaseActivity.this);
                }

                super.onApiCallRequestError(errorObject);
            }

        });

        //create progress view
        LayoutInflater li = getLayoutInflater();
        // With attachToRoot true, inflate returns the root it attached to, which is the content
        // frame and not the inflated layout; that is why the overlay is then found with
        // findViewById.
        ViewGroup vg = (ViewGroup)li.inflate(
                R.layout.view_progress,
                (ViewGroup)findViewById(android.R.id.content),
                true);

        vProgressView = (ProgressStatusView) vg.findViewById(R.id.progress_layout);
        // Raised above its siblings so the overlay draws over the screen content instead of under
        // it.
        vProgressView.bringToFront();

    }

    @Override
    public void onErrorResponse(final VolleyError error, GolApiRequest request, String localizedErrorMessage) {
        // Order of checks: ignore failures once the activity is finishing, then let a subclass
        // consume the error through handleError, and only otherwise show the localized message in
        // the overlay.
        if (isFinishing()) return;

        if (handleError(error, localizedErrorMessage)) return;

        showError(localizedErrorMessage);
    }

    /**
     * Default hook that returns false, meaning not handled; a subclass returns true to keep the
     * overlay from showing the error for that failure.
     */
    public boolean handleError(final VolleyError error, String localizedErrorMessage) {
        // Override me
        return false;
    }

    public void showProgress() {
        vProgressView.showProgress();
    }

    public void showProgress(String message) {
        if (isFinishing()) return;

        vProgressView.showProgress(message);
    }

    public void showError(String message) {
        if (isFinishing()) return;

        // In IDE builds the message gets a suffix, so "Timeout" is shown as "Timeout (A)".
        vProgressView.showError(message + (App.isIDEBuild() ? " (A)" : ""));
    }

    public void showProgressWithContent(String message) {
        if (isFinishing()) return;

        vProgressView.showProgressWithContent(message);
    }

    /**
     * Also called by the default API listener before any error handling, so an overlay shown for a
     * request is cleared when that request fails.
     */
    public void hideProgress() {
        if (isFinishing()) return;

        vProgressView.hideAll();
    }

    /**
     * Reads the theme declared for this activity from the package manager and returns -1 if the
     * component lookup fails. It is called from onCreate and for each progress message, so each
     * call queries the package manager again.
     */
    private int getThemeResourceId() {
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = getComponentName();
        ActivityInfo activityInfo = null;
        int themeId = -1;
        try {
            activityInfo = packageManager.getActivityInfo(componentName, 0);
            themeId = activityInfo.theme;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return themeId;
    }

    /**
     * Debug print method
     */
    private void printDebugInfo()
    {
        // Logs the density and the screen size bucket. The four masked comparisons exclude one
        // another, so at most one size line is printed, and none if the bucket is some other
        // value.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        DebugLog.i("Device density: " + displaymetrics.densityDpi);

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            DebugLog.i("Device size is: LARGE");
        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            DebugLog.i("Device size is: XLARGE");
        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            DebugLog.i("Device size is: NORMAL");
        }

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            DebugLog.i("Device size is: SMALL");
        }

        DebugLog.i("Device is tablet: " + UIUtils.isHoneycombTablet(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the about item gets special handling here. Even that item is still passed to the
        // base class, which handles home and every other item.
        if (R.id.menu_about == item.getItemId())
        {
            AboutActivity.call(this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Fragment onCreatePane() {
        // The base activity shows no pane; subclasses with content override this.
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the disable in onPause, so the receiver is on whenever the screen is in front.
        ConnectivityChangeReceiver.enable(this, true);
    }

    @Override
    protected void onPause() {
        // Disabled before super.onPause, mirroring onResume, where it is enabled after
        // super.onResume.
        ConnectivityChangeReceiver.enable(this, false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Runs before super.onStop on every stop, not only before destroy, so the API service's
        // stop is invoked each time the activity leaves the foreground.
        mApi.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stop listening for system messages
        SL.get(this, GlobalHandlerService.class).removeListener(this);
        // remove all croutons
        Crouton.cancelAllCroutons();

        super.onDestroy();
    }


    @Override
    public boolean handleMessage(final Message msg) {

        // A finishing activity returns false, so the message counts as not handled; otherwise true
        // is returned for every message, matched or not.
        if (!isFinishing()) {

            //////////////////////////////////
            // Show progress indicator in actionbar
            if (msg.what == R.id.update_service_progress_started)
            {
                // Same fullscreen exclusion as in onCreate.
                if (R.style.AppTheme_Fullscreen != getThemeResourceId())
                {
                    setProgressBarIndeterminateVisibility(true);
                    setSupportProgressBarIndeterminateVisibility(true);
                }
            }

            //////////////////////////////////
            // hide progress indicator in actionbar
            if (msg.what == R.id.update_service_progress_stoped)
            {
                if (R.style.AppTheme_Fullscreen != getThemeResourceId())
                {
                    setProgressBarIndeterminateVisibility(false);
                    setSupportProgressBarIndeterminateVisibility(false);
                }
            }

            ///////////////////////////////
            // service connectivity messages
            if (msg.what == R.id.message_connectivity_online) {
                // When the device is back online, only a current fragment that implements
                // IRefreshable is asked to refresh; the instanceof test already rejects null.
                Fragment f = getCurrentFragment();
                if(f!=null && f instanceof  IRefreshable)
                {
                    ((IRefreshable) f).refresh();
                }
            }

            // handled here
            return true;
        }
        // not handled, activity is finishing
        return false;
    }

    @Override
    public void onLowMemory() {
        DebugLog.wtf("ProjectBaseActivity.onLoweMemory()");
        System.gc();
        super.onLowMemory();
    }


    protected void replaceFragment(Class fragment) {
        // Both overloads hide the keyboard first and then delegate with a null argument; the
        // one-argument form never adds to the back stack.
        hideKeyboard();
        replaceFragment(fragment, null, false);
    }

    protected void replaceFragment(Class fragment, boolean addToBackStack) {
        hideKeyboard();
        replaceFragment(fragment, null, addToBackStack);
    }


    /**
     * Helper method for showing "done" and "cancel" buttons in action bar.
     * For example in action mode edit
     *
     * @param doneListener
     *            on done button click listener
     */
    public void showDoneCancel(View.OnClickListener doneListener) {
        // The default cancel listener restores the action bar options first and then behaves like
        // the back key.
        showDoneCancel(doneListener, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideDoneCancel();
                // pressing cancel is the same as going to previous screen
                onBackPressed();
            }
        });
    }

    /**
     * Helper method for showing "done" and "cancel" buttons in action bar.
     * For example in action mode edit
     * @param doneListener
     *            on done button click listener
     * @param discardListener on cancel button click listener
     */
    public void showDoneCancel(View.OnClickListener doneListener, View.OnClickListener discardListener) {
        // inflate the view to add to action bar
        View customActionBarView = LayoutInflater.from(this).inflate(R.layout.view_done_cancel, null);
        // show "done" and "cancel"
        ActionBar actionBar = getSupportActionBar();
        // sanity check
        if (actionBar != null) {
            // remember old options for later restore
            previousDisplayOptions = actionBar.getDisplayOptions();
            // change them
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
            // The mask covers the custom-view and title flags, so the custom view is switched on
            // and the title off while other display flags keep their values; the custom view then
            // fills the whole bar.
            actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            // setup buttons in actionbar
            customActionBarView.findViewById(R.id.done).setOnClickListener(doneListener);
            customActionBarView.findViewById(R.id.cancel).setOnClickListener(discardListener);
            // hide the home icon container
            final View homeIcon = findViewById(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home : R.id.home);
            // The home view id depends on the platform level: the framework id from Honeycomb on,
            // the app's own id before it. When the view is found, its parent container is hidden.
            if (homeIcon != null) {
                ((View) homeIcon.getParent()).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores only when the saved value is positive, so calling this before showDoneCancel, or
     * when the saved options were 0, changes nothing.
     */
    public void hideDoneCancel() {
        // sanity check
        if (previousDisplayOptions > 0) {
            // restore previous options
            getSupportActionBar().setDisplayOptions(previousDisplayOptions);
        }
    }
    @Override
    public void setTitle(CharSequence title)
    {
        // Both overloads send titles to the support action bar instead of the window title, and
        // assume the activity has an action bar.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void setTitle(int titleId)
    {
        getSupportActionBar().setTitle(titleId);
    }


}
