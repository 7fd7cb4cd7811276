/*
 * Binds the item_game_coupon layout, whose root is a LinearLayout, to eight typed child-view
 * fields. Callers either inflate, which creates the layout and calls bind, or call bind on a view
 * they already hold. bind either returns an instance with every field set or throws
 * NullPointerException naming the first child it could not find, so no partly bound object
 * escapes.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class ItemGameCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvCondition;

  @NonNull
  public final TextView tvCouponDes;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvUseInfo;

  @NonNull
  public final TextView tvYE;

  private ItemGameCouponBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLine,
      @NonNull ImageView ivQuestion, @NonNull TextView tv1, @NonNull TextView tvCondition,
      @NonNull TextView tvCouponDes, @NonNull TextView tvPrice, @NonNull TextView tvUseInfo,
      @NonNull TextView tvYE) {
    this.rootView = rootView;
    this.ivLine = ivLine;
    this.ivQuestion = ivQuestion;
    this.tv1 = tv1;
    this.tvCondition = tvCondition;
    this.tvCouponDes = tvCouponDes;
    this.tvPrice = tvPrice;
    this.tvUseInfo = tvUseInfo;
    this.tvYE = tvYE;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the returned root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Attachment happens only through the addView
    // call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_game_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameCouponBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out of this labelled block on a null result
    // leaves id naming the child that failed. Lookups stop at the first miss. For example, if
    // tv_price is absent, tv_use_info and tv_y_e are never searched for.
    missingId: {
      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_condition;
      TextView tvCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvCondition == null) {
        break missingId;
      }

      id = R.id.tv_coupon_des;
      TextView tvCouponDes = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponDes == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_use_info;
      TextView tvUseInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUseInfo == null) {
        break missingId;
      }

      id = R.id.tv_y_e;
      TextView tvYE = ViewBindings.findChildViewById(rootView, id);
      if (tvYE == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, which is what lets the
      // constructor's parameters all be non-null.
      return new ItemGameCouponBinding((LinearLayout) rootView, ivLine, ivQuestion, tv1,
          tvCondition, tvCouponDes, tvPrice, tvUseInfo, tvYE);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message joins the fixed prefix to the resource name of the id that was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
