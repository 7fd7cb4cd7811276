/*
 * Binds the detail_holder_res layout: a LinearLayout root, a DetailResTabLayout with id tab and
 * two ViewStubs with ids vs_gallery and vs_video. The stubs are kept unexpanded, so the layouts
 * they stand for are inflated only when a caller inflates a stub. bind requires all three ids and
 * throws a NullPointerException for the first one missing.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;
import com.sy277.v26.widget.DetailResTabLayout;

public final class DetailHolderResBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DetailResTabLayout tab;

  /**
   * Refers to the stub itself. ViewStub.inflate removes the stub from the tree and returns the new
   * view, so that return value must be kept, and a second inflate call on the same stub throws.
   */
  @NonNull
  public final ViewStub vsGallery;

  @NonNull
  public final ViewStub vsVideo;

  private DetailHolderResBinding(@NonNull LinearLayout rootView, @NonNull DetailResTabLayout tab,
      @NonNull ViewStub vsGallery, @NonNull ViewStub vsVideo) {
    this.rootView = rootView;
    this.tab = tab;
    this.vsGallery = vsGallery;
    this.vsVideo = vsVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHolderResBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHolderResBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the binding's root as the inflated LinearLayout even when the
    // caller asks to attach.
    View root = inflater.inflate(R.layout.detail_holder_res, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHolderResBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab;
      DetailResTabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.vs_gallery;
      ViewStub vsGallery = ViewBindings.findChildViewById(rootView, id);
      if (vsGallery == null) {
        break missingId;
      }

      id = R.id.vs_video;
      ViewStub vsVideo = ViewBindings.findChildViewById(rootView, id);
      if (vsVideo == null) {
        break missingId;
      }

      return new DetailHolderResBinding((LinearLayout) rootView, tab, vsGallery, vsVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
