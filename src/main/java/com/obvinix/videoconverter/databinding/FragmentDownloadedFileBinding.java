/*
 * Gives typed, non-null references to the views of the fragment_downloaded_file layout. Both
 * inflate methods inflate that layout and end in bind, and callers that already hold an inflated
 * root can call bind directly. bind looks up each required id in a fixed order, stops at the first
 * one that is absent and throws. A binding is therefore only constructed when every view was found
 * and the root was a ConstraintLayout. The references are final and set once by the private
 * constructor, so a newly inflated layout needs a new binding.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentDownloadedFileBinding implements ViewBinding {
  /**
   * Same view that bind received, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * None of the public view fields can be null on a built binding, because bind checks each one
   * before calling the constructor.
   */
  @NonNull
  public final TextView audios;

  @NonNull
  public final LinearLayout audiosLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CheckableImageView checkboxSelectAll;

  @NonNull
  public final ImageView copy;

  @NonNull
  public final TextView deleteCancel;

  @NonNull
  public final TextView deleteConfirm;

  @NonNull
  public final TextView directory;

  @NonNull
  public final ImageView empty;

  @NonNull
  public final ConstraintLayout floatingContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final ImageView sort;

  @NonNull
  public final SmartRefreshLayout swipeRefresh;

  @NonNull
  public final TextView videos;

  @NonNull
  public final LinearLayout videosLayout;

  /**
   * Private, so bind is the only way to build one and the non-null guarantee cannot be bypassed;
   * argument order must match the call in bind.
   */
  private FragmentDownloadedFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audios, @NonNull LinearLayout audiosLayout, @NonNull ImageView back,
      @NonNull CheckableImageView checkboxSelectAll, @NonNull ImageView copy,
      @NonNull TextView deleteCancel, @NonNull TextView deleteConfirm, @NonNull TextView directory,
      @NonNull ImageView empty, @NonNull ConstraintLayout floatingContainer,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectAllText, @NonNull ImageView sort,
      @NonNull SmartRefreshLayout swipeRefresh, @NonNull TextView videos,
      @NonNull LinearLayout videosLayout) {
    this.rootView = rootView;
    this.audios = audios;
    this.audiosLayout = audiosLayout;
    this.back = back;
    this.checkboxSelectAll = checkboxSelectAll;
    this.copy = copy;
    this.deleteCancel = deleteCancel;
    this.deleteConfirm = deleteConfirm;
    this.directory = directory;
    this.empty = empty;
    this.floatingContainer = floatingContainer;
    this.recyclerView = recyclerView;
    this.selectAllText = selectAllText;
    this.sort = sort;
    this.swipeRefresh = swipeRefresh;
    this.videos = videos;
    this.videosLayout = videosLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has no container to build the root's layout params from, and
   * the view stays detached until the caller adds it.
   */
  @NonNull
  public static FragmentDownloadedFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so LayoutInflater returns the layout's own root, not the
    // parent; parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.fragment_downloaded_file, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadedFileBinding bind(@NonNull View rootView) {
    // id always holds the view looked up last, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; falling through to
    // the return means every lookup succeeded.
    missingId: {
      // Lookups stop at the first miss, so if audios_layout and sort were both absent only
      // audios_layout would be reported.
      id = R.id.audios;
      TextView audios = ViewBindings.findChildViewById(rootView, id);
      if (audios == null) {
        break missingId;
      }

      id = R.id.audios_layout;
      LinearLayout audiosLayout = ViewBindings.findChildViewById(rootView, id);
      if (audiosLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.checkbox_select_all;
      CheckableImageView checkboxSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxSelectAll == null) {
        break missingId;
      }

      id = R.id.copy;
      ImageView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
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

      id = R.id.swipe_refresh;
      // The generic lookup result is cast to SmartRefreshLayout on assignment, so a view of
      // another type under swipe_refresh throws ClassCastException here rather than breaking to
      // the throw below.
      SmartRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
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

      // A root of any type other than ConstraintLayout fails here with ClassCastException, even
      // after all child lookups passed.
      return new FragmentDownloadedFileBinding((ConstraintLayout) rootView, audios, audiosLayout,
          back, checkboxSelectAll, copy, deleteCancel, deleteConfirm, directory, empty,
          floatingContainer, recyclerView, selectAllText, sort, swipeRefresh, videos, videosLayout);
    }
    // getResourceName yields the package:type/entry form, such as <package>:id/audios_layout for
    // the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
