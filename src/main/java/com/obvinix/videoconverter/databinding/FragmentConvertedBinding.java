/*
 * Binds the thirteen child views of the fragment_converted layout to public final fields of one
 * unchanging object. Among them are a RecyclerView, a CheckableImageView, a nested
 * ConstraintLayout and a LinearLayout. The inflate overloads build the tree and hand its root to
 * bind. bind finds each child by id in a fixed order and calls the private constructor only when
 * all thirteen exist. A missing child ends bind with a NullPointerException naming that id, so a
 * returned binding never holds a null field.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;
import com.obvinix.videoconverter.view.CheckableImageView;

public final class FragmentConvertedBinding implements ViewBinding {
  /**
   * The root of the bound tree, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CheckableImageView checkboxSelectAll;

  @NonNull
  public final TextView deleteCancel;

  @NonNull
  public final TextView deleteConfirm;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView directory;

  @NonNull
  public final ImageView empty;

  /**
   * A second ConstraintLayout, found below the root and separate from rootView.
   */
  @NonNull
  public final ConstraintLayout floatingContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final ImageView sort;

  @NonNull
  public final TextView videos;

  @NonNull
  public final LinearLayout videosLayout;

  private FragmentConvertedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull CheckableImageView checkboxSelectAll, @NonNull TextView deleteCancel,
      @NonNull TextView deleteConfirm, @NonNull ImageView deleteIcon, @NonNull TextView directory,
      @NonNull ImageView empty, @NonNull ConstraintLayout floatingContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectAllText, @NonNull ImageView sort,
      @NonNull TextView videos, @NonNull LinearLayout videosLayout) {
    this.rootView = rootView;
    this.back = back;
    this.checkboxSelectAll = checkboxSelectAll;
    this.deleteCancel = deleteCancel;
    this.deleteConfirm = deleteConfirm;
    this.deleteIcon = deleteIcon;
    this.directory = directory;
    this.empty = empty;
    this.floatingContainer = floatingContainer;
    this.recyclerView = recyclerView;
    this.selectAllText = selectAllText;
    this.sort = sort;
    this.videos = videos;
    this.videosLayout = videosLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvertedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment, so the root gets no
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConvertedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but passing false lets layout parameters come from the parent while the
    // inflated root, not the parent, is returned. The manual addView that follows needs parent to
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_converted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvertedBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.checkbox_select_all;
      // findChildViewById is generic, so its result is cast to CheckableImageView on assignment. A
      // view of another class under this id throws ClassCastException instead of taking the
      // missing-id path.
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

      id = R.id.directory;
      TextView directory = ViewBindings.findChildViewById(rootView, id);
      if (directory == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.videos;
      TextView videos = ViewBindings.findChildViewById(rootView, id);
      if (videos == null) {
        break missingId;
      }

      id = R.id.videos_layout;
      LinearLayout videosLayout = ViewBindings.findChildViewById(rootView, id);
      if (videosLayout == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The cast requires rootView itself to be a
      // ConstraintLayout, otherwise ClassCastException is thrown.
      return new FragmentConvertedBinding((ConstraintLayout) rootView, back, checkboxSelectAll,
          deleteCancel, deleteConfirm, deleteIcon, directory, empty, floatingContainer, recyclerView,
          selectAllText, sort, videos, videosLayout);
    }
    // id still holds the value set just before the failed lookup, so the message names the first
    // missing child. getResourceName gives a package:type/entry string, so a missing back ends the
    // message in id/back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
