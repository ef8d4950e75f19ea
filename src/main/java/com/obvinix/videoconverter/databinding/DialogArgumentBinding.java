/*
 * Maps the three required children of the dialog_argument layout (an icon, a text and a
 * RadioGroup) onto typed final fields over a LinearLayout root. The inflate overloads create the
 * tree and call bind. bind looks up each child in order and throws on the first one it cannot
 * find, so a returned binding has all three fields set.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Only bind and the inflate methods create instances, because the constructor is private.
 */
public final class DialogArgumentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView argumentIcon;

  @NonNull
  public final TextView argumentText;

  /**
   * The view with id recyclerView must be a RadioGroup. Any other class fails with
   * ClassCastException in bind.
   */
  @NonNull
  public final RadioGroup recyclerView;

  private DialogArgumentBinding(@NonNull LinearLayout rootView, @NonNull ImageView argumentIcon,
      @NonNull TextView argumentText, @NonNull RadioGroup recyclerView) {
    this.rootView = rootView;
    this.argumentIcon = argumentIcon;
    this.argumentText = argumentText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogArgumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogArgumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root comes back, and any parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.dialog_argument, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogArgumentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks here, skipping the return, and id names that view in the exception. If
    // argument_text is missing, recyclerView is never looked up.
    missingId: {
      id = R.id.argument_icon;
      ImageView argumentIcon = ViewBindings.findChildViewById(rootView, id);
      if (argumentIcon == null) {
        break missingId;
      }

      id = R.id.argument_text;
      TextView argumentText = ViewBindings.findChildViewById(rootView, id);
      if (argumentText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RadioGroup recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching getRoot's return type, or this cast throws.
      return new DialogArgumentBinding((LinearLayout) rootView, argumentIcon, argumentText,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
