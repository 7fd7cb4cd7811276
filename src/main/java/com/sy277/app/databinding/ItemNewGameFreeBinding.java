/*
 * Binds the item_new_game_free layout, a LinearLayout root containing four image views, seven text
 * views, a plain View and a ViewPager2. The inflate overloads create the tree and pass it to bind,
 * which finds the thirteen children by id in field order and constructs the binding only if all of
 * them exist. Callers then reach each view through a final field and the root through getRoot.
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
import androidx.viewpager2.widget.ViewPager2;

import com.sy277.app.R;

public final class ItemNewGameFreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvGenre;

  @NonNull
  public final TextView tvGetAndDownload;

  @NonNull
  public final TextView tvName2;

  @NonNull
  public final TextView tvOnline;

  @NonNull
  public final TextView tvSong;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as plain View, so whatever element carries v_action satisfies bind regardless of its
   * class.
   */
  @NonNull
  public final View vAction;

  /**
   * The declared ViewPager2 type requires the vp id to be on a ViewPager2 element, or bind throws
   * ClassCastException at the assignment.
   */
  @NonNull
  public final ViewPager2 vp;

  private ItemNewGameFreeBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull ImageView ivLeft, @NonNull ImageView ivPic, @NonNull ImageView ivRight,
      @NonNull TextView tvDownload, @NonNull TextView tvGenre, @NonNull TextView tvGetAndDownload,
      @NonNull TextView tvName2, @NonNull TextView tvOnline, @NonNull TextView tvSong,
      @NonNull TextView tvTitle, @NonNull View vAction, @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivLeft = ivLeft;
    this.ivPic = ivPic;
    this.ivRight = ivRight;
    this.tvDownload = tvDownload;
    this.tvGenre = tvGenre;
    this.tvGetAndDownload = tvGetAndDownload;
    this.tvName2 = tvName2;
    this.tvOnline = tvOnline;
    this.tvSong = tvSong;
    this.tvTitle = tvTitle;
    this.vAction = vAction;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewGameFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewGameFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to compute the root's layout params, and it may be null when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_new_game_free, parent, false);
    if (attachToParent) {
      // Adding manually keeps the method's result tied to the item root rather than to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewGameFreeBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching so that the throw below can name the missing view; for
    // example, if tv_song is absent, the lookups for tv_title, v_action and vp never run.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_genre;
      TextView tvGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvGenre == null) {
        break missingId;
      }

      id = R.id.tv_get_and_download;
      TextView tvGetAndDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvGetAndDownload == null) {
        break missingId;
      }

      id = R.id.tv_name2;
      TextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_online;
      TextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      id = R.id.tv_song;
      TextView tvSong = ViewBindings.findChildViewById(rootView, id);
      if (tvSong == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_action;
      View vAction = ViewBindings.findChildViewById(rootView, id);
      if (vAction == null) {
        break missingId;
      }

      // This lookup is last, so it runs only after all twelve other views were found.
      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Fourteen positional arguments with long runs of the same type; an order mismatch with the
      // constructor compiles but assigns views to the wrong fields.
      return new ItemNewGameFreeBinding((LinearLayout) rootView, icon, ivLeft, ivPic, ivRight,
          tvDownload, tvGenre, tvGetAndDownload, tvName2, tvOnline, tvSong, tvTitle, vAction, vp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch it see the same type as an ordinary
    // null dereference; only the message with the entry name sets it apart.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
