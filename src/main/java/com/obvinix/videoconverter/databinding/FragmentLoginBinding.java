/*
 * Gives typed access to the twenty child views of the fragment_login layout, among them two
 * EditTexts, two CustomConstraintLayout containers, a CheckBox and two nested ConstraintLayouts.
 * Both inflate overloads build the tree and pass it to bind. bind looks the children up by ID one
 * after another and builds the binding only once all twenty are present. Callers then read the
 * public final fields, which never change after construction, and use getRoot to place the whole
 * layout.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * Binding for R.layout.fragment_login. loginBack, title, textClearEmail, textClearPassword, editTextEmail, editTextPassword, inputEmail, inputPassword, emailError, passwordError, eye, rememberMe, rememberMeText, forgotPassword, recommendToSignUp, privacy, loginBtn, loginEmailBtn, loginEmailText, loginLoading must all exist under the root.
 */
public final class FragmentLoginBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, which narrows ViewBinding's View return type
     * to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView loginBack;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView textClearEmail;

    @NonNull
    public final ImageView textClearPassword;

    @NonNull
    public final EditText editTextEmail;

    @NonNull
    public final EditText editTextPassword;

    /**
     * Typed as the project's CustomConstraintLayout, so the element with ID input_email must be
     * that class or a subclass; any other view class with this ID makes bind fail with a
     * ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final CustomConstraintLayout inputEmail;

    @NonNull
    public final CustomConstraintLayout inputPassword;

    @NonNull
    public final TextView emailError;

    @NonNull
    public final TextView passwordError;

    @NonNull
    public final ImageView eye;

    /**
     * A CheckBox rather than a plain view, so callers can read and set its checked state directly.
     */
    @NonNull
    public final CheckBox rememberMe;

    @NonNull
    public final TextView rememberMeText;

    @NonNull
    public final TextView forgotPassword;

    @NonNull
    public final TextView recommendToSignUp;

    @NonNull
    public final TextView privacy;

    /**
     * Held as a ConstraintLayout rather than a Button, so the layout element with this ID must be
     * a ConstraintLayout; as with every field, a child of another type fails the cast in bind.
     */
    @NonNull
    public final ConstraintLayout loginBtn;

    @NonNull
    public final ConstraintLayout loginEmailBtn;

    @NonNull
    public final TextView loginEmailText;

    @NonNull
    public final ImageView loginLoading;

    /**
     * Private and reached only from bind, so a binding never exists with a missing view. The
     * argument order must match the call at the end of bind: many parameters share a type, so a
     * swap would still compile.
     */
    private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView loginBack, @NonNull TextView title, @NonNull ImageView textClearEmail, @NonNull ImageView textClearPassword, @NonNull EditText editTextEmail, @NonNull EditText editTextPassword, @NonNull CustomConstraintLayout inputEmail, @NonNull CustomConstraintLayout inputPassword, @NonNull TextView emailError, @NonNull TextView passwordError, @NonNull ImageView eye, @NonNull CheckBox rememberMe, @NonNull TextView rememberMeText, @NonNull TextView forgotPassword, @NonNull TextView recommendToSignUp, @NonNull TextView privacy, @NonNull ConstraintLayout loginBtn, @NonNull ConstraintLayout loginEmailBtn, @NonNull TextView loginEmailText, @NonNull ImageView loginLoading) {
        this.rootView = rootView;
        this.loginBack = loginBack;
        this.title = title;
        this.textClearEmail = textClearEmail;
        this.textClearPassword = textClearPassword;
        this.editTextEmail = editTextEmail;
        this.editTextPassword = editTextPassword;
        this.inputEmail = inputEmail;
        this.inputPassword = inputPassword;
        this.emailError = emailError;
        this.passwordError = passwordError;
        this.eye = eye;
        this.rememberMe = rememberMe;
        this.rememberMeText = rememberMeText;
        this.forgotPassword = forgotPassword;
        this.recommendToSignUp = recommendToSignUp;
        this.privacy = privacy;
        this.loginBtn = loginBtn;
        this.loginEmailBtn = loginEmailBtn;
        this.loginEmailText = loginEmailText;
        this.loginLoading = loginLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root gets no container layout
        // params until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates without attaching, so the returned view is the layout's own root, which
        // bind needs. Attaching happens separately below, and a true flag with a null parent
        // throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup, so after a break it names the view that was not
        // found.
        int id;
        // Labeled block: each failed lookup breaks here, skipping the constructor and falling
        // through to the error below.
        missingId:
        {
            id = R.id.login_back;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when nothing has this ID. Its return type is inferred from the variable, so a
            // type mismatch shows up as a ClassCastException at this assignment.
            ImageView loginBack = ViewBindings.findChildViewById(rootView, id);
            if (loginBack == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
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

            // Checks run in the declared order and stop at the first gap; if eye and privacy were
            // both missing, only eye would be reported.
            id = R.id.eye;
            ImageView eye = ViewBindings.findChildViewById(rootView, id);
            if (eye == null) {
                break missingId;
            }

            id = R.id.remember_me;
            CheckBox rememberMe = ViewBindings.findChildViewById(rootView, id);
            if (rememberMe == null) {
                break missingId;
            }

            id = R.id.remember_me_text;
            TextView rememberMeText = ViewBindings.findChildViewById(rootView, id);
            if (rememberMeText == null) {
                break missingId;
            }

            id = R.id.forgot_password;
            TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
            if (forgotPassword == null) {
                break missingId;
            }

            id = R.id.recommend_to_sign_up;
            TextView recommendToSignUp = ViewBindings.findChildViewById(rootView, id);
            if (recommendToSignUp == null) {
                break missingId;
            }

            id = R.id.privacy;
            TextView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.login_btn;
            ConstraintLayout loginBtn = ViewBindings.findChildViewById(rootView, id);
            if (loginBtn == null) {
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

            // Reached only when all twenty lookups succeeded; the cast assumes the layout's top
            // element is a ConstraintLayout, otherwise a ClassCastException is thrown here.
            return new FragmentLoginBinding((ConstraintLayout) rootView, loginBack, title, textClearEmail, textClearPassword, editTextEmail, editTextPassword, inputEmail, inputPassword, emailError, passwordError, eye, rememberMe, rememberMeText, forgotPassword, recommendToSignUp, privacy, loginBtn, loginEmailBtn, loginEmailText, loginLoading);
        }
        // getResourceName turns the numeric ID into a readable resource name, for example one
        // ending in id/login_back, and the lookup failure is reported as a NullPointerException
        // carrying that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
