/*
 * Binds the item_coupon_new layout, a FrameLayout root holding thirteen looked-up children, among
 * them an ArcProgress, a CountdownView from the countdownview library, an ImageView, nine
 * TextViews and two plain Views. Both inflate overloads create the tree and hand its root to bind.
 * bind searches below the root for each id in a fixed order and builds the binding only when every
 * one is found. A single missing child makes bind throw a NullPointerException whose message names
 * that id, so no partly filled binding is ever returned.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.iwgang.countdownview.CountdownView;
import com.sy277.app.R;
import com.sy277.app.widget.arc_progress.ArcProgress;

public final class ItemCouponNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ArcProgress arcProgressBar;

  /**
   * Declared as a TextView, so it exposes only TextView methods even though it is used as a get
   * action.
   */
  @NonNull
  public final TextView btnCouponGet;

  @NonNull
  public final ImageView ivCouponOver;

  /**
   * Despite the tv prefix this is a CountdownView rather than a TextView, so TextView setters such
   * as setText are not available on it.
   */
  @NonNull
  public final CountdownView tvCountDownTime;

  @NonNull
  public final TextView tvCouponCondition;

  @NonNull
  public final TextView tvCouponInfo;

  @NonNull
  public final TextView tvCouponPrice;

  @NonNull
  public final TextView tvCouponTime;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvNU1;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final View vCoupon;

  @NonNull
  public final View vNull;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * the view tree.
   */
  private ItemCouponNewBinding(@NonNull FrameLayout rootView, @NonNull ArcProgress arcProgressBar,
      @NonNull TextView btnCouponGet, @NonNull ImageView ivCouponOver,
      @NonNull CountdownView tvCountDownTime, @NonNull TextView tvCouponCondition,
      @NonNull TextView tvCouponInfo, @NonNull TextView tvCouponPrice,
      @NonNull TextView tvCouponTime, @NonNull TextView tvCouponTitle, @NonNull TextView tvNU1,
      @NonNull TextView tvProgress, @NonNull View vCoupon, @NonNull View vNull) {
    this.rootView = rootView;
    this.arcProgressBar = arcProgressBar;
    this.btnCouponGet = btnCouponGet;
    this.ivCouponOver = ivCouponOver;
    this.tvCountDownTime = tvCountDownTime;
    this.tvCouponCondition = tvCouponCondition;
    this.tvCouponInfo = tvCouponInfo;
    this.tvCouponPrice = tvCouponPrice;
    this.tvCouponTime = tvCouponTime;
    this.tvCouponTitle = tvCouponTitle;
    this.tvNU1 = tvNU1;
    this.tvProgress = tvProgress;
    this.vCoupon = vCoupon;
    this.vNull = vNull;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCouponNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the root because attachToRoot is false here; the
    // root is added by hand below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_coupon_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponNewBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so a break leaves it on the first missing child; for example,
    // with arc_progress_bar, btn_coupon_get and iv_coupon_over found but tv_count_down_time
    // absent, the message names that id and the remaining nine are not searched.
    missingId: {
      id = R.id.arc_progress_bar;
      ArcProgress arcProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (arcProgressBar == null) {
        break missingId;
      }

      id = R.id.btn_coupon_get;
      TextView btnCouponGet = ViewBindings.findChildViewById(rootView, id);
      if (btnCouponGet == null) {
        break missingId;
      }

      id = R.id.iv_coupon_over;
      ImageView ivCouponOver = ViewBindings.findChildViewById(rootView, id);
      if (ivCouponOver == null) {
        break missingId;
      }

      id = R.id.tv_count_down_time;
      CountdownView tvCountDownTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDownTime == null) {
        break missingId;
      }

      id = R.id.tv_coupon_condition;
      TextView tvCouponCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponCondition == null) {
        break missingId;
      }

      id = R.id.tv_coupon_info;
      TextView tvCouponInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponInfo == null) {
        break missingId;
      }

      id = R.id.tv_coupon_price;
      TextView tvCouponPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPrice == null) {
        break missingId;
      }

      id = R.id.tv_coupon_time;
      TextView tvCouponTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTime == null) {
        break missingId;
      }

      id = R.id.tv_coupon_title;
      TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tv_n_u1;
      TextView tvNU1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNU1 == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.v_coupon;
      View vCoupon = ViewBindings.findChildViewById(rootView, id);
      if (vCoupon == null) {
        break missingId;
      }

      id = R.id.v_null;
      View vNull = ViewBindings.findChildViewById(rootView, id);
      if (vNull == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if bind is given a root of another type,
      // even when all thirteen children were found.
      return new ItemCouponNewBinding((FrameLayout) rootView, arcProgressBar, btnCouponGet,
          ivCouponOver, tvCountDownTime, tvCouponCondition, tvCouponInfo, tvCouponPrice,
          tvCouponTime, tvCouponTitle, tvNU1, tvProgress, vCoupon, vNull);
    }
    // getResourceName turns the int id into a package:type/name string for the message; it runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
