/*
 * Binds the fourteen views of the addresses form part to its fields, and unbinds them. inject
 * walks the ids in field order: the expand controls first, then the five shipping inputs, then the
 * seven billing inputs. It looks each one up through the ButterKnife finder, throws
 * IllegalStateException naming the field when one is absent, and casts each hit to the field's
 * declared type. reset nulls the same fourteen fields. Views.inject finds this class by the
 * target's class name, so the ids and types here must match the @InjectView annotations in
 * AddressesFormPart.
 */
package cz.veldenia.letenky.view.form;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.Views;

import cz.veldenia.letenky.R;

public class AddressesFormPart$$ViewInjector {
  /**
   * A missing id aborts the run at that point. Fields earlier in the list are already set, and
   * later ones keep whatever they held. The single local view is reused for each lookup, so each
   * null check covers only the lookup just before it.
   */
  public static void inject(Views.Finder finder, AddressesFormPart target, Object source) {
    View view;
    view = finder.findById(source, R.id.expand_container);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296404' for field 'vExpandContainer' was not found. If this field binding is optional add '@Optional'.");
    }
    // vExpandContainer is cast to FrameLayout and vExpand to Button. Any other widget under those
    // ids fails with ClassCastException rather than IllegalStateException.
    target.vExpandContainer = (FrameLayout) view;
    view = finder.findById(source, R.id.expand);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296405' for field 'vExpand' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vExpand = (Button) view;
    view = finder.findById(source, R.id.shipping_recipient);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296406' for field 'vShippingRecipient' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vShippingRecipient = (EditText) view;
    view = finder.findById(source, R.id.shipping_street);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296407' for field 'vShippingStreet' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vShippingStreet = (EditText) view;
    view = finder.findById(source, R.id.shipping_city);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296408' for field 'vShippingCity' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vShippingCity = (EditText) view;
    view = finder.findById(source, R.id.shipping_zip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296409' for field 'vShippingZip' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vShippingZip = (EditText) view;
    view = finder.findById(source, R.id.shipping_country);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296410' for field 'vShippingCountry' was not found. If this field binding is optional add '@Optional'.");
    }
    // The country fields are Spinners. AddressesFormPart casts their selected items to Country, so
    // the items put into them must be Country objects.
    target.vShippingCountry = (Spinner) view;
    view = finder.findById(source, R.id.billing_company);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296411' for field 'vBillingCompany' was not found. If this field binding is optional add '@Optional'.");
    }
    // The billing section starts with the three company inputs, which AddressesFormPart writes
    // into a Company object, and then the address inputs.
    target.vBillingCompany = (EditText) view;
    view = finder.findById(source, R.id.billing_company_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296412' for field 'vBillingCompanyId' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBillingCompanyId = (EditText) view;
    view = finder.findById(source, R.id.billing_vat_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296413' for field 'vBillingVatId' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBillingVatId = (EditText) view;
    view = finder.findById(source, R.id.billing_street);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296414' for field 'vBillingStreet' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBillingStreet = (EditText) view;
    view = finder.findById(source, R.id.billing_city);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296415' for field 'vBillingCity' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBillingCity = (EditText) view;
    view = finder.findById(source, R.id.billing_zip);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296416' for field 'vBillingZip' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBillingZip = (EditText) view;
    view = finder.findById(source, R.id.billing_country);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131296417' for field 'vBillingCountry' was not found. If this field binding is optional add '@Optional'.");
    }
    target.vBillingCountry = (Spinner) view;
  }

  /**
   * Clears every bound field, including the Spinners, so the target no longer refers to the old
   * layout. After this, AddressesFormPart's methods that touch these fields fail on null until
   * inject runs again.
   */
  public static void reset(AddressesFormPart target) {
    target.vExpandContainer = null;
    target.vExpand = null;
    target.vShippingRecipient = null;
    target.vShippingStreet = null;
    target.vShippingCity = null;
    target.vShippingZip = null;
    target.vShippingCountry = null;
    target.vBillingCompany = null;
    target.vBillingCompanyId = null;
    target.vBillingVatId = null;
    target.vBillingStreet = null;
    target.vBillingCity = null;
    target.vBillingZip = null;
    target.vBillingCountry = null;
  }
}
