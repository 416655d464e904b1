/*
 * Collects a new customer's personal details and login credentials, creates the account through
 * the API and then logs in with the same credentials. Two form parts write into the Person and
 * username/password models, which register() validates before sending a create request. A
 * successful create triggers login(), whose success stores the token, returns to the previous
 * screen and broadcasts a login message. The models and the in-progress flag are saved in
 * onSaveInstanceState and read back in onCreateView and onViewCreated, so a pending registration
 * is sent again when the view is rebuilt.
 */
package cz.veldenia.letenky.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.api.GolApiRequestBuilder;
import cz.veldenia.letenky.api.model.common.CustomerInfo;
import cz.veldenia.letenky.api.model.common.CustomerSettings;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiRequestError;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.common.Person;
import cz.veldenia.letenky.api.model.request.CreateCustomerRequest;
import cz.veldenia.letenky.api.model.request.CreateCustomerTokenRequest;
import cz.veldenia.letenky.api.model.response.CreateCustomerResponse;
import cz.veldenia.letenky.api.model.response.CreateCustomerTokenResponse;
import cz.veldenia.letenky.service.ApiService;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.service.GAService;
import cz.veldenia.letenky.util.CustomToast;
import cz.veldenia.letenky.view.form.LoginPasswordFormPart;
import cz.veldenia.letenky.view.form.TravelerFormPart;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.services.GlobalHandlerService;

public class RegistrationFragment extends ProjectBaseFragment {

    /**
     * Bundle keys for the saved models and the in-progress flag; renaming one loses state that was
     * saved under the old key.
     */
    private static final String PERSON = "person";
    private static final String USERNAME_PASSWORD = "usernamePassword";
    private static final String REGISTRATION_STATED = "registrationStarted";
    private static final String REGISTRATION_COMPLETE = "registration-complete";
    private static final String RESULT = "result";
    /**
     * Event values sent to analytics with REGISTRATION_COMPLETE: 1 for a created account, 0 for a
     * failed create.
     */
    private static final long SUCCESS = 1L;
    private static final long FAIL = 0L;

    @InjectView(R.id.form_content)
    ViewGroup vFormContent;

    private Person mPerson;
    private LoginPasswordFormPart.UsernamePasswordModel mUsernamePassword;
    private CustomerInfo mCustomerInfo;
    private CustomerSettings mCustomerSettings;

    private TravelerFormPart mPersonForm;
    /**
     * True from submitting the create request until the login call answers or the create call
     * fails. A recreated fragment re-sends the registration while it is set.
     */
    private boolean mRregistrationStarted;
    private LoginPasswordFormPart mUsernamePasswordForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(R.layout.fragment_registration);
        // Views.inject must run before setupView, which hands vFormContent to both form parts.
        Views.inject(this, view);

        // The models are restored before setupView, so the forms are built on the saved Person and
        // credentials rather than on fresh empty ones.
        if (savedInstanceState != null) {
            mPerson = (Person) savedInstanceState.getSerializable(PERSON);
            mUsernamePassword = (LoginPasswordFormPart.UsernamePasswordModel) savedInstanceState.getSerializable(USERNAME_PASSWORD);
        }

        setupView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // The flag is read here rather than in onCreateView because register() below needs the
            // form parts that setupView has already created.
            mRregistrationStarted = savedInstanceState.getBoolean(REGISTRATION_STATED);
            // Any progress overlay left from before recreation is hidden; register() opens a new
            // one if it re-sends.
            hideProgress(); // possibly restore after onDestroy
            if (mRregistrationStarted) {
                DebugLog.d("RegistrationFragment.onViewCreated() - restore registration request");
                register(); // restore request
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().setTitle(R.string.title_registration);
    }

    private void setupView() {

        // Either model can still be null on a first start or when the bundle lacked it, so empty
        // objects are created and the forms never receive null.
        if (mPerson == null) {
            mPerson = new Person();
        }

        if (mUsernamePassword == null) {
            mUsernamePassword = new LoginPasswordFormPart.UsernamePasswordModel();
        }

        mPersonForm = new TravelerFormPart(vFormContent, mPerson, false);
        mUsernamePasswordForm = new LoginPasswordFormPart(vFormContent, mUsernamePassword);
    }

    @OnClick(R.id.register_button)
    public void register() {
        // Form values are copied into the models first, because the checks and the request read
        // only the models.
        mPersonForm.updateModelFromForm();
        mUsernamePasswordForm.updateModelFromForm();

        // The full name is checked case-insensitively before any other field: "Jan Testovac"
        // lower-cases to a string containing "test" and is refused.
        if (mPerson.getFullName().toLowerCase().contains("test")) {
            CustomToast.show(R.string.dont_use_test, Toast.LENGTH_LONG);
        } else if (TextUtils.isEmpty(mPerson.getEmail()) ||
                TextUtils.isEmpty(mPerson.getGivenName()) ||
                TextUtils.isEmpty(mPerson.getSurname()) ||
                TextUtils.isEmpty(mPerson.getPhoneNumber()) ||
                TextUtils.isEmpty(mUsernamePassword.getUsername()) ||
                TextUtils.isEmpty(mUsernamePassword.getPassword())) {
            // Reached when any one of email, given name, surname, phone, username or password is
            // null or empty; nothing is sent.
            CustomToast.show(R.string.please_enter_all_fields);
        } else {
            CreateCustomerRequest request = new CreateCustomerRequest();
            request.setCustomer(mUsernamePassword.getUsername(), mUsernamePassword.getPassword(), mPerson);
            // Set before the call, so if the fragment is recreated while the request is pending,
            // onViewCreated sends it again.
            mRregistrationStarted = true;
            hideKeyboard();
            showProgressWithContent(getString(R.string.creating_registration));
            mApi.callApi(request, true, false, new ApiService.CallApiListener<CreateCustomerResponse>() {
                @Override
                public void onApiCallResponse(GolApiResponse<CreateCustomerResponse> responseObject) {
                    SL.get(mContext, GAService.class).sendEvent(RegistrationFragment.this.getClass(), REGISTRATION_COMPLETE, RESULT, SUCCESS);
                    // Logs in with the same credentials the account was created with; only the
                    // progress text changes, and the overlay stays up.
                    login(mUsernamePassword.getUsername(), mUsernamePassword.getPassword());
                }
                @Override
                public void onApiCallRequestError(GolApiRequestError errorObject) {
                    SL.get(mContext, GAService.class).sendEvent(RegistrationFragment.this.getClass(), REGISTRATION_COMPLETE, RESULT, FAIL);
                    // Cleared here on the create path. After a successful create it stays set
                    // until the login answers.
                    mRregistrationStarted = false;
                    hideProgress();
                    // The listener's default error handling runs after the fragment has reset its
                    // own flag and progress.
                    super.onApiCallRequestError(errorObject);
                }
            });
        }
    }

    public void login(String username, String password) {
        // The token request is wrapped by GolApiRequestBuilder and carries the new account's
        // username and password as its user.
        CreateCustomerTokenRequest requestBody = new CreateCustomerTokenRequest(mContext);
        GolApiRequest request = GolApiRequestBuilder.build(mContext, requestBody);
        request.setUser(username, password);

        showProgressWithContent(getString(R.string.logging_in));
        mApi.callApi(request, true, false, new ApiService.CallApiListener<CreateCustomerTokenResponse>() {
            @Override
            public void onApiCallResponse(GolApiResponse<CreateCustomerTokenResponse> responseObject) {
                // The token is stored in AppSettingsService before leaving the screen, so it is
                // already saved when msg_login is sent.
                SL.get(mContext, AppSettingsService.class).setUserToken(responseObject.getResponseDetail().getToken());
                // goToBack reports whether there was a screen to return to; the result is only
                // logged.
                boolean wentBack = getProjectActivity().goToBack();
                DebugLog.i("RegistrationFragment.succesfullLogin() - go to back: " + wentBack);
                SL.get(GlobalHandlerService.class).sendEmptyMessage(R.id.msg_login);
                mRregistrationStarted = false;
            }

            @Override
            public void onApiCallRequestError(GolApiRequestError errorObject) {
                // The account exists now: a recreated fragment must not create it again.
                mRregistrationStarted = false;
                hideProgress();
                super.onApiCallRequestError(errorObject);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Values that were typed but not submitted are pulled into the models first; otherwise the
        // saved models would hold only what the last register() copied.
        mPersonForm.updateModelFromForm();
        mUsernamePasswordForm.updateModelFromForm();
        outState.putBoolean(REGISTRATION_STATED, mRregistrationStarted);
        outState.putSerializable(PERSON, mPerson);
        outState.putSerializable(USERNAME_PASSWORD, mUsernamePassword);
        super.onSaveInstanceState(outState);
    }

}
