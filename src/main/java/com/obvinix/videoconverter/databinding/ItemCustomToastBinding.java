/*
 * Gives typed access to the item_custom_toast layout, whose root is a LinearLayout containing an
 * icon and a message text view. bind looks up toast_icon and toast_msg under the root and throws a
 * NullPointerException naming the first one it cannot find. toastLayout is simply the root itself.
 * inflate passes its freshly built tree into bind, so both entry points use the same checks.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

public final class ItemCustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView toastIcon;

  /**
   * Holds the same object as rootView, so this field and getRoot are interchangeable.
   */
  @NonNull
  public final LinearLayout toastLayout;

  @NonNull
  public final TextView toastMsg;

  private ItemCustomToastBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView toastIcon, @NonNull LinearLayout toastLayout,
      @NonNull TextView toastMsg) {
    this.rootView = rootView;
    this.toastIcon = toastIcon;
    this.toastLayout = toastLayout;
    this.toastMsg = toastMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent contributes layout params only; if attachToParent
    // is true and parent is null, addView fails.
    View root = inflater.inflate(R.layout.item_custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomToastBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.toast_icon;
      AppCompatImageView toastIcon = ViewBindings.findChildViewById(rootView, id);
      if (toastIcon == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, so it needs no null check. The cast throws
      // ClassCastException if the root is not a LinearLayout, and that happens before toast_msg is
      // looked up.
      LinearLayout toastLayout = (LinearLayout) rootView;

      id = R.id.toast_msg;
      TextView toastMsg = ViewBindings.findChildViewById(rootView, id);
      if (toastMsg == null) {
        break missingId;
      }

      // rootView is cast a second time; both casts yield the same object that toastLayout holds.
      return new ItemCustomToastBinding((LinearLayout) rootView, toastIcon, toastLayout, toastMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failing id is turned into its resource name so the exception names the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
