/*
 * Binds TravelerLoyaltyFormPart's loyalty program spinner and client number field through the
 * Butter Knife Finder, throwing IllegalStateException with the field name when an id is missing.
 * reset sets both fields back to null.
 */
package cz.veldenia.letenky.view.form;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class TravelerLoyaltyFormPart$$ViewInjector {
    /**
     * loyalty_program is looked up first, so a missing spinner fails before vClientNumber is
     * assigned. Each view is cast to its field's type.
     */
    public static void inject(Views.Finder finder, TravelerLoyaltyFormPart target, Object source) {
        View view;
        view = finder.findById(source, R.id.loyalty_program);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296435"+ "' for field '" +
                    "vLoyaltyProgram" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vLoyaltyProgram = (Spinner)view;
        }

        view = finder.findById(source, R.id.client_number);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296436"+ "' for field '" +
                    "vClientNumber" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vClientNumber = (EditText)view;
        }

    }

    /**
     * Clears only the references; the spinner's adapter and listener stay attached to the view.
     */
    public static void reset(TravelerLoyaltyFormPart target) {

        target.vLoyaltyProgram = null;

        target.vClientNumber = null;

    }
}
