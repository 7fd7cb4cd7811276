/*
 * Binds the item_gameinfo_server_new layout, a LinearLayout root, to seven typed child views. The
 * inflate overloads create the layout and pass the root to bind. bind finds each child by id in a
 * fixed order and builds the instance only when all seven exist. If any child is missing, bind
 * throws NullPointerException naming that id, so a returned instance has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;

public final class ItemGameinfoServerNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvGameName;

  @NonNull
  public final TextView tvGenre;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final View vAction;

  @NonNull
  public final View vTop;

  private ItemGameinfoServerNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView tvGameName, @NonNull TextView tvGenre, @NonNull TextView tvName2,
      @NonNull TextView tvTime, @NonNull View vAction, @NonNull View vTop) {
    this.rootView = rootView;
    this.icon = icon;
    this.tvGameName = tvGameName;
    this.tvGenre = tvGenre;
    this.tvName2 = tvName2;
    this.tvTime = tvTime;
    this.vAction = vAction;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameinfoServerNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameinfoServerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. The parent only supplies layout params, and the
    // following addView does the attaching, which throws if parent is null while attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_gameinfo_server_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameinfoServerNewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id, so leaving the block on a null result keeps the failing id
    // in id. For example, if tv_time is missing, v_action and v_top are not searched and tv_time
    // is reported.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      id = R.id.tv_genre;
      TextView tvGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvGenre == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_action;
      View vAction = ViewBindings.findChildViewById(rootView, id);
      if (vAction == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      return new ItemGameinfoServerNewBinding((LinearLayout) rootView, icon, tvGameName, tvGenre,
          tvName2, tvTime, vAction, vTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Converts the failed id to its resource name and throws with it, so a partly bound object is
    // never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
