/*
 * Binds the form container view of a ProfileEditFragment from a found view tree, failing with
 * IllegalStateException when it is absent, and clears that reference again in reset.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class ProfileEditFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final ProfileEditFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.form_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296513' for field 'vFormContent' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vFormContent = (ViewGroup) view;
  }

  /**
   * Nulls the only field that inject sets.
   */
  public static void reset(ProfileEditFragment target) {
    target.vFormContent = null;
  }
}
