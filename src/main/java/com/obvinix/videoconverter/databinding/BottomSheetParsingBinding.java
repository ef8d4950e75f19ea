/*
 * Holds the seven required views of the bottom_sheet_parsing layout, among them a retry button, a
 * failure text and a loading icon, as typed final fields. Callers either inflate the layout
 * through the inflate overloads or wrap an existing root with bind. bind checks each id in order
 * and fails on the first one it cannot find. An instance therefore exists only when the whole set
 * of children is present.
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

public final class BottomSheetParsingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns the ConstraintLayout cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomSheetTitle;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final TextView failedText;

  @NonNull
  public final ImageView iconLoading;

  @NonNull
  public final View line;

  @NonNull
  public final View splitLineRow;

  @NonNull
  public final ImageView websiteIcon;

  private BottomSheetParsingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomSheetTitle, @NonNull TextView btnRetry, @NonNull TextView failedText,
      @NonNull ImageView iconLoading, @NonNull View line, @NonNull View splitLineRow,
      @NonNull ImageView websiteIcon) {
    this.rootView = rootView;
    this.bottomSheetTitle = bottomSheetTitle;
    this.btnRetry = btnRetry;
    this.failedText = failedText;
    this.iconLoading = iconLoading;
    this.line = line;
    this.splitLineRow = splitLineRow;
    this.websiteIcon = websiteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetParsingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetParsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so the inflater returns the layout root,
    // and the parent only lends its layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_parsing, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetParsingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each null result breaks here to the throw, leaving id on the view that failed. If
    // bottom_sheet_title is the only missing view, the error names it and no further lookups run.
    missingId: {
      id = R.id.bottom_sheet_title;
      TextView bottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetTitle == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.failed_text;
      TextView failedText = ViewBindings.findChildViewById(rootView, id);
      if (failedText == null) {
        break missingId;
      }

      id = R.id.icon_loading;
      ImageView iconLoading = ViewBindings.findChildViewById(rootView, id);
      if (iconLoading == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.split_line_row;
      View splitLineRow = ViewBindings.findChildViewById(rootView, id);
      if (splitLineRow == null) {
        break missingId;
      }

      id = R.id.website_icon;
      ImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (websiteIcon == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new BottomSheetParsingBinding((ConstraintLayout) rootView, bottomSheetTitle, btnRetry,
          failedText, iconLoading, line, splitLineRow, websiteIcon);
    }
    // getResourceName turns the int id back into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
