/*
 * Wraps the layout_dialog_integral_mall_vip layout, a LinearLayout root, in an object with typed
 * references to nine children: two buttons, a FrameLayout, a LinearLayout, an image view and four
 * text views. Every child except the two layouts is an AppCompat widget. Callers get an instance
 * from an inflate overload or from bind on an existing root. bind looks up all nine children and
 * constructs the binding only after every one is found, so no public field is null. A layout
 * change that renames, removes or retypes one of these views makes bind throw at run time.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class LayoutDialogIntegralMallVipBinding implements ViewBinding {
  /**
   * Returned by getRoot as the view to show or attach; all the child fields sit beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final FrameLayout flCoupon;

  @NonNull
  public final AppCompatImageView ivGoodImage;

  @NonNull
  public final LinearLayout llNotEnoughPoints;

  @NonNull
  public final AppCompatTextView tvCouponInventory;

  @NonNull
  public final AppCompatTextView tvCouponPeriod;

  @NonNull
  public final AppCompatTextView tvGoodIntegral;

  @NonNull
  public final AppCompatTextView tvGoodTitle;

  private LayoutDialogIntegralMallVipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
      @NonNull FrameLayout flCoupon, @NonNull AppCompatImageView ivGoodImage,
      @NonNull LinearLayout llNotEnoughPoints, @NonNull AppCompatTextView tvCouponInventory,
      @NonNull AppCompatTextView tvCouponPeriod, @NonNull AppCompatTextView tvGoodIntegral,
      @NonNull AppCompatTextView tvGoodTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.flCoupon = flCoupon;
    this.ivGoodImage = ivGoodImage;
    this.llNotEnoughPoints = llNotEnoughPoints;
    this.tvCouponInventory = tvCouponInventory;
    this.tvCouponPeriod = tvCouponPeriod;
    this.tvGoodIntegral = tvGoodIntegral;
    this.tvGoodTitle = tvGoodTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogIntegralMallVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogIntegralMallVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; when attachToParent is true the root is added to parent just
    // below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_dialog_integral_mall_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogIntegralMallVipBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup; after a break it still identifies the child that was not
    // found.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // Each lookup searches the children of rootView, not rootView itself, and the result must
      // match the declared widget class or the assignment throws ClassCastException.
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.fl_coupon;
      FrameLayout flCoupon = ViewBindings.findChildViewById(rootView, id);
      if (flCoupon == null) {
        break missingId;
      }

      id = R.id.iv_good_image;
      AppCompatImageView ivGoodImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGoodImage == null) {
        break missingId;
      }

      id = R.id.ll_not_enough_points;
      LinearLayout llNotEnoughPoints = ViewBindings.findChildViewById(rootView, id);
      if (llNotEnoughPoints == null) {
        break missingId;
      }

      id = R.id.tv_coupon_inventory;
      AppCompatTextView tvCouponInventory = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponInventory == null) {
        break missingId;
      }

      id = R.id.tv_coupon_period;
      AppCompatTextView tvCouponPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponPeriod == null) {
        break missingId;
      }

      id = R.id.tv_good_integral;
      AppCompatTextView tvGoodIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodIntegral == null) {
        break missingId;
      }

      id = R.id.tv_good_title;
      AppCompatTextView tvGoodTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoodTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new LayoutDialogIntegralMallVipBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          flCoupon, ivGoodImage, llNotEnoughPoints, tvCouponInventory, tvCouponPeriod,
          tvGoodIntegral, tvGoodTitle);
    }
    // Example: if the six lookups up to tv_coupon_inventory succeed and tv_coupon_period is
    // missing, id is R.id.tv_coupon_period and the last two IDs are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
