/*
 * Binds the login fragment's views through the ButterKnife finder. inject looks up each required
 * view in source by resource id, casts it to the field's type and stores it on the target, then
 * routes clicks on the login button to target.login(). reset sets the three view fields back to
 * null.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.BottomBar;

public class LoginFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.fragment.LoginFragment target, Object source) {
    View view;
    // View: vLogin @ {cz.veldenia.letenky.fragment.LoginFragment}
    view = finder.findById(source, R.id.login);
    // A missing id throws IllegalStateException at once instead of leaving a null field; every
    // lookup in this method has the same check.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296475' for field 'vLogin' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vLogin = (EditText) view;
    // View: vPassword @ {cz.veldenia.letenky.fragment.LoginFragment}
    view = finder.findById(source, R.id.password);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296403' for field 'vPassword' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassword = (EditText) view;
    // View: vBottomBar @ {cz.veldenia.letenky.fragment.LoginFragment}
    view = finder.findById(source, R.id.bottom_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296362' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBottomBar = (BottomBar) view;
    // View: cz.veldenia.letenky.fragment.LoginFragment.login()
    view = finder.findById(source, R.id.login_button);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296476' for method 'login' was not found. If this method binding is optional add '@Optional'.");
    }
    // The anonymous listener holds the final target and forwards each click to target.login(),
    // ignoring the clicked view p0.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.login();
        }
      });
  }

  /**
   * Sets only the three field bindings back to null; the login button has no field, so nothing for
   * it is cleared here.
   */
  public static void reset(cz.veldenia.letenky.fragment.LoginFragment target) {
    target.vLogin = null;
    target.vPassword = null;
    target.vBottomBar = null;
  }
}
