/*
 * Binds TravelerPassportFormPart's passport button and routes clicks on it to target.onClick,
 * throwing IllegalStateException if passport_number is missing. reset nulls the field only.
 */
package cz.veldenia.letenky.view.form;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class TravelerPassportFormPart$$ViewInjector {
    public static void inject(Views.Finder finder, final TravelerPassportFormPart target, Object source) {
        View view;
        view = finder.findById(source, R.id.passport_number);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296437"+ "' for field '" +
                    "vPassportNumber" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vPassportNumber = (Button)view;
        }

        // This checks the same view that was found above, so execution only reaches here with a
        // non-null view.
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296437"+ "' for method 'onClick'" +
                    " was not found. If this method binding is optional add '@Optional'.");
        } else {
            // The listener holds the target, which is why the parameter is final, so clicks still
            // call onClick after reset has nulled the field.
            view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onClick();
                    }
                });
        }

    }

    public static void reset(TravelerPassportFormPart target) {

        target.vPassportNumber = null;

    }
}
