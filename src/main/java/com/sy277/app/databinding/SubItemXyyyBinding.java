/*
 * Binds the sub_item_xyyy layout, with a ConstraintLayout root, to a text view used as a button,
 * an icon, and four text views. The root is also exposed as constraintRoot. bind() looks up six
 * children by id and stops at the first one missing. The root needs no lookup, so it is cast and
 * stored twice.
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

public final class SubItemXyyyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBook;

  /**
   * Refers to the same object as rootView and getRoot(); bind() passes the cast root for both
   * parameters.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvGenre;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOnline;

  private SubItemXyyyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBook,
      @NonNull ConstraintLayout constraintRoot, @NonNull ImageView icon, @NonNull TextView tvCount,
      @NonNull TextView tvGenre, @NonNull TextView tvName, @NonNull TextView tvOnline) {
    this.rootView = rootView;
    this.btnBook = btnBook;
    this.constraintRoot = constraintRoot;
    this.icon = icon;
    this.tvCount = tvCount;
    this.tvGenre = tvGenre;
    this.tvName = tvName;
    this.tvOnline = tvOnline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubItemXyyyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubItemXyyyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.sub_item_xyyy, parent, false);
    // The flag being true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubItemXyyyBinding bind(@NonNull View rootView) {
    int id;
    // The order is btn_book, icon, tv_count, tv_genre, tv_name, tv_online. For example, if
    // tv_count is absent, id holds tv_count at the break, and the remaining three are not checked.
    missingId: {
      id = R.id.btn_book;
      // Typed as TextView, so the btn_book view must be a TextView or a subclass; another type
      // throws ClassCastException at this assignment.
      TextView btnBook = ViewBindings.findChildViewById(rootView, id);
      if (btnBook == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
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

      id = R.id.tv_online;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      // rootView is cast twice, once as the root and once as constraintRoot. A root of any other
      // type throws ClassCastException at the first cast.
      return new SubItemXyyyBinding((ConstraintLayout) rootView, btnBook,
          (ConstraintLayout) rootView, icon, tvCount, tvGenre, tvName, tvOnline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
