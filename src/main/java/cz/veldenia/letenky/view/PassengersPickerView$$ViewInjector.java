/*
 * Binds PassengersPickerView's passenger_types container and clears it in reset. A missing
 * container throws IllegalStateException.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class PassengersPickerView$$ViewInjector {
  /**
   * Casts the found view to LinearLayout, because PassengersPickerView adds one row per passenger
   * type to it.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.PassengersPickerView target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.passenger_types);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296602" + "' for field 'vPassengerTypes' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vPassengerTypes = (android.widget.LinearLayout) view;
    }
  }

  public static void reset(cz.veldenia.letenky.view.PassengersPickerView target) {
    target.vPassengerTypes = null;
  }
}
