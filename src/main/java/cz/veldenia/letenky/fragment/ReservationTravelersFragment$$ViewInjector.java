/*
 * Binds the two views that ReservationTravelersFragment's @InjectView fields name, looking each
 * one up by id in the given source through the finder and casting it to the field's type. reset
 * clears those fields again so the fragment stops holding views from a destroyed hierarchy.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.BottomBar;

public class ReservationTravelersFragment$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.fragment.ReservationTravelersFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.bottom_bar);
    // A missing required view throws IllegalStateException instead of leaving the field null.
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296362"
          + "' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBottomBar = (BottomBar) view;
    view = finder.findById(source, R.id.form_content);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296513"
          + "' for field 'vFormContent' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vFormContent = (ViewGroup) view;
  }

  public static void reset(cz.veldenia.letenky.fragment.ReservationTravelersFragment target) {
    target.vBottomBar = null;
    target.vFormContent = null;
  }
}
