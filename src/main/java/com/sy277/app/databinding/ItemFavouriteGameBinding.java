/*
 * Binds item_favourite_game, a ConstraintLayout root with an ImageView icon, six TextViews and a
 * plain View v_action. The inflate overloads build the tree and pass the root to bind, which looks
 * up the eight children in a fixed order. bind returns a binding only if all are found, so each
 * public field is non-null on a returned instance. A missing child instead produces a
 * NullPointerException naming its id.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class ItemFavouriteGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name1;

  @NonNull
  public final TextView name2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvGenre;

  /**
   * A plain View, so only generic View methods such as click listeners and visibility apply
   * without a cast.
   */
  @NonNull
  public final View vAction;

  /**
   * Private so that bind, after checking all eight lookups, is the only way to build an instance.
   */
  private ItemFavouriteGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name1, @NonNull TextView name2, @NonNull TextView tv1,
      @NonNull TextView tvDetail, @NonNull TextView tvDiscount, @NonNull TextView tvGenre,
      @NonNull View vAction) {
    this.rootView = rootView;
    this.icon = icon;
    this.name1 = name1;
    this.name2 = name2;
    this.tv1 = tv1;
    this.tvDetail = tvDetail;
    this.tvDiscount = tvDiscount;
    this.tvGenre = tvGenre;
    this.vAction = vAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFavouriteGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFavouriteGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params built from that parent;
    // the manual add below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_favourite_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFavouriteGameBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup; with icon, name1 and name2 found but tv1 missing, the break
    // leaves id on R.id.tv1, the message names it, and tv_detail onward are never looked up.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name1;
      TextView name1 = ViewBindings.findChildViewById(rootView, id);
      if (name1 == null) {
        break missingId;
      }

      id = R.id.name2;
      TextView name2 = ViewBindings.findChildViewById(rootView, id);
      if (name2 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_genre;
      TextView tvGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvGenre == null) {
        break missingId;
      }

      id = R.id.v_action;
      View vAction = ViewBindings.findChildViewById(rootView, id);
      if (vAction == null) {
        break missingId;
      }

      return new ItemFavouriteGameBinding((ConstraintLayout) rootView, icon, name1, name2, tv1,
          tvDetail, tvDiscount, tvGenre, vAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
