/*
 * Binds the child views of a SearchResultJourneyView to its fields by id, and wires the
 * other-times button to showOtherTimes. For each id the finder's result is checked for null, which
 * throws IllegalStateException naming the field; otherwise it is cast to the field's type and
 * assigned. reset nulls every field but leaves the button's click listener attached.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class SearchResultJourneyView$$ViewInjector {
  /**
   * SearchResultJourneyView passes its inflated root as the source, so each id must exist in that
   * layout. A view of another class fails with ClassCastException at the cast.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.SearchResultJourneyView target, Object source) {
    View view;
    view = finder.findById(source, 2131296618);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296618' for field 'vTime' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTime = (android.widget.TextView) view;

    view = finder.findById(source, 2131296619);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296619' for field 'vAirports' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAirports = (android.widget.LinearLayout) view;

    view = finder.findById(source, 2131296473);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296473' for field 'vAirlines' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAirlines = (android.widget.LinearLayout) view;

    view = finder.findById(source, 2131296601);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296601' for field 'vDuration' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDuration = (android.widget.TextView) view;

    view = finder.findById(source, 2131296620);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296620' for field 'vOtherTimes' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vOtherTimes = (android.widget.Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296620' for method 'showOtherTimes' was not found. If this method binding is optional add '@Optional'.");
    }
    // The listener holds the target, so each tap calls showOtherTimes on the bound journey view
    // and ignores the clicked view argument.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.showOtherTimes();
        }
      });

    // The direction icon is looked up last, so a missing icon throws only after the other-times
    // listener has already been set.
    view = finder.findById(source, 2131296467);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296467' for field 'vDirectionIcon' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vDirectionIcon = (android.widget.ImageView) view;
  }

  public static void reset(cz.veldenia.letenky.view.SearchResultJourneyView target) {
    target.vTime = null;
    target.vAirports = null;
    target.vAirlines = null;
    target.vDuration = null;
    target.vOtherTimes = null;
    target.vDirectionIcon = null;
  }
}
