/*
 * Fills the ten LabelValueView fields of a ContactsAgencyFragment from views found by id in a
 * source, and empties them again. inject runs the ids in field order through the Views.Finder. The
 * first missing id ends it with an IllegalStateException that names the id and the field, and a
 * view of another class ends it with a ClassCastException. reset nulls every field, so the
 * fragment holds no views afterwards.
 */
package cz.veldenia.letenky.fragment;

import android.view.View;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.LabelValueView;

public class ContactsAgencyFragment$$ViewInjector {
    /**
     * Needs the agency layout to be in place; ContactsAgencyFragment calls Views.inject from
     * onViewCreated, right after its view is created. Fields set before a failing lookup keep
     * their values.
     */
    public static void inject(Views.Finder finder, final ContactsAgencyFragment target, Object source) {
        View view;
        view = finder.findById(source, R.id.info_agency);
        if (view == null) {
            // Every lookup is required: an absent view cannot be skipped, and it stops the
            // remaining assignments.
            throw new IllegalStateException("Required view with id '" + "2131296446" + "' for field 'vAgency' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vAgency = (LabelValueView) view;
        view = finder.findById(source, R.id.info_contacts_email);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296447" + "' for field 'vEmail' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vEmail = (LabelValueView) view;
        view = finder.findById(source, R.id.info_contacts_phone);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296448" + "' for field 'vPhone' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vPhone = (LabelValueView) view;
        // vCompany, vID and vVatId are the rows the fragment sets to null when the billing info
        // has no company.
        view = finder.findById(source, R.id.info_company);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296449" + "' for field 'vCompany' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vCompany = (LabelValueView) view;
        // info_companyId feeds vID and info_companyVatID feeds vVatId, which the fragment fills
        // with the company's ic and dic values.
        view = finder.findById(source, R.id.info_companyId);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296450" + "' for field 'vID' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vID = (LabelValueView) view;
        view = finder.findById(source, R.id.info_companyVatID);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296451" + "' for field 'vVatId' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vVatId = (LabelValueView) view;
        view = finder.findById(source, R.id.info_street);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296452" + "' for field 'vStreet' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vStreet = (LabelValueView) view;
        view = finder.findById(source, R.id.info_city);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296453" + "' for field 'vCity' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vCity = (LabelValueView) view;
        view = finder.findById(source, R.id.info_zip);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296454" + "' for field 'vZip' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vZip = (LabelValueView) view;
        // vCountry is bound last. The fragment fills it from the billing city record's country.
        view = finder.findById(source, R.id.info_country);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + "2131296455" + "' for field 'vCountry' was not found. If this field binding is optional add '@Optional'.");
        }
        target.vCountry = (LabelValueView) view;
    }

    /**
     * Clears the same ten fields that inject sets, in the same order.
     */
    public static void reset(ContactsAgencyFragment target) {
        target.vAgency = null;
        target.vEmail = null;
        target.vPhone = null;
        target.vCompany = null;
        target.vID = null;
        target.vVatId = null;
        target.vStreet = null;
        target.vCity = null;
        target.vZip = null;
        target.vCountry = null;
    }
}
