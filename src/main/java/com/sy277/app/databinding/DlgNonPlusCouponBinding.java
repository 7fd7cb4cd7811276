/*
 * Inflates or wraps the dlg_non_plus_coupon layout and holds its FrameLayout root, the btn Button
 * and the iBtnClose ImageButton. inflate always hands its root to bind. bind searches the tree for
 * btn first and then i_btn_close, and it returns a holder only when both are present. Otherwise it
 * throws, naming the missing id.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DlgNonPlusCouponBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ImageButton iBtnClose;

  private DlgNonPlusCouponBinding(@NonNull FrameLayout rootView, @NonNull Button btn,
      @NonNull ImageButton iBtnClose) {
    this.rootView = rootView;
    this.btn = btn;
    this.iBtnClose = iBtnClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgNonPlusCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgNonPlusCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView so that the inflater only reads layout params
    // from a non-null parent. A null parent combined with attachToParent true throws a
    // NullPointerException there.
    View root = inflater.inflate(R.layout.dlg_non_plus_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgNonPlusCouponBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.i_btn_close;
      ImageButton iBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (iBtnClose == null) {
        break missingId;
      }

      return new DlgNonPlusCouponBinding((FrameLayout) rootView, btn, iBtnClose);
    }
    // id still holds the lookup that failed. For example, if btn is found but i_btn_close is not,
    // id ends as R.id.i_btn_close and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
