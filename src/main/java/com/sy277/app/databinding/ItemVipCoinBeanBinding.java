/*
 * Wraps the item_vip_coin_bean layout in an object with typed references to its image view, its
 * two text views and its LinearLayout root. bind finds the three children by ID and throws if any
 * is absent; inflate produces the root and delegates to bind.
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

public final class ItemVipCoinBeanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * Refers to the same LinearLayout as rootView, because bind passes the root in for both.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvNameA;

  @NonNull
  public final TextView tvNameB;

  private ItemVipCoinBeanBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull LinearLayout llRoot, @NonNull TextView tvNameA, @NonNull TextView tvNameB) {
    this.rootView = rootView;
    this.iv = iv;
    this.llRoot = llRoot;
    this.tvNameA = tvNameA;
    this.tvNameB = tvNameB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipCoinBeanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipCoinBeanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters at inflation; root is added to it explicitly below
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_vip_coin_bean, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipCoinBeanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_name_a;
      TextView tvNameA = ViewBindings.findChildViewById(rootView, id);
      if (tvNameA == null) {
        break missingId;
      }

      id = R.id.tv_name_b;
      TextView tvNameB = ViewBindings.findChildViewById(rootView, id);
      if (tvNameB == null) {
        break missingId;
      }

      // llRoot is not looked up, because the child search does not include the root view itself;
      // the root is reused instead, cast to LinearLayout.
      return new ItemVipCoinBeanBinding((LinearLayout) rootView, iv, (LinearLayout) rootView,
          tvNameA, tvNameB);
    }
    // id still holds the lookup that failed, e.g. R.id.tv_name_a if the image was found but the
    // first name view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
