/*
 * Gives typed access to the dlg_detail_fuli layout: a LinearLayout root holding a
 * ConstraintLayout, a close image button, an image view and three text views for amount, balance
 * and rate. The inflate overloads create the tree and pass its root to bind; bind resolves the six
 * ids in the order cl_fuli_coin, i_btn_close, iv_vip_card, tv_amount, tv_balance, tv_rate. It
 * builds the holder only when every lookup succeeds, so code using the fields never needs null
 * checks, and fails on the first view missing.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class DlgDetailFuliBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A container view found by id; its own children are not bound here and must be looked up by the
   * caller if needed.
   */
  @NonNull
  public final ConstraintLayout clFuliCoin;

  @NonNull
  public final ImageButton iBtnClose;

  @NonNull
  public final ImageView ivVipCard;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvRate;

  /**
   * Private constructor; bind is its only caller and passes only views already checked for null.
   */
  private DlgDetailFuliBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clFuliCoin,
      @NonNull ImageButton iBtnClose, @NonNull ImageView ivVipCard, @NonNull TextView tvAmount,
      @NonNull TextView tvBalance, @NonNull TextView tvRate) {
    this.rootView = rootView;
    this.clFuliCoin = clFuliCoin;
    this.iBtnClose = iBtnClose;
    this.ivVipCard = ivVipCard;
    this.tvAmount = tvAmount;
    this.tvBalance = tvBalance;
    this.tvRate = tvRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgDetailFuliBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgDetailFuliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the value returned is the layout root, the view bind must search
    // and cast.
    View root = inflater.inflate(R.layout.dlg_detail_fuli, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgDetailFuliBinding bind(@NonNull View rootView) {
    int id;
    // A null result at any step breaks to the error path; id is reassigned before each search, so
    // it names the first missing view, e.g. R.id.tv_balance if the first four were found.
    missingId: {
      id = R.id.cl_fuli_coin;
      ConstraintLayout clFuliCoin = ViewBindings.findChildViewById(rootView, id);
      if (clFuliCoin == null) {
        break missingId;
      }

      id = R.id.i_btn_close;
      ImageButton iBtnClose = ViewBindings.findChildViewById(rootView, id);
      if (iBtnClose == null) {
        break missingId;
      }

      id = R.id.iv_vip_card;
      ImageView ivVipCard = ViewBindings.findChildViewById(rootView, id);
      if (ivVipCard == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      // ClassCastException results if the root passed to bind is not a LinearLayout.
      return new DlgDetailFuliBinding((LinearLayout) rootView, clFuliCoin, iBtnClose, ivVipCard,
          tvAmount, tvBalance, tvRate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
