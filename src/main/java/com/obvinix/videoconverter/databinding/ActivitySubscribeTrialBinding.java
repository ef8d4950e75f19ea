/*
 * Binds the views of the activity_subscribe_trial layout to typed fields so callers can reach them
 * without repeated lookups. A caller either inflates the layout through one of the two inflate
 * methods, which both end in bind, or passes an already inflated root to bind directly. bind
 * resolves all twenty-six child views by id and builds an instance only when every one was found.
 * Otherwise it throws, naming the first id that was absent. The fields are final and set once in
 * the private constructor, and getRoot hands back the top ConstraintLayout the binding was built
 * from.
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

public final class ActivitySubscribeTrialBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the passed root to ConstraintLayout,
   * so a layout whose top element is another type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and non-null once the constructor runs, because bind passes the
   * constructor only views it has already checked against null.
   */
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

  @NonNull
  public final TextView content4;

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
  public final TextView refundGuarantee;

  @NonNull
  public final TextView subSaveOffLifetime;

  @NonNull
  public final TextView subSaveOffMonth;

  @NonNull
  public final TextView subSaveOffYear;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView trial;

  @NonNull
  public final TextView yearFormerPrice;

  @NonNull
  public final TextView yearPrice;

  /**
   * Private, so the only way to get an instance is bind, called directly or through inflate, and
   * that guarantees no argument is null. Parameters follow the same alphabetical order as the
   * fields. Adding a view means adding a field, a parameter, an assignment and a lookup in bind,
   * and keeping all four in step.
   */
  private ActivitySubscribeTrialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appNameTv, @NonNull ImageView back, @NonNull TextView buy,
      @NonNull TextView cancelAnytime, @NonNull TextView content1, @NonNull TextView content2,
      @NonNull TextView content3, @NonNull TextView content4, @NonNull LinearLayout layoutLifetime,
      @NonNull LinearLayout layoutMonth, @NonNull LinearLayout layoutYear,
      @NonNull TextView lifetimeFormerPrice, @NonNull TextView lifetimePrice,
      @NonNull TextView monthFormerPrice, @NonNull TextView monthPrice, @NonNull ImageView radio1,
      @NonNull ImageView radio2, @NonNull ImageView radio3, @NonNull TextView refundGuarantee,
      @NonNull TextView subSaveOffLifetime, @NonNull TextView subSaveOffMonth,
      @NonNull TextView subSaveOffYear, @NonNull TextView title, @NonNull TextView trial,
      @NonNull TextView yearFormerPrice, @NonNull TextView yearPrice) {
    this.rootView = rootView;
    this.appNameTv = appNameTv;
    this.back = back;
    this.buy = buy;
    this.cancelAnytime = cancelAnytime;
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.content4 = content4;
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
    this.refundGuarantee = refundGuarantee;
    this.subSaveOffLifetime = subSaveOffLifetime;
    this.subSaveOffMonth = subSaveOffMonth;
    this.subSaveOffYear = subSaveOffYear;
    this.title = title;
    this.trial = trial;
    this.yearFormerPrice = yearFormerPrice;
    this.yearPrice = yearPrice;
  }

  /**
   * Returns the ConstraintLayout passed to bind, typed more narrowly than the View that the
   * ViewBinding interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout attributes have no container to
   * be resolved against until the caller adds the view somewhere.
   */
  @NonNull
  public static ActivitySubscribeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent is passed only so the root gets layout
    // parameters matching that parent's type. Attaching is done by hand with addView below, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_subscribe_trial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeTrialBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup returned null.
    int id;
    // Every failed lookup breaks out of this block to the error path below. Control cannot fall
    // through the end of the block, because its last statement returns.
    missingId: {
      // Lookups run in field order and stop at the first absent view. For example, if app_name_tv
      // and back exist but buy does not, the method breaks with id set to R.id.buy and never looks
      // for the later views.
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

      id = R.id.content_4;
      TextView content4 = ViewBindings.findChildViewById(rootView, id);
      if (content4 == null) {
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

      id = R.id.refund_guarantee;
      TextView refundGuarantee = ViewBindings.findChildViewById(rootView, id);
      if (refundGuarantee == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.trial;
      TextView trial = ViewBindings.findChildViewById(rootView, id);
      if (trial == null) {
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

      // Reached only when all twenty-six lookups succeeded. The cast of rootView is unchecked
      // until this point, so a root of another type throws ClassCastException here rather than the
      // missing-view error.
      return new ActivitySubscribeTrialBinding((ConstraintLayout) rootView, appNameTv, back, buy,
          cancelAnytime, content1, content2, content3, content4, layoutLifetime, layoutMonth,
          layoutYear, lifetimeFormerPrice, lifetimePrice, monthFormerPrice, monthPrice, radio1,
          radio2, radio3, refundGuarantee, subSaveOffLifetime, subSaveOffMonth, subSaveOffYear,
          title, trial, yearFormerPrice, yearPrice);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending in id/buy in
    // the example above. The message therefore names the layout element rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required id is reported as a NullPointerException, and the caller gets no
    // partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
