/*
 * Binds the recommend_new_user_coupon layout, a LinearLayout root, to a RecyclerView and two text
 * views, tv3 and tv4. Both inflate() paths end in bind(). bind() checks rlv, tv3 and tv4 in that
 * order and throws naming the first one absent. A returned binding therefore always holds all
 * three views.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class RecommendNewUserCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rlv;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  private RecommendNewUserCouponBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rlv,
      @NonNull TextView tv3, @NonNull TextView tv4) {
    this.rootView = rootView;
    this.rlv = rlv;
    this.tv3 = tv3;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendNewUserCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendNewUserCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attachment follows only when requested.
    View root = inflater.inflate(R.layout.recommend_new_user_coupon, parent, false);
    // Calls addView on parent, so parent must not be null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendNewUserCouponBinding bind(@NonNull View rootView) {
    int id;
    // If rlv is present but tv3 is missing, id stays at tv3 and the message names it; tv4 is then
    // never checked.
    missingId: {
      id = R.id.rlv;
      // The rlv view must be a RecyclerView, or this assignment throws ClassCastException.
      RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
      if (rlv == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast.
      return new RecommendNewUserCouponBinding((LinearLayout) rootView, rlv, tv3, tv4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
