/*
 * Binds OtherTimeItemView's departure and duration text fields to views found under a source, and
 * nulls them in reset.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class OtherTimeItemView$$ViewInjector {
  /**
   * Checks departure first, then duration. If duration is missing, vDeparture stays assigned when
   * the IllegalStateException is thrown.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.OtherTimeItemView target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.departure);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296468" + "' for field 'vDeparture' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vDeparture = (android.widget.TextView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.duration);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296601" + "' for field 'vDuration' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vDuration = (android.widget.TextView) view;
    }
  }

  /**
   * After this, setData would fail on null fields until the next inject.
   */
  public static void reset(cz.veldenia.letenky.view.OtherTimeItemView target) {
    target.vDeparture = null;
    target.vDuration = null;
  }
}
