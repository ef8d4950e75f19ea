/*
 * Gives typed access to the nine required views of the bottom_sheet_parsed_jable layout, including
 * a RecyclerView list and its RelativeLayout container. The inflate overloads create the tree and
 * delegate to bind, which looks up each child in declaration order. If any child is absent, bind
 * stops at that child and throws, so a returned binding never holds a null field. The fields are
 * final and are set once by the private constructor.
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

/**
 * The only ways to get an instance are bind and the two inflate methods, because the constructor
 * is private.
 */
public final class BottomSheetParsedJableBinding implements ViewBinding {
  /**
   * Stored privately and returned by getRoot as the ConstraintLayout that bind cast the supplied
   * root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnDownload;

  @NonNull
  public final View line;

  @NonNull
  public final TextView mediaTitle;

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

  private BottomSheetParsedJableBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDownload, @NonNull View line, @NonNull TextView mediaTitle,
      @NonNull NestedScrollView scrollView, @NonNull View splitLineRow,
      @NonNull RecyclerView videoList, @NonNull RelativeLayout videoListContainer,
      @NonNull TextView videoListTitle, @NonNull ImageView websiteIcon) {
    this.rootView = rootView;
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
  public static BottomSheetParsedJableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetParsedJableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root itself; the
    // optional parent only supplies layout params here.
    View root = inflater.inflate(R.layout.bottom_sheet_parsed_jable, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true; the one-argument overload
      // passes null and false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetParsedJableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break from this label skips the return and lands on the error path with id set to the
    // failing lookup. For example, if video_list is missing, the six earlier lookups succeed, id
    // becomes R.id.video_list, and the loop of checks ends there without looking for
    // video_list_container.
    missingId: {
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

      // The root must itself be a ConstraintLayout or this cast fails with ClassCastException
      // after all the lookups have passed.
      return new BottomSheetParsedJableBinding((ConstraintLayout) rootView, btnDownload, line,
          mediaTitle, scrollView, splitLineRow, videoList, videoListContainer, videoListTitle,
          websiteIcon);
    }
    // id is always assigned before any break, so the resource it names is exactly the view whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
