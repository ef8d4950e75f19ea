/*
 * Gives typed access to the item_media_3 layout, a ConstraintLayout with seven required children.
 * These include a selection checkbox and a thumbnail of the app's RoundedImageView type. inflate
 * builds the tree and passes it to bind, which looks up the children in order and constructs the
 * binding only when all are found. If any is missing, bind throws a NullPointerException naming
 * the first one absent. The resulting fields are final and non-null, so callers can use them
 * without checks.
 */
package com.obvinix.videoconverter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;
import com.obvinix.videoconverter.view.RoundedImageView;

public final class ItemMedia3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A CheckBox with its own checked state; item_media_4's binding has no such field.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ImageView shareIcon;

  /**
   * Typed as the app's RoundedImageView rather than a plain ImageView, so the layout must declare
   * that class under this id.
   */
  @NonNull
  public final RoundedImageView thumbnail;

  @NonNull
  public final ImageView timeIcon;

  @NonNull
  public final TextView title;

  private ItemMedia3Binding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkbox,
      @NonNull TextView duration, @NonNull ImageView play, @NonNull ImageView shareIcon,
      @NonNull RoundedImageView thumbnail, @NonNull ImageView timeIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.duration = duration;
    this.play = play;
    this.shareIcon = shareIcon;
    this.thumbnail = thumbnail;
    this.timeIcon = timeIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMedia3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMedia3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; a true attachToParent with a null parent
    // makes addView throw.
    View root = inflater.inflate(R.layout.item_media_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMedia3Binding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run in constructor order, and the first null jumps out with id naming that view.
    // With play and title both missing, the message names play.
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      // findChildViewById is generic, so a view of a different type under this id causes a
      // ClassCastException at this assignment rather than a null.
      RoundedImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.time_icon;
      ImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed; the cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ItemMedia3Binding((ConstraintLayout) rootView, checkbox, duration, play, shareIcon,
          thumbnail, timeIcon, title);
    }
    // Converts the id into its package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
