/*
 * Binds ContactInfoView's four LabelValueView fields to child views found by id in the source, and
 * clears them again on reset. Every lookup is required: an id that is not found throws
 * IllegalStateException, and fields bound before it stay set. Each cast assumes the id resolves to
 * a LabelValueView; any other type throws ClassCastException.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class ContactInfoView$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.ContactInfoView target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296420' for field 'vName' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vName = (cz.veldenia.letenky.view.LabelValueView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296422' for field 'vEmail' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vEmail = (cz.veldenia.letenky.view.LabelValueView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296421' for field 'vPhone' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPhone = (cz.veldenia.letenky.view.LabelValueView) view;

    view = finder.findById(source, cz.veldenia.letenky.R.id.birth_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296579' for field 'vBirthDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBirthDate = (cz.veldenia.letenky.view.LabelValueView) view;
  }

  /**
   * Nulls every bound field, so the view drops its references to the children it was bound to.
   */
  public static void reset(cz.veldenia.letenky.view.ContactInfoView target) {
    target.vName = null;
    target.vEmail = null;
    target.vPhone = null;
    target.vBirthDate = null;
  }
}
