/*
 * Inflates or wraps the R.layout.activity_setting tree and resolves 28 named child views into
 * typed, final, non-null fields, plus the root as a ConstraintLayout. Both inflate overloads
 * funnel into bind, which is the only path to the private constructor. bind checks each id in a
 * fixed sequence and fails with a NullPointerException naming the first id that isn't found, so a
 * returned binding always has every field filled. The object holds no state beyond these
 * references and never changes them after construction.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * An instance exists only after bind has found every id, so each public field is non-null for the
 * object's lifetime and refers to a view inside the tree that getRoot returns.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed view to ConstraintLayout, so
   * the layout's top element must be one, or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Three fields are ToggleButtons (autoToggle, syncConvertToggle, syncToggle). Each is typed to
   * match the class its id must have in the layout, or the lookup in bind fails.
   */
  @NonNull
  public final ToggleButton autoToggle;

  @NonNull
  public final TextView automatic;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView check;

  /**
   * Declared as plain View, so any View subclass under check_red_point satisfies the lookup in
   * bind without a cast failure.
   */
  @NonNull
  public final View checkRedPoint;

  @NonNull
  public final TextView checkVersionTv;

  @NonNull
  public final TextView clear;

  @NonNull
  public final ConstraintLayout container1;

  @NonNull
  public final ConstraintLayout container2;

  @NonNull
  public final ConstraintLayout container3;

  @NonNull
  public final ConstraintLayout container4;

  @NonNull
  public final ConstraintLayout container5;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView feedback;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView storagePath;

  @NonNull
  public final TextView storagePathTitle;

  @NonNull
  public final TextView syncConvert;

  @NonNull
  public final ToggleButton syncConvertToggle;

  @NonNull
  public final ToggleButton syncToggle;

  @NonNull
  public final TextView synchronous;

  @NonNull
  public final TextView terms;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView version;

  /**
   * Only bind calls this, passing the views in field order. Many parameters share a type, such as
   * the TextViews, so swapping two arguments would still compile but would bind the wrong views.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToggleButton autoToggle, @NonNull TextView automatic, @NonNull ImageView back,
      @NonNull TextView check, @NonNull View checkRedPoint, @NonNull TextView checkVersionTv,
      @NonNull TextView clear, @NonNull ConstraintLayout container1,
      @NonNull ConstraintLayout container2, @NonNull ConstraintLayout container3,
      @NonNull ConstraintLayout container4, @NonNull ConstraintLayout container5,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView count, @NonNull TextView feedback,
      @NonNull TextView number, @NonNull TextView privacy, @NonNull ScrollView scrollView,
      @NonNull TextView storagePath, @NonNull TextView storagePathTitle,
      @NonNull TextView syncConvert, @NonNull ToggleButton syncConvertToggle,
      @NonNull ToggleButton syncToggle, @NonNull TextView synchronous, @NonNull TextView terms,
      @NonNull TextView title, @NonNull ConstraintLayout toolbar, @NonNull TextView version) {
    this.rootView = rootView;
    this.autoToggle = autoToggle;
    this.automatic = automatic;
    this.back = back;
    this.check = check;
    this.checkRedPoint = checkRedPoint;
    this.checkVersionTv = checkVersionTv;
    this.clear = clear;
    this.container1 = container1;
    this.container2 = container2;
    this.container3 = container3;
    this.container4 = container4;
    this.container5 = container5;
    this.contentLayout = contentLayout;
    this.count = count;
    this.feedback = feedback;
    this.number = number;
    this.privacy = privacy;
    this.scrollView = scrollView;
    this.storagePath = storagePath;
    this.storagePathTitle = storagePathTitle;
    this.syncConvert = syncConvert;
    this.syncConvertToggle = syncConvertToggle;
    this.syncToggle = syncToggle;
    this.synchronous = synchronous;
    this.terms = terms;
    this.title = title;
    this.toolbar = toolbar;
    this.version = version;
  }

  /**
   * Returns the same ConstraintLayout that bind received, on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout parameters are not resolved against any container
   * and the tree is left detached.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching and adds the root afterwards with addView, so
   * parent only supplies layout parameters while inflating. With attachToParent true, parent must
   * be non-null, because addView is called on it directly. bind runs after that addView, so a
   * missing view throws only once the root has already been attached.
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required id below rootView with ViewBindings.findChildViewById and stops at the
   * first null. The lookup's type is taken from the local it is assigned to. If the view under an
   * id has another class, the result is a ClassCastException, not the missing-view message.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block can be left only by a break, since its last statement is a return.
    // Reaching the code after it therefore means id holds the first id that was not found.
    missingId: {
      id = R.id.auto_toggle;
      ToggleButton autoToggle = ViewBindings.findChildViewById(rootView, id);
      if (autoToggle == null) {
        break missingId;
      }

      id = R.id.automatic;
      TextView automatic = ViewBindings.findChildViewById(rootView, id);
      if (automatic == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.check;
      TextView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.check_red_point;
      View checkRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (checkRedPoint == null) {
        break missingId;
      }

      id = R.id.check_version_tv;
      TextView checkVersionTv = ViewBindings.findChildViewById(rootView, id);
      if (checkVersionTv == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.container1;
      ConstraintLayout container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.container2;
      ConstraintLayout container2 = ViewBindings.findChildViewById(rootView, id);
      if (container2 == null) {
        break missingId;
      }

      id = R.id.container3;
      ConstraintLayout container3 = ViewBindings.findChildViewById(rootView, id);
      if (container3 == null) {
        break missingId;
      }

      id = R.id.container4;
      ConstraintLayout container4 = ViewBindings.findChildViewById(rootView, id);
      if (container4 == null) {
        break missingId;
      }

      id = R.id.container5;
      ConstraintLayout container5 = ViewBindings.findChildViewById(rootView, id);
      if (container5 == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.feedback;
      TextView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      // This id is written in camel case, unlike the others, so it must match the layout exactly
      // as R.id.scrollView.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.storage_path;
      TextView storagePath = ViewBindings.findChildViewById(rootView, id);
      if (storagePath == null) {
        break missingId;
      }

      id = R.id.storage_path_title;
      TextView storagePathTitle = ViewBindings.findChildViewById(rootView, id);
      if (storagePathTitle == null) {
        break missingId;
      }

      id = R.id.sync_convert;
      TextView syncConvert = ViewBindings.findChildViewById(rootView, id);
      if (syncConvert == null) {
        break missingId;
      }

      id = R.id.sync_convert_toggle;
      ToggleButton syncConvertToggle = ViewBindings.findChildViewById(rootView, id);
      if (syncConvertToggle == null) {
        break missingId;
      }

      id = R.id.sync_toggle;
      ToggleButton syncToggle = ViewBindings.findChildViewById(rootView, id);
      if (syncToggle == null) {
        break missingId;
      }

      id = R.id.synchronous;
      TextView synchronous = ViewBindings.findChildViewById(rootView, id);
      if (synchronous == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The last of the 28 lookups. Once it passes, only the root cast below can still fail.
      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. The cast assumes a
      // ConstraintLayout root, which is the type getRoot promises.
      return new ActivitySettingBinding((ConstraintLayout) rootView, autoToggle, automatic, back,
          check, checkRedPoint, checkVersionTv, clear, container1, container2, container3,
          container4, container5, contentLayout, count, feedback, number, privacy, scrollView,
          storagePath, storagePathTitle, syncConvert, syncConvertToggle, syncToggle, synchronous,
          terms, title, toolbar, version);
    }
    // getResourceName yields "package:type/entry". If auto_toggle is missing, this is
    // "com.obvinix.videoconverter:id/auto_toggle".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, even when several are absent. Fixing one can reveal
    // the next on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
