/*
 * Binds LabelValueView's label, value and separator fields to views found under a source, and
 * clears them in reset. A missing required id throws IllegalStateException, and earlier
 * assignments stay in place.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class LabelValueView$$ViewInjector {
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.LabelValueView target, Object source) {
    View view;
    view = finder.findById(source, cz.veldenia.letenky.R.id.label);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296597" + "' for field 'vLabel' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vLabel = (android.widget.TextView) view;
    }
    view = finder.findById(source, cz.veldenia.letenky.R.id.value);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296598" + "' for field 'vValue' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vValue = (android.widget.TextView) view;
    }
    // The separator is stored as a plain View without a cast, so its layout type does not matter.
    view = finder.findById(source, cz.veldenia.letenky.R.id.separator);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131296592" + "' for field 'vSeparator' was not found. If this field binding is optional add '@Optional'.");
    } else {
      target.vSeparator = view;
    }
  }

  /**
   * Nulls all three bindings. setValue, setLabel and setLast would then hit null references.
   */
  public static void reset(cz.veldenia.letenky.view.LabelValueView target) {
    target.vLabel = null;
    target.vValue = null;
    target.vSeparator = null;
  }
}
