/*
 * Binds the airport text of a TechnicalStopView to its field and attaches a click listener to the
 * details view that calls showDetailDialog. A missing view throws IllegalStateException. The
 * details view is not kept in a field, and reset only nulls vAirport.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class TechnicalStopView$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.TechnicalStopView target, Object source) {
    View view;
    view = finder.findById(source, 2131296624);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296624' for field 'vAirport' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAirport = (android.widget.TextView) view;

    view = finder.findById(source, 2131296623);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296623' for method 'showDetailDialog' was not found. If this method binding is optional add '@Optional'.");
    }
    // The target is captured, so each click opens the dialog for the stop this view was built
    // with.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.showDetailDialog();
        }
      });
  }

  public static void reset(cz.veldenia.letenky.view.TechnicalStopView target) {
    target.vAirport = null;
  }
}
