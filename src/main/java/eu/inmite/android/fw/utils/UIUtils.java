/*
 * Answers one screen question from the build's SDK level and the device's configuration.
 */
package eu.inmite.android.fw.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Helper methods about the device's screen.
 */
public class UIUtils {

    /**
     * True on Honeycomb or later with a large or extra large screen.
     */
    public static boolean isHoneycombTablet(Context context) {
        // The mask keeps the size bits of screenLayout: large is 3 and xlarge is 4, so both pass
        // while normal (2) fails.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
