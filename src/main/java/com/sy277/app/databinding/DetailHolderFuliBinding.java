/*
 * Binds the detail_holder_fuli layout, keeping its LinearLayout root and the TextViews with ids
 * tv_dot_coupon and tv_fuli_coin. inflate creates the tree and defers to bind, which checks both
 * ids and throws a NullPointerException naming the first one absent.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DetailHolderFuliBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDotCoupon;

  @NonNull
  public final TextView tvFuliCoin;

  private DetailHolderFuliBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDotCoupon,
      @NonNull TextView tvFuliCoin) {
    this.rootView = rootView;
    this.tvDotCoupon = tvDotCoupon;
    this.tvFuliCoin = tvFuliCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHolderFuliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHolderFuliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. When it is true, the root is added after
    // inflation, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.detail_holder_fuli, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHolderFuliBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_dot_coupon;
      TextView tvDotCoupon = ViewBindings.findChildViewById(rootView, id);
      if (tvDotCoupon == null) {
        break missingId;
      }

      id = R.id.tv_fuli_coin;
      TextView tvFuliCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvFuliCoin == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. A tree whose root is not a LinearLayout still
      // throws ClassCastException here.
      return new DetailHolderFuliBinding((LinearLayout) rootView, tvDotCoupon, tvFuliCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
