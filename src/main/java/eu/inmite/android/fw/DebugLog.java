/*
 * Every logging method first asks isLoggable, which reads the configuration through init on the
 * first call made once the application exists. tag() then supplies the configured tag, or the
 * default one. Calls made before the application exists log every level under the default tag, and
 * each such call tries init again.
 */
package eu.inmite.android.fw;

import android.content.res.Resources;
import android.util.Log;

/**
 * Static logging under the tag in config_fw_logtag. Debug builds log every level; other builds log
 * from the level named in config_fw_logLevelForNonDebugBuilds (VERBOSE, DEBUG, INFO, WARN, ERROR
 * or ASSERT) up.
 */
public class DebugLog {

    private static final String DEFAULT_TAG = "DebugLog";
    private static final String[] LEVEL_NAMES = {"VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};

    /**
     * Null means the configuration is not read yet, and isLoggable keeps calling init while it
     * stays null.
     */
    private static volatile String sTag = null;
    private static volatile int sLevel = Log.VERBOSE;

    /**
     * Reads the configuration once the application exists. Until then every level is logged under
     * the default tag.
     */
    private static synchronized void init() {
        App app = App.getInstance();
        // A second thread that waited on the lock finds sTag already set and returns, so the
        // resources are read only once.
        if (sTag != null || app == null) return;
        String tag = DEFAULT_TAG;
        // Used when the level resource is missing or names no known level.
        int level = Log.WARN;
        try {
            tag = app.getString(R.string.config_fw_logtag);
            String levelName = app.getString(R.string.config_fw_logLevelForNonDebugBuilds).trim();
            for (int i = 0; i < LEVEL_NAMES.length; i++) {
                if (LEVEL_NAMES[i].equalsIgnoreCase(levelName)) {
                    // Log.VERBOSE is 2 and the names follow Android's level order, so "warn" at
                    // index 3 gives 5, which is Log.WARN.
                    level = Log.VERBOSE + i;
                }
            }
        } catch (Resources.NotFoundException e) {
            Log.w(DEFAULT_TAG, "DebugLog configuration missing", e);
        }
        // sLevel is written before the volatile sTag. A thread that sees sTag set and skips init
        // therefore also sees the new level.
        sLevel = App.isDebugBuild() ? Log.VERBOSE : level;
        sTag = tag;
    }

    private static boolean isLoggable(int level) {
        if (sTag == null) init();
        return level >= sLevel;
    }

    private static String tag() {
        return sTag != null ? sTag : DEFAULT_TAG;
    }

    public static boolean isDebugLoggingEnabled() {
        return isLoggable(Log.DEBUG);
    }

    public static void v(String message) {
        if (isLoggable(Log.VERBOSE)) Log.v(tag(), message);
    }

    public static void d(String message) {
        if (isLoggable(Log.DEBUG)) Log.d(tag(), message);
    }

    public static void i(String message) {
        if (isLoggable(Log.INFO)) Log.i(tag(), message);
    }

    public static void w(String message, Throwable throwable) {
        if (isLoggable(Log.WARN)) Log.w(tag(), message, throwable);
    }

    public static void e(String message) {
        if (isLoggable(Log.ERROR)) Log.e(tag(), message);
    }

    public static void e(String message, Throwable throwable) {
        if (isLoggable(Log.ERROR)) Log.e(tag(), message, throwable);
    }

    /**
     * What should never happen; logged at every configured level.
     */
    public static void wtf(String message) {
        if (isLoggable(Log.ASSERT)) Log.wtf(tag(), message);
    }

    public static void wtf(String message, Throwable throwable) {
        if (isLoggable(Log.ASSERT)) Log.wtf(tag(), message, throwable);
    }
}
