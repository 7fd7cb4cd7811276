/*
 * Inflates or wraps the dlg_pay_complete layout and holds its FrameLayout root along with eight
 * child views: two LinearLayouts, four ImageViews and two TextViews. Both inflate paths finish in
 * bind. bind resolves the ids in the same order as the fields. It returns a holder only when every
 * lookup succeeds, and it throws on the first id it cannot find.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DlgPayCompleteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout g1;

  @NonNull
  public final LinearLayout g2;

  @NonNull
  public final ImageView ivAD;

  @NonNull
  public final ImageView ivClose1;

  @NonNull
  public final ImageView ivClose2;

  @NonNull
  public final ImageView ivGet;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvCouponLimit;

  private DlgPayCompleteBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout g1,
      @NonNull LinearLayout g2, @NonNull ImageView ivAD, @NonNull ImageView ivClose1,
      @NonNull ImageView ivClose2, @NonNull ImageView ivGet, @NonNull TextView tvAmount,
      @NonNull TextView tvCouponLimit) {
    this.rootView = rootView;
    this.g1 = g1;
    this.g2 = g2;
    this.ivAD = ivAD;
    this.ivClose1 = ivClose1;
    this.ivClose2 = ivClose2;
    this.ivGet = ivGet;
    this.tvAmount = tvAmount;
    this.tvCouponLimit = tvCouponLimit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgPayCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgPayCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false, and the parent, when given, only shapes its
    // layout params. A null parent with attachToParent true throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dlg_pay_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgPayCompleteBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error code after it, with id
    // set to the view being sought. Only the return at the end of the block leaves it normally, so
    // a holder never exists with a missing view.
    missingId: {
      id = R.id.g1;
      LinearLayout g1 = ViewBindings.findChildViewById(rootView, id);
      if (g1 == null) {
        break missingId;
      }

      id = R.id.g2;
      LinearLayout g2 = ViewBindings.findChildViewById(rootView, id);
      if (g2 == null) {
        break missingId;
      }

      id = R.id.iv_a_d;
      ImageView ivAD = ViewBindings.findChildViewById(rootView, id);
      if (ivAD == null) {
        break missingId;
      }

      id = R.id.iv_close1;
      ImageView ivClose1 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose1 == null) {
        break missingId;
      }

      id = R.id.iv_close2;
      ImageView ivClose2 = ViewBindings.findChildViewById(rootView, id);
      if (ivClose2 == null) {
        break missingId;
      }

      id = R.id.iv_get;
      ImageView ivGet = ViewBindings.findChildViewById(rootView, id);
      if (ivGet == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_coupon_limit;
      TextView tvCouponLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvCouponLimit == null) {
        break missingId;
      }

      // rootView must itself be a FrameLayout, or this cast throws a ClassCastException. By this
      // point all eight lookups have returned non-null.
      return new DlgPayCompleteBinding((FrameLayout) rootView, g1, g2, ivAD, ivClose1, ivClose2,
          ivGet, tvAmount, tvCouponLimit);
    }
    // Example: if g1 and g2 resolve but iv_a_d does not, id is R.id.iv_a_d. getResourceName then
    // gives its full package:type/entry name for the message, and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
