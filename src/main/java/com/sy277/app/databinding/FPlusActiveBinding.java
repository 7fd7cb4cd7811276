/*
 * Inflates or wraps the f_plus_active layout and holds its LinearLayout root with eight children:
 * a RecyclerView, three ImageViews, an ImageButton and three TextViews. Both inflate overloads
 * route through bind. bind resolves the ids in field order and builds the holder only if every
 * view is found. Otherwise it throws, naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class FPlusActiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView bv;

  @NonNull
  public final ImageView civ;

  @NonNull
  public final ImageButton iBtnBack;

  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final TextView tvIntegral;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRecord;

  private FPlusActiveBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView bv,
      @NonNull ImageView civ, @NonNull ImageButton iBtnBack, @NonNull ImageView ivAction,
      @NonNull ImageView ivCircle, @NonNull TextView tvIntegral, @NonNull TextView tvName,
      @NonNull TextView tvRecord) {
    this.rootView = rootView;
    this.bv = bv;
    this.civ = civ;
    this.iBtnBack = iBtnBack;
    this.ivAction = ivAction;
    this.ivCircle = ivCircle;
    this.tvIntegral = tvIntegral;
    this.tvName = tvName;
    this.tvRecord = tvRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FPlusActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FPlusActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Nothing is attached by the inflater, and the optional parent shapes layout params only.
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.f_plus_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FPlusActiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bv;
      // Each result is assigned to its declared widget type. A view of a different class under
      // that id throws a ClassCastException here instead of reaching the missing-id error.
      RecyclerView bv = ViewBindings.findChildViewById(rootView, id);
      if (bv == null) {
        break missingId;
      }

      id = R.id.civ;
      ImageView civ = ViewBindings.findChildViewById(rootView, id);
      if (civ == null) {
        break missingId;
      }

      id = R.id.i_btn_back;
      ImageButton iBtnBack = ViewBindings.findChildViewById(rootView, id);
      if (iBtnBack == null) {
        break missingId;
      }

      id = R.id.iv_action;
      ImageView ivAction = ViewBindings.findChildViewById(rootView, id);
      if (ivAction == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.tv_integral;
      TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      // All eight lookups returned non-null, and the root must be a LinearLayout for this cast to
      // succeed.
      return new FPlusActiveBinding((LinearLayout) rootView, bv, civ, iBtnBack, ivAction, ivCircle,
          tvIntegral, tvName, tvRecord);
    }
    // Example: if bv through iv_circle resolve but tv_integral is absent, id is R.id.tv_integral.
    // tv_name and tv_record are never checked, and the message names only tv_integral.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
