/*
 * Binds the R.layout.fragment_me view tree to typed, final references, so callers can reach each
 * child view without their own findViewById calls and casts. A caller either inflates the layout
 * through one of the two inflate methods, which both end in bind, or hands an already inflated
 * root straight to bind. bind looks up each required child by its id in a fixed order, and only
 * when every lookup succeeds does it call the private constructor, which stores the root and each
 * child in the public final fields. If any child is absent, bind throws a NullPointerException
 * naming the first missing id, so a built binding never holds a null view.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.CircleImage;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.sy277.app.R;
import com.youth.banner.Banner;

/**
 * One instance wraps exactly one inflated tree; it keeps no other state and its references are
 * fixed once built, so each newly inflated or bound tree needs its own binding.
 */
public final class FragmentMeBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot; bind casts the root it
   * receives to NestedScrollView, so the layout's top element must be that type or bind fails with
   * a ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The four ShapeConstraintLayout fields come from the com.hjq.shape library; like every public
   * field here, each is set once in the constructor and stays non-null for the life of the
   * binding, because bind refuses to build one when a lookup returns null.
   */
  @NonNull
  public final ShapeConstraintLayout cl;

  @NonNull
  public final ShapeConstraintLayout clFlzx;

  @NonNull
  public final ShapeConstraintLayout clGdfw;

  @NonNull
  public final ShapeConstraintLayout clJhm;

  /**
   * The one editable text field in the binding, typed as AppCompatEditText; bind requires the
   * layout element under this id to be that class or a subclass.
   */
  @NonNull
  public final AppCompatEditText etExchange;

  /**
   * Both FrameLayout fields are typed as containers, so callers can add or remove children on them
   * directly without a cast.
   */
  @NonNull
  public final FrameLayout flCZDB;

  @NonNull
  public final FrameLayout flDJQ;

  /**
   * g1 and g2, like vBottom through vWelfareAction and vtagx further down, are typed only as View;
   * bind accepts any element class under these ids, and callers get only the base View API from
   * them without casting.
   */
  @NonNull
  public final View g1;

  @NonNull
  public final View g2;

  /**
   * The AppCompatImageView fields receive the generic result of findChildViewById, so the element
   * under each id must be an AppCompatImageView or subclass; any other class fails at that
   * assignment with a ClassCastException rather than reaching the null check.
   */
  @NonNull
  public final AppCompatImageView iv88vipTag;

  @NonNull
  public final AppCompatImageView ivAd0;

  @NonNull
  public final AppCompatImageView ivAd1;

  @NonNull
  public final AppCompatImageView ivAd2;

  @NonNull
  public final AppCompatImageView ivFlkTag;

  /**
   * Typed as CircleImage from app.ui rather than a platform image view; bind requires the element
   * with this id to be that class.
   */
  @NonNull
  public final CircleImage ivIcon;

  @NonNull
  public final AppCompatImageView ivKefu;

  @NonNull
  public final AppCompatImageView ivPlus;

  @NonNull
  public final AppCompatImageView ivPlusTag;

  @NonNull
  public final AppCompatImageView ivSetting;

  @NonNull
  public final AppCompatImageView ivWxKf;

  /**
   * Typed as ShapeLinearLayout from the same shape library as the constraint layouts above.
   */
  @NonNull
  public final ShapeLinearLayout llActions;

  /**
   * The text view fields run from t1 to tvWelfareAmount; like all fields here they are listed in
   * ASCII order of their ids, which is also the order bind checks them in.
   */
  @NonNull
  public final AppCompatTextView t1;

  @NonNull
  public final AppCompatTextView tvBooster;

  @NonNull
  public final AppCompatTextView tvCS;

  @NonNull
  public final AppCompatTextView tvDaibi;

  @NonNull
  public final AppCompatTextView tvDaibiAmount;

  @NonNull
  public final AppCompatTextView tvDeal;

  @NonNull
  public final AppCompatTextView tvDjqAmount;

  @NonNull
  public final AppCompatTextView tvDotMessage;

  @NonNull
  public final AppCompatTextView tvDotTips;

  @NonNull
  public final AppCompatTextView tvDownload;

  @NonNull
  public final AppCompatTextView tvExchange;

  @NonNull
  public final AppCompatTextView tvExchangeRecord;

  @NonNull
  public final AppCompatTextView tvGameCard;

  @NonNull
  public final AppCompatTextView tvGuide;

  @NonNull
  public final AppCompatTextView tvI18n;

  @NonNull
  public final AppCompatTextView tvJFSC;

  @NonNull
  public final AppCompatTextView tvLang;

  @NonNull
  public final AppCompatTextView tvMessage;

  @NonNull
  public final AppCompatTextView tvMobile;

  @NonNull
  public final AppCompatTextView tvNickname;

  @NonNull
  public final AppCompatTextView tvPlusActive;

  @NonNull
  public final AppCompatTextView tvReal;

  @NonNull
  public final AppCompatTextView tvRecord;

  @NonNull
  public final AppCompatTextView tvShare;

  @NonNull
  public final AppCompatTextView tvTask;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUserHomePage;

  @NonNull
  public final AppCompatTextView tvUsername;

  @NonNull
  public final AppCompatTextView tvVideo;

  @NonNull
  public final AppCompatTextView tvWelfare;

  @NonNull
  public final AppCompatTextView tvWelfareAmount;

  /**
   * Plain View fields again; only their base View behaviour, such as visibility, clicks and
   * layout, is reachable without a cast.
   */
  @NonNull
  public final View vBottom;

  @NonNull
  public final View vBox2;

  @NonNull
  public final View vDjqAction;

  @NonNull
  public final View vParent;

  @NonNull
  public final View vRecharge;

  @NonNull
  public final View vUserAction;

  @NonNull
  public final View vWelfareAction;

  /**
   * The only field typed as the Banner widget from the com.youth.banner library; bind requires the
   * element under this id to be a Banner.
   */
  @NonNull
  public final Banner vpAd00;

  @NonNull
  public final View vtagx;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * constructor just stores each reference and checks nothing itself.
   */
  private FragmentMeBinding(@NonNull NestedScrollView rootView,
      @NonNull ShapeConstraintLayout cl, @NonNull ShapeConstraintLayout clFlzx,
      @NonNull ShapeConstraintLayout clGdfw, @NonNull ShapeConstraintLayout clJhm,
      @NonNull AppCompatEditText etExchange, @NonNull FrameLayout flCZDB,
      @NonNull FrameLayout flDJQ, @NonNull View g1, @NonNull View g2,
      @NonNull AppCompatImageView iv88vipTag, @NonNull AppCompatImageView ivAd0,
      @NonNull AppCompatImageView ivAd1, @NonNull AppCompatImageView ivAd2,
      @NonNull AppCompatImageView ivFlkTag, @NonNull CircleImage ivIcon,
      @NonNull AppCompatImageView ivKefu, @NonNull AppCompatImageView ivPlus,
      @NonNull AppCompatImageView ivPlusTag, @NonNull AppCompatImageView ivSetting,
      @NonNull AppCompatImageView ivWxKf, @NonNull ShapeLinearLayout llActions,
      @NonNull AppCompatTextView t1, @NonNull AppCompatTextView tvBooster,
      @NonNull AppCompatTextView tvCS, @NonNull AppCompatTextView tvDaibi,
      @NonNull AppCompatTextView tvDaibiAmount, @NonNull AppCompatTextView tvDeal,
      @NonNull AppCompatTextView tvDjqAmount, @NonNull AppCompatTextView tvDotMessage,
      @NonNull AppCompatTextView tvDotTips, @NonNull AppCompatTextView tvDownload,
      @NonNull AppCompatTextView tvExchange, @NonNull AppCompatTextView tvExchangeRecord,
      @NonNull AppCompatTextView tvGameCard, @NonNull AppCompatTextView tvGuide,
      @NonNull AppCompatTextView tvI18n, @NonNull AppCompatTextView tvJFSC,
      @NonNull AppCompatTextView tvLang, @NonNull AppCompatTextView tvMessage,
      @NonNull AppCompatTextView tvMobile, @NonNull AppCompatTextView tvNickname,
      @NonNull AppCompatTextView tvPlusActive, @NonNull AppCompatTextView tvReal,
      @NonNull AppCompatTextView tvRecord, @NonNull AppCompatTextView tvShare,
      @NonNull AppCompatTextView tvTask, @NonNull AppCompatTextView tvTip,
      @NonNull AppCompatTextView tvTips, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvUserHomePage, @NonNull AppCompatTextView tvUsername,
      @NonNull AppCompatTextView tvVideo, @NonNull AppCompatTextView tvWelfare,
      @NonNull AppCompatTextView tvWelfareAmount, @NonNull View vBottom, @NonNull View vBox2,
      @NonNull View vDjqAction, @NonNull View vParent, @NonNull View vRecharge,
      @NonNull View vUserAction, @NonNull View vWelfareAction, @NonNull Banner vpAd00,
      @NonNull View vtagx) {
    // Assignment order has no effect on behaviour, because nothing reads a field while the
    // constructor runs.
    this.rootView = rootView;
    this.cl = cl;
    this.clFlzx = clFlzx;
    this.clGdfw = clGdfw;
    this.clJhm = clJhm;
    this.etExchange = etExchange;
    this.flCZDB = flCZDB;
    this.flDJQ = flDJQ;
    this.g1 = g1;
    this.g2 = g2;
    this.iv88vipTag = iv88vipTag;
    this.ivAd0 = ivAd0;
    this.ivAd1 = ivAd1;
    this.ivAd2 = ivAd2;
    this.ivFlkTag = ivFlkTag;
    this.ivIcon = ivIcon;
    this.ivKefu = ivKefu;
    this.ivPlus = ivPlus;
    this.ivPlusTag = ivPlusTag;
    this.ivSetting = ivSetting;
    this.ivWxKf = ivWxKf;
    this.llActions = llActions;
    this.t1 = t1;
    this.tvBooster = tvBooster;
    this.tvCS = tvCS;
    this.tvDaibi = tvDaibi;
    this.tvDaibiAmount = tvDaibiAmount;
    this.tvDeal = tvDeal;
    this.tvDjqAmount = tvDjqAmount;
    this.tvDotMessage = tvDotMessage;
    this.tvDotTips = tvDotTips;
    this.tvDownload = tvDownload;
    this.tvExchange = tvExchange;
    this.tvExchangeRecord = tvExchangeRecord;
    this.tvGameCard = tvGameCard;
    this.tvGuide = tvGuide;
    this.tvI18n = tvI18n;
    this.tvJFSC = tvJFSC;
    this.tvLang = tvLang;
    this.tvMessage = tvMessage;
    this.tvMobile = tvMobile;
    this.tvNickname = tvNickname;
    this.tvPlusActive = tvPlusActive;
    this.tvReal = tvReal;
    this.tvRecord = tvRecord;
    this.tvShare = tvShare;
    this.tvTask = tvTask;
    this.tvTip = tvTip;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvUserHomePage = tvUserHomePage;
    this.tvUsername = tvUsername;
    this.tvVideo = tvVideo;
    this.tvWelfare = tvWelfare;
    this.tvWelfareAmount = tvWelfareAmount;
    this.vBottom = vBottom;
    this.vBox2 = vBox2;
    this.vDjqAction = vDjqAction;
    this.vParent = vParent;
    this.vRecharge = vRecharge;
    this.vUserAction = vUserAction;
    this.vWelfareAction = vWelfareAction;
    this.vpAd00 = vpAd00;
    this.vtagx = vtagx;
  }

  /**
   * Returns the same root that bind received or that inflate produced, satisfying ViewBinding; the
   * whole tree appears wherever the caller places this root.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach; with no parent, the inflater cannot turn the root's
   * layout attributes into LayoutParams, and the caller must add the returned root to a container
   * itself.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and, when attachToParent is true, adds the root with
   * parent.addView afterwards. Passing parent to the inflater still lets it build LayoutParams for
   * the root from the parent's type. When attachToParent is true, parent must be non-null, because
   * addView is called on it directly.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout's own root; with true the inflater would
    // return parent instead, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // Adding after inflation gives the same attached result as letting the inflater attach, while
    // root stays the value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root of this layout; each step stores the id before its lookup,
   * so when a lookup returns null and breaks out of the labelled block, id still holds the one
   * that failed and the code after the block can name it.
   */
  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // The only local that outlives the labelled block, carrying the failing id to the error
    // message; it is always assigned before the first possible break, so it is definitely assigned
    // there.
    int id;
    // break missingId skips the remaining lookups and the return and lands on the error path; the
    // block can never end normally because its last statement is a return.
    missingId: {
      // Lookups stop at the first null, so if both cl and tvTitle were absent, only cl would be
      // reported and a second run would then report tvTitle.
      id = R.id.cl;
      ShapeConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.clFlzx;
      ShapeConstraintLayout clFlzx = ViewBindings.findChildViewById(rootView, id);
      if (clFlzx == null) {
        break missingId;
      }

      id = R.id.clGdfw;
      ShapeConstraintLayout clGdfw = ViewBindings.findChildViewById(rootView, id);
      if (clGdfw == null) {
        break missingId;
      }

      id = R.id.clJhm;
      ShapeConstraintLayout clJhm = ViewBindings.findChildViewById(rootView, id);
      if (clJhm == null) {
        break missingId;
      }

      id = R.id.etExchange;
      // Because the generic result is assigned to AppCompatEditText, an element of another class
      // under this id throws ClassCastException here instead of taking the null branch.
      AppCompatEditText etExchange = ViewBindings.findChildViewById(rootView, id);
      if (etExchange == null) {
        break missingId;
      }

      id = R.id.flCZDB;
      FrameLayout flCZDB = ViewBindings.findChildViewById(rootView, id);
      if (flCZDB == null) {
        break missingId;
      }

      id = R.id.flDJQ;
      FrameLayout flDJQ = ViewBindings.findChildViewById(rootView, id);
      if (flDJQ == null) {
        break missingId;
      }

      id = R.id.g1;
      // Taken as plain View, so any element class under this id passes and only its absence breaks
      // out.
      View g1 = ViewBindings.findChildViewById(rootView, id);
      if (g1 == null) {
        break missingId;
      }

      id = R.id.g2;
      View g2 = ViewBindings.findChildViewById(rootView, id);
      if (g2 == null) {
        break missingId;
      }

      id = R.id.iv88vipTag;
      AppCompatImageView iv88vipTag = ViewBindings.findChildViewById(rootView, id);
      if (iv88vipTag == null) {
        break missingId;
      }

      id = R.id.ivAd0;
      AppCompatImageView ivAd0 = ViewBindings.findChildViewById(rootView, id);
      if (ivAd0 == null) {
        break missingId;
      }

      id = R.id.ivAd1;
      AppCompatImageView ivAd1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAd1 == null) {
        break missingId;
      }

      id = R.id.ivAd2;
      AppCompatImageView ivAd2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAd2 == null) {
        break missingId;
      }

      id = R.id.ivFlkTag;
      AppCompatImageView ivFlkTag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlkTag == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      // CircleImage is checked by the same null test; a wrong element class here fails through the
      // cast, not through break.
      CircleImage ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivKefu;
      AppCompatImageView ivKefu = ViewBindings.findChildViewById(rootView, id);
      if (ivKefu == null) {
        break missingId;
      }

      id = R.id.ivPlus;
      AppCompatImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.ivPlusTag;
      AppCompatImageView ivPlusTag = ViewBindings.findChildViewById(rootView, id);
      if (ivPlusTag == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ivWxKf;
      AppCompatImageView ivWxKf = ViewBindings.findChildViewById(rootView, id);
      if (ivWxKf == null) {
        break missingId;
      }

      id = R.id.llActions;
      // The layout must hold a ShapeLinearLayout under this id; anything else fails on assignment.
      ShapeLinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.t1;
      // From this lookup through tvWelfareAmount, each result is assigned to AppCompatTextView, so
      // each such element must be that class or a subclass.
      AppCompatTextView t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.tvBooster;
      AppCompatTextView tvBooster = ViewBindings.findChildViewById(rootView, id);
      if (tvBooster == null) {
        break missingId;
      }

      id = R.id.tvCS;
      AppCompatTextView tvCS = ViewBindings.findChildViewById(rootView, id);
      if (tvCS == null) {
        break missingId;
      }

      id = R.id.tvDaibi;
      AppCompatTextView tvDaibi = ViewBindings.findChildViewById(rootView, id);
      if (tvDaibi == null) {
        break missingId;
      }

      id = R.id.tvDaibiAmount;
      AppCompatTextView tvDaibiAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDaibiAmount == null) {
        break missingId;
      }

      id = R.id.tvDeal;
      AppCompatTextView tvDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvDeal == null) {
        break missingId;
      }

      id = R.id.tvDjqAmount;
      AppCompatTextView tvDjqAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDjqAmount == null) {
        break missingId;
      }

      id = R.id.tvDotMessage;
      AppCompatTextView tvDotMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDotMessage == null) {
        break missingId;
      }

      id = R.id.tvDotTips;
      AppCompatTextView tvDotTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDotTips == null) {
        break missingId;
      }

      id = R.id.tvDownload;
      AppCompatTextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tvExchange;
      AppCompatTextView tvExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvExchange == null) {
        break missingId;
      }

      id = R.id.tvExchangeRecord;
      AppCompatTextView tvExchangeRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvExchangeRecord == null) {
        break missingId;
      }

      id = R.id.tvGameCard;
      AppCompatTextView tvGameCard = ViewBindings.findChildViewById(rootView, id);
      if (tvGameCard == null) {
        break missingId;
      }

      id = R.id.tvGuide;
      AppCompatTextView tvGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvGuide == null) {
        break missingId;
      }

      id = R.id.tvI18n;
      AppCompatTextView tvI18n = ViewBindings.findChildViewById(rootView, id);
      if (tvI18n == null) {
        break missingId;
      }

      id = R.id.tvJFSC;
      AppCompatTextView tvJFSC = ViewBindings.findChildViewById(rootView, id);
      if (tvJFSC == null) {
        break missingId;
      }

      id = R.id.tvLang;
      AppCompatTextView tvLang = ViewBindings.findChildViewById(rootView, id);
      if (tvLang == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      AppCompatTextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      AppCompatTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvPlusActive;
      AppCompatTextView tvPlusActive = ViewBindings.findChildViewById(rootView, id);
      if (tvPlusActive == null) {
        break missingId;
      }

      id = R.id.tvReal;
      AppCompatTextView tvReal = ViewBindings.findChildViewById(rootView, id);
      if (tvReal == null) {
        break missingId;
      }

      id = R.id.tvRecord;
      AppCompatTextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tvShare;
      AppCompatTextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvTask;
      AppCompatTextView tvTask = ViewBindings.findChildViewById(rootView, id);
      if (tvTask == null) {
        break missingId;
      }

      id = R.id.tvTip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvTips;
      AppCompatTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUserHomePage;
      AppCompatTextView tvUserHomePage = ViewBindings.findChildViewById(rootView, id);
      if (tvUserHomePage == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      AppCompatTextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      AppCompatTextView tvVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      id = R.id.tvWelfare;
      AppCompatTextView tvWelfare = ViewBindings.findChildViewById(rootView, id);
      if (tvWelfare == null) {
        break missingId;
      }

      id = R.id.tvWelfareAmount;
      AppCompatTextView tvWelfareAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvWelfareAmount == null) {
        break missingId;
      }

      id = R.id.vBottom;
      // The plain View lookups from here on accept any element class; only a missing id breaks
      // out.
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.vBox2;
      View vBox2 = ViewBindings.findChildViewById(rootView, id);
      if (vBox2 == null) {
        break missingId;
      }

      id = R.id.vDjqAction;
      View vDjqAction = ViewBindings.findChildViewById(rootView, id);
      if (vDjqAction == null) {
        break missingId;
      }

      id = R.id.vParent;
      View vParent = ViewBindings.findChildViewById(rootView, id);
      if (vParent == null) {
        break missingId;
      }

      id = R.id.vRecharge;
      View vRecharge = ViewBindings.findChildViewById(rootView, id);
      if (vRecharge == null) {
        break missingId;
      }

      id = R.id.vUserAction;
      View vUserAction = ViewBindings.findChildViewById(rootView, id);
      if (vUserAction == null) {
        break missingId;
      }

      id = R.id.vWelfareAction;
      View vWelfareAction = ViewBindings.findChildViewById(rootView, id);
      if (vWelfareAction == null) {
        break missingId;
      }

      id = R.id.vpAd00;
      // The Banner lookup follows the same pattern; a non-Banner element under this id fails with
      // ClassCastException.
      Banner vpAd00 = ViewBindings.findChildViewById(rootView, id);
      if (vpAd00 == null) {
        break missingId;
      }

      id = R.id.vtagx;
      // Last required lookup; after it every local is known to be non-null.
      View vtagx = ViewBindings.findChildViewById(rootView, id);
      if (vtagx == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast of rootView to NestedScrollView
      // is not covered by the null tests above, so a root of another class fails here with
      // ClassCastException even after all children were found.
      return new FragmentMeBinding((NestedScrollView) rootView, cl, clFlzx, clGdfw, clJhm,
          etExchange, flCZDB, flDJQ, g1, g2, iv88vipTag, ivAd0, ivAd1, ivAd2, ivFlkTag, ivIcon,
          ivKefu, ivPlus, ivPlusTag, ivSetting, ivWxKf, llActions, t1, tvBooster, tvCS, tvDaibi,
          tvDaibiAmount, tvDeal, tvDjqAmount, tvDotMessage, tvDotTips, tvDownload, tvExchange,
          tvExchangeRecord, tvGameCard, tvGuide, tvI18n, tvJFSC, tvLang, tvMessage, tvMobile,
          tvNickname, tvPlusActive, tvReal, tvRecord, tvShare, tvTask, tvTip, tvTips, tvTitle,
          tvUserHomePage, tvUsername, tvVideo, tvWelfare, tvWelfareAmount, vBottom, vBox2,
          vDjqAction, vParent, vRecharge, vUserAction, vWelfareAction, vpAd00, vtagx);
    }
    // getResourceName turns the numeric id into its package:type/entry form, for example
    // com.sy277.app:id/tvTitle, so the message names the view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return contract; concat appends the
    // resource name to the fixed prefix to form the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
