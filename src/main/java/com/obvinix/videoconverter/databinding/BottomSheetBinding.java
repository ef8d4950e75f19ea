/*
 * Binds the bottom_sheet layout to twelve typed fields: two RecyclerView lists each with a
 * RelativeLayout container, four TextViews, a NestedScrollView, two plain View elements and an
 * ImageView. Callers get an instance from either inflate method, which inflates the layout and
 * delegates to bind, or from bind on an existing root. bind looks up the child views by id in turn
 * and returns a binding only when all are present. Otherwise it throws a NullPointerException
 * carrying the resource name of the first one not found.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView audioList;

  @NonNull
  public final RelativeLayout audioListContainer;

  @NonNull
  public final TextView audioListTitle;

  @NonNull
  public final TextView btnDownload;

  /**
   * line and splitLineRow are typed as plain View, so only View methods such as setVisibility are
   * reachable on them without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView mediaTitle;

  /**
   * This field keeps the camel-case spelling of its id, R.id.scrollView, unlike the snake_case ids
   * behind the other fields.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View splitLineRow;

  @NonNull
  public final RecyclerView videoList;

  @NonNull
  public final RelativeLayout videoListContainer;

  @NonNull
  public final TextView videoListTitle;

  @NonNull
  public final ImageView websiteIcon;

  /**
   * Private, and only bind calls it after checking each argument for null, so every public field
   * is non-null.
   */
  private BottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView audioList,
      @NonNull RelativeLayout audioListContainer, @NonNull TextView audioListTitle,
      @NonNull TextView btnDownload, @NonNull View line, @NonNull TextView mediaTitle,
      @NonNull NestedScrollView scrollView, @NonNull View splitLineRow,
      @NonNull RecyclerView videoList, @NonNull RelativeLayout videoListContainer,
      @NonNull TextView videoListTitle, @NonNull ImageView websiteIcon) {
    this.rootView = rootView;
    this.audioList = audioList;
    this.audioListContainer = audioListContainer;
    this.audioListTitle = audioListTitle;
    this.btnDownload = btnDownload;
    this.line = line;
    this.mediaTitle = mediaTitle;
    this.scrollView = scrollView;
    this.splitLineRow = splitLineRow;
    this.videoList = videoList;
    this.videoListContainer = videoListContainer;
    this.videoListTitle = videoListTitle;
    this.websiteIcon = websiteIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent's type without adding the view. addView below does the attaching, which needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error path can report it after a break.
    int id;
    missingId: {
      // Lookups stop at the first null. If audio_list is absent, id stays R.id.audio_list and none
      // of the other eleven views is searched for.
      id = R.id.audio_list;
      RecyclerView audioList = ViewBindings.findChildViewById(rootView, id);
      if (audioList == null) {
        break missingId;
      }

      id = R.id.audio_list_container;
      RelativeLayout audioListContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioListContainer == null) {
        break missingId;
      }

      id = R.id.audio_list_title;
      TextView audioListTitle = ViewBindings.findChildViewById(rootView, id);
      if (audioListTitle == null) {
        break missingId;
      }

      id = R.id.btn_download;
      TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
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

      // This id is spelled scrollView in the resources, so a rename in the layout must keep that
      // exact spelling or bind fails here.
      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.split_line_row;
      View splitLineRow = ViewBindings.findChildViewById(rootView, id);
      if (splitLineRow == null) {
        break missingId;
      }

      id = R.id.video_list;
      RecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.video_list_container;
      RelativeLayout videoListContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoListContainer == null) {
        break missingId;
      }

      id = R.id.video_list_title;
      TextView videoListTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoListTitle == null) {
        break missingId;
      }

      id = R.id.website_icon;
      ImageView websiteIcon = ViewBindings.findChildViewById(rootView, id);
      if (websiteIcon == null) {
        break missingId;
      }

      // Reached only when all twelve views were found. The root is cast to ConstraintLayout, so a
      // root of another type throws ClassCastException instead of the missing-view error.
      return new BottomSheetBinding((ConstraintLayout) rootView, audioList, audioListContainer,
          audioListTitle, btnDownload, line, mediaTitle, scrollView, splitLineRow, videoList,
          videoListContainer, videoListTitle, websiteIcon);
    }
    // Resolves the failing id to its full resource name so the exception names the missing layout
    // element rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
