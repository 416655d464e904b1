/*
 * Binds the four views ContactsFragment uses from its layout into its fields, and clears them
 * again. inject looks up each id through the given finder on the source object, throws
 * IllegalStateException naming the field as soon as a view is missing, and casts each view to its
 * field's type. reset sets the same four fields to null.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class ContactsFragment$$ViewInjector {
  /**
   * One view local is reused for every lookup. The checks run in order, so the first missing id
   * stops binding: earlier fields are already set and later ones keep their old values.
   */
  public static void inject(Views.Finder finder, cz.veldenia.letenky.fragment.ContactsFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.info_pager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.info_pager + "' for field 'vViewPager' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vViewPager = (android.support.v4.view.ViewPager) view;
    view = finder.findById(source, R.id.info_radiogroup);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.info_radiogroup + "' for field 'vRadioTabGroup' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vRadioTabGroup = (android.widget.RadioGroup) view;
    view = finder.findById(source, R.id.info_tab_agency);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.info_tab_agency + "' for field 'vAgency' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAgency = (android.widget.RadioButton) view;
    view = finder.findById(source, R.id.info_tab_about);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.info_tab_about + "' for field 'vAbout' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAbout = (android.widget.RadioButton) view;
  }

  /**
   * Must clear exactly the fields inject fills; a binding added to one method needs the matching
   * line in the other.
   */
  public static void reset(cz.veldenia.letenky.fragment.ContactsFragment target) {
    target.vViewPager = null;
    target.vRadioTabGroup = null;
    target.vAgency = null;
    target.vAbout = null;
  }
}
