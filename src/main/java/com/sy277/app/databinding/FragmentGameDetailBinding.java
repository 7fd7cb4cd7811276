/*
 * Binds the fragment_game_detail layout, a LinearLayout root holding a NoScrollViewPager,
 * cloud-game and download buttons, image buttons, three tab frames with their labels, and several
 * action text views. Inflation always goes through bind. bind resolves fifteen descendants by id
 * in a fixed order and stops at the first absent one with a NullPointerException naming it. The
 * root is exposed twice, through getRoot and through contentLayout, which hold the same object.
 * Instances only hold references; they set no listeners or state on any view.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sy277.app.R;
import com.sy277.app1.widget.NoScrollViewPager;
import com.sy277.v28.widget.CustomCloudGameButton;
import com.sy277.v28.widget.CustomDownloadGameButton;

/**
 * 游戏详情
 */
public final class FragmentGameDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomCloudGameButton ccgb;

  @NonNull
  public final CustomDownloadGameButton cdgb;

  @NonNull
  public final NoScrollViewPager child;

  /**
   * The same object as rootView, not a separate child. bind assigns it by casting the root, so
   * views added here go directly into the top-level layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageButton ivBack;

  @NonNull
  public final AppCompatImageButton ivSetting;

  @NonNull
  public final LinearLayout llDownload;

  @NonNull
  public final FrameLayout tabCommunity;

  @NonNull
  public final FrameLayout tabDetail;

  @NonNull
  public final FrameLayout tabGameTool;

  @NonNull
  public final AppCompatTextView tvBook;

  @NonNull
  public final AppCompatTextView tvGameDetailFavorite;

  @NonNull
  public final AppCompatTextView tvGameDetailShare;

  @NonNull
  public final AppCompatTextView tvTabCommunity;

  @NonNull
  public final AppCompatTextView tvTabDetail;

  @NonNull
  public final AppCompatTextView tvTabGameTool;

  private FragmentGameDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CustomCloudGameButton ccgb, @NonNull CustomDownloadGameButton cdgb,
      @NonNull NoScrollViewPager child, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatImageButton ivBack, @NonNull AppCompatImageButton ivSetting,
      @NonNull LinearLayout llDownload, @NonNull FrameLayout tabCommunity,
      @NonNull FrameLayout tabDetail, @NonNull FrameLayout tabGameTool,
      @NonNull AppCompatTextView tvBook, @NonNull AppCompatTextView tvGameDetailFavorite,
      @NonNull AppCompatTextView tvGameDetailShare, @NonNull AppCompatTextView tvTabCommunity,
      @NonNull AppCompatTextView tvTabDetail, @NonNull AppCompatTextView tvTabGameTool) {
    this.rootView = rootView;
    this.ccgb = ccgb;
    this.cdgb = cdgb;
    this.child = child;
    this.contentLayout = contentLayout;
    this.ivBack = ivBack;
    this.ivSetting = ivSetting;
    this.llDownload = llDownload;
    this.tabCommunity = tabCommunity;
    this.tabDetail = tabDetail;
    this.tabGameTool = tabGameTool;
    this.tvBook = tvBook;
    this.tvGameDetailFavorite = tvGameDetailFavorite;
    this.tvGameDetailShare = tvGameDetailShare;
    this.tvTabCommunity = tvTabCommunity;
    this.tvTabDetail = tvTabDetail;
    this.tvTabGameTool = tvTabGameTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGameDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. If attachToParent is true and bind then throws
    // for a missing view, the root stays added to the parent.
    View root = inflater.inflate(R.layout.fragment_game_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGameDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run from ccgb to tvTabGameTool. A layout missing both tvBook and tvTabDetail
    // reports tvBook, because id still holds R.id.tvBook when the block is left.
    missingId: {
      id = R.id.ccgb;
      CustomCloudGameButton ccgb = ViewBindings.findChildViewById(rootView, id);
      if (ccgb == null) {
        break missingId;
      }

      id = R.id.cdgb;
      CustomDownloadGameButton cdgb = ViewBindings.findChildViewById(rootView, id);
      if (cdgb == null) {
        break missingId;
      }

      id = R.id.child;
      NoScrollViewPager child = ViewBindings.findChildViewById(rootView, id);
      if (child == null) {
        break missingId;
      }

      // No lookup is done here, because findChildViewById searches only descendants, so the root
      // is taken by a cast. id keeps R.id.child for now, which does no harm because the next step
      // reassigns it before any break can occur.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.ivBack;
      AppCompatImageButton ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      AppCompatImageButton ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      // R.id field names mirror the android:id values as written in the layout, so this one keeps
      // its underscore while the Java field is llDownload; renaming the id in the layout requires
      // the same change here.
      id = R.id.ll_download;
      LinearLayout llDownload = ViewBindings.findChildViewById(rootView, id);
      if (llDownload == null) {
        break missingId;
      }

      id = R.id.tabCommunity;
      FrameLayout tabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tabCommunity == null) {
        break missingId;
      }

      id = R.id.tabDetail;
      FrameLayout tabDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabDetail == null) {
        break missingId;
      }

      id = R.id.tabGameTool;
      FrameLayout tabGameTool = ViewBindings.findChildViewById(rootView, id);
      if (tabGameTool == null) {
        break missingId;
      }

      id = R.id.tvBook;
      AppCompatTextView tvBook = ViewBindings.findChildViewById(rootView, id);
      if (tvBook == null) {
        break missingId;
      }

      id = R.id.tv_game_detail_favorite;
      AppCompatTextView tvGameDetailFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvGameDetailFavorite == null) {
        break missingId;
      }

      id = R.id.tv_game_detail_share;
      AppCompatTextView tvGameDetailShare = ViewBindings.findChildViewById(rootView, id);
      if (tvGameDetailShare == null) {
        break missingId;
      }

      id = R.id.tvTabCommunity;
      AppCompatTextView tvTabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCommunity == null) {
        break missingId;
      }

      id = R.id.tvTabDetail;
      AppCompatTextView tvTabDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDetail == null) {
        break missingId;
      }

      id = R.id.tvTabGameTool;
      AppCompatTextView tvTabGameTool = ViewBindings.findChildViewById(rootView, id);
      if (tvTabGameTool == null) {
        break missingId;
      }

      // The cast root and contentLayout are the same reference passed twice, so getRoot() ==
      // contentLayout holds for every instance.
      return new FragmentGameDetailBinding((LinearLayout) rootView, ccgb, cdgb, child, contentLayout,
          ivBack, ivSetting, llDownload, tabCommunity, tabDetail, tabGameTool, tvBook,
          tvGameDetailFavorite, tvGameDetailShare, tvTabCommunity, tvTabDetail, tvTabGameTool);
    }
    // getResourceName maps the int id back to its entry name. For example, a missing ivSetting
    // yields a message ending in id/ivSetting.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
