/*
 * Binds SearchDetailFragment to its layout: inject fills the journey plan and bottom bar fields
 * from views found by id in source, and attaches a click listener on the flight terms view that
 * calls the fragment's displayFlightTerms. Every lookup is required, so a missing id throws
 * IllegalStateException.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.BottomBar;
import cz.veldenia.letenky.view.JourneyPlanView;

public class SearchDetailFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.fragment.SearchDetailFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.journey_plan);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296508"
          + "' for field 'vJourneyPlan' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vJourneyPlan = (JourneyPlanView) view;
    view = finder.findById(source, R.id.bottom_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296362"
          + "' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBottomBar = (BottomBar) view;
    view = finder.findById(source, R.id.flight_terms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296542' for method 'displayFlightTerms' was not found. If this method binding is optional add '@Optional'.");
    }
    // The listener captures the final target, so each click calls back into that same fragment
    // instance; no field stores this view, which is why reset clears only the two fields.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.displayFlightTerms();
        }
      });
  }

  public static void reset(cz.veldenia.letenky.fragment.SearchDetailFragment target) {
    target.vJourneyPlan = null;
    target.vBottomBar = null;
  }
}
