/*
 * Binds the dlg_detail_server_item layout, a LinearLayout root with two text views, tv_date and
 * tv_server. Both inflate overloads pass the inflated root to bind, and bind can also wrap a root
 * that was inflated elsewhere. bind searches for tv_date and then tv_server, returning a holder
 * only when both exist and throwing with the missing view's full resource name otherwise.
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

public final class DlgDetailServerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvServer;

  /**
   * Only bind calls this, so both text view fields are non-null.
   */
  private DlgDetailServerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvServer) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvServer = tvServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgDetailServerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgDetailServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate without attaching so the returned view is this layout's root; parent, if given,
    // still sets its layout parameters.
    View root = inflater.inflate(R.layout.dlg_detail_server_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgDetailServerItemBinding bind(@NonNull View rootView) {
    int id;
    // A break on the first null lookup leaves id at that view's id, so if tv_date is missing,
    // tv_server is not searched.
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_server;
      TextView tvServer = ViewBindings.findChildViewById(rootView, id);
      if (tvServer == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if bind receives a root that is not a LinearLayout.
      return new DlgDetailServerItemBinding((LinearLayout) rootView, tvDate, tvServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
