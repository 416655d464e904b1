/*
 * Binds the registration fragment's views. It looks up the form container and the register button
 * in the given source and throws IllegalStateException when either is missing. It then stores the
 * container in vFormContent and makes a button click call register(). reset clears only the stored
 * container.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class RegistrationFragment$$ViewInjector {

    /**
     * The layout must already exist in source, because each lookup that returns null aborts the
     * binding at that point.
     */
    public static void inject(Views.Finder finder, final RegistrationFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.form_content);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296513' for field 'vFormContent' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vFormContent = (ViewGroup) view;


        view = finder.findById(source, R.id.register_button);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131296519' for method 'register' was not found. If this method binding is optional add '@Optional'.");
        }
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override public void onClick(
                    android.view.View p0) {
                    target.register();

                }
            });
    }

    /**
     * The button keeps its click listener; only the field reference is dropped.
     */
    public static void reset(RegistrationFragment target) {
        target.vFormContent = null;
    }
}
