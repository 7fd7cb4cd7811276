/*
 * Wraps the item_task_new layout, rooted in a LinearLayout, in an object holding typed references
 * to its seven child views: one image view and six text views. inflate creates the hierarchy and
 * hands it to bind. bind alone looks up the children, in a fixed order, and builds the object only
 * when every lookup succeeds, so each public field stays non-null for the life of the binding.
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

public final class ItemTaskNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnGet;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final TextView qmuiRB1;

  @NonNull
  public final TextView qmuiRB3;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvJifen;

  private ItemTaskNewBinding(@NonNull LinearLayout rootView, @NonNull TextView btnGet,
      @NonNull ImageView iv1, @NonNull TextView qmuiRB1, @NonNull TextView qmuiRB3,
      @NonNull TextView tv1, @NonNull TextView tvDescription, @NonNull TextView tvJifen) {
    this.rootView = rootView;
    this.btnGet = btnGet;
    this.iv1 = iv1;
    this.qmuiRB1 = qmuiRB1;
    this.qmuiRB3 = qmuiRB3;
    this.tv1 = tv1;
    this.tvDescription = tvDescription;
    this.tvJifen = tvJifen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and calling addView afterwards keeps the parent's layout
    // parameters on root; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_task_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskNewBinding bind(@NonNull View rootView) {
    // Set before each lookup; on a break it still names the view that was not found, and the error
    // message relies on that.
    int id;
    missingId: {
      id = R.id.btn_get;
      // ViewBindings.findChildViewById searches below rootView, not rootView itself, and returns
      // null when no child has the ID.
      TextView btnGet = ViewBindings.findChildViewById(rootView, id);
      if (btnGet == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.qmui_r_b1;
      TextView qmuiRB1 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiRB1 == null) {
        break missingId;
      }

      id = R.id.qmui_r_b3;
      TextView qmuiRB3 = ViewBindings.findChildViewById(rootView, id);
      if (qmuiRB3 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_jifen;
      TextView tvJifen = ViewBindings.findChildViewById(rootView, id);
      if (tvJifen == null) {
        break missingId;
      }

      // Casting fails with ClassCastException when bind is given a root that is not a
      // LinearLayout.
      return new ItemTaskNewBinding((LinearLayout) rootView, btnGet, iv1, qmuiRB1, qmuiRB3, tv1,
          tvDescription, tvJifen);
    }
    // When several children are missing, only the first in lookup order is reported: if btn_get
    // and tv1 are both absent, the message names btn_get.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
