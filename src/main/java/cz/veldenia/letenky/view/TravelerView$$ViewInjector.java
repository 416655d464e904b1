/*
 * Binds the nine child views that TravelerView reads to its fields, and clears them again. inject
 * looks up each id through the ButterKnife finder, throws IllegalStateException naming the field
 * when an id is absent, and casts each hit to the field's type. reset sets every one of those
 * fields back to null. Views.inject reaches this class by the target's class name, so the ids and
 * casts here must stay in step with the @InjectView annotations in TravelerView.
 */
package cz.veldenia.letenky.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class TravelerView$$ViewInjector {
  /**
   * Fields are filled one at a time in declaration order. When an id is missing, the exception
   * leaves the fields before it already set and the rest untouched. The one local is reused for
   * every lookup, so each null check covers only the lookup just before it.
   */
  public static void inject(Views.Finder finder, TravelerView target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296336' for field 'vTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTitle = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296420' for field 'vName' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast to LabelValueView throws ClassCastException if the layout puts a different widget
    // type under this id.
    target.vName = (LabelValueView) view;
    view = finder.findById(source, R.id.birth_date);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296579' for field 'vBirthDate' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBirthDate = (LabelValueView) view;
    view = finder.findById(source, R.id.citizenship);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296626' for field 'vCitizenship' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vCitizenship = (LabelValueView) view;
    view = finder.findById(source, R.id.passport_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296437' for field 'vPassportNumber' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassportNumber = (LabelValueView) view;
    view = finder.findById(source, R.id.passport_validity);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296438' for field 'vPassportValidity' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassportValidity = (LabelValueView) view;
    view = finder.findById(source, R.id.passport_issued);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296440' for field 'vPassportIssued' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassportIssued = (LabelValueView) view;
    view = finder.findById(source, R.id.loyalty_program);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296435' for field 'vLoyaltyProgram' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vLoyaltyProgram = (LabelValueView) view;
    view = finder.findById(source, R.id.client_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296436' for field 'vClientNumber' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vClientNumber = (LabelValueView) view;
  }

  /**
   * Drops the references so the target stops holding on to views from the inflated layout. It does
   * not check whether inject ran first.
   */
  public static void reset(TravelerView target) {
    target.vTitle = null;
    target.vName = null;
    target.vBirthDate = null;
    target.vCitizenship = null;
    target.vPassportNumber = null;
    target.vPassportValidity = null;
    target.vPassportIssued = null;
    target.vLoyaltyProgram = null;
    target.vClientNumber = null;
  }
}
