/*
 * Gives typed access to the views of the fragment_webview layout. inflate builds the view tree and
 * passes its root to bind, which finds each required child by id and passes them all to the
 * private constructor. Because construction happens only after every lookup succeeds, each public
 * field is set once and is never null. Callers use getRoot as the content view and the public
 * fields to reach the two icons, the floating button, the progress bar, the toolbar, the container
 * frame and the site-name label.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvinix.videoconverter.R;

public final class FragmentWebviewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ImageView home;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final FrameLayout webViewContainer;

  @NonNull
  public final TextView websiteName;

  private FragmentWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull FloatingActionButton fab, @NonNull ImageView home, @NonNull ProgressBar loadingProgress,
      @NonNull ConstraintLayout toolbar, @NonNull FrameLayout webViewContainer,
      @NonNull TextView websiteName) {
    this.rootView = rootView;
    this.back = back;
    this.fab = fab;
    this.home = home;
    this.loadingProgress = loadingProgress;
    this.toolbar = toolbar;
    this.webViewContainer = webViewContainer;
    this.websiteName = websiteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params while
    // leaving the adding to the next step; when attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id and skips the
    // constructor. The lookups run in the fixed order below, so only the first missing view is
    // reported: with both home and toolbar absent, the message names home.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.home;
      ImageView home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.website_name;
      TextView websiteName = ViewBindings.findChildViewById(rootView, id);
      if (websiteName == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root given to bind is not a ConstraintLayout,
      // even when all seven children were found.
      return new FragmentWebviewBinding((ConstraintLayout) rootView, back, fab, home,
          loadingProgress, toolbar, webViewContainer, websiteName);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message
    // identifies the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
