/*
 * Binds the item_jp_game layout into one immutable object: a FrameLayout root with two image
 * views, a LinearLayout, nine text views, a plain View and a ViewStub. inflate builds the tree and
 * hands it to bind, which looks up all fourteen ids in field order and fails on the first absent
 * one. The private constructor then stores the views, so callers read fields instead of searching
 * the tree again.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class ItemJpGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iv;

  /**
   * Held as a LinearLayout, so changing its visibility affects all of its children at once.
   */
  @NonNull
  public final LinearLayout llFree;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvGenre;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final View v;

  /**
   * A ViewStub removes itself from the hierarchy when inflated, so after vsSpeed.inflate() this
   * field still points at the detached stub; the inflated view must be taken from inflate's return
   * value, and a second inflate call fails because the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub vsSpeed;

  private ItemJpGameBinding(@NonNull FrameLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView iv, @NonNull LinearLayout llFree, @NonNull TextView name2,
      @NonNull TextView tvDes, @NonNull TextView tvDiscount, @NonNull TextView tvDownload,
      @NonNull TextView tvFree, @NonNull TextView tvGenre, @NonNull TextView tvName,
      @NonNull TextView tvTag1, @NonNull TextView tvTag2, @NonNull View v,
      @NonNull ViewStub vsSpeed) {
    this.rootView = rootView;
    this.icon = icon;
    this.iv = iv;
    this.llFree = llFree;
    this.name2 = name2;
    this.tvDes = tvDes;
    this.tvDiscount = tvDiscount;
    this.tvDownload = tvDownload;
    this.tvFree = tvFree;
    this.tvGenre = tvGenre;
    this.tvName = tvName;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.v = v;
    this.vsSpeed = vsSpeed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJpGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemJpGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false to the inflater and calling addView separately means the returned root is
    // always the item's own FrameLayout, never the parent.
    View root = inflater.inflate(R.layout.item_jp_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemJpGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll_free;
      LinearLayout llFree = ViewBindings.findChildViewById(rootView, id);
      if (llFree == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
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

      id = R.id.tv_genre;
      TextView tvGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvGenre == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tag1;
      TextView tvTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag1 == null) {
        break missingId;
      }

      id = R.id.tv_tag2;
      TextView tvTag2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag2 == null) {
        break missingId;
      }

      id = R.id.v;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      id = R.id.vs_speed;
      ViewStub vsSpeed = ViewBindings.findChildViewById(rootView, id);
      if (vsSpeed == null) {
        break missingId;
      }

      // Arguments are positional and include a run of nine TextViews, so swapping two of them
      // would still compile but bind fields to the wrong views.
      return new ItemJpGameBinding((FrameLayout) rootView, icon, iv, llFree, name2, tvDes,
          tvDiscount, tvDownload, tvFree, tvGenre, tvName, tvTag1, tvTag2, v, vsSpeed);
    }
    // On failure the message names the first missing id in lookup order; with tv_tag1 and v both
    // absent, it names tv_tag1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
