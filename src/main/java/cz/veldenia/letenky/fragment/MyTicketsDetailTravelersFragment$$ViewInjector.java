/*
 * Binds the travelers view of MyTicketsDetailTravelersFragment. inject finds R.id.travelers in the
 * source, stores it in vTravelers and throws if it is missing, and reset nulls the field.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.TravelersView;

// Generated code from Butter Knife. Do not modify!
public class MyTicketsDetailTravelersFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final MyTicketsDetailTravelersFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.travelers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296509' for field 'vTravelers' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast assumes the layout declares this id as a TravelersView.
    target.vTravelers = (TravelersView) view;
  }

  public static void reset(MyTicketsDetailTravelersFragment target) {
    target.vTravelers = null;
  }
}
