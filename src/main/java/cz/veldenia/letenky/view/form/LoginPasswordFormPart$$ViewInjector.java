/*
 * Binds the username and password fields of a LoginPasswordFormPart by looking up their ids in the
 * given source and throws IllegalStateException when either is missing; reset clears both fields.
 */
package cz.veldenia.letenky.view.form;

import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class LoginPasswordFormPart$$ViewInjector {
  public static void inject(Views.Finder finder, final LoginPasswordFormPart target, Object source) {
    View view;
    view = finder.findById(source, R.id.username);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296402' for field 'vUsername' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast throws ClassCastException if the view found under this id is not an EditText.
    target.vUsername = (EditText) view;

    view = finder.findById(source, R.id.password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296403' for field 'vPassword' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassword = (EditText) view;
  }

  public static void reset(LoginPasswordFormPart target) {
    target.vUsername = null;
    target.vPassword = null;
  }
}
