/*
 * Inflates d_exchange_pdd and binds its FrameLayout root, an ImageButton at i_btn_close, a
 * PagerIndicatorLayout at ri and a ViewPager2 at vp. bind looks these up in that order and stops
 * at the first one missing. Otherwise it hands all three to the private constructor, so a returned
 * binding never holds a null child.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.sy277.app.R;
import com.sy277.app2.widget.PagerIndicatorLayout;

public final class DExchangePddBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton iBtnClose;

  @NonNull
  public final PagerIndicatorLayout ri;

  @NonNull
  public final ViewPager2 vp;

  private DExchangePddBinding(@NonNull FrameLayout rootView, @NonNull ImageButton iBtnClose,
      @NonNull PagerIndicatorLayout ri, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.iBtnClose = iBtnClose;
    this.ri = ri;
    this.vp = vp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DExchangePddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DExchangePddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here. Attaching is done on the next lines and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.d_exchange_pdd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DExchangePddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.i_btn_close;
      ImageButton iBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (iBtnClose == null) {
        break missingId;
      }

      id = R.id.ri;
      PagerIndicatorLayout ri = ViewBindings.findChildViewById(rootView, id);
      if (ri == null) {
        break missingId;
      }

      // Checked last, so a missing vp is reported only when i_btn_close and ri were both found.
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a FrameLayout.
      return new DExchangePddBinding((FrameLayout) rootView, iBtnClose, ri, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
