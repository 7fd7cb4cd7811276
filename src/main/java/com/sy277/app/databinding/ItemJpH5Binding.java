/*
 * Binds the item_jp_h5 layout, whose FrameLayout root must contain a child with the jp id declared
 * as JPH5Layout. The binding wraps only the root and that single child.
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

import com.sy277.app.R;
import com.sy277.v26.widget.JPH5Layout;

public final class ItemJpH5Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final JPH5Layout jp;

  private ItemJpH5Binding(@NonNull FrameLayout rootView, @NonNull JPH5Layout jp) {
    this.rootView = rootView;
    this.jp = jp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJpH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJpH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_jp_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJpH5Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, the missing-view path can only ever report the jp id.
      id = R.id.jp;
      JPH5Layout jp = ViewBindings.findChildViewById(rootView, id);
      if (jp == null) {
        break missingId;
      }

      // bind does not check the root's type, so a layout with another root class throws
      // ClassCastException here.
      return new ItemJpH5Binding((FrameLayout) rootView, jp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
