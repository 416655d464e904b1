/*
 * Binds JourneyPlanView's two flight containers, the returning header and the separator to views
 * found under a source, and nulls them in reset. Each id is required. A missing one throws
 * IllegalStateException, and fields set before it keep their views.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class JourneyPlanView$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.JourneyPlanView target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.departing_flights);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296594" + "' for field 'vDepartingFlights' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vDepartingFlights = (android.widget.LinearLayout) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.returning_journey);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296595" + "' for field 'vReturningJourney' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vReturningJourney = (android.widget.TextView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.returning_flights);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296596" + "' for field 'vReturningFlights' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vReturningFlights = (android.widget.LinearLayout) view;
    }
    // vSeparator is declared as a plain View, so the view is stored without a cast and any widget
    // type is accepted.
    view = finder.findById(source, cz.veldenia.letenky.R.id.directions_separator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296550" + "' for field 'vSeparator' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vSeparator = view;
    }
  }

  /**
   * Clears all four bindings. JourneyPlanView must not touch them again until inject runs.
   */
  public static void reset(cz.veldenia.letenky.view.JourneyPlanView target) {
    target.vDepartingFlights = null;
    target.vReturningJourney = null;
    target.vReturningFlights = null;
    target.vSeparator = null;
  }
}
