/*
 * Shows a login form and exchanges the typed user name and password for a customer token through
 * the API service. login() logs the current user out, clears the cache and sends a token request
 * with the credentials. On success it stores the returned token and calls succesfullLogin(), which
 * steps the activity back and posts msg_login on the global handler. mLoginStarted marks a request
 * in flight and is saved in the instance state, so a recreated fragment sends the request again
 * once the typed fields are restored. Both bottom-bar buttons open registration, and onStart skips
 * the form when a user is already logged in.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.GolApiErrorCodes;
import cz.veldenia.letenky.api.GolApiRequestBuilder;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.request.CreateCustomerTokenRequest;
import cz.veldenia.letenky.api.model.response.CreateCustomerTokenResponse;
import cz.veldenia.letenky.core.ProjectApp;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppConfigService;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.service.CacheService;
import cz.veldenia.letenky.util.CustomToast;
import cz.veldenia.letenky.view.BottomBar;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

public class LoginFragment extends ProjectBaseFragment implements View.OnClickListener {

    @InjectView(R.id.login)
    EditText vLogin;

    @InjectView(R.id.password)
    EditText vPassword;

    @InjectView(R.id.bottom_bar)
    BottomBar vBottomBar;
    /**
     * True from sending a token request until it succeeds or fails with a request error; saved
     * under LOGIN_STARTED so a recreated fragment knows to resend.
     */
    private boolean mLoginStarted = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(R.layout.fragment_login);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the bottom bar and text fields are used below, since it assigns vLogin,
        // vPassword and vBottomBar and hooks the login button's click.
        Views.inject(this, view);

        // Both bar buttons share this fragment as listener, so onClick cannot tell them apart and
        // either one opens registration.
        vBottomBar.setupNegativeButton(R.string.register_question, this);
        vBottomBar.setupPositiveButton(R.string.register_invitation, this);

        if (ProjectApp.isDebugBuild()) {
            // prefill credentials in development
            AppConfigService config = SL.get(AppConfigService.class);
            String apiUrl = config.getApiUrl();
            // Prefilling needs both a debug build and an API URL containing "devel"; other debug
            // setups start with empty fields.
            if (apiUrl.contains("devel")) {
                vLogin.setText("demo_tester");
                vPassword.setText("PASSWORD_PLACEHOLDER");
            }
        }

        // Only restores the flag; the resend itself waits for onViewStateRestored.
        if (savedInstanceState != null) {
            mLoginStarted = savedInstanceState.getBoolean("LOGIN_STARTED");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The EditText contents are restored only now, so the repeated request sends the same
        // credentials. Only a restored fragment repeats it, as before.
        if (savedInstanceState != null && mLoginStarted) {
            login();
        }
    }

    @Override
    public void onClick(View v) {
        // Reached from both bottom-bar buttons; replaces this fragment with RegistrationFragment
        // and passes no arguments.
        getProjectActivity().replaceFragment(RegistrationFragment.class, null, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.title_login);

        // Runs on every start, so coming back here while the settings service reports a logged-in
        // user leaves at once through succesfullLogin().
        if (SL.get(AppSettingsService.class).isUserLoggedIn()) {
            succesfullLogin();
        }
    }

    @OnClick(R.id.login_button)
    public void login() {
        // An empty user name or password does nothing at all: no keyboard hiding, no logout, no
        // request, and mLoginStarted keeps its value.
        if (vLogin.getText().length() <= 0 || vPassword.getText().length() <= 0) {
            return;
        }

        // hide keyboard on login button
        hideKeyboard();

        //remove user token and data
        SL.get(AppSettingsService.class).logout();

        //clear cache
        SL.get(CacheService.class).clear();

        //create request object
        CreateCustomerTokenRequest requestBody = new CreateCustomerTokenRequest(mContext);
        GolApiRequest request = GolApiRequestBuilder.build(mContext, requestBody);
        request.setUser(vLogin.getText().toString(), vPassword.getText().toString());
        // The request authenticates only with the typed user and password; no earlier token goes
        // with it, in line with the logout above.
        request.setUserToken(null);

        //make request
        mLoginStarted = true;
        // The flag is set before the call so that a save during the request records it.
        showProgressWithContent(getString(R.string.logging_in));

        mApi.callApi(request, true, false, new ApiService.CallApiListener<CreateCustomerTokenResponse>() {
            @Override
            public void onApiCallResponse(GolApiResponse<CreateCustomerTokenResponse> responseObject) {
                // The token is stored before succesfullLogin(), which clears the flag and
                // navigates away.
                SL.get(mContext, AppSettingsService.class).setUserToken(responseObject.getResponseDetail().getToken());
                succesfullLogin();
            }

            @Override
            public void onApiCallRequestError(GolApiRequestError errorObject) {
                mLoginStarted = false;
                hideProgress();
                // Only an authorization failure is marked handled, with settings cleared and a
                // bad-credentials toast; any other error code is left unmarked, with the flag and
                // progress already reset above.
                if (errorObject.getFirstErrroCode() == GolApiErrorCodes.CLIENT_AUTHORIZATION_FAILED) {
                    errorObject.setAsHandled();
                    SL.get(mContext, AppSettingsService.class).clearAll();

                    // show bad credentials error
                    CustomToast.show(R.string.login_bad, Toast.LENGTH_SHORT);
                }
            }
        }
        );
    }

    /**
     * Clears the flag first so a later save no longer asks for a resend; navigation and the
     * msg_login message are skipped when the fragment is not added, such as when the response
     * arrives after it was removed.
     */
    private void succesfullLogin() {
        mLoginStarted = false;
        DebugLog.d("LoginFragment.succesfullLogin() - call");
        if (isAdded()) {
            DebugLog.d("LoginFragment.succesfullLogin() - isAdded()");
            // The result of goToBack is only logged; msg_login is sent whether or not going back
            // succeeded.
            boolean wentBack = getProjectActivity().goToBack();
            DebugLog.i("LoginFragment.succesfullLogin() - go to back: " + wentBack);
            SL.get(GlobalHandlerService.class).sendEmptyMessage(R.id.msg_login);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is read back in onViewCreated from the same key.
        outState.putBoolean("LOGIN_STARTED", mLoginStarted);
        super.onSaveInstanceState(outState);
    }

}
