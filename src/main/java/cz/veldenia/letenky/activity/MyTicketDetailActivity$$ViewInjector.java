/*
 * Binds the six views that MyTicketDetailActivity uses and clears them again. inject looks up each
 * id in the source through the finder, casts the view to the field's type and stores it in the
 * target's package-visible field. reset sets the same six fields back to null. inject must run
 * once the layout that holds these ids is present in the source, and before the target touches any
 * of the fields.
 */
package cz.veldenia.letenky.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.BottomBar;

// Generated code from Butter Knife. Do not modify!
public class MyTicketDetailActivity$$ViewInjector {
  /**
   * Fields are bound one at a time in this order. A missing view throws IllegalStateException at
   * once, so the fields bound before it stay set and the later ones stay untouched. A view of
   * another type fails its cast with a ClassCastException.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.activity.MyTicketDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.mytickets_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296361' for field 'vViewPager' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vViewPager = (ViewPager) view;
    view = finder.findById(source, R.id.mytickets_radiogroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296357' for field 'vRadioTabGroup' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vRadioTabGroup = (RadioGroup) view;
    view = finder.findById(source, R.id.mytickets_tab_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296358' for field 'vTabInfo' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTabInfo = (RadioButton) view;
    view = finder.findById(source, R.id.mytickets_tab_plan);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296359' for field 'vTabPlan' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTabPlan = (RadioButton) view;
    view = finder.findById(source, R.id.mytickets_tab_travellers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296360' for field 'vTabTravellers' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTabTravellers = (RadioButton) view;
    view = finder.findById(source, R.id.bottom_bar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296362' for field 'vBottomBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBottomBar = (BottomBar) view;
  }

  /**
   * After this the target holds none of its views, and each field must be bound by inject again
   * before it is used.
   */
  public static void reset(cz.veldenia.letenky.activity.MyTicketDetailActivity target) {
    target.vViewPager = null;
    target.vRadioTabGroup = null;
    target.vTabInfo = null;
    target.vTabPlan = null;
    target.vTabTravellers = null;
    target.vBottomBar = null;
  }
}
