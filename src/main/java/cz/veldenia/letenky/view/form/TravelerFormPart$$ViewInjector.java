/*
 * Binds each @InjectView field of TravelerFormPart to the widget found under its id in a source
 * view or activity, using the Butter Knife Finder, and later clears those fields again. inject
 * looks up fourteen ids in a fixed order and casts each view to the field's declared widget type.
 * The first id that is not found aborts with IllegalStateException, so fields bound before it stay
 * set and the rest keep their old values. reset sets the same fourteen fields back to null. Field
 * names and ids here must stay in step with the annotations in TravelerFormPart.
 */
package cz.veldenia.letenky.view.form;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Views;

import cz.veldenia.letenky.R;
import cz.veldenia.letenky.view.DatePickerButton;

public class TravelerFormPart$$ViewInjector {
    /**
     * The one local view is reused for every step: find by id, throw if absent, otherwise cast and
     * assign. A layout that puts a different widget type under an id, such as a TextView under
     * name_prefix_value, passes the null check but fails the cast with ClassCastException.
     */
    public static void inject(Views.Finder finder, TravelerFormPart target, Object source) {
        View view;
        // section_title is looked up first, so a layout without it fails before any field of the
        // target is touched.
        view = finder.findById(source, R.id.section_title);
        if (null == view) {
            // The message carries the numeric resource id and the field name, not the resource's
            // name.
            throw new IllegalStateException("Required view with id '" + "2131296418"+ "' for field '" +
                    "vSectionTitle" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vSectionTitle = (TextView)view;
        }

        view = finder.findById(source, R.id.name_prefix_label);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296423"+ "' for field '" +
                    "vNamePrefixLabel" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vNamePrefixLabel = (TextView)view;
        }

        view = finder.findById(source, R.id.name_prefix_value);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296424"+ "' for field '" +
                    "vNamePrefixValue" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            // The field must really be a Spinner because setupView in TravelerFormPart sets an
            // adapter on it.
            target.vNamePrefixValue = (Spinner)view;
        }

        view = finder.findById(source, R.id.first_name_label);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296425"+ "' for field '" +
                    "vFirstNameLabel" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vFirstNameLabel = (TextView)view;
        }

        view = finder.findById(source, R.id.first_name_value);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296426"+ "' for field '" +
                    "vFirstNameValue" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vFirstNameValue = (EditText)view;
        }

        view = finder.findById(source, R.id.surname_label);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296427"+ "' for field '" +
                    "vSurnameLabel" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vSurnameLabel = (TextView)view;
        }

        view = finder.findById(source, R.id.surname_value);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296428"+ "' for field '" +
                    "vSurnameValue" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vSurnameValue = (EditText)view;
        }

        view = finder.findById(source, R.id.birth_date_label);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296433"+ "' for field '" +
                    "vBirthDateLabel" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vBirthDateLabel = (TextView)view;
        }

        view = finder.findById(source, R.id.birth_date_value);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296434"+ "' for field '" +
                    "vBirthDateValue" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            // birth_date_value must be this app's DatePickerButton in the layout; a plain Button
            // under that id would fail this cast.
            target.vBirthDateValue = (DatePickerButton)view;
        }

        view = finder.findById(source, R.id.email_label);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296429"+ "' for field '" +
                    "vEmailLabel" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vEmailLabel = (TextView)view;
        }

        view = finder.findById(source, R.id.email_value);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296430"+ "' for field '" +
                    "vEmailValue" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vEmailValue = (EditText)view;
        }

        view = finder.findById(source, R.id.phone_label);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296431"+ "' for field '" +
                    "vPhoneLabel" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vPhoneLabel = (TextView)view;
        }

        view = finder.findById(source, R.id.phone_value);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296432"+ "' for field '" +
                    "vPhoneValue" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vPhoneValue = (EditText)view;
        }

        // TravelerFormPart.setupView later sets this button's id to View.NO_ID, after which this
        // lookup no longer finds it, so injection has to run before that.
        view = finder.findById(source, R.id.fill_from_list);
        if (null == view) {
            throw new IllegalStateException("Required view with id '" + "2131296419"+ "' for field '" +
                    "vFillFromList" + "' was not found. If this field binding is optional add '@Optional'.");

        } else {
            target.vFillFromList = (Button)view;
        }

    }

    /**
     * Only the target's references are cleared; the views themselves and any listeners set on them
     * are left as they are.
     */
    public static void reset(TravelerFormPart target) {

        target.vSectionTitle = null;

        target.vNamePrefixLabel = null;

        target.vNamePrefixValue = null;

        target.vFirstNameLabel = null;

        target.vFirstNameValue = null;

        target.vSurnameLabel = null;

        target.vSurnameValue = null;

        target.vBirthDateLabel = null;

        target.vBirthDateValue = null;

        target.vEmailLabel = null;

        target.vEmailValue = null;

        target.vPhoneLabel = null;

        target.vPhoneValue = null;

        target.vFillFromList = null;

    }
}
