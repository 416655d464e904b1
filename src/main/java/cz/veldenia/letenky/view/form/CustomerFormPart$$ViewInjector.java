/*
 * Binds the five customer form views to CustomerFormPart and connects clicks on the fill-from-list
 * button to its fillFromList method. Each id is looked up through the ButterKnife finder, a
 * missing one throws IllegalStateException naming the field, and each hit is cast to the field's
 * type. reset nulls the five fields but leaves the click listener on the button.
 */
package cz.veldenia.letenky.view.form;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class CustomerFormPart$$ViewInjector {
  /**
   * target is final so that the anonymous listener can capture it. The listener can call the
   * package-private fillFromList because this class is in the same package.
   */
  public static void inject(Views.Finder finder, final CustomerFormPart target, Object source) {
    View view;
    view = finder.findById(source, R.id.section_title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296418' for field 'vSectionTitle' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSectionTitle = (TextView) view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296420' for field 'vName' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vName = (EditText) view;
    view = finder.findById(source, R.id.phone);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296421' for field 'vPhone' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPhone = (EditText) view;
    view = finder.findById(source, R.id.email);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296422' for field 'vEmail' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vEmail = (EditText) view;
    view = finder.findById(source, R.id.fill_from_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296419' for field 'vFillFromList' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vFillFromList = (Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296419' for method 'fillFromList' was not found. If this method binding is optional add '@Optional'.");
    }
    // The listener keeps a reference to target for as long as the button keeps the listener,
    // whether or not reset has run.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.fillFromList();
        }
      });
  }

  public static void reset(CustomerFormPart target) {
    target.vSectionTitle = null;
    target.vName = null;
    target.vPhone = null;
    target.vEmail = null;
    target.vFillFromList = null;
  }
}
