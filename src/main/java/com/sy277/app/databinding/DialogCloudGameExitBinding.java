/*
 * Binds the dialog_cloud_game_exit layout: a LinearLayout root with two TextViews, ids tv_exit and
 * tv_go_on. The layout is inflated by either inflate overload or supplied by the caller to bind.
 * bind resolves tv_exit first, then tv_go_on, and builds the binding only when both exist.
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

public final class DialogCloudGameExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvGoOn;

  /**
   * Private, so bind is the only path to an instance and every field is non-null once constructed.
   */
  private DialogCloudGameExitBinding(@NonNull LinearLayout rootView, @NonNull TextView tvExit,
      @NonNull TextView tvGoOn) {
    this.rootView = rootView;
    this.tvExit = tvExit;
    this.tvGoOn = tvGoOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloudGameExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCloudGameExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent here drops the root's XML layout parameters; a non-null parent supplies them
    // without attaching.
    View root = inflater.inflate(R.layout.dialog_cloud_game_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCloudGameExitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_exit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_go_on;
      TextView tvGoOn = ViewBindings.findChildViewById(rootView, id);
      if (tvGoOn == null) {
        break missingId;
      }

      return new DialogCloudGameExitBinding((LinearLayout) rootView, tvExit, tvGoOn);
    }
    // If both lookups fail, the message reports tv_exit, since the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
