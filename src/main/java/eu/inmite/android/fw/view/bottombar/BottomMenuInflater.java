/*
 * Subclasses the platform MenuInflater without overriding anything, so inflate fills whatever Menu
 * it is given through that menu's own add methods; only the Context constructor is declared.
 */
package eu.inmite.android.fw.view.bottombar;

import android.content.Context;
import android.view.MenuInflater;

import eu.inmite.android.fw.interfaces.IService;

/**
 * The platform MenuInflater as a service, for filling a SimpleMenu from a menu resource. An item's
 * android:showAsAction decides its button: "never" puts it in the overflow menu, "withText" makes
 * a text button.
 */
public class BottomMenuInflater extends MenuInflater implements IService {

    public BottomMenuInflater(Context context) {
        super(context);
    }
}
