/*
 * Inflates or wraps the R.layout.activity_subscribe tree and resolves 23 named child views into
 * typed, final, non-null fields, with the root held as a ConstraintLayout. Both inflate overloads
 * end in bind, the only caller of the private constructor. bind checks the ids in a fixed sequence
 * and throws a NullPointerException naming the first one absent, so a returned binding is fully
 * populated. Nothing is mutable after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvinix.videoconverter.R;

/**
 * Every public field refers to a view inside getRoot's tree and is non-null once bind has
 * returned.
 */
public final class ActivitySubscribeBinding implements ViewBinding {
  /**
   * bind casts the incoming view to this type, so a layout whose top element is not a
   * ConstraintLayout fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView appNameTv;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView buy;

  @NonNull
  public final TextView cancelAnytime;

  @NonNull
  public final TextView content1;

  @NonNull
  public final TextView content2;

  @NonNull
  public final TextView content3;

  /**
   * Three LinearLayout rows match by name with a price, a former price and a save-off TextView
   * each, for lifetime, month and year. radio1 to radio3 are separate ImageViews, and nothing in
   * this class ties them to a row.
   */
  @NonNull
  public final LinearLayout layoutLifetime;

  @NonNull
  public final LinearLayout layoutMonth;

  @NonNull
  public final LinearLayout layoutYear;

  @NonNull
  public final TextView lifetimeFormerPrice;

  @NonNull
  public final TextView lifetimePrice;

  @NonNull
  public final TextView monthFormerPrice;

  @NonNull
  public final TextView monthPrice;

  @NonNull
  public final ImageView radio1;

  @NonNull
  public final ImageView radio2;

  @NonNull
  public final ImageView radio3;

  @NonNull
  public final TextView subSaveOffLifetime;

  @NonNull
  public final TextView subSaveOffMonth;

  @NonNull
  public final TextView subSaveOffYear;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView yearFormerPrice;

  @NonNull
  public final TextView yearPrice;

  /**
   * Only bind calls this, in field order. Many parameters are TextViews, so a swapped pair
   * compiles silently yet binds the wrong views.
   */
  private ActivitySubscribeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appNameTv,
      @NonNull ImageView back, @NonNull TextView buy, @NonNull TextView cancelAnytime,
      @NonNull TextView content1, @NonNull TextView content2, @NonNull TextView content3,
      @NonNull LinearLayout layoutLifetime, @NonNull LinearLayout layoutMonth,
      @NonNull LinearLayout layoutYear, @NonNull TextView lifetimeFormerPrice,
      @NonNull TextView lifetimePrice, @NonNull TextView monthFormerPrice,
      @NonNull TextView monthPrice, @NonNull ImageView radio1, @NonNull ImageView radio2,
      @NonNull ImageView radio3, @NonNull TextView subSaveOffLifetime,
      @NonNull TextView subSaveOffMonth, @NonNull TextView subSaveOffYear, @NonNull TextView title,
      @NonNull TextView yearFormerPrice, @NonNull TextView yearPrice) {
    this.rootView = rootView;
    this.appNameTv = appNameTv;
    this.back = back;
    this.buy = buy;
    this.cancelAnytime = cancelAnytime;
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.layoutLifetime = layoutLifetime;
    this.layoutMonth = layoutMonth;
    this.layoutYear = layoutYear;
    this.lifetimeFormerPrice = lifetimeFormerPrice;
    this.lifetimePrice = lifetimePrice;
    this.monthFormerPrice = monthFormerPrice;
    this.monthPrice = monthPrice;
    this.radio1 = radio1;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.subSaveOffLifetime = subSaveOffLifetime;
    this.subSaveOffMonth = subSaveOffMonth;
    this.subSaveOffYear = subSaveOffYear;
    this.title = title;
    this.yearFormerPrice = yearFormerPrice;
    this.yearPrice = yearPrice;
  }

  /**
   * Returns the ConstraintLayout bind was given, the same object every time.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent leaves the root detached, with layout parameters that are not resolved against
   * any container.
   */
  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The false argument defers attaching to the explicit addView, so parent only shapes layout
   * parameters during inflation. attachToParent true requires a non-null parent, and a missing
   * view throws from bind after the root is already attached.
   */
  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup's type comes from its local variable. An id present with the wrong view class
   * therefore raises ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Leaving the block early is possible only through a break, since it ends in a return. The
    // throw below therefore always sees the first absent id.
    missingId: {
      id = R.id.app_name_tv;
      TextView appNameTv = ViewBindings.findChildViewById(rootView, id);
      if (appNameTv == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.buy;
      TextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.cancel_anytime;
      TextView cancelAnytime = ViewBindings.findChildViewById(rootView, id);
      if (cancelAnytime == null) {
        break missingId;
      }

      id = R.id.content_1;
      TextView content1 = ViewBindings.findChildViewById(rootView, id);
      if (content1 == null) {
        break missingId;
      }

      id = R.id.content_2;
      TextView content2 = ViewBindings.findChildViewById(rootView, id);
      if (content2 == null) {
        break missingId;
      }

      id = R.id.content_3;
      TextView content3 = ViewBindings.findChildViewById(rootView, id);
      if (content3 == null) {
        break missingId;
      }

      id = R.id.layout_lifetime;
      LinearLayout layoutLifetime = ViewBindings.findChildViewById(rootView, id);
      if (layoutLifetime == null) {
        break missingId;
      }

      id = R.id.layout_month;
      LinearLayout layoutMonth = ViewBindings.findChildViewById(rootView, id);
      if (layoutMonth == null) {
        break missingId;
      }

      id = R.id.layout_year;
      LinearLayout layoutYear = ViewBindings.findChildViewById(rootView, id);
      if (layoutYear == null) {
        break missingId;
      }

      id = R.id.lifetime_former_price;
      TextView lifetimeFormerPrice = ViewBindings.findChildViewById(rootView, id);
      if (lifetimeFormerPrice == null) {
        break missingId;
      }

      id = R.id.lifetime_price;
      TextView lifetimePrice = ViewBindings.findChildViewById(rootView, id);
      if (lifetimePrice == null) {
        break missingId;
      }

      id = R.id.month_former_price;
      TextView monthFormerPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthFormerPrice == null) {
        break missingId;
      }

      id = R.id.month_price;
      TextView monthPrice = ViewBindings.findChildViewById(rootView, id);
      if (monthPrice == null) {
        break missingId;
      }

      // These indicators are ImageViews, which keep no checked state of their own.
      id = R.id.radio_1;
      ImageView radio1 = ViewBindings.findChildViewById(rootView, id);
      if (radio1 == null) {
        break missingId;
      }

      id = R.id.radio_2;
      ImageView radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio_3;
      ImageView radio3 = ViewBindings.findChildViewById(rootView, id);
      if (radio3 == null) {
        break missingId;
      }

      id = R.id.sub_save_off_lifetime;
      TextView subSaveOffLifetime = ViewBindings.findChildViewById(rootView, id);
      if (subSaveOffLifetime == null) {
        break missingId;
      }

      id = R.id.sub_save_off_month;
      TextView subSaveOffMonth = ViewBindings.findChildViewById(rootView, id);
      if (subSaveOffMonth == null) {
        break missingId;
      }

      id = R.id.sub_save_off_year;
      TextView subSaveOffYear = ViewBindings.findChildViewById(rootView, id);
      if (subSaveOffYear == null) {
        break missingId;
      }

      // R.id.title and R.id.back are also looked up by ActivitySettingBinding. The search covers
      // only rootView's own tree, so reusing an id across layouts does not clash.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.year_former_price;
      TextView yearFormerPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearFormerPrice == null) {
        break missingId;
      }

      id = R.id.year_price;
      TextView yearPrice = ViewBindings.findChildViewById(rootView, id);
      if (yearPrice == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed. The root cast is the one step that can still
      // fail here.
      return new ActivitySubscribeBinding((ConstraintLayout) rootView, appNameTv, back, buy,
          cancelAnytime, content1, content2, content3, layoutLifetime, layoutMonth, layoutYear,
          lifetimeFormerPrice, lifetimePrice, monthFormerPrice, monthPrice, radio1, radio2, radio3,
          subSaveOffLifetime, subSaveOffMonth, subSaveOffYear, title, yearFormerPrice, yearPrice);
    }
    // For a missing year_price, this gives "com.obvinix.videoconverter:id/year_price", and the
    // message becomes "Missing required view with ID: com.obvinix.videoconverter:id/year_price".
    String missingId = rootView.getResources().getResourceName(id);
    // Only one id is named per failure, even if several views are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
