/*
 * Holds typed references to the views of the fragment_recharge layout, so calling code can reach
 * them without repeated id lookups. Callers either get an instance from inflate, which creates the
 * layout and hands its root to bind, or call bind on a view they already created. bind resolves
 * each id under the root, and the private constructor only stores the views bind found. Once
 * built, the instance exposes final fields and getRoot for the top-level frame. A layout that
 * lacks any expected id makes bind throw rather than return a partly filled binding.
 */
package com.sy277.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeImageView;
import com.sy277.app.R;

public final class FragmentRechargeBinding implements ViewBinding {
  /**
   * The top-level frame of the layout, returned by getRoot; bind passes the same object again as
   * llRootview, so both names refer to one view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below is final and set only in the constructor, from the view bind found for
   * the matching id; field names are camel-case forms of the ids, e.g. R.id.iv_back becomes
   * ivBack.
   */
  @NonNull
  public final AppCompatTextView btnActive;

  @NonNull
  public final ConstraintLayout clActivePay;

  @NonNull
  public final ConstraintLayout clHuodong;

  /**
   * Guidelines only position other views inside a ConstraintLayout, but bind still requires them
   * to be found like any other view.
   */
  @NonNull
  public final Guideline gl1;

  @NonNull
  public final Guideline glLeft;

  @NonNull
  public final Guideline glRight;

  @NonNull
  public final AppCompatImageButton ibtnQuestion;

  @NonNull
  public final ImageView ivActiveBT;

  @NonNull
  public final AppCompatImageView ivActiveIcon;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivExpand;

  @NonNull
  public final AppCompatImageView ivFastIcon;

  @NonNull
  public final ImageView ivHDAction;

  @NonNull
  public final AppCompatImageView ivTitle;

  @NonNull
  public final LinearLayout llContentLayout;

  /**
   * Not looked up by id: it is the root view itself cast to FrameLayout, so it is identical to
   * rootView.
   */
  @NonNull
  public final FrameLayout llRootview;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final ShapeFrameLayout qfl;

  @NonNull
  public final ShapeLinearLayout qmuiRllFast;

  @NonNull
  public final ShapeImageView qmuiUserIcon;

  @NonNull
  public final ShapeRelativeLayout qmuillBtn;

  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final RecyclerView rlvActive;

  @NonNull
  public final RecyclerView rlvAll;

  @NonNull
  public final TableRow trExpand;

  @NonNull
  public final AppCompatTextView tvActive;

  @NonNull
  public final AppCompatTextView tvActiveName;

  @NonNull
  public final AppCompatTextView tvAll;

  @NonNull
  public final AppCompatTextView tvB2;

  @NonNull
  public final AppCompatTextView tvBalance;

  @NonNull
  public final AppCompatTextView tvExpand;

  @NonNull
  public final AppCompatTextView tvFast;

  @NonNull
  public final AppCompatTextView tvFastText;

  @NonNull
  public final TextView tvHDDate;

  @NonNull
  public final TextView tvHDDes1;

  @NonNull
  public final TextView tvHDDes2;

  @NonNull
  public final TextView tvHDLabel;

  @NonNull
  public final AppCompatTextView tvMyCoin;

  @NonNull
  public final AppCompatTextView tvNickName;

  @NonNull
  public final AppCompatTextView tvRecommendTips;

  /**
   * Typed as plain View, so bind's lookup accepts a view of any class for this id.
   */
  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine3;

  /**
   * Private so that instances come only from bind, which has already checked every argument;
   * arguments arrive in the same order as the field declarations.
   */
  private FragmentRechargeBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btnActive, @NonNull ConstraintLayout clActivePay,
      @NonNull ConstraintLayout clHuodong, @NonNull Guideline gl1, @NonNull Guideline glLeft,
      @NonNull Guideline glRight, @NonNull AppCompatImageButton ibtnQuestion,
      @NonNull ImageView ivActiveBT, @NonNull AppCompatImageView ivActiveIcon,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivExpand,
      @NonNull AppCompatImageView ivFastIcon, @NonNull ImageView ivHDAction,
      @NonNull AppCompatImageView ivTitle, @NonNull LinearLayout llContentLayout,
      @NonNull FrameLayout llRootview, @NonNull LinearLayout llTop, @NonNull ShapeFrameLayout qfl,
      @NonNull ShapeLinearLayout qmuiRllFast, @NonNull ShapeImageView qmuiUserIcon,
      @NonNull ShapeRelativeLayout qmuillBtn, @NonNull RelativeLayout rlTitleBar,
      @NonNull RecyclerView rlvActive, @NonNull RecyclerView rlvAll, @NonNull TableRow trExpand,
      @NonNull AppCompatTextView tvActive, @NonNull AppCompatTextView tvActiveName,
      @NonNull AppCompatTextView tvAll, @NonNull AppCompatTextView tvB2,
      @NonNull AppCompatTextView tvBalance, @NonNull AppCompatTextView tvExpand,
      @NonNull AppCompatTextView tvFast, @NonNull AppCompatTextView tvFastText,
      @NonNull TextView tvHDDate, @NonNull TextView tvHDDes1, @NonNull TextView tvHDDes2,
      @NonNull TextView tvHDLabel, @NonNull AppCompatTextView tvMyCoin,
      @NonNull AppCompatTextView tvNickName, @NonNull AppCompatTextView tvRecommendTips,
      @NonNull View viewLine1, @NonNull View viewLine3) {
    this.rootView = rootView;
    this.btnActive = btnActive;
    this.clActivePay = clActivePay;
    this.clHuodong = clHuodong;
    this.gl1 = gl1;
    this.glLeft = glLeft;
    this.glRight = glRight;
    this.ibtnQuestion = ibtnQuestion;
    this.ivActiveBT = ivActiveBT;
    this.ivActiveIcon = ivActiveIcon;
    this.ivBack = ivBack;
    this.ivExpand = ivExpand;
    this.ivFastIcon = ivFastIcon;
    this.ivHDAction = ivHDAction;
    this.ivTitle = ivTitle;
    this.llContentLayout = llContentLayout;
    this.llRootview = llRootview;
    this.llTop = llTop;
    this.qfl = qfl;
    this.qmuiRllFast = qmuiRllFast;
    this.qmuiUserIcon = qmuiUserIcon;
    this.qmuillBtn = qmuillBtn;
    this.rlTitleBar = rlTitleBar;
    this.rlvActive = rlvActive;
    this.rlvAll = rlvAll;
    this.trExpand = trExpand;
    this.tvActive = tvActive;
    this.tvActiveName = tvActiveName;
    this.tvAll = tvAll;
    this.tvB2 = tvB2;
    this.tvBalance = tvBalance;
    this.tvExpand = tvExpand;
    this.tvFast = tvFast;
    this.tvFastText = tvFastText;
    this.tvHDDate = tvHDDate;
    this.tvHDDes1 = tvHDDes1;
    this.tvHDDes2 = tvHDDes2;
    this.tvHDLabel = tvHDLabel;
    this.tvMyCoin = tvMyCoin;
    this.tvNickName = tvNickName;
    this.tvRecommendTips = tvRecommendTips;
    this.viewLine1 = viewLine1;
    this.viewLine3 = viewLine3;
  }

  /**
   * Meets the ViewBinding contract with the narrower FrameLayout return type; the returned view is
   * the one that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached; the caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the inflater returns the layout's own root rather
    // than parent; passing parent still lets the inflater build layout params that suit it.
    View root = inflater.inflate(R.layout.fragment_recharge, parent, false);
    // Attaching here rather than inside the inflater keeps root pointing at the layout root; when
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so if an id is missing the exception comes only after root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentRechargeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; each step sets it before searching, so when a lookup
    // fails and breaks out of the labeled block it still names the missing view.
    int id;
    // Labeled block used as an early exit: any null lookup jumps past the return to the error path
    // below, so only a complete set of views reaches the constructor.
    missingId: {
      id = R.id.btnActive;
      // findChildViewById returns null when no view under rootView carries the id; its generic
      // result is cast to the declared local type at assignment, so a view of an unrelated class
      // throws ClassCastException instead of reaching the null check.
      AppCompatTextView btnActive = ViewBindings.findChildViewById(rootView, id);
      if (btnActive == null) {
        break missingId;
      }

      id = R.id.clActivePay;
      ConstraintLayout clActivePay = ViewBindings.findChildViewById(rootView, id);
      if (clActivePay == null) {
        break missingId;
      }

      id = R.id.clHuodong;
      ConstraintLayout clHuodong = ViewBindings.findChildViewById(rootView, id);
      if (clHuodong == null) {
        break missingId;
      }

      id = R.id.gl1;
      Guideline gl1 = ViewBindings.findChildViewById(rootView, id);
      if (gl1 == null) {
        break missingId;
      }

      id = R.id.glLeft;
      Guideline glLeft = ViewBindings.findChildViewById(rootView, id);
      if (glLeft == null) {
        break missingId;
      }

      id = R.id.glRight;
      Guideline glRight = ViewBindings.findChildViewById(rootView, id);
      if (glRight == null) {
        break missingId;
      }

      id = R.id.ibtnQuestion;
      AppCompatImageButton ibtnQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ibtnQuestion == null) {
        break missingId;
      }

      id = R.id.ivActiveBT;
      ImageView ivActiveBT = ViewBindings.findChildViewById(rootView, id);
      if (ivActiveBT == null) {
        break missingId;
      }

      id = R.id.ivActiveIcon;
      AppCompatImageView ivActiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivActiveIcon == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivExpand;
      AppCompatImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.ivFastIcon;
      AppCompatImageView ivFastIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFastIcon == null) {
        break missingId;
      }

      id = R.id.ivHDAction;
      ImageView ivHDAction = ViewBindings.findChildViewById(rootView, id);
      if (ivHDAction == null) {
        break missingId;
      }

      id = R.id.iv_title;
      AppCompatImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.ll_content_layout;
      LinearLayout llContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (llContentLayout == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, so this step has no null check; if
      // rootView is not a FrameLayout the cast throws ClassCastException before the remaining
      // lookups run.
      FrameLayout llRootview = (FrameLayout) rootView;

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.qfl;
      ShapeFrameLayout qfl = ViewBindings.findChildViewById(rootView, id);
      if (qfl == null) {
        break missingId;
      }

      id = R.id.qmuiRllFast;
      ShapeLinearLayout qmuiRllFast = ViewBindings.findChildViewById(rootView, id);
      if (qmuiRllFast == null) {
        break missingId;
      }

      id = R.id.qmuiUserIcon;
      ShapeImageView qmuiUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (qmuiUserIcon == null) {
        break missingId;
      }

      id = R.id.qmuillBtn;
      ShapeRelativeLayout qmuillBtn = ViewBindings.findChildViewById(rootView, id);
      if (qmuillBtn == null) {
        break missingId;
      }

      id = R.id.rl_title_bar;
      RelativeLayout rlTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleBar == null) {
        break missingId;
      }

      id = R.id.rlvActive;
      RecyclerView rlvActive = ViewBindings.findChildViewById(rootView, id);
      if (rlvActive == null) {
        break missingId;
      }

      id = R.id.rlvAll;
      RecyclerView rlvAll = ViewBindings.findChildViewById(rootView, id);
      if (rlvAll == null) {
        break missingId;
      }

      id = R.id.trExpand;
      TableRow trExpand = ViewBindings.findChildViewById(rootView, id);
      if (trExpand == null) {
        break missingId;
      }

      id = R.id.tvActive;
      AppCompatTextView tvActive = ViewBindings.findChildViewById(rootView, id);
      if (tvActive == null) {
        break missingId;
      }

      id = R.id.tvActiveName;
      AppCompatTextView tvActiveName = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveName == null) {
        break missingId;
      }

      id = R.id.tvAll;
      AppCompatTextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvB2;
      AppCompatTextView tvB2 = ViewBindings.findChildViewById(rootView, id);
      if (tvB2 == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      AppCompatTextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.tvExpand;
      AppCompatTextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tvFast;
      AppCompatTextView tvFast = ViewBindings.findChildViewById(rootView, id);
      if (tvFast == null) {
        break missingId;
      }

      id = R.id.tvFastText;
      AppCompatTextView tvFastText = ViewBindings.findChildViewById(rootView, id);
      if (tvFastText == null) {
        break missingId;
      }

      id = R.id.tvHDDate;
      TextView tvHDDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHDDate == null) {
        break missingId;
      }

      id = R.id.tvHDDes1;
      TextView tvHDDes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHDDes1 == null) {
        break missingId;
      }

      id = R.id.tvHDDes2;
      TextView tvHDDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHDDes2 == null) {
        break missingId;
      }

      id = R.id.tvHDLabel;
      TextView tvHDLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHDLabel == null) {
        break missingId;
      }

      id = R.id.tvMyCoin;
      AppCompatTextView tvMyCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvMyCoin == null) {
        break missingId;
      }

      id = R.id.tvNickName;
      AppCompatTextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tvRecommendTips;
      AppCompatTextView tvRecommendTips = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTips == null) {
        break missingId;
      }

      id = R.id.viewLine1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.viewLine3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast to FrameLayout again for the
      // root field, which makes rootView and llRootview the same object.
      return new FragmentRechargeBinding((FrameLayout) rootView, btnActive, clActivePay, clHuodong,
          gl1, glLeft, glRight, ibtnQuestion, ivActiveBT, ivActiveIcon, ivBack, ivExpand, ivFastIcon,
          ivHDAction, ivTitle, llContentLayout, llRootview, llTop, qfl, qmuiRllFast, qmuiUserIcon,
          qmuillBtn, rlTitleBar, rlvActive, rlvAll, trExpand, tvActive, tvActiveName, tvAll, tvB2,
          tvBalance, tvExpand, tvFast, tvFastText, tvHDDate, tvHDDes1, tvHDDes2, tvHDLabel, tvMyCoin,
          tvNickName, tvRecommendTips, viewLine1, viewLine3);
    }
    // id still holds the value from the lookup that failed. For example, if the layout had no
    // tvBalance, every step up to R.id.tvBalance ran, the break left id at R.id.tvBalance, and its
    // resource name is fetched here for the message. Lookups run in a fixed order, so when several
    // views are missing, only the first one in that order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled by a NullPointerException that carries the resource name from
    // getResourceName, which has the form package:type/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
