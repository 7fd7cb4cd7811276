/*
 * Holds the views of the dlg_detail_server layout: a LinearLayout root with a close image button
 * and a RecyclerView. inflate builds the tree and passes its root to bind; bind finds i_btn_close
 * and then rlv, and builds the holder only if both exist. The RecyclerView is handed over without
 * an adapter or layout manager, so the caller must attach them before the list can show rows.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DlgDetailServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton iBtnClose;

  @NonNull
  public final RecyclerView rlv;

  /**
   * Private; reached only from bind after both lookups succeed.
   */
  private DlgDetailServerBinding(@NonNull LinearLayout rootView, @NonNull ImageButton iBtnClose,
      @NonNull RecyclerView rlv) {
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
  public static DlgDetailServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgDetailServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the root of this layout, which bind needs.
    View root = inflater.inflate(R.layout.dlg_detail_server, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgDetailServerBinding bind(@NonNull View rootView) {
    int id;
    // id follows the current lookup so the exception can name the first missing view, i_btn_close
    // before rlv.
    missingId: {
      id = R.id.i_btn_close;
      ImageButton iBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (iBtnClose == null) {
        break missingId;
      }

      id = R.id.rlv;
      RecyclerView rlv = ViewBindings.findChildViewById(rootView, id);
      if (rlv == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new DlgDetailServerBinding((LinearLayout) rootView, iBtnClose, rlv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
