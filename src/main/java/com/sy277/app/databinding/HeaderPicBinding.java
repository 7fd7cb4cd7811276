/*
 * Binds the layout named header_pic, whose root is a FrameLayout with no id'd children. Because
 * there is nothing to look up, bind only casts the root and wraps it.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sy277.app.R;

public final class HeaderPicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private HeaderPicBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the FrameLayout root is returned; attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.header_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPicBinding bind(@NonNull View rootView) {
    // Never throws the missing-view error; the only failure is a ClassCastException when the root
    // is not a FrameLayout.
    return new HeaderPicBinding((FrameLayout) rootView);
  }
}
