/*
 * A two-field login section that inflates its layout, binds the username and password inputs, and
 * copies their text to and from a Serializable model in both directions.
 */
package cz.veldenia.letenky.view.form;

import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.InjectView;

import cz.veldenia.letenky.R;

import java.io.Serializable;

public class LoginPasswordFormPart extends FormPart {

    private UsernamePasswordModel mModel;
    @InjectView(R.id.username) EditText vUsername;
    @InjectView(R.id.password) EditText vPassword;

    public LoginPasswordFormPart(ViewGroup parent, UsernamePasswordModel model) {
        super(parent);
        // The model must be stored before the first fill; the super constructor has already
        // inflated the layout and injected the views, so the fields exist by this point.
        mModel = model;
        updateFormFromModel();
    }

    @Override
    public void updateFormFromModel() {
        vUsername.setText(mModel.username);
        vPassword.setText(mModel.password);
    }

    @Override
    int getLayout() {
        return R.layout.form_login_password;
    }

    @Override
    public void updateModelFromForm() {
        // These writes overwrite the model's fields directly; the fields are package-private, so
        // only code in this package can set them.
        mModel.username = vUsername.getText().toString();
        mModel.password = vPassword.getText().toString();
    }

    public static class UsernamePasswordModel implements Serializable {
        String username;
        String password;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
