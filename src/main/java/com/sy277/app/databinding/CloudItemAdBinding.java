/*
 * Inflates cloud_item_ad and exposes its FrameLayout root with a FrameLayout child at nsh and a
 * ViewPager child at vp. bind checks nsh before vp and returns a holder only when both exist, so
 * callers never see a partly filled binding.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.sy277.app.R;

public final class CloudItemAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout nsh;

  @NonNull
  public final ViewPager vp;

  private CloudItemAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout nsh,
      @NonNull ViewPager vp) {
    this.rootView = rootView;
    this.nsh = nsh;
    this.vp = vp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloudItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloudItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater uses parent only to build layout params. Attaching
    // happens on the next lines and then needs a non-null parent.
    View root = inflater.inflate(R.layout.cloud_item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloudItemAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nsh;
      FrameLayout nsh = ViewBindings.findChildViewById(rootView, id);
      if (nsh == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      return new CloudItemAdBinding((FrameLayout) rootView, nsh, vp);
    }
    // Because nsh is checked first, a layout missing both views reports nsh. The name comes from
    // the id last stored before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
