/*
 * Keeps app settings in the private "config" shared preferences file, under keys with the "cfg_"
 * prefix. The constructor stores the context and then calls initPrefs, which a subclass may
 * override to wrap the file. All accessors reach the preferences through getPrefs, which throws if
 * initialization failed.
 */
package eu.inmite.android.fw.services;

import android.content.Context;
import android.content.SharedPreferences;

import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.interfaces.IService;

import java.util.UUID;

/**
 * Access store settings/config
 *
 */
public class BaseSettingsService implements IService {

    public static final String SHARED_CONFIG = "config";
    public static final String SHARED_CONFIG_PREFIX = "cfg_";

    private SharedPreferences prefs;
    protected Context mContext;

    public BaseSettingsService(Context c) {
        // This must be assigned before initPrefs runs, because both this class's version and
        // overriding versions read mContext.
        mContext = c;
        // Because initPrefs is overridable, a subclass version runs here, before the subclass
        // constructor body.
        initPrefs();
    }

    /*
     * subclass can override
     */
    protected void initPrefs() {
        try {
            prefs = mContext.getSharedPreferences(SHARED_CONFIG, Context.MODE_PRIVATE);
        } catch (Exception e) {
            DebugLog.wtf("Init SharedPreferences failed", e);
        }
    }

    protected SharedPreferences getPrefs() {
        if (prefs == null) {
            throw new IllegalStateException("SharedPreferences was not initialized before first use.");
        }
        return prefs;
    }

    /**
     * @return null if not set
     */
    public String getAppLanguage() {
        return getPrefs().getString(SHARED_CONFIG_PREFIX + "language", null);
    }

    public void setAppLanguage(String lang) {
        // commit writes synchronously on the calling thread. A null lang removes the key, so
        // getAppLanguage returns null again.
        getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "language", lang).commit();
    }

    public String getInstallationUUID() {
        String uuid = getPrefs().getString(SHARED_CONFIG_PREFIX + "installation_uuid", null);
        // A missing key means first use, so a random UUID is created and committed for later
        // calls.
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
            getPrefs().edit().putString(SHARED_CONFIG_PREFIX + "installation_uuid", uuid).commit();
        }

        return uuid;
    }

    public void clearAll() {
        // This removes every key in the file, including the installation UUID, so the next
        // getInstallationUUID call generates a new one.
        getPrefs().edit().clear().commit();
    }
}
