/*
 * Builds platform intents that open a browser, the dialer, a mail app or the app store, and starts
 * them from the given Context. Only openGooglePlay catches ActivityNotFoundException; the other
 * starters let it reach the caller when no app handles the intent.
 */
package eu.inmite.android.fw.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Helper methods that hand work over to other apps.
 */
public class IntentUtils {

    /**
     * Only builds the intent, so openGooglePlay can start it inside its own fallback path.
     */
    public static Intent createOpenBrowserIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Opens the dialer with the number filled in; the user places the call, so no permission is
     * needed.
     */
    public static void callPhone(Context context, String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    public static void sendEmail(Context context, String email) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is installed.
     */
    public static void openGooglePlay(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // An exception from this fallback start is not caught and reaches the caller.
            context.startActivity(createOpenBrowserIntent("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }
}
