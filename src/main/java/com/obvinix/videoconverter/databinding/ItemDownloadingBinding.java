/*
 * Gives typed access to the item_downloading layout, a ConstraintLayout with five required
 * children: a checkbox, a cover image, a progress bar, a title and a size text. inflate creates
 * the tree and passes it to bind, so both entry points share one validation path. bind resolves
 * the children in order and builds the binding only when all are present. Several ids match those
 * used by item_downloaded; this causes no conflict because each lookup searches only under the
 * root handed to bind.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class ItemDownloadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxDownload;

  @NonNull
  public final ImageView cover;

  /**
   * This binding has a progress bar but no time or share views, so neither kind is looked up.
   */
  @NonNull
  public final ProgressBar downloadProgress;

  @NonNull
  public final TextView itemMediaTitle;

  @NonNull
  public final TextView sizeText;

  private ItemDownloadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxDownload, @NonNull ImageView cover,
      @NonNull ProgressBar downloadProgress, @NonNull TextView itemMediaTitle,
      @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.checkboxDownload = checkboxDownload;
    this.cover = cover;
    this.downloadProgress = downloadProgress;
    this.itemMediaTitle = itemMediaTitle;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it supplies layout params only; addView runs separately and needs a
    // non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.item_downloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The first null lookup exits here with id set to that view. With both download_progress and
    // item_media_title absent, the message names download_progress.
    missingId: {
      id = R.id.checkbox_download;
      CheckBox checkboxDownload = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDownload == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.item_media_title;
      TextView itemMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemMediaTitle == null) {
        break missingId;
      }

      id = R.id.size_text;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast even when all five children were
      // found.
      return new ItemDownloadingBinding((ConstraintLayout) rootView, checkboxDownload, cover,
          downloadProgress, itemMediaTitle, sizeText);
    }
    // The numeric id is resolved to its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
