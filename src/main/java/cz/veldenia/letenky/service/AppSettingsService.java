/*
 * Stores the user token and currency in encrypted shared preferences named config, with encryption
 * keyed by getPassword. Logged-in state is simply whether a token is stored, and logout wipes
 * every stored key.
 */
package cz.veldenia.letenky.service;

import android.content.Context;
import android.text.TextUtils;

import com.github.dalvilio.android.secure.preferences.SecureSharedPreferences;

import edu.gmu.tec.scout.utilities.Encryption;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.services.BaseSecuredSettingsService;

public class AppSettingsService extends BaseSecuredSettingsService {

    private SecureSharedPreferences prefs;

    public static final String DEFAULT_USERNAME = "sample_tester";
    public static final String DEFAULT_USERPASSWORD = "PASSWORD_PLACEHOLDER";

    public AppSettingsService(Context context) {
        super(context);
    }

    @Override
    protected void initPrefs() {
        try {
            // A failure is logged and rethrown unchecked, so it surfaces to whoever triggered
            // initPrefs instead of leaving prefs null silently.
            prefs = new SecureSharedPreferences(mContext.getSharedPreferences("config", Context.MODE_PRIVATE), new Encryption(getPassword()));
        } catch (Exception e) {
            DebugLog.wtf("Init SecureSharedPreferences failed", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    protected SecureSharedPreferences getPrefs() {
        return prefs;
    }

    public void setUserToken(String token) {
        // Null or empty tokens are ignored and any stored token stays in place; only logout
        // removes it.
        if (!TextUtils.isEmpty(token)) {
            getPrefs().edit().putString("token", token).save();
        }
    }

    public boolean isUserLoggedIn() {
        return getUserToken() != null;
    }

    public String getUserToken() {

        return getPrefs().getString("token", null);

    }

    public void logout() {
        // Clears the currency as well as the token.
        getPrefs().edit().clear().save();
    }

    public void setCurrency(String currencyCode) {
        getPrefs().edit().putString("currency", currencyCode).save();
    }

    public String getCurrency() {
        return getPrefs().getString("currency", null);
    }

}
