/*
 * Binds the views of the bottom_sheet_parse layout to typed final fields, so callers reach each
 * child without repeated id lookups. Both inflate overloads build the view tree and pass its root
 * to bind. bind resolves all ten required children in a fixed order and calls the private
 * constructor only after every lookup has succeeded. An instance therefore exists only with every
 * field set, and none of its fields is null.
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

/**
 * Implements ViewBinding so code that only knows the interface can still call getRoot on this
 * layout.
 */
public final class BottomSheetParseBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed to ConstraintLayout;
   * bind casts the given root to that type, so the layout's top element has to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final ConstraintLayout editArea;

  @NonNull
  public final TextView editQuery;

  @NonNull
  public final TextView failedText;

  @NonNull
  public final ImageView iconLoading;

  @NonNull
  public final ImageView imgLink;

  @NonNull
  public final View line;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final View splitLineRow;

  @NonNull
  public final ImageView websiteIcon;

  private BottomSheetParseBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnDownload,
      @NonNull ConstraintLayout editArea, @NonNull TextView editQuery, @NonNull TextView failedText,
      @NonNull ImageView iconLoading, @NonNull ImageView imgLink, @NonNull View line,
      @NonNull TextView mediaTitle, @NonNull View splitLineRow, @NonNull ImageView websiteIcon) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.editArea = editArea;
    this.editQuery = editQuery;
    this.failedText = failedText;
    this.iconLoading = iconLoading;
    this.imgLink = imgLink;
    this.line = line;
    this.mediaTitle = mediaTitle;
    this.splitLineRow = splitLineRow;
    this.websiteIcon = websiteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetParseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetParseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it, while attaching
    // stays false here and is done by hand below; this keeps the returned view the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.bottom_sheet_parse, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetParseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: a failed lookup breaks out to the throw with id still naming that lookup,
    // while a complete run returns from inside and never reaches the throw. Lookups stop at the
    // first gap, so if both edit_area and line are missing, only edit_area is reported.
    missingId: {
      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.edit_area;
      ConstraintLayout editArea = ViewBindings.findChildViewById(rootView, id);
      if (editArea == null) {
        break missingId;
      }

      id = R.id.edit_query;
      TextView editQuery = ViewBindings.findChildViewById(rootView, id);
      if (editQuery == null) {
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

      id = R.id.img_link;
      ImageView imgLink = ViewBindings.findChildViewById(rootView, id);
      if (imgLink == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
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

      // This cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // ten children were found.
      return new BottomSheetParseBinding((ConstraintLayout) rootView, btnDownload, editArea,
          editQuery, failedText, iconLoading, imgLink, line, mediaTitle, splitLineRow,
          websiteIcon);
    }
    // getResourceName maps the numeric id back to its package:type/entry name, so the message
    // names the missing view and not a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
