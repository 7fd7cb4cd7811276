/*
 * Inflates d_plus_record and wraps its LinearLayout root, an ImageView at iv_button_bg, a
 * RecyclerView at rlv and a TextView at tv_close. bind performs the lookups in that order and
 * creates the binding only if all three succeed, so callers can use every field without null
 * checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DPlusRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivButtonBg;

  @NonNull
  public final RecyclerView rlv;

  @NonNull
  public final TextView tvClose;

  private DPlusRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivButtonBg,
      @NonNull RecyclerView rlv, @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.ivButtonBg = ivButtonBg;
    this.rlv = rlv;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DPlusRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DPlusRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It is attached by hand below, so attachToParent true
    // with a null parent fails in addView.
    View root = inflater.inflate(R.layout.d_plus_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DPlusRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_button_bg;
      ImageView ivButtonBg = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonBg == null) {
        break missingId;
      }

      // Reached only after iv_button_bg was found; if rlv is absent, id stays R.id.rlv and
      // tv_close is not searched.
      id = R.id.rlv;
      RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
      if (rlv == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when the root is not a LinearLayout.
      return new DPlusRecordBinding((LinearLayout) rootView, ivButtonBg, rlv, tvClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
