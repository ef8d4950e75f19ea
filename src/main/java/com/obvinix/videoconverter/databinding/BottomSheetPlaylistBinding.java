/*
 * Wraps the bottom_sheet_playlist layout: fourteen required child views become typed final fields.
 * These include a RecyclerView list, a CheckableImageView select-all checkbox, and paired label,
 * value and arrow views for file type and quality. Both inflate overloads create the view tree and
 * hand its root to bind. bind finds every child in a fixed order, throws on the first one that is
 * missing, and only otherwise builds the binding. As a result, every field of a returned instance
 * is set.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;
import com.obvinix.videoconverter.view.CheckableImageView;

/**
 * The private constructor makes bind the single place where instances are created; the inflate
 * methods route through it.
 */
public final class BottomSheetPlaylistBinding implements ViewBinding {
  /**
   * Returned by getRoot with the narrower ConstraintLayout type; bind's cast requires the layout
   * root to be of that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDownload;

  /**
   * Declared with the project's CheckableImageView type, so the view with id checkbox_select_all
   * must be that class or a subclass of it.
   */
  @NonNull
  public final CheckableImageView checkboxSelectAll;

  @NonNull
  public final TextView fileType;

  @NonNull
  public final ImageView fileTypeArrow;

  @NonNull
  public final TextView fileTypeSelect;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final TextView quality;

  @NonNull
  public final ImageView qualityArrow;

  @NonNull
  public final TextView qualitySelect;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final View splitLineRow;

  @NonNull
  public final ImageView websiteIcon;

  private BottomSheetPlaylistBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDownload, @NonNull CheckableImageView checkboxSelectAll,
      @NonNull TextView fileType, @NonNull ImageView fileTypeArrow, @NonNull TextView fileTypeSelect,
      @NonNull View line, @NonNull RecyclerView list, @NonNull TextView mediaTitle,
      @NonNull TextView quality, @NonNull ImageView qualityArrow, @NonNull TextView qualitySelect,
      @NonNull TextView selectAllText, @NonNull View splitLineRow, @NonNull ImageView websiteIcon) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.checkboxSelectAll = checkboxSelectAll;
    this.fileType = fileType;
    this.fileTypeArrow = fileTypeArrow;
    this.fileTypeSelect = fileTypeSelect;
    this.line = line;
    this.list = list;
    this.mediaTitle = mediaTitle;
    this.quality = quality;
    this.qualityArrow = qualityArrow;
    this.qualitySelect = qualitySelect;
    this.selectAllText = selectAllText;
    this.splitLineRow = splitLineRow;
    this.websiteIcon = websiteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so it returns the layout root rather than
    // the parent, while still using the parent for layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_playlist, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent, because a null parent with attachToParent true fails on
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // All fourteen lookups share this labeled block, and any null breaks to the throw with id
    // naming the view that failed. For example, if quality_arrow is missing, the nine lookups
    // before it pass, id is set to R.id.quality_arrow, and the quality_select, select_all_text,
    // split_line_row and website_icon lookups never run.
    missingId: {
      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.checkbox_select_all;
      // findChildViewById is generic, so a view found with this id but of another class fails with
      // ClassCastException when it is assigned here. A missing view is treated differently and
      // takes the break below.
      CheckableImageView checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.file_type;
      TextView fileType = ViewBindings.findChildViewById(rootView, id);
      if (fileType == null) {
        break missingId;
      }

      id = R.id.file_type_arrow;
      ImageView fileTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeArrow == null) {
        break missingId;
      }

      id = R.id.file_type_select;
      TextView fileTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (fileTypeSelect == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      id = R.id.quality;
      TextView quality = ViewBindings.findChildViewById(rootView, id);
      if (quality == null) {
        break missingId;
      }

      id = R.id.quality_arrow;
      ImageView qualityArrow = ViewBindings.findChildViewById(rootView, id);
      if (qualityArrow == null) {
        break missingId;
      }

      id = R.id.quality_select;
      TextView qualitySelect = ViewBindings.findChildViewById(rootView, id);
      if (qualitySelect == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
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

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException even
      // after every child was found.
      return new BottomSheetPlaylistBinding((ConstraintLayout) rootView, btnDownload,
          checkboxSelectAll, fileType, fileTypeArrow, fileTypeSelect, line, list, mediaTitle,
          quality, qualityArrow, qualitySelect, selectAllText, splitLineRow, websiteIcon);
    }
    // The resource name of the last id tried identifies the missing view in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
