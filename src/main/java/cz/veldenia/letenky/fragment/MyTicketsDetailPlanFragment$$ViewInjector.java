/*
 * Binds the journey plan view of MyTicketsDetailPlanFragment. inject looks up R.id.journey_plan in
 * the given source, stores it in vJourneyPlan and throws if it is absent, and reset clears the
 * field again.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.JourneyPlanView;

// Generated code from Butter Knife. Do not modify!
public class MyTicketsDetailPlanFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final MyTicketsDetailPlanFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.journey_plan);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296508' for field 'vJourneyPlan' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast assumes the layout declares this id as a JourneyPlanView.
    target.vJourneyPlan = (JourneyPlanView) view;
  }

  public static void reset(MyTicketsDetailPlanFragment target) {
    target.vJourneyPlan = null;
  }
}
