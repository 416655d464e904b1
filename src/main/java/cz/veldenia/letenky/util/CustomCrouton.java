/*
 * Shows a Crouton message on the given activity, using the library's alert style with its
 * background set to the app's error colour resource.
 */
package cz.veldenia.letenky.util;

import android.app.Activity;

import cz.veldenia.letenky.R;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class CustomCrouton{
    public static void error(Activity pActivty, String pMessage){
        Crouton.makeText(pActivty, pMessage,
                new Style.Builder(Style.ALERT)
                        .setBackgroundColor(R.color.background_error)
                        .build()).show();
    }
}
