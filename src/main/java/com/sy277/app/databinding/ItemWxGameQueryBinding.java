/*
 * Wraps the item_wx_game_query layout, a LinearLayout root, in an object exposing a text view
 * named btn, an image view and three further text views. inflate builds the hierarchy and passes
 * it to bind, which requires all five children and throws before construction when one is absent.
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

public final class ItemWxGameQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared and looked up as a TextView, so the view with this ID must be a TextView or a
   * subclass.
   */
  @NonNull
  public final TextView btn;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvGenre;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final TextView tvName;

  private ItemWxGameQueryBinding(@NonNull LinearLayout rootView, @NonNull TextView btn,
      @NonNull ImageView icon, @NonNull TextView tvGenre, @NonNull TextView tvIntro,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btn = btn;
    this.icon = icon;
    this.tvGenre = tvGenre;
    this.tvIntro = tvIntro;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWxGameQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWxGameQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout parameters only; attaching happens through addView, which
    // needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_wx_game_query, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWxGameQueryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      // Returns null when no view below rootView carries the ID, and also when rootView is not a
      // ViewGroup.
      TextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_genre;
      TextView tvGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvGenre == null) {
        break missingId;
      }

      id = R.id.tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ItemWxGameQueryBinding((LinearLayout) rootView, btn, icon, tvGenre, tvIntro,
          tvName);
    }
    // Only the first missing child is reported, in the order btn, icon, tv_genre, tv_intro,
    // tv_name, since the block exits at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
