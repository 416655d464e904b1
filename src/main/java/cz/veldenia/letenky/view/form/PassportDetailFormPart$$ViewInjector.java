/*
 * Binds the five passport-section views of a PassportDetailFormPart by id from the given source,
 * in this order: title, number, validity, nationality, issuing country; reset sets all five fields
 * to null.
 */
package cz.veldenia.letenky.view.form;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.DatePickerButton;

public class PassportDetailFormPart$$ViewInjector {
  public static void inject(Views.Finder finder, final PassportDetailFormPart target, Object source) {
    View view;
    view = finder.findById(source, R.id.title);
    // A missing view stops binding with IllegalStateException, so fields bound before it stay set
    // and the fields after it remain unassigned.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296336' for field 'vTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vTitle = (TextView) view;

    view = finder.findById(source, R.id.passport_number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296437' for field 'vPassportNumber' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassportNumber = (EditText) view;

    view = finder.findById(source, R.id.passport_validity);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296438' for field 'vPassportValidity' was not found. If this field binding is optional add '@Optional'.");
    }
    // The validity field must be a DatePickerButton; any other view type under this id makes the
    // cast throw ClassCastException.
    target.vPassportValidity = (DatePickerButton) view;

    view = finder.findById(source, R.id.passport_nationality);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296439' for field 'vPassportNationality' was not found. If this field binding is optional add '@Optional'.");
    }
    // Both country fields are cast to Spinner, and PassportDetailFormPart later reads them through
    // getSelectedItem.
    target.vPassportNationality = (Spinner) view;

    view = finder.findById(source, R.id.passport_issued);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296440' for field 'vPassportIssued' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassportIssued = (Spinner) view;
  }

  /**
   * reset changes only these five fields; it does not detach or alter the views themselves.
   */
  public static void reset(PassportDetailFormPart target) {
    target.vTitle = null;
    target.vPassportNumber = null;
    target.vPassportValidity = null;
    target.vPassportNationality = null;
    target.vPassportIssued = null;
  }
}
