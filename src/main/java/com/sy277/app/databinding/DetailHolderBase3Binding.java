/*
 * Binds the detail_holder_base3 layout: a LinearLayout root with three background Views, TextViews
 * with ids tv_server_name, tv_server_time, v_card and v_coupon, and a LinearLayout with id
 * v_server. bind checks all eight ids in field order and hands the found views to the private
 * constructor, which is the only way to create an instance. Unlike DetailHolderBase31Binding,
 * v_server is a LinearLayout here, so code shared between the two bindings cannot treat that field
 * as one type.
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

public final class DetailHolderBase3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bgCard;

  @NonNull
  public final View bgCoupon;

  @NonNull
  public final View bgServer;

  @NonNull
  public final TextView tvServerName;

  @NonNull
  public final TextView tvServerTime;

  @NonNull
  public final TextView vCard;

  @NonNull
  public final TextView vCoupon;

  /**
   * Declared as LinearLayout, so the view under v_server must be a LinearLayout or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout vServer;

  private DetailHolderBase3Binding(@NonNull LinearLayout rootView, @NonNull View bgCard,
      @NonNull View bgCoupon, @NonNull View bgServer, @NonNull TextView tvServerName,
      @NonNull TextView tvServerTime, @NonNull TextView vCard, @NonNull TextView vCoupon,
      @NonNull LinearLayout vServer) {
    this.rootView = rootView;
    this.bgCard = bgCard;
    this.bgCoupon = bgCoupon;
    this.bgServer = bgServer;
    this.tvServerName = tvServerName;
    this.tvServerTime = tvServerTime;
    this.vCard = vCard;
    this.vCoupon = vCoupon;
    this.vServer = vServer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailHolderBase3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailHolderBase3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand when asked, so the returned binding always
    // wraps the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.detail_holder_base3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailHolderBase3Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit: every failed lookup breaks to the shared throw
    // below, with id already set to the view that was missing.
    missingId: {
      id = R.id.bg_card;
      View bgCard = ViewBindings.findChildViewById(rootView, id);
      if (bgCard == null) {
        break missingId;
      }

      id = R.id.bg_coupon;
      View bgCoupon = ViewBindings.findChildViewById(rootView, id);
      if (bgCoupon == null) {
        break missingId;
      }

      id = R.id.bg_server;
      View bgServer = ViewBindings.findChildViewById(rootView, id);
      if (bgServer == null) {
        break missingId;
      }

      id = R.id.tv_server_name;
      TextView tvServerName = ViewBindings.findChildViewById(rootView, id);
      if (tvServerName == null) {
        break missingId;
      }

      id = R.id.tv_server_time;
      TextView tvServerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvServerTime == null) {
        break missingId;
      }

      id = R.id.v_card;
      TextView vCard = ViewBindings.findChildViewById(rootView, id);
      if (vCard == null) {
        break missingId;
      }

      id = R.id.v_coupon;
      TextView vCoupon = ViewBindings.findChildViewById(rootView, id);
      if (vCoupon == null) {
        break missingId;
      }

      id = R.id.v_server;
      LinearLayout vServer = ViewBindings.findChildViewById(rootView, id);
      if (vServer == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two TextViews here would
      // compile but bind the wrong views.
      return new DetailHolderBase3Binding((LinearLayout) rootView, bgCard, bgCoupon, bgServer,
          tvServerName, tvServerTime, vCard, vCoupon, vServer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
