/*
 * Binds the bt_game_list layout: a LinearLayout root holding a ConstraintLayout, a back icon, a
 * search row, an XRecyclerView, a title and two other TextViews, and four plain Views. inflate
 * builds the tree and passes it to bind. bind resolves eleven ids in a fixed order and builds the
 * holder only when every one is found, otherwise it throws naming the first missing id. Fields are
 * final and set once in the private constructor, so a binding always refers to the one view tree
 * it was built from.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sy277.app.R;

public final class BtGameListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llSearch;

  /**
   * Typed as XRecyclerView, so the view with id recycler_view must be that class or a subclass, or
   * bind throws ClassCastException at its lookup.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvTitle;

  /**
   * v1, v2, vAction1 and vAction2 are held as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final View v1;

  @NonNull
  public final View v2;

  @NonNull
  public final View vAction1;

  @NonNull
  public final View vAction2;

  /**
   * Private, so bind is the only way an instance is created, and it passes all eleven views only
   * after each lookup has succeeded.
   */
  private BtGameListBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout cl,
      @NonNull ImageView ivBack, @NonNull LinearLayout llSearch,
      @NonNull XRecyclerView recyclerView, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tvTitle, @NonNull View v1, @NonNull View v2, @NonNull View vAction1,
      @NonNull View vAction2) {
    this.rootView = rootView;
    this.cl = cl;
    this.ivBack = ivBack;
    this.llSearch = llSearch;
    this.recyclerView = recyclerView;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvTitle = tvTitle;
    this.v1 = v1;
    this.v2 = v2;
    this.vAction1 = vAction1;
    this.vAction2 = vAction2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so a given parent can supply layout params, then attaches through
    // addView. Passing attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.bt_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtGameListBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so breaking out leaves id naming the failed view. The
    // checks run in the listed order: if v2 and v_action1 are both missing, the message names v2
    // because its check comes first, and the later lookups are never made.
    missingId: {
      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // findChildViewById's result is cast to XRecyclerView at this assignment, so a recycler_view
      // of another class fails here rather than at the null check.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v2;
      View v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v_action1;
      View vAction1 = ViewBindings.findChildViewById(rootView, id);
      if (vAction1 == null) {
        break missingId;
      }

      id = R.id.v_action2;
      View vAction2 = ViewBindings.findChildViewById(rootView, id);
      if (vAction2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, and any other root type throws
      // ClassCastException.
      return new BtGameListBinding((LinearLayout) rootView, cl, ivBack, llSearch, recyclerView, tv1,
          tv2, tvTitle, v1, v2, vAction1, vAction2);
    }
    // getResourceName turns the stored id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
