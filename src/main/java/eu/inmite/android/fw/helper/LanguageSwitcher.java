/*
 * Keeps a required language code in static state and applies it by replacing the default Locale
 * and the context's resource configuration. checkAndSwitchLanguage switches only when the default
 * language differs, and it returns the required code. A caller can later pass that code to
 * checkAndRestart to relaunch the activity after the requirement changes. The first switch to a
 * non-empty code remembers the system language, and a later empty switch restores it.
 */
package eu.inmite.android.fw.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import eu.inmite.android.fw.DebugLog;

import java.util.Locale;

public class LanguageSwitcher {

	/**
	 * Empty means nothing is remembered. It is filled on the first non-empty switch and cleared
	 * when restored.
	 */
	private static String systemDefault = "";

    private static String mLang = "";

	public static String checkAndSwitchLanguage(Context context) {
		String required = getRequiredLanguage();
		if (!isRequiredLanguageActive()) {
			switchlanguage(context, required);
		}
		return required;
	}

	public static void checkAndRestart(Context context, String currentlyUseLanguage) {
		String required = getRequiredLanguage();

		if (!required.equals(currentlyUseLanguage)) {
			// When the requirement is empty and nothing is remembered, no language was ever
			// applied, so no restart is needed.
			if (required.length() > 0 || systemDefault.length() > 0) {

				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					Intent intent = activity.getIntent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					activity.getWindow().setWindowAnimations(0);
					activity.finish();
					activity.startActivity(intent);
				} else {
                    throw new IllegalArgumentException("Context must be an Activity!");
				}
			}
		}
	}

	public static void switchlanguage(Context context, String lang) {
		DebugLog.v("Switching language: " + lang);

        if (LanguageSwitcher.systemDefault.equals("") && lang.length() > 0) {
			LanguageSwitcher.systemDefault = Locale.getDefault().getLanguage();
		}
		// With both values empty there is nothing to apply or restore, so the call does nothing.
		if (!LanguageSwitcher.systemDefault.equals("") || !lang.equals("")) {
			// empty language means switching back to the remembered system default
			if (LanguageSwitcher.systemDefault.length() > 0 && lang.equals("")) {
				lang = LanguageSwitcher.systemDefault;
				LanguageSwitcher.systemDefault = "";
			}

			Locale locale = new Locale(lang);
			// handle tag
			if (lang.contains("-")) {
				String[] langCountry = lang.split("-");
				if (langCountry.length > 1) {
					if (langCountry[1].startsWith("r")) langCountry[1] = langCountry[1].replaceFirst("r", "");
					locale = new Locale(langCountry[0], langCountry[1]);
				}
			}
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			context.getResources().updateConfiguration(config, null);
		}
	}

	private static boolean isRequiredLanguageActive() {
		String required = getRequiredLanguage();
		// Compares only the language part, so a required tag like "pt-rBR" never equals "pt" and
		// every check switches again.
		String active = Locale.getDefault().getLanguage();
		return required.equals(active);
	}

	private static String getRequiredLanguage() {
		return mLang;
	}

    public static void setRequiredLanguage(String lang) {
        mLang = lang;
    }
}
