/*
 * Binds the three required views of the dialog_captcha layout (a Button, an EditText and an
 * ImageView) to typed final fields over a ConstraintLayout root. inflate builds the tree and
 * delegates to bind. bind resolves each child in order and throws, naming the first missing id,
 * instead of returning a partly filled binding.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * The constructor is private, so instances come only from bind or the inflate methods.
 */
public final class DialogCaptchaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCaptcha;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final ImageView ivCaptcha;

  private DialogCaptchaBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCaptcha,
      @NonNull EditText etCaptcha, @NonNull ImageView ivCaptcha) {
    this.rootView = rootView;
    this.btnCaptcha = btnCaptcha;
    this.etCaptcha = etCaptcha;
    this.ivCaptcha = ivCaptcha;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is not left to the inflater, so the returned view is the layout root; the parent,
    // if given, only provides layout params.
    View root = inflater.inflate(R.layout.dialog_captcha, parent, false);
    if (attachToParent) {
      // A non-null parent is needed here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCaptchaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If et_captcha is absent, the btn_captcha lookup has already passed, id holds
    // R.id.et_captcha, and the iv_captcha lookup is skipped.
    missingId: {
      id = R.id.btn_captcha;
      Button btnCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (btnCaptcha == null) {
        break missingId;
      }

      id = R.id.et_captcha;
      EditText etCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (etCaptcha == null) {
        break missingId;
      }

      id = R.id.iv_captcha;
      ImageView ivCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptcha == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a ConstraintLayout.
      return new DialogCaptchaBinding((ConstraintLayout) rootView, btnCaptcha, etCaptcha, ivCaptcha);
    }
    // The id left by the failed lookup becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
