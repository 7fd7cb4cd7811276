/*
 * Exposes the views of the dlg_detail_setting layout: a LinearLayout root holding a close image
 * button and three LinearLayout rows named ll_down, ll_service and ll_share. The inflate overloads
 * build the tree and pass its root to bind, which finds the four ids in that order. The holder is
 * returned only if every view is present; otherwise bind throws naming the first one absent. The
 * row fields are containers, so callers typically attach click listeners to them; their inner
 * views are not bound here.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DlgDetailSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton iBtnClose;

  @NonNull
  public final LinearLayout llDown;

  @NonNull
  public final LinearLayout llService;

  @NonNull
  public final LinearLayout llShare;

  /**
   * Private; bind supplies the views only after checking each one for null.
   */
  private DlgDetailSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton iBtnClose,
      @NonNull LinearLayout llDown, @NonNull LinearLayout llService,
      @NonNull LinearLayout llShare) {
    this.rootView = rootView;
    this.iBtnClose = iBtnClose;
    this.llDown = llDown;
    this.llService = llService;
    this.llShare = llShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgDetailSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root gets no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgDetailSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root, the one bind must cast.
    View root = inflater.inflate(R.layout.dlg_detail_setting, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgDetailSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so a break reports the right view: if ll_service is
    // missing, id is R.id.ll_service and ll_share is not searched.
    missingId: {
      id = R.id.i_btn_close;
      ImageButton iBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (iBtnClose == null) {
        break missingId;
      }

      id = R.id.ll_down;
      LinearLayout llDown = ViewBindings.findChildViewById(rootView, id);
      if (llDown == null) {
        break missingId;
      }

      id = R.id.ll_service;
      LinearLayout llService = ViewBindings.findChildViewById(rootView, id);
      if (llService == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the root is not a LinearLayout, even though all four
      // children were found.
      return new DlgDetailSettingBinding((LinearLayout) rootView, iBtnClose, llDown, llService,
          llShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
