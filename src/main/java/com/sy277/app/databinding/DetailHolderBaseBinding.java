/*
 * Binds the detail_holder_base layout, a LinearLayout root holding an ImageView, seven TextViews
 * and one plain View, and exposes each as a final field. The two inflate methods create the tree
 * and pass it to bind, and bind can also wrap a tree inflated elsewhere. All nine children must be
 * present, checked in field order, before any binding object exists.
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

public final class DetailHolderBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvName1;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvShowDetail;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvZhe;

  @NonNull
  public final TextView tvZhe1;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View v;

  private DetailHolderBaseBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull TextView tvDiscount, @NonNull TextView tvName1, @NonNull TextView tvName2,
      @NonNull TextView tvShowDetail, @NonNull TextView tvSize, @NonNull TextView tvZhe,
      @NonNull TextView tvZhe1, @NonNull View v) {
    this.rootView = rootView;
    this.iv = iv;
    this.tvDiscount = tvDiscount;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvShowDetail = tvShowDetail;
    this.tvSize = tvSize;
    this.tvZhe = tvZhe;
    this.tvZhe1 = tvZhe1;
    this.v = v;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHolderBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching, so the root's layout_ attributes from
    // XML are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHolderBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_holder_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHolderBaseBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run one after another and the first null ends the block. A tree missing both
    // tv_size and v reports tv_size and never searches for v.
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      TextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_show_detail;
      TextView tvShowDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvShowDetail == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_zhe;
      TextView tvZhe = ViewBindings.findChildViewById(rootView, id);
      if (tvZhe == null) {
        break missingId;
      }

      id = R.id.tv_zhe1;
      TextView tvZhe1 = ViewBindings.findChildViewById(rootView, id);
      if (tvZhe1 == null) {
        break missingId;
      }

      id = R.id.v;
      // findChildViewById searches the views below rootView, not rootView itself, so the root
      // carrying this id does not satisfy the lookup.
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      return new DetailHolderBaseBinding((LinearLayout) rootView, iv, tvDiscount, tvName1, tvName2,
          tvShowDetail, tvSize, tvZhe, tvZhe1, v);
    }
    // Reached only through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
