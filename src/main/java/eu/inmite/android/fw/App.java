/*
 * onCreate stores the running instance in a static field, and the static helpers all read it, so
 * they answer only once onCreate has run; isDebugBuild returns false before then. onCreate then
 * calls the StrictMode hook and the analytics hook, in that order. In a subclass these run inside
 * its super.onCreate call, so they come before the subclass's own setup that follows that call.
 */
package eu.inmite.android.fw;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.StrictMode;

/**
 * Base application. Keeps the running instance for code that has no Context at hand and gives the
 * build facts the app asks about.
 */
public class App extends Application {

    private static App sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the hooks below and the subclass's onCreate can already use getInstance().
        sInstance = this;
        initStrictMode();
        initAnalytics();
    }

    /**
     * @return the running application, or null before its onCreate
     */
    public static App getInstance() {
        return sInstance;
    }

    /**
     * @return versionName from the manifest, or null when the package info can't be read
     */
    public static String getAppVersionName() {
        try {
            // Flags 0 ask for only the basic package info, which already holds versionName.
            return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.e("App.getAppVersionName() failed", e);
            return null;
        }
    }

    /**
     * True for a debuggable build (android:debuggable, set by debug builds).
     */
    public static boolean isDebugBuild() {
        return sInstance != null && (sInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True for a debug build run from the IDE, that is with a debugger attached.
     */
    public static boolean isIDEBuild() {
        // A build that is not debuggable gives false even when a debugger is attached.
        return isDebugBuild() && Debug.isDebuggerConnected();
    }

    /**
     * Subclass can override. Debug builds log what StrictMode detects; other builds keep it off.
     */
    protected void initStrictMode() {
        if (isDebugBuild()) {
            // detectAll with penaltyLog only writes violations to the log; the app keeps running.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
        }
    }

    /**
     * Subclass overrides it to enable the analytics it uses.
     */
    protected void initAnalytics() {
    }
}
