/*
 * Inflates d_exchange_duo_succeed and binds its LinearLayout root, the ImageButton at i_btn_close
 * and the XRecyclerView at rlv. Both inflate overloads hand the new view to bind, which resolves
 * the two ids in that order. It creates the holder only after both are found.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.R;

public final class DExchangeDuoSucceedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton iBtnClose;

  @NonNull
  public final XRecyclerView rlv;

  /**
   * Private; bind supplies the arguments only after each one has been checked against null.
   */
  private DExchangeDuoSucceedBinding(@NonNull LinearLayout rootView, @NonNull ImageButton iBtnClose,
      @NonNull XRecyclerView rlv) {
    this.rootView = rootView;
    this.iBtnClose = iBtnClose;
    this.rlv = rlv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DExchangeDuoSucceedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DExchangeDuoSucceedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can derive layout params, while attaching is left to the
    // check below. That check calls addView on parent and so needs it non-null.
    View root = inflater.inflate(R.layout.d_exchange_duo_succeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DExchangeDuoSucceedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.i_btn_close;
      ImageButton iBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (iBtnClose == null) {
        break missingId;
      }

      id = R.id.rlv;
      XRecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
      if (rlv == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new DExchangeDuoSucceedBinding((LinearLayout) rootView, iBtnClose, rlv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
