/*
 * Binds the five child views of a BaseSeekBar by looking up each resource id in the given source
 * through the butterknife finder and casting the result onto the matching field. Any lookup that
 * returns null stops binding with an IllegalStateException that names the missing field. reset
 * nulls the same five fields so the bar drops its view references.
 */
package cz.veldenia.letenky.view.seekbar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Views;

public class BaseSeekBar$$ViewInjector {
  /**
   * Fields are bound in a fixed order, so an exception partway leaves the earlier fields set and
   * the later ones untouched; a view of the wrong type fails at the cast with a ClassCastException
   * instead.
   */
  public static void inject(Views.Finder finder, final BaseSeekBar target, Object source) {
    View view;
    view = finder.findById(source, 2131296582);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296582' for field 'vSeekBarLabel' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSeekBarLabel = (TextView) view;
    view = finder.findById(source, 2131296583);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296583' for field 'vSeekBarValue' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSeekBarValue = (TextView) view;
    view = finder.findById(source, 2131296584);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296584' for field 'vSeekBarLayout' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSeekBarLayout = (FrameLayout) view;
    view = finder.findById(source, 2131296585);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296585' for field 'vSeekBarMin' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSeekBarMin = (TextView) view;
    view = finder.findById(source, 2131296586);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296586' for field 'vSeekBarMax' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vSeekBarMax = (TextView) view;
  }

  /**
   * Clears exactly the fields inject sets; after this the bar's update methods would hit null
   * views until inject runs again.
   */
  public static void reset(BaseSeekBar target) {
    target.vSeekBarLabel = null;
    target.vSeekBarValue = null;
    target.vSeekBarLayout = null;
    target.vSeekBarMin = null;
    target.vSeekBarMax = null;
  }
}
