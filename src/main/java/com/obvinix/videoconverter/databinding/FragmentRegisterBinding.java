/*
 * Gives typed access to the twenty child views of the fragment_register layout: three EditTexts,
 * three CustomConstraintLayout containers, three error texts, several images and labels, and a
 * nested ConstraintLayout. inflate builds the tree and passes it to bind; a tree built elsewhere
 * can go straight to bind. bind finds each child by ID in turn and returns a binding only after
 * all of them are found. The fields are final and set once, so a binding stays tied to one view
 * tree.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.view.CustomConstraintLayout;
import com.obvinix.videoconverter.R;

/**
 * Binding for R.layout.fragment_register. back, title, recommendToLogin, textClearEmail, textClearPassword, eye, editTextEmail, editTextPassword, editTextCode, inputEmail, inputPassword, inputCode, emailError, passwordError, codeError, getCode, loginEmailBtn, loginEmailText, loginLoading, privacy must all exist under the root.
 */
public final class FragmentRegisterBinding implements ViewBinding {

    /**
     * Private; getRoot hands it out typed as ConstraintLayout, narrower than ViewBinding's View.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView recommendToLogin;

    @NonNull
    public final ImageView textClearEmail;

    @NonNull
    public final ImageView textClearPassword;

    @NonNull
    public final ImageView eye;

    @NonNull
    public final EditText editTextEmail;

    @NonNull
    public final EditText editTextPassword;

    /**
     * A third EditText alongside the email and password ones; bind requires it as well, so a
     * layout without it fails on edit_text_code.
     */
    @NonNull
    public final EditText editTextCode;

    @NonNull
    public final CustomConstraintLayout inputEmail;

    @NonNull
    public final CustomConstraintLayout inputPassword;

    /**
     * Typed as the project's CustomConstraintLayout, so the element with ID input_code must be
     * that class or a subclass; otherwise the assignment in bind throws a ClassCastException
     * rather than the missing-view error.
     */
    @NonNull
    public final CustomConstraintLayout inputCode;

    @NonNull
    public final TextView emailError;

    @NonNull
    public final TextView passwordError;

    @NonNull
    public final TextView codeError;

    @NonNull
    public final TextView getCode;

    /**
     * A ConstraintLayout, not a Button, so the layout element with ID login_email_btn must be a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout loginEmailBtn;

    @NonNull
    public final TextView loginEmailText;

    @NonNull
    public final ImageView loginLoading;

    @NonNull
    public final TextView privacy;

    /**
     * Private so that only bind constructs it. Many parameters share a type, so the order here and
     * in the call at the end of bind must match, as a swap would still compile.
     */
    private FragmentRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back, @NonNull TextView title, @NonNull TextView recommendToLogin, @NonNull ImageView textClearEmail, @NonNull ImageView textClearPassword, @NonNull ImageView eye, @NonNull EditText editTextEmail, @NonNull EditText editTextPassword, @NonNull EditText editTextCode, @NonNull CustomConstraintLayout inputEmail, @NonNull CustomConstraintLayout inputPassword, @NonNull CustomConstraintLayout inputCode, @NonNull TextView emailError, @NonNull TextView passwordError, @NonNull TextView codeError, @NonNull TextView getCode, @NonNull ConstraintLayout loginEmailBtn, @NonNull TextView loginEmailText, @NonNull ImageView loginLoading, @NonNull TextView privacy) {
        this.rootView = rootView;
        this.back = back;
        this.title = title;
        this.recommendToLogin = recommendToLogin;
        this.textClearEmail = textClearEmail;
        this.textClearPassword = textClearPassword;
        this.eye = eye;
        this.editTextEmail = editTextEmail;
        this.editTextPassword = editTextPassword;
        this.editTextCode = editTextCode;
        this.inputEmail = inputEmail;
        this.inputPassword = inputPassword;
        this.inputCode = inputCode;
        this.emailError = emailError;
        this.passwordError = passwordError;
        this.codeError = codeError;
        this.getCode = getCode;
        this.loginEmailBtn = loginEmailBtn;
        this.loginEmailText = loginEmailText;
        this.loginLoading = loginLoading;
        this.privacy = privacy;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the returned view is the layout's own root, which bind needs.
        // Attaching is done separately, and a true flag with a null parent fails at addView with a
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_register, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegisterBinding bind(@NonNull View rootView) {
        // Updated before every lookup so that, after a break, it still holds the ID that was not
        // found.
        int id;
        // Each break leaves this labeled block and skips the constructor call.
        missingId:
        {
            id = R.id.back;
            // findChildViewById searches below the root, not the root itself, and yields null when
            // no descendant has the ID. Its result type comes from this variable, so a wrong view
            // class throws a ClassCastException here.
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.recommend_to_login;
            TextView recommendToLogin = ViewBindings.findChildViewById(rootView, id);
            if (recommendToLogin == null) {
                break missingId;
            }

            id = R.id.text_clear_email;
            ImageView textClearEmail = ViewBindings.findChildViewById(rootView, id);
            if (textClearEmail == null) {
                break missingId;
            }

            id = R.id.text_clear_password;
            ImageView textClearPassword = ViewBindings.findChildViewById(rootView, id);
            if (textClearPassword == null) {
                break missingId;
            }

            id = R.id.eye;
            ImageView eye = ViewBindings.findChildViewById(rootView, id);
            if (eye == null) {
                break missingId;
            }

            id = R.id.edit_text_email;
            EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail == null) {
                break missingId;
            }

            id = R.id.edit_text_password;
            EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
            if (editTextPassword == null) {
                break missingId;
            }

            // Lookups stop at the first absent view, so if edit_text_code and privacy were both
            // missing, only edit_text_code would be named.
            id = R.id.edit_text_code;
            EditText editTextCode = ViewBindings.findChildViewById(rootView, id);
            if (editTextCode == null) {
                break missingId;
            }

            id = R.id.input_email;
            CustomConstraintLayout inputEmail = ViewBindings.findChildViewById(rootView, id);
            if (inputEmail == null) {
                break missingId;
            }

            id = R.id.input_password;
            CustomConstraintLayout inputPassword = ViewBindings.findChildViewById(rootView, id);
            if (inputPassword == null) {
                break missingId;
            }

            id = R.id.input_code;
            CustomConstraintLayout inputCode = ViewBindings.findChildViewById(rootView, id);
            if (inputCode == null) {
                break missingId;
            }

            id = R.id.email_error;
            TextView emailError = ViewBindings.findChildViewById(rootView, id);
            if (emailError == null) {
                break missingId;
            }

            id = R.id.password_error;
            TextView passwordError = ViewBindings.findChildViewById(rootView, id);
            if (passwordError == null) {
                break missingId;
            }

            id = R.id.code_error;
            TextView codeError = ViewBindings.findChildViewById(rootView, id);
            if (codeError == null) {
                break missingId;
            }

            id = R.id.get_code;
            TextView getCode = ViewBindings.findChildViewById(rootView, id);
            if (getCode == null) {
                break missingId;
            }

            id = R.id.login_email_btn;
            ConstraintLayout loginEmailBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginEmailBtn == null) {
                break missingId;
            }

            id = R.id.login_email_text;
            TextView loginEmailText = ViewBindings.findChildViewById(rootView, id);
            if (loginEmailText == null) {
                break missingId;
            }

            id = R.id.login_loading;
            ImageView loginLoading = ViewBindings.findChildViewById(rootView, id);
            if (loginLoading == null) {
                break missingId;
            }

            id = R.id.privacy;
            TextView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            // Reached only when every lookup found a view; the cast requires the layout's top
            // element to be a ConstraintLayout.
            return new FragmentRegisterBinding((ConstraintLayout) rootView, back, title, recommendToLogin, textClearEmail, textClearPassword, eye, editTextEmail, editTextPassword, editTextCode, inputEmail, inputPassword, inputCode, emailError, passwordError, codeError, getCode, loginEmailBtn, loginEmailText, loginLoading, privacy);
        }
        // getResourceName converts the numeric ID into its full resource name for the message, so
        // the error reads like one ending in id/back rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
