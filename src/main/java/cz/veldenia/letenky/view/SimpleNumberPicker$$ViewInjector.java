/*
 * Binds the minus button, plus button and value text of a SimpleNumberPicker to its fields by id,
 * and attaches their click handlers. Any lookup that finds no view throws IllegalStateException
 * naming the field. Minus calls decrement, while both plus and the value text call increment.
 * reset nulls the three fields but leaves the listeners in place.
 */
package cz.veldenia.letenky.view;

import android.view.View;

import butterknife.Views;

public class SimpleNumberPicker$$ViewInjector {
  /**
   * The picker passes its inflated root as the source; a view whose class does not match its field
   * fails with ClassCastException.
   */
  public static void inject(Views.Finder finder, final cz.veldenia.letenky.view.SimpleNumberPicker target, Object source) {
    View view;
    view = finder.findById(source, 2131296622);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296622' for field 'vMinusOne' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vMinusOne = (android.widget.Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296622' for method 'decrement' was not found. If this method binding is optional add '@Optional'.");
    }
    // Handlers call back into the target, so the range check in setValue decides what each tap
    // changes.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.decrement();
        }
      });

    view = finder.findById(source, 2131296621);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296621' for field 'vPlusOne' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPlusOne = (android.widget.Button) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296621' for method 'increment' was not found. If this method binding is optional add '@Optional'.");
    }
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.increment();
        }
      });

    view = finder.findById(source, 2131296598);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296598' for field 'vValue' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vValue = (android.widget.TextView) view;
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296598' for method 'increment' was not found. If this method binding is optional add '@Optional'.");
    }
    // Tapping the number itself also counts up, so a tap at 9 does nothing because setValue
    // rejects 10.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.increment();
        }
      });
  }

  public static void reset(cz.veldenia.letenky.view.SimpleNumberPicker target) {
    target.vMinusOne = null;
    target.vPlusOne = null;
    target.vValue = null;
  }
}
