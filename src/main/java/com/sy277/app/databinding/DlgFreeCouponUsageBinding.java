/*
 * Provides typed fields for the dlg_free_coupon_usage layout, a LinearLayout root with three text
 * views: tv_close, tv_info0 and tv_title. Both inflate overloads hand the inflated root to bind,
 * and bind can also wrap a root from elsewhere. bind resolves the three ids in that order and
 * returns a holder only when all are present; the first one missing ends the search with a
 * NullPointerException naming it.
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

public final class DlgFreeCouponUsageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvInfo0;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; every instance comes from bind with all three views already found.
   */
  private DlgFreeCouponUsageBinding(@NonNull LinearLayout rootView, @NonNull TextView tvClose,
      @NonNull TextView tvInfo0, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvClose = tvClose;
    this.tvInfo0 = tvInfo0;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgFreeCouponUsageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgFreeCouponUsageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns this layout's root rather than parent; attaching is
    // done below on request.
    View root = inflater.inflate(R.layout.dlg_free_coupon_usage, parent, false);
    // A null parent with attachToParent true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgFreeCouponUsageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break it holds the failed one, e.g. R.id.tv_info0 if
    // tv_close was found and tv_info0 was not.
    missingId: {
      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_info0;
      TextView tvInfo0 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo0 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // ClassCastException if the root passed to bind is not a LinearLayout.
      return new DlgFreeCouponUsageBinding((LinearLayout) rootView, tvClose, tvInfo0, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
