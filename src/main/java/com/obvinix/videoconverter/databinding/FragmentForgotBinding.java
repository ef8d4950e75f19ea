/*
 * Holds typed, non-null references to the views of the fragment_forgot layout, among them three
 * EditText fields and three CustomConstraintLayout views. Both inflate methods inflate that layout
 * and pass the root to bind, which can also be given a root inflated elsewhere. bind resolves
 * every required id in a fixed order and breaks to a shared throw on the first miss. Otherwise it
 * builds the binding through the private constructor, passing all views in parameter order. Fields
 * are final, so one binding reflects one inflated tree for its lifetime.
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

import com.obvinix.videoconverter.R;
import com.obvinix.videoconverter.view.CustomConstraintLayout;

public final class FragmentForgotBinding implements ViewBinding {
  /**
   * Root handed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView code;

  @NonNull
  public final TextView codeError;

  /**
   * The EditText fields give direct access to the views' text; the binding itself does not read or
   * store any text.
   */
  @NonNull
  public final EditText editTextCode;

  @NonNull
  public final EditText editTextEmail;

  @NonNull
  public final EditText editTextPassword;

  @NonNull
  public final ImageView email;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final ImageView eye;

  @NonNull
  public final TextView getCode;

  /**
   * The three input fields are typed CustomConstraintLayout, so the layout must declare that
   * class, or a subclass, under input_code, input_email and input_password, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CustomConstraintLayout inputCode;

  @NonNull
  public final CustomConstraintLayout inputEmail;

  @NonNull
  public final CustomConstraintLayout inputPassword;

  @NonNull
  public final ImageView lock;

  @NonNull
  public final ConstraintLayout loginEmailBtn;

  @NonNull
  public final TextView loginEmailText;

  @NonNull
  public final ImageView loginLoading;

  @NonNull
  public final TextView passwordError;

  @NonNull
  public final TextView recommendToLogin;

  /**
   * splitLine is typed as plain View, so any view class under split_line satisfies bind.
   */
  @NonNull
  public final View splitLine;

  @NonNull
  public final ImageView textClearEmail;

  @NonNull
  public final ImageView textClearPassword;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView wavingHand;

  /**
   * Private so that bind, after checking every view, is the only caller; adding a view means a
   * field, a parameter here, an assignment and a lookup in bind, with the argument order in bind's
   * call matching this list.
   */
  private FragmentForgotBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView code, @NonNull TextView codeError, @NonNull EditText editTextCode,
      @NonNull EditText editTextEmail, @NonNull EditText editTextPassword, @NonNull ImageView email,
      @NonNull TextView emailError, @NonNull ImageView eye, @NonNull TextView getCode,
      @NonNull CustomConstraintLayout inputCode, @NonNull CustomConstraintLayout inputEmail,
      @NonNull CustomConstraintLayout inputPassword, @NonNull ImageView lock,
      @NonNull ConstraintLayout loginEmailBtn, @NonNull TextView loginEmailText,
      @NonNull ImageView loginLoading, @NonNull TextView passwordError,
      @NonNull TextView recommendToLogin, @NonNull View splitLine,
      @NonNull ImageView textClearEmail, @NonNull ImageView textClearPassword,
      @NonNull TextView title, @NonNull ImageView wavingHand) {
    // Assignments only store references; no listener, text or state is set on the views, so
    // callers configure them themselves.
    this.rootView = rootView;
    this.back = back;
    this.code = code;
    this.codeError = codeError;
    this.editTextCode = editTextCode;
    this.editTextEmail = editTextEmail;
    this.editTextPassword = editTextPassword;
    this.email = email;
    this.emailError = emailError;
    this.eye = eye;
    this.getCode = getCode;
    this.inputCode = inputCode;
    this.inputEmail = inputEmail;
    this.inputPassword = inputPassword;
    this.lock = lock;
    this.loginEmailBtn = loginEmailBtn;
    this.loginEmailText = loginEmailText;
    this.loginLoading = loginLoading;
    this.passwordError = passwordError;
    this.recommendToLogin = recommendToLogin;
    this.splitLine = splitLine;
    this.textClearEmail = textClearEmail;
    this.textClearPassword = textClearPassword;
    this.title = title;
    this.wavingHand = wavingHand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is returned detached and without parent
   * layout params.
   */
  @NonNull
  public static FragmentForgotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than parent, which bind needs;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_forgot, parent, false);
    // attachToParent true with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Lookups go in this fixed order from back to waving_hand; if eye and title were both
      // missing, eye would be reported because it is looked up earlier.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.code;
      ImageView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.code_error;
      TextView codeError = ViewBindings.findChildViewById(rootView, id);
      if (codeError == null) {
        break missingId;
      }

      id = R.id.edit_text_code;
      // Assigning to an EditText checks the found view's class; a plain TextView under
      // edit_text_code would throw ClassCastException rather than break to the throw below.
      EditText editTextCode = ViewBindings.findChildViewById(rootView, id);
      if (editTextCode == null) {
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

      id = R.id.email;
      ImageView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_error;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.eye;
      ImageView eye = ViewBindings.findChildViewById(rootView, id);
      if (eye == null) {
        break missingId;
      }

      id = R.id.get_code;
      TextView getCode = ViewBindings.findChildViewById(rootView, id);
      if (getCode == null) {
        break missingId;
      }

      id = R.id.input_code;
      CustomConstraintLayout inputCode = ViewBindings.findChildViewById(rootView, id);
      if (inputCode == null) {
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

      id = R.id.lock;
      ImageView lock = ViewBindings.findChildViewById(rootView, id);
      if (lock == null) {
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

      id = R.id.password_error;
      TextView passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.recommend_to_login;
      TextView recommendToLogin = ViewBindings.findChildViewById(rootView, id);
      if (recommendToLogin == null) {
        break missingId;
      }

      // A null result here means no view with id split_line exists under rootView; its type can
      // never be the cause, since the local is a plain View.
      id = R.id.split_line;
      View splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.waving_hand;
      // waving_hand is the last lookup, so reaching the return below proves every earlier id
      // resolved.
      ImageView wavingHand = ViewBindings.findChildViewById(rootView, id);
      if (wavingHand == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise, after
      // all lookups have already succeeded.
      return new FragmentForgotBinding((ConstraintLayout) rootView, back, code, codeError,
          editTextCode, editTextEmail, editTextPassword, email, emailError, eye, getCode, inputCode,
          inputEmail, inputPassword, lock, loginEmailBtn, loginEmailText, loginLoading,
          passwordError, recommendToLogin, splitLine, textClearEmail, textClearPassword, title,
          wavingHand);
    }
    // getResourceName produces package:type/entry text, such as <package>:id/eye for the example
    // above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
