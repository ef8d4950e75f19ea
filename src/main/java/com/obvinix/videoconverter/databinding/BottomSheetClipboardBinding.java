/*
 * Binds the bottom_sheet_clipboard layout to typed fields for seven child views: a nested
 * ConstraintLayout, three TextViews, two ImageViews and a plain View. Both inflate methods inflate
 * the layout and hand the root to bind. bind looks up each child by id and builds the binding only
 * if all are found; otherwise it throws naming the first absent id.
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

public final class BottomSheetClipboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final TextView clipboardTitle;

  /**
   * A ConstraintLayout nested below the root one, and distinct from the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout editArea;

  /**
   * Held as a TextView, so only TextView methods are reachable through this field without a cast.
   */
  @NonNull
  public final TextView editQuery;

  @NonNull
  public final ImageView imgLink;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView websiteIcon;

  private BottomSheetClipboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDownload, @NonNull TextView clipboardTitle,
      @NonNull ConstraintLayout editArea, @NonNull TextView editQuery, @NonNull ImageView imgLink,
      @NonNull View line, @NonNull ImageView websiteIcon) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.clipboardTitle = clipboardTitle;
    this.editArea = editArea;
    this.editQuery = editQuery;
    this.imgLink = imgLink;
    this.line = line;
    this.websiteIcon = websiteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetClipboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetClipboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, and addView below attaches it, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_clipboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetClipboardBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the view that was not found. For
    // example, a missing img_link leaves id at R.id.img_link and skips the search for line and
    // website_icon.
    int id;
    missingId: {
      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.clipboard_title;
      TextView clipboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (clipboardTitle == null) {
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

      id = R.id.website_icon;
      ImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (websiteIcon == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, and the cast needs the layout's root to be a
      // ConstraintLayout.
      return new BottomSheetClipboardBinding((ConstraintLayout) rootView, btnDownload,
          clipboardTitle, editArea, editQuery, imgLink, line, websiteIcon);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
