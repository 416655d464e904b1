/*
 * Binds five views of a ProfileFragment from a view tree: contact info, passport, addresses, the
 * loyalty heading and the loyalty list. reset nulls all five again.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.AddressesView;
import cz.veldenia.letenky.view.ContactInfoView;
import cz.veldenia.letenky.view.PassportView;

public class ProfileFragment$$ViewInjector {
  /**
   * Each lookup searches source through finder and casts the result to the field's type. A missing
   * id aborts with IllegalStateException; the fields bound before it stay set and the rest are
   * left untouched.
   */
  public static void inject(Views.Finder finder, final ProfileFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.contact_info);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296506' for field 'vContactInfo' was not found. If this field binding is optional add '@Optional'.");
    }
    // A found view of the wrong class fails this cast with ClassCastException rather than the
    // IllegalStateException above.
    target.vContactInfo = (ContactInfoView) view;

    view = finder.findById(source, R.id.profile_passportview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296510' for field 'vPassportView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vPassportView = (PassportView) view;

    view = finder.findById(source, R.id.addresses);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296507' for field 'vAddresses' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vAddresses = (AddressesView) view;

    view = finder.findById(source, R.id.profile_loyalties_section);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296511' for field 'vLoyaltySection' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vLoyaltySection = (TextView) view;

    view = finder.findById(source, R.id.profile_loyalties);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296512' for field 'vLoyalties' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vLoyalties = (LinearLayout) view;
  }

  /**
   * Clears every field that inject sets, dropping the fragment's view references.
   */
  public static void reset(ProfileFragment target) {
    target.vContactInfo = null;
    target.vPassportView = null;
    target.vAddresses = null;
    target.vLoyaltySection = null;
    target.vLoyalties = null;
  }
}
