/*
 * Binds item_coupons, a FrameLayout root with three ImageViews, eight TextViews and three plain
 * Views named for a line and two dots. The inflate overloads create the tree and pass it to bind,
 * which finds all fourteen children by id or throws a NullPointerException naming the first one
 * missing. The root is exposed twice: through getRoot via the private rootView_ field, and as the
 * public rootView field. bind fills both from the same object.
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

import com.sy277.app.R;

public final class ItemCouponsBinding implements ViewBinding {
  /**
   * Backing field for getRoot; the trailing underscore keeps it apart from the public rootView
   * field, which bind fills with the same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView ivBG;

  @NonNull
  public final ImageView ivFunnyCouponStatus;

  @NonNull
  public final ImageView ivQuestion;

  /**
   * Not looked up by id: bind passes the cast root here, so rootView and getRoot() are the same
   * object for every binding it returns.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView tvCouponDes;

  @NonNull
  public final TextView tvCouponTitle;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceDes;

  @NonNull
  public final TextView tvUseInfo;

  @NonNull
  public final TextView tvValidityPeriod;

  @NonNull
  public final TextView tvValidityPeriodDate;

  @NonNull
  public final TextView tvYE;

  @NonNull
  public final View vLine;

  @NonNull
  public final View viewDot1;

  @NonNull
  public final View viewDot2;

  private ItemCouponsBinding(@NonNull FrameLayout rootView_, @NonNull ImageView ivBG,
      @NonNull ImageView ivFunnyCouponStatus, @NonNull ImageView ivQuestion,
      @NonNull FrameLayout rootView, @NonNull TextView tvCouponDes, @NonNull TextView tvCouponTitle,
      @NonNull TextView tvPrice, @NonNull TextView tvPriceDes, @NonNull TextView tvUseInfo,
      @NonNull TextView tvValidityPeriod, @NonNull TextView tvValidityPeriodDate,
      @NonNull TextView tvYE, @NonNull View vLine, @NonNull View viewDot1, @NonNull View viewDot2) {
    this.rootView_ = rootView_;
    this.ivBG = ivBG;
    this.ivFunnyCouponStatus = ivFunnyCouponStatus;
    this.ivQuestion = ivQuestion;
    this.rootView = rootView;
    this.tvCouponDes = tvCouponDes;
    this.tvCouponTitle = tvCouponTitle;
    this.tvPrice = tvPrice;
    this.tvPriceDes = tvPriceDes;
    this.tvUseInfo = tvUseInfo;
    this.tvValidityPeriod = tvValidityPeriod;
    this.tvValidityPeriodDate = tvValidityPeriodDate;
    this.tvYE = tvYE;
    this.vLine = vLine;
    this.viewDot1 = viewDot1;
    this.viewDot2 = viewDot2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that parent only supplies layout params; the manual addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_coupons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCouponsBinding bind(@NonNull View rootView) {
    int id;
    // Fourteen children are checked in the listed order, and id is assigned before each lookup; if
    // the first twelve are found but view_dot1 is missing, id holds R.id.view_dot1 at the break,
    // the exception names it, and view_dot2 is never checked.
    missingId: {
      id = R.id.iv_b_g;
      ImageView ivBG = ViewBindings.findChildViewById(rootView, id);
      if (ivBG == null) {
        break missingId;
      }

      id = R.id.iv_funny_coupon_status;
      ImageView ivFunnyCouponStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivFunnyCouponStatus == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.tv_coupon_des;
      TextView tvCouponDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponDes == null) {
        break missingId;
      }

      id = R.id.tv_coupon_title;
      TextView tvCouponTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponTitle == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_des;
      TextView tvPriceDes = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDes == null) {
        break missingId;
      }

      id = R.id.tv_use_info;
      TextView tvUseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUseInfo == null) {
        break missingId;
      }

      id = R.id.tv_validity_period;
      TextView tvValidityPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvValidityPeriod == null) {
        break missingId;
      }

      id = R.id.tv_validity_period_date;
      TextView tvValidityPeriodDate = ViewBindings.findChildViewById(rootView, id);
      if (tvValidityPeriodDate == null) {
        break missingId;
      }

      id = R.id.tv_y_e;
      TextView tvYE = ViewBindings.findChildViewById(rootView, id);
      if (tvYE == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.view_dot1;
      View viewDot1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot1 == null) {
        break missingId;
      }

      id = R.id.view_dot2;
      View viewDot2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDot2 == null) {
        break missingId;
      }

      // The same root object is cast twice, once for the private getRoot field and once for the
      // public rootView field; a root that is not a FrameLayout fails at the first cast with
      // ClassCastException.
      return new ItemCouponsBinding((FrameLayout) rootView, ivBG, ivFunnyCouponStatus, ivQuestion,
          (FrameLayout) rootView, tvCouponDes, tvCouponTitle, tvPrice, tvPriceDes, tvUseInfo,
          tvValidityPeriod, tvValidityPeriodDate, tvYE, vLine, viewDot1, viewDot2);
    }
    // The ids come from R.id, so the resource name resolves and reads like <package>:id/view_dot1
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
