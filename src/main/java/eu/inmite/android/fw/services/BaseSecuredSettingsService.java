/*
 * Stores app settings in encrypted shared preferences. The base constructor calls the overridden
 * initPrefs, which wraps the plain "config" preferences file in SecureSharedPreferences, using an
 * Encryption built from getPassword. Each accessor reaches the store through getPrefs, and every
 * write here uses apply instead of the base class's commit.
 */
package eu.inmite.android.fw.services;

import android.content.Context;

import com.github.dalvilio.android.secure.preferences.SecureSharedPreferences;

import edu.gmu.tec.scout.utilities.Encryption;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.interfaces.IService;

import java.util.UUID;

/**
 * Access store shared preferences
 *
 */
public class BaseSecuredSettingsService extends BaseSettingsService implements IService {

    /**
     * This is the first part of the password; getPassword appends the package name and this
     * class's name to it.
     */
    private static final String PASS = "ENCRYPTION_PASSWORD_PLACEHOLDER";

    /**
     * This is assigned from the base constructor through initPrefs. It has no initializer, so that
     * value is kept once the subclass constructor continues.
     */
    private SecureSharedPreferences prefs;

    public BaseSecuredSettingsService(Context c) {
        super(c);
    }

    protected void initPrefs() {
        try {
            prefs = new SecureSharedPreferences(mContext.getSharedPreferences(SHARED_CONFIG, Context.MODE_PRIVATE),
                    new Encryption(getPassword()));
        } catch (Exception e) {
            // Catching the error leaves prefs null, so the constructor still succeeds and the
            // first getPrefs call throws IllegalStateException instead.
            DebugLog.wtf("Init SecureSharedPreferences failed", e);
        }
    }

    protected String getPassword() {
        // The package name comes through App.getInstance() rather than mContext. A different
        // package name gives a different password.
        return PASS + App.getInstance().getApplicationContext().getPackageName() + BaseSecuredSettingsService.class.getName();
    }

    protected SecureSharedPreferences getPrefs() {
        if (prefs == null) {
            throw new IllegalStateException("SecureSharedPreferences was not initialized before first use.");
        }
        return prefs;
    }

    @Override
    public String getAppLanguage() {
        return getPrefs().getString(SHARED_CONFIG_PREFIX + "language", null);
    }

    @Override
    public void setAppLanguage(String lang) {
        // apply queues the write and returns without waiting for the disk, unlike commit in the
        // base class.
        getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "language", lang).apply();
    }

    @Override
    public String getInstallationUUID() {
        String uuid = getPrefs().getString(SHARED_CONFIG_PREFIX + "installation_uuid", null);
        // The UUID is created once, on first request, and stored; later calls return it until
        // clearAll removes it.
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
            getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "installation_uuid", uuid).apply();
        }
        return uuid;
    }

    @Override
    public void clearAll() {
        getPrefs().edit().clear().apply();
    }
}
