/*
 * Holds typed, non-null references to the views of the fragment_downloading layout. Either inflate
 * method inflates that layout, optionally adds it to a parent, and hands the root to bind, which
 * can also be called on a root inflated elsewhere. bind searches for each required id in a fixed
 * order and throws on the first one it cannot find, naming that id, so a partially filled binding
 * never exists. Once built, the fields are final and keep pointing at the same views.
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

public final class FragmentDownloadingBinding implements ViewBinding {
  /**
   * The root passed to bind; getRoot hands back this exact view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckableImageView checkboxSelectAll;

  @NonNull
  public final TextView deleteCancel;

  @NonNull
  public final TextView deleteConfirm;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final RecyclerView downloadingList;

  @NonNull
  public final ImageView empty;

  /**
   * floatingContainer and operationBtn are both typed ConstraintLayout, so the layout must use
   * that class, or a subclass, under both ids for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout floatingContainer;

  @NonNull
  public final ConstraintLayout operationBtn;

  @NonNull
  public final ImageView operationIcon;

  @NonNull
  public final TextView operationText;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final TextView testText;

  private FragmentDownloadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableImageView checkboxSelectAll, @NonNull TextView deleteCancel,
      @NonNull TextView deleteConfirm, @NonNull ImageView deleteIcon,
      @NonNull RecyclerView downloadingList, @NonNull ImageView empty,
      @NonNull ConstraintLayout floatingContainer, @NonNull ConstraintLayout operationBtn,
      @NonNull ImageView operationIcon, @NonNull TextView operationText,
      @NonNull TextView selectAllText, @NonNull TextView testText) {
    this.rootView = rootView;
    this.checkboxSelectAll = checkboxSelectAll;
    this.deleteCancel = deleteCancel;
    this.deleteConfirm = deleteConfirm;
    this.deleteIcon = deleteIcon;
    this.downloadingList = downloadingList;
    this.empty = empty;
    this.floatingContainer = floatingContainer;
    this.operationBtn = operationBtn;
    this.operationIcon = operationIcon;
    this.operationText = operationText;
    this.selectAllText = selectAllText;
    this.testText = testText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the result is detached and inflated without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root itself, which bind needs; the parent
    // only supplies layout params, and attaching is done by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_downloading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws after addView, the root stays attached to parent even though no binding is
    // returned.
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadingBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing one can be named in the exception.
    int id;
    missingId: {
      // checkbox_select_all is checked first, so a layout missing it and any later id reports
      // checkbox_select_all.
      id = R.id.checkbox_select_all;
      CheckableImageView checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.delete_cancel;
      TextView deleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (deleteCancel == null) {
        break missingId;
      }

      id = R.id.delete_confirm;
      TextView deleteConfirm = ViewBindings.findChildViewById(rootView, id);
      if (deleteConfirm == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.downloading_list;
      RecyclerView downloadingList = ViewBindings.findChildViewById(rootView, id);
      if (downloadingList == null) {
        break missingId;
      }

      id = R.id.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.floating_container;
      ConstraintLayout floatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (floatingContainer == null) {
        break missingId;
      }

      id = R.id.operation_btn;
      ConstraintLayout operationBtn = ViewBindings.findChildViewById(rootView, id);
      if (operationBtn == null) {
        break missingId;
      }

      id = R.id.operation_icon;
      ImageView operationIcon = ViewBindings.findChildViewById(rootView, id);
      if (operationIcon == null) {
        break missingId;
      }

      id = R.id.operation_text;
      TextView operationText = ViewBindings.findChildViewById(rootView, id);
      if (operationText == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      // test_text is checked last; reaching the return below therefore means all earlier lookups
      // found their views.
      id = R.id.test_text;
      TextView testText = ViewBindings.findChildViewById(rootView, id);
      if (testText == null) {
        break missingId;
      }

      return new FragmentDownloadingBinding((ConstraintLayout) rootView, checkboxSelectAll,
          deleteCancel, deleteConfirm, deleteIcon, downloadingList, empty, floatingContainer,
          operationBtn, operationIcon, operationText, selectAllText, testText);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
