/*
 * Holds the views of the fragment_browser_policy layout: an ImageView ivBack, a TextView tvTitle,
 * vStatus and a FrameLayout field named webView, all under a LinearLayout root. bind resolves
 * these four IDs one after another inside a labeled block. A successful pass constructs the
 * binding, while any null result breaks out to code that turns the failing ID into a readable
 * error. Both inflate overloads end in bind, so a binding is never built with a null field.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class FragmentBrowserPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so the layout may use any view class for v_status without breaking the
   * lookup.
   */
  @NonNull
  public final View vStatus;

  /**
   * Typed FrameLayout, so the element with ID web_view must be a FrameLayout or a subclass;
   * otherwise bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout webView;

  private FragmentBrowserPolicyBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvTitle, @NonNull View vStatus, @NonNull FrameLayout webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.vStatus = vStatus;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowserPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_browser_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserPolicyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_status;
      View vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      id = R.id.web_view;
      FrameLayout webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentBrowserPolicyBinding((LinearLayout) rootView, ivBack, tvTitle, vStatus,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. A NullPointerException is thrown even though the cause is a
    // layout mismatch, and its message carries the resource name, for example one ending in
    // id/v_status.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
