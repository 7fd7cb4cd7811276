/*
 * Binds the rebate_item_game layout, with a FrameLayout root, to an action view, an icon image,
 * and three text views. The inflate() overloads inflate detached, optionally add the root to the
 * parent, and then call bind(). bind() finds each child by id in a fixed order and throws naming
 * the first one absent, so a returned binding has every field set.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class RebateItemGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so any widget carrying the action id satisfies the lookup.
   */
  @NonNull
  public final View action;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  private RebateItemGameBinding(@NonNull FrameLayout rootView, @NonNull View action,
      @NonNull ImageView icon, @NonNull TextView name2, @NonNull TextView tvInfo,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.action = action;
    this.icon = icon;
    this.name2 = name2;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RebateItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RebateItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; the view is added afterwards when asked.
    View root = inflater.inflate(R.layout.rebate_item_game, parent, false);
    // When this flag is true, parent cannot be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RebateItemGameBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so the exception names the first missing child in
    // the order action, icon, name2, tv_info, tv_name.
    missingId: {
      id = R.id.action;
      View action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.icon;
      // The generic lookup is cast at this assignment, so a view with this id that is not an
      // ImageView throws ClassCastException instead of being reported missing.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new RebateItemGameBinding((FrameLayout) rootView, action, icon, name2, tvInfo, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
