/*
 * Gives typed access to the views of the item_game_collection layout, so callers do not have to
 * look them up one by one. Both inflate overloads build the layout and pass its root to bind. bind
 * finds each required child and hands them, with the root, to the private constructor. Because
 * bind throws when any child is missing, every public field of an instance is non-null.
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
import com.sy277.v26.widget.GameItemLayout;

public final class ItemGameCollectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GameItemLayout gil;

  @NonNull
  public final ImageView ivRewan;

  @NonNull
  public final LinearLayout jpGroup;

  @NonNull
  public final LinearLayout llFree;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvJpZk;

  @NonNull
  public final View vAction;

  private ItemGameCollectionBinding(@NonNull FrameLayout rootView, @NonNull GameItemLayout gil,
      @NonNull ImageView ivRewan, @NonNull LinearLayout jpGroup, @NonNull LinearLayout llFree,
      @NonNull TextView tvDownload, @NonNull TextView tvFree, @NonNull TextView tvJpZk,
      @NonNull View vAction) {
    this.rootView = rootView;
    this.gil = gil;
    this.ivRewan = ivRewan;
    this.jpGroup = jpGroup;
    this.llFree = llFree;
    this.tvDownload = tvDownload;
    this.tvFree = tvFree;
    this.tvJpZk = tvJpZk;
    this.vAction = vAction;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The parent only supplies layout
    // params here, and the explicit addView below attaches the view. Passing true with a null
    // parent makes parent.addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_game_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameCollectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null result breaks out still holding the failing id. The
    // first missing id in this order is the one reported. For example, if jp_group and tv_free are
    // both absent, only jp_group is named.
    missingId: {
      id = R.id.gil;
      GameItemLayout gil = ViewBindings.findChildViewById(rootView, id);
      if (gil == null) {
        break missingId;
      }

      id = R.id.iv_rewan;
      ImageView ivRewan = ViewBindings.findChildViewById(rootView, id);
      if (ivRewan == null) {
        break missingId;
      }

      id = R.id.jp_group;
      LinearLayout jpGroup = ViewBindings.findChildViewById(rootView, id);
      if (jpGroup == null) {
        break missingId;
      }

      id = R.id.ll_free;
      LinearLayout llFree = ViewBindings.findChildViewById(rootView, id);
      if (llFree == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_free;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tv_jp_zk;
      TextView tvJpZk = ViewBindings.findChildViewById(rootView, id);
      if (tvJpZk == null) {
        break missingId;
      }

      id = R.id.v_action;
      View vAction = ViewBindings.findChildViewById(rootView, id);
      if (vAction == null) {
        break missingId;
      }

      return new ItemGameCollectionBinding((FrameLayout) rootView, gil, ivRewan, jpGroup, llFree,
          tvDownload, tvFree, tvJpZk, vAction);
    }
    // Reached only through a break. getResourceName turns the failed id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
