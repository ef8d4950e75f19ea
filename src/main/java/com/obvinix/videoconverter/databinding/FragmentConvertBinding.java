/*
 * Holds typed references to the views of the fragment_convert layout, so callers reach them
 * without repeated lookups. An instance comes from one of the two inflate methods, which build the
 * view tree and pass its root to bind, or from bind called directly on a tree that is already
 * inflated. bind resolves all six child views before it runs the private constructor. Each
 * instance is unchanged after construction, and getRoot returns the root cast to ConstraintLayout.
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

public final class FragmentConvertBinding implements ViewBinding {
  /**
   * The root of the bound tree, kept private and reached only through getRoot as the ViewBinding
   * contract requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView convertVideo;

  @NonNull
  public final ImageView folder;

  @NonNull
  public final ImageView outputVideo;

  @NonNull
  public final ImageView plus;

  @NonNull
  public final TextView textConvertVideo;

  @NonNull
  public final TextView textMyOutput;

  private FragmentConvertBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView convertVideo,
      @NonNull ImageView folder, @NonNull ImageView outputVideo, @NonNull ImageView plus,
      @NonNull TextView textConvertVideo, @NonNull TextView textMyOutput) {
    this.rootView = rootView;
    this.convertVideo = convertVideo;
    this.folder = folder;
    this.outputVideo = outputVideo;
    this.plus = plus;
    this.textConvertVideo = textConvertVideo;
    this.textMyOutput = textMyOutput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConvertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConvertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from the parent while
    // returning the inflated root rather than the parent. Attachment is then done by hand, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_convert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConvertBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.convert_video;
      ImageView convertVideo = ViewBindings.findChildViewById(rootView, id);
      if (convertVideo == null) {
        break missingId;
      }

      id = R.id.folder;
      ImageView folder = ViewBindings.findChildViewById(rootView, id);
      if (folder == null) {
        break missingId;
      }

      id = R.id.output_video;
      ImageView outputVideo = ViewBindings.findChildViewById(rootView, id);
      if (outputVideo == null) {
        break missingId;
      }

      id = R.id.plus;
      ImageView plus = ViewBindings.findChildViewById(rootView, id);
      if (plus == null) {
        break missingId;
      }

      id = R.id.text_convert_video;
      TextView textConvertVideo = ViewBindings.findChildViewById(rootView, id);
      if (textConvertVideo == null) {
        break missingId;
      }

      id = R.id.text_my_output;
      TextView textMyOutput = ViewBindings.findChildViewById(rootView, id);
      if (textMyOutput == null) {
        break missingId;
      }

      // The cast requires the bound root itself to be a ConstraintLayout. Any other view class
      // throws ClassCastException here, after all six children were already found.
      return new FragmentConvertBinding((ConstraintLayout) rootView, convertVideo, folder,
          outputVideo, plus, textConvertVideo, textMyOutput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
