/*
 * Binds the five child views of a traveller row to the fields of TravellersAdapter.ViewHolder, and
 * clears them again. inject looks up each id through the ButterKnife finder and throws when one is
 * missing; otherwise it casts the view to the field's type and assigns it. reset nulls the same
 * fields. Views.inject in the ViewHolder constructor reaches this class with the row view as
 * source.
 */
package cz.veldenia.letenky.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.LabelValueView;
import cz.veldenia.letenky.view.PassportView;

/** Inject binder class that is generated at compile time */
public class TravellersAdapter$ViewHolder$$ViewInjector {
  /**
   * All five bindings are required. Fields are set in order, so an exception leaves earlier fields
   * bound and later ones untouched. A view of another type fails at the cast.
   */
  public static void inject(final Views.Finder finder, final TravellersAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.mytickets_detail_travellers_name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296560' for field 'vName' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vName = (LabelValueView) view;
    view = finder.findById(source, R.id.mytickets_detail_travellers_birthdate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296561' for field 'vBirthDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBirthDate = (LabelValueView) view;
    view = finder.findById(source, R.id.mytickets_passportview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296562' for field 'vPassportView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassportView = (PassportView) view;
    view = finder.findById(source, R.id.mytickets_detail_travellers_loyalty_program_section);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296563' for field 'vLoyaltyProgramsSection' was not found. If this field binding is optional add '@Optional'.");
    }
    // The loyalty section header is a plain TextView, unlike the label-value views around it.
    target.vLoyaltyProgramsSection = (TextView) view;
    view = finder.findById(source, R.id.mytickets_detail_travellers_loyalty_program);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296564' for field 'vLoayltyProgram' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vLoayltyProgram = (LabelValueView) view;
  }

  /**
   * Only assigns nulls, so it can run whether or not inject completed.
   */
  public static void reset(TravellersAdapter.ViewHolder target) {
    target.vName = null;
    target.vBirthDate = null;
    target.vPassportView = null;
    target.vLoyaltyProgramsSection = null;
    target.vLoayltyProgram = null;
  }
}
