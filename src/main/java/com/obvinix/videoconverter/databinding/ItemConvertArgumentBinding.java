/*
 * Gives typed access to the item_convert_argument layout, whose ConstraintLayout root holds one
 * text view and one image view. inflate builds the tree and hands it to bind. bind finds
 * argument_text and then checkbox, and it builds the binding only when both exist. Otherwise it
 * throws a NullPointerException naming the first view it could not find.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class ItemConvertArgumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView argumentText;

  /**
   * Typed as an ImageView, so it has no checked state of its own despite its name.
   */
  @NonNull
  public final ImageView checkbox;

  private ItemConvertArgumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView argumentText, @NonNull ImageView checkbox) {
    this.rootView = rootView;
    this.argumentText = argumentText;
    this.checkbox = checkbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConvertArgumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConvertArgumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_convert_argument, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConvertArgumentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // If argument_text is missing, checkbox is never searched and the message names argument_text.
    missingId: {
      id = R.id.argument_text;
      TextView argumentText = ViewBindings.findChildViewById(rootView, id);
      if (argumentText == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // ConstraintLayout.
      return new ItemConvertArgumentBinding((ConstraintLayout) rootView, argumentText, checkbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
