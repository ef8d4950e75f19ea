/*
 * Gives typed access to the item_downloaded layout, a ConstraintLayout with nine required children
 * covering selection, cover art, title, sharing, size and time. inflate builds the tree and
 * delegates to bind. bind resolves each child by id in a fixed order and constructs the binding
 * only once all nine are found, so every public field is final and non-null. A missing child stops
 * bind with a NullPointerException naming that child, and a root of any other type fails the final
 * cast.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class ItemDownloadedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A real CheckBox, so it keeps its own checked state.
   */
  @NonNull
  public final CheckBox checkboxDownload;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView coverMask;

  @NonNull
  public final TextView itemMediaTitle;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ImageView sizeBox;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView timeText;

  private ItemDownloadedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxDownload, @NonNull ImageView cover, @NonNull ImageView coverMask,
      @NonNull TextView itemMediaTitle, @NonNull ImageView shareIcon, @NonNull ImageView sizeBox,
      @NonNull TextView sizeText, @NonNull ImageView timeIcon, @NonNull TextView timeText) {
    this.rootView = rootView;
    this.checkboxDownload = checkboxDownload;
    this.cover = cover;
    this.coverMask = coverMask;
    this.itemMediaTitle = itemMediaTitle;
    this.shareIcon = shareIcon;
    this.sizeBox = sizeBox;
    this.sizeText = sizeText;
    this.timeIcon = timeIcon;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached and without
    // layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; when attachToParent is true, the addView below requires a non-null
    // parent and otherwise throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_downloaded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The nine lookups follow the order of the constructor's parameters. The first null breaks out
    // with id naming that view, so later views are never searched. A layout missing several views
    // reports only the earliest, for example cover ahead of time_text.
    missingId: {
      id = R.id.checkbox_download;
      CheckBox checkboxDownload = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDownload == null) {
        break missingId;
      }

      id = R.id.cover;
      // The lookup is generic, so a view of the wrong type under this id causes a
      // ClassCastException at this assignment rather than a null.
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_mask;
      ImageView coverMask = ViewBindings.findChildViewById(rootView, id);
      if (coverMask == null) {
        break missingId;
      }

      id = R.id.item_media_title;
      TextView itemMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemMediaTitle == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.size_box;
      ImageView sizeBox = ViewBindings.findChildViewById(rootView, id);
      if (sizeBox == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.time_icon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new ItemDownloadedBinding((ConstraintLayout) rootView, checkboxDownload, cover,
          coverMask, itemMediaTitle, shareIcon, sizeBox, sizeText, timeIcon, timeText);
    }
    // Converts the failing id into its package:type/entry name so the exception text identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
