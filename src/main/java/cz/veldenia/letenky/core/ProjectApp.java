/*
 * Application subclass that finishes the base start-up, then applies the saved currency as the
 * library default and gives date and time helpers the package name for resource lookups. It
 * enables analytics with the application context and offers a logout that wipes user state before
 * restarting at the main activity.
 */
package cz.veldenia.letenky.core;

import android.app.Activity;

import cz.veldenia.letenky.activity.MainActivity;
import cz.veldenia.letenky.service.AppSettingsService;
import cz.veldenia.letenky.service.CacheService;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.helper.GAHelper;
import eu.inmite.android.fw.utils.DateTimeUtils;
import eu.inmite.android.fw.utils.FileUtils;
import eu.inmite.android.fw.utils.LocaleUtils;

import java.util.Currency;

public class ProjectApp extends App {

	@Override
	protected void initStrictMode() {
		// disabled
	}

    @Override
    public void onCreate() {
        super.onCreate();

        // set default currency
        try {
            String currency = SL.get(this, AppSettingsService.class).getCurrency();
            // With no stored currency, the library default stays as it was. An unknown code makes
            // Currency.getInstance throw, and the catch logs it so start-up goes on.
            if (currency != null) {
                LocaleUtils.setDefaultCurrency(Currency.getInstance(currency));
            }
        } catch (Exception ex) {
            DebugLog.wtf("ProjectApp.onCreate() init currency failed", ex);
        }

        // prepare resource package
        DateTimeUtils.setPackageNameForResources(getPackageName());

        if (App.isIDEBuild()) {
            // place to disable some features that causes problems in IDE
        }
    }

	@Override
	protected void initAnalytics() {
        GAHelper.enable(true);
        GAHelper.setContext(getApplicationContext());
	}

    /**
     * User logged off
     */
    public void logOut(Activity activity) {
        // Order matters: settings logout, then the cache service, then the cache directory on
        // disk, and only then the restart. The main activity therefore starts with none of the old
        // user's data.
        SL.get(getApplicationContext(), AppSettingsService.class).logout();
        SL.get(getApplicationContext(), CacheService.class).clear();
        FileUtils.delete(getCacheDir());

        // restart application to main activity
        MainActivity.callRestart(activity);
    }
}
