/*
 * Shows centred toast messages from either a string resource id or literal text, taking the
 * context from the App singleton so callers need no activity.
 */
package cz.veldenia.letenky.util;

import android.view.Gravity;
import android.widget.Toast;

import eu.inmite.android.fw.App;

public class CustomToast {
    /**
     * Defaults the duration to Toast.LENGTH_LONG, as the String overload below also does.
     */
    public static void show(int stringID) {
        CustomToast.show(stringID, Toast.LENGTH_LONG);
    }

    public static void show(String string) {
        CustomToast.show(string, Toast.LENGTH_LONG);
    }

    public static void show(int stringID, int length) {
        final Toast t = Toast.makeText(App.getInstance().getApplicationContext(),
                stringID, length);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();


    }

    public static void show(String string, int length) {
        final Toast t = Toast.makeText(App.getInstance().getApplicationContext(),
                string, length);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }
}
