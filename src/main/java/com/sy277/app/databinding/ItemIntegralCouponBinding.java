/*
 * Binds the item_integral_coupon layout, whose root must be a FrameLayout, to seven text views and
 * one plain View. Callers either inflate through an overload or call bind on an existing tree.
 * bind checks the eight ids one after another, and a binding exists only when every one of them
 * resolved. getRoot returns the same FrameLayout passed to the constructor.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class ItemIntegralCouponBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView, so only TextView methods are available on it without a cast, although its
   * id reads like a button.
   */
  @NonNull
  public final TextView btnCouponGet;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCouponCondition;

  @NonNull
  public final TextView tvCouponInfo;

  @NonNull
  public final TextView tvCouponLimit;

  @NonNull
  public final TextView tvCouponPrice;

  @NonNull
  public final TextView tvCouponTitle;

  /**
   * Found as a plain View, so any widget type can carry v_coupon; only generic View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View vCoupon;

  private ItemIntegralCouponBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCouponGet,
      @NonNull TextView tv, @NonNull TextView tvCouponCondition, @NonNull TextView tvCouponInfo,
      @NonNull TextView tvCouponLimit, @NonNull TextView tvCouponPrice,
      @NonNull TextView tvCouponTitle, @NonNull View vCoupon) {
    this.rootView = rootView;
    this.btnCouponGet = btnCouponGet;
    this.tv = tv;
    this.tvCouponCondition = tvCouponCondition;
    this.tvCouponInfo = tvCouponInfo;
    this.tvCouponLimit = tvCouponLimit;
    this.tvCouponPrice = tvCouponPrice;
    this.tvCouponTitle = tvCouponTitle;
    this.vCoupon = vCoupon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntegralCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntegralCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_integral_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntegralCouponBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so on a failed search id names exactly the view that
    // was not found; with all eight present, control leaves the block only through the return.
    missingId: {
      id = R.id.btn_coupon_get;
      TextView btnCouponGet = ViewBindings.findChildViewById(rootView, id);
      if (btnCouponGet == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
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

      id = R.id.tv_coupon_limit;
      TextView tvCouponLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponLimit == null) {
        break missingId;
      }

      id = R.id.tv_coupon_price;
      TextView tvCouponPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPrice == null) {
        break missingId;
      }

      id = R.id.tv_coupon_title;
      TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.v_coupon;
      View vCoupon = ViewBindings.findChildViewById(rootView, id);
      if (vCoupon == null) {
        break missingId;
      }

      return new ItemIntegralCouponBinding((FrameLayout) rootView, btnCouponGet, tv,
          tvCouponCondition, tvCouponInfo, tvCouponLimit, tvCouponPrice, tvCouponTitle, vCoupon);
    }
    // The resource-name lookup happens only on this failure path, for example producing a name
    // ending in tv_coupon_limit, so successful binds do no extra resource work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
