/*
 * Shows an integral (points) mall: a header with the user's points and two shortcuts, above a
 * two-column grid of VIP and coupon goods loaded from CommunityViewModel in one request. The list
 * can be filtered by the "gt" argument. The points value lives in userIntegralCount. It is set by
 * the mall response, by the user-info LiveData and by the header's points tap, and both exchange
 * dialogs read it to decide whether their confirm button is enabled. Tapping an item snapshots its
 * image and opens a bottom dialog that is built once and rebound for each item. A confirmed
 * exchange calls the view model, then reloads the list and user data.
 */
package com.sy277.app.core.view.community.integral;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.R;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.UserIntegralDataKt;
import com.sy277.app1.model.main.recommend.CouponInfoVo;
import com.sy277.app.core.data.model.community.integral.IntegralMallListData;
import com.sy277.app.core.data.model.community.integral.VipInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.core.ui.dialog.CustomDialog;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.community.integral.holder.IntegralMallItemHolder;
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.databinding.LayoutDialogIntegralMallVipBinding;
import com.sy277.app.glide.GlideUtils;
import com.sy277.app.model.UserInfoModel;
import com.sy277.app.widget.DividerGridItemDecoration;
import com.sy277.app1.core.holder.integral.IntegralMallVipItemHolder;
import com.sy277.app2.wv.ui.BrowserActivity;
import com.sy277.v25.ui.CouponLimitInfoFragment;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 社区积分商城
 */
public class CommunityIntegralMallFragment extends BaseListFragment<CommunityViewModel>
        implements View.OnClickListener {

    /**
     * Header views; bound in addHeaderView, so they are null until initView has run it.
     */
    private AppCompatTextView myIntegral;//我的积分
    private AppCompatTextView mTvIntegralDetail;//积分明细
    private AppCompatTextView mTvUserMineCoupon;//我的代金券

    /**
     * Coupon exchange dialog and its child views, created on the first coupon tap and reused by
     * every later one.
     */
    private CustomDialog integralMallExchangeDialog;
    private AppCompatImageView mIvGoodImage;
    private AppCompatTextView mTvGoodTitle;
    private AppCompatTextView mTvGoodIntegral;
    private LinearLayout mLlNotEnoughPoints;
    private AppCompatButton mBtnCancel;
    private AppCompatButton mBtnConfirm;
    private FrameLayout mFlCoupon;
    private AppCompatTextView mTvCouponDenomination;
    private AppCompatTextView mTvCouponPeriod;
    private AppCompatTextView mTvCouponTime;
    private AppCompatTextView mTvCouponFitForGames;
    private AppCompatTextView mTvCouponInventory;
    private AppCompatTextView mTvTips1;
    private AppCompatTextView mTvTips2;

    /**
     * Points the user holds. Compared against an item's price to enable or disable the confirm
     * button.
     */
    private int userIntegralCount;
    /**
     * Game-type filter from the arguments; -1 means no filter, so every VIP and coupon item is
     * listed.
     */
    int gt = -1;
    /**
     * VIP exchange dialog and its view binding, both created lazily on the first VIP tap and then
     * reused.
     */
    private CustomDialog vipDlg = null;
    private LayoutDialogIntegralMallVipBinding vb = null;

    /**
     * Puts gt into the arguments under "gt", where initView reads it back with -1 as the default.
     */
    public static CommunityIntegralMallFragment newInstance(int gt) {
        Bundle bundle = new Bundle();
        bundle.putInt("gt",gt);
        CommunityIntegralMallFragment fragment = new CommunityIntegralMallFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isAddStatusBarLayout() {
        return true;
    }

    /**
     * Supplies a hidden image view with id iv_search; initView later finds it by that id, sets the
     * question icon and makes it visible.
     */
    @Override
    public View getTitleRightView() {
        AppCompatImageView view = new AppCompatImageView(requireContext());
        view.setId(R.id.iv_search);
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Maps each data class to its holder, so the list can mix VIP items, coupon items and the
        // empty placeholder.
        return new BaseRecyclerAdapter.Builder()
                .bind(
                        EmptyDataVo.class,
                        new EmptyItemHolder(_mActivity)
                )
                .bind(
                        CouponInfoVo.class,
                        new IntegralMallItemHolder(_mActivity)
                )
                .bind(VipInfoVo.class,new IntegralMallVipItemHolder(_mActivity))
                .build();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Starts at two columns; setLayoutSpanCount switches to one column when only the empty
        // placeholder is shown.
        return new GridLayoutManager(_mActivity, 2);
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // Without arguments gt keeps its -1 default, so no filtering happens.
        if(getArguments() != null)
            gt = getArguments().getInt("gt",-1);
        initActionBackBarAndTitle(getS(R.string.jifenshangcheng));
        AppCompatImageView iv_search = getView().findViewById(R.id.iv_search);
        iv_search.setImageResource(R.mipmap.ic_question_task_2);
        iv_search.setVisibility(View.VISIBLE);
        // The question icon opens a fixed web page in BrowserActivity.
        iv_search.setOnClickListener(view -> BrowserActivity.Companion.newInstance(_mActivity, "http://mall.example/index.php/gf/integral"));
        setTitleBottomLine(View.GONE);
        // The header must exist before initData and the LiveData observer below call
        // setUserIntegral, which writes to myIntegral.
        addHeaderView();

        if (mRecyclerView != null) {
            mRecyclerView.addItemDecoration(
                    new DividerGridItemDecoration(
                            _mActivity,
                            ContextCompat.getColor(_mActivity, lib.core.R.color.line_color))
            );

            mRecyclerView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
        }
        // The whole mall arrives in one response, so paging is turned off.
        setLoadingMoreEnabled(false);

        // For either item kind, the item's fl_container_image is rendered to a bitmap before the
        // dialog for that kind opens.
        setOnItemClickListener((view, position, data) -> {
            if (data != null) {
                if (data instanceof CouponInfoVo) {
                    CouponInfoVo couponInfoVo = (CouponInfoVo) data;
                    FrameLayout flContainerImage = view.findViewById(R.id.fl_container_image);
                    Bitmap bitmap = getViewBitmap(flContainerImage);
                    showIntegralMallExchangeDialog(bitmap, couponInfoVo);
                }else if (data instanceof VipInfoVo) {
                    VipInfoVo vipInfoVo = (VipInfoVo) data;
                    FrameLayout flContainerImage = view.findViewById(R.id.fl_container_image);
                    Bitmap bitmap = getViewBitmap(flContainerImage);
                    showVipMallExchangeDialog(bitmap, vipInfoVo);
                }
            }
        });
        initData();

        //积分发生变化
        UserInfoModel.Companion.getInstance().getUserInfoLiveData().observe(this, data -> {
            if (data != null) {
                //重新设置积分
                setUserIntegral(data.getIntegral());
            }
        });
    }

    /**
     * Stores the count used by both dialogs' affordability checks and shows it in the header.
     * Needs myIntegral to be bound first.
     */
    final void setUserIntegral(int integralCount) {
        this.userIntegralCount = integralCount;
        this.myIntegral.setText(getS(R.string.wodejifenmao)+this.userIntegralCount);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole mall list.
        super.onRefresh();
        initData();
    }

    private void initData() {
        getIntegralMallData();
    }

    private void addHeaderView() {
        // Inflated without a parent, so explicit full-width layout params are set below before it
        // is added as the list header.
        View headerView = LayoutInflater.from(_mActivity)
                .inflate(R.layout.layout_header_integral_mall, null);

        myIntegral = headerView.findViewById(R.id.tvMyIntegral);
        mTvIntegralDetail = headerView.findViewById(R.id.tv_integral_detail);
        mTvUserMineCoupon = headerView.findViewById(R.id.tv_user_mine_coupon);

        myIntegral.setOnClickListener(this);
        mTvIntegralDetail.setOnClickListener(this);
        mTvUserMineCoupon.setOnClickListener(this);

        headerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        // Each header action runs only when checkLogin passes. Tapping the points text re-fetches
        // the balance from the server.
        int id = v.getId();
        if (id == R.id.tvMyIntegral) {
            if (checkLogin()) {
                //我的积分
                getCurrentUserIntegral();
            }
        } else if (id == R.id.tv_integral_detail) {
            if (checkLogin()) {
                //积分明细
                start(new IntegralDetailFragment());
            }
        } else if (id == R.id.tv_user_mine_coupon) {
            if (checkLogin()) {
                //我的代金券
                start(new MyCouponsListFragment());
            }
        }
    }

    private void showIntegralMallExchangeDialog(Bitmap bitmap, CouponInfoVo couponInfoVo) {
        // First call only: inflate the bottom dialog, look up its views once, wire cancel and
        // style the static backgrounds. Later calls only rebind data.
        if (integralMallExchangeDialog == null) {
            integralMallExchangeDialog = new CustomDialog(_mActivity,
                    LayoutInflater.from(_mActivity).inflate(R.layout.layout_dialog_integral_mall, null),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            mIvGoodImage = integralMallExchangeDialog.findViewById(R.id.iv_good_image);
            mTvGoodTitle = integralMallExchangeDialog.findViewById(R.id.tv_good_title);
            mTvGoodIntegral = integralMallExchangeDialog.findViewById(R.id.tv_good_integral);
            mLlNotEnoughPoints = integralMallExchangeDialog.findViewById(R.id.ll_not_enough_points);
            mBtnCancel = integralMallExchangeDialog.findViewById(R.id.btn_cancel);
            mBtnConfirm = integralMallExchangeDialog.findViewById(R.id.btn_confirm);
            mFlCoupon = integralMallExchangeDialog.findViewById(R.id.fl_coupon);
            mTvCouponDenomination = integralMallExchangeDialog.findViewById(R.id.tv_coupon_denomination);
            mTvCouponPeriod = integralMallExchangeDialog.findViewById(R.id.tv_coupon_period);
            mTvCouponTime = integralMallExchangeDialog.findViewById(R.id.tv_coupon_time);
            mTvCouponFitForGames = integralMallExchangeDialog.findViewById(R.id.tv_coupon_fit_for_games);
            mTvCouponInventory = integralMallExchangeDialog.findViewById(R.id.tv_coupon_inventory);
            mTvTips1 = integralMallExchangeDialog.findViewById(R.id.tv_tips_1);
            mTvTips2 = integralMallExchangeDialog.findViewById(R.id.tv_tips_2);

            mBtnCancel.setOnClickListener(v -> {
                if (integralMallExchangeDialog != null && integralMallExchangeDialog.isShowing()) {
                    integralMallExchangeDialog.dismiss();
                }
            });

            GradientDrawable shapeDrawable_mBtnCancel = new GradientDrawable();
            shapeDrawable_mBtnCancel.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            // 48 dp corner radius, converted to pixels with density.
            shapeDrawable_mBtnCancel.setCornerRadius(48 * density);
            mBtnCancel.setBackground(shapeDrawable_mBtnCancel);

            GradientDrawable shapeDrawable_mLlNotEnoughPoints = new GradientDrawable();
            shapeDrawable_mLlNotEnoughPoints.setColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
            shapeDrawable_mLlNotEnoughPoints.setCornerRadius(48 * density);
            mLlNotEnoughPoints.setBackground(shapeDrawable_mLlNotEnoughPoints);
        }

        // Types 1 and 2 reuse the tapped item's snapshot; types 3 and 4 load goods_pic. Any other
        // type leaves the image from the previous showing.
        if (couponInfoVo.getGoods_type() == 1 || couponInfoVo.getGoods_type() == 2) {
            mIvGoodImage.setImageBitmap(bitmap);
        } else if (couponInfoVo.getGoods_type() == 3 || couponInfoVo.getGoods_type() == 4) {
            GlideUtils.loadNormalImage(_mActivity, couponInfoVo.getGoods_pic(), mIvGoodImage);
        }

        setDialogViewData(couponInfoVo);
        integralMallExchangeDialog.show();
    }

    private void showVipMallExchangeDialog(Bitmap bitmap, VipInfoVo vipInfoVo) {
        // Same lazy build as the coupon dialog, but its views come from
        // LayoutDialogIntegralMallVipBinding instead of findViewById.
        if (vipDlg == null) {
            vb = LayoutDialogIntegralMallVipBinding.inflate(getLayoutInflater());
            vipDlg = new CustomDialog(_mActivity,
                    vb.getRoot(),
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            vb.btnCancel.setOnClickListener(v -> {
                if (vipDlg != null && vipDlg.isShowing()) {
                    vipDlg.dismiss();
                }
            });

            GradientDrawable shapeDrawable_mBtnCancel = new GradientDrawable();
            shapeDrawable_mBtnCancel.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            shapeDrawable_mBtnCancel.setCornerRadius(48 * density);
            vb.btnCancel.setBackground(shapeDrawable_mBtnCancel);

            GradientDrawable shapeDrawable_mLlNotEnoughPoints = new GradientDrawable();
            shapeDrawable_mLlNotEnoughPoints.setColor(ContextCompat.getColor(_mActivity, R.color.color_f5f5f5));
            shapeDrawable_mLlNotEnoughPoints.setCornerRadius(48 * density);
            vb.llNotEnoughPoints.setBackground(shapeDrawable_mLlNotEnoughPoints);
        }

        GlideUtils.loadNormalImage(_mActivity, vipInfoVo.getGoods_pic(), vb.ivGoodImage);
        setVipDialogViewData(vipInfoVo);
        vipDlg.show();
    }

    private void setVipDialogViewData(VipInfoVo vipInfoVo) {
        // vb is only set inside showVipMallExchangeDialog, so nothing is bound before the first
        // VIP dialog.
        if (vb == null)
            return;

        vb.flCoupon.setVisibility(View.VISIBLE);
        vb.tvGoodTitle.setText(vipInfoVo.getDays()+getS(R.string.tianplushuiyuan));
        vb.tvGoodIntegral.setText(getS(R.string.xuxiaohao)+vipInfoVo.getIntegral()+getS(R.string.jifen));
        vb.tvCouponPeriod.setText(vipInfoVo.getDays()+getS(R.string.tian));
        // A total_count of 0 shows the buxian string instead of a number. Otherwise the remainder
        // is shown, e.g. total 100 and get_count 30 shows 70.
        if (vipInfoVo.getTotal_count() == 0) {
            vb.tvCouponInventory.setText(getS(R.string.buxian));
        } else {
            vb.tvCouponInventory.setText(String.valueOf(vipInfoVo.getTotal_count() - vipInfoVo.getGet_count()));
        }

        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(48 * density);
        int need = vipInfoVo.getIntegral();
        // Confirm is enabled only when userIntegralCount is at least the item's integral. E.g. 500
        // points against 800 hides nothing: the shortage row shows, the button turns grey and is
        // disabled.
        if (userIntegralCount < need) {
            vb.llNotEnoughPoints.setVisibility(View.VISIBLE);
            shapeDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            vb.btnConfirm.setEnabled(false);
        } else {
            vb.llNotEnoughPoints.setVisibility(View.GONE);
            shapeDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
            vb.btnConfirm.setEnabled(true);
        }
        vb.btnConfirm.setBackground(shapeDrawable);

        // The listener is replaced on every bind, so it always exchanges the item currently shown.
        // The dialog closes before the request starts.
        vb.btnConfirm.setOnClickListener(v -> {
            if (vipDlg != null && vipDlg.isShowing()) {
                vipDlg.dismiss();
            }

            exchangeVip(vipInfoVo.getG_id());
        });
    }

    private void setDialogViewData(CouponInfoVo couponInfoVo) {
        //连接游戏gt货物隐藏优惠劵图片
        if (couponInfoVo.getGoods_type() == 4) {
            mFlCoupon.setVisibility(View.GONE);
            mTvTips1.setVisibility(View.VISIBLE);
        } else {
            mFlCoupon.setVisibility(View.VISIBLE);
            mTvTips1.setVisibility(View.GONE);
            mTvGoodTitle.setText(couponInfoVo.getCoupon_name());
            mTvGoodIntegral.setText(getS(R.string.xuxiaohao) + String.valueOf(couponInfoVo.getIntegral()) + getS(R.string.jifen));
            mTvCouponDenomination.setText(couponInfoVo.getUse_cdt());
            mTvCouponPeriod.setText(couponInfoVo.getExpiry());
            // A user_limit_count of 0 shows the buxianzhi string; any other value is wrapped
            // between xianling and ci.
            if (couponInfoVo.getUser_limit_count() == 0) {
                mTvCouponTime.setText(getS(R.string.buxianzhi));
            } else {
                mTvCouponTime.setText(getS(R.string.xianling) + String.valueOf(couponInfoVo.getUser_limit_count()) + getS(R.string.ci));
            }

            mTvCouponFitForGames.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
            // For types 1 and 2 the range text is followed by a suffix, and the part after the
            // range is made red and clickable to open the list of excluded games.
            if (couponInfoVo.getGoods_type() == 2 || couponInfoVo.getGoods_type() == 1) {
                String appName = couponInfoVo.getRange();
                String span = appName + getS(R.string.xianzhiyouxichuwaikuo);

                SpannableString spannableString = new SpannableString(span);
                // The span starts one character past the range name and stops one short of the
                // end. E.g. a 3-character range plus a 10-character suffix gives length 13 and a
                // span over [4, 12).
                int appNameLength = appName.length() + 1;
                int spanLength = span.length();
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(_mActivity, R.color.color_ff0000));
                        super.updateDrawState(ds);
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        getUnEnableGames();
                    }
                }, appNameLength, spanLength - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(_mActivity, R.color.color_ff0000)), appNameLength, spanLength - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                mTvCouponFitForGames.setMovementMethod(LinkMovementMethod.getInstance());
                mTvCouponFitForGames.setText(spannableString);
            } else {
                mTvCouponFitForGames.setText(couponInfoVo.getRange());
            }

            // Same inventory rule as the VIP dialog: 0 means unlimited, otherwise total minus
            // claimed.
            if (couponInfoVo.getTotal_count() == 0) {
                mTvCouponInventory.setText(getS(R.string.buxian));
            } else {
                mTvCouponInventory.setText(String.valueOf(couponInfoVo.getTotal_count() - couponInfoVo.getGet_count()));
            }
        }

        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(48 * density);
        // Type 4 costs nothing here: need is 0, so confirm stays enabled whenever the points count
        // is not negative.
        int need = couponInfoVo.getGoods_type() == 4 ? 0 : couponInfoVo.getIntegral();
        if (userIntegralCount < need) {
            mLlNotEnoughPoints.setVisibility(View.VISIBLE);
            shapeDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_c1c1c1));
            mBtnConfirm.setEnabled(false);
        } else {
            mLlNotEnoughPoints.setVisibility(View.GONE);
            shapeDrawable.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
            mBtnConfirm.setEnabled(true);
        }
        mBtnConfirm.setBackground(shapeDrawable);

        // Rebound for each item so the click uses this couponInfoVo. Only types other than 4 call
        // exchangeCoupon, with the coupon_id.
        mBtnConfirm.setOnClickListener(v -> {
            if (integralMallExchangeDialog != null && integralMallExchangeDialog.isShowing()) {
                integralMallExchangeDialog.dismiss();
            }

            if (couponInfoVo.getGoods_type() == 4) {
                //连接游戏

            } else {
                exchangeCoupon(couponInfoVo.getCoupon_id());
            }
        });
    }

    private void getCurrentUserIntegral() {
        if (mViewModel != null) {
            // Shows the loading state around the request. On success the fresh balance goes
            // through setUserIntegral.
            mViewModel.getUserIntegral(
                    new OnBaseCallback<UserIntegralDataKt>() {
                        @Override
                        public void onBefore() {
                            super.onBefore();
                            loading();
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            loadingComplete();
                        }

                        @Override
                        public void onSuccess(UserIntegralDataKt data) {
                            if (data != null) {
                                setUserIntegral(data.getIntegral());
                            }
                        }
                    }
            );
        }
    }

    private void getIntegralMallData() {
        if (mViewModel != null) {
            // onAfter ends the loading and refresh state for the request. onFailure also toasts
            // any non-empty message.
            mViewModel.getIntegralMallData(
                    new OnBaseCallback<IntegralMallListData>() {
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            showSuccess();
                            refreshAndLoadMoreComplete();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            if (!TextUtils.isEmpty(msg))
                                ToastT.error(msg);
                        }

                        @Override
                        public void onSuccess(IntegralMallListData data) {

                            // Clears the old rows and restores two columns, so each response
                            // replaces the list instead of appending to it.
                            clearData();
                            setLayoutSpanCount(2);
                            if (data != null) {
                                //初始化用户积分
                                setUserIntegral(data.getIntegral());
                                // The counts are used to decide whether the empty placeholder is
                                // needed once both lists are added.
                                int couponSize = 0;
                                int vipSize = 0;
                                // VIP items are added before coupons, so they appear first in the
                                // grid.
                                if (data.getVip_list() != null) {
                                    List<VipInfoVo> vipInfoVos = data.getVip_list();
                                    if(gt != -1) {
                                        // A VIP game_type is compared as a string against gt's
                                        // text form, e.g. gt 2 keeps items whose game_type equals
                                        // "2".
                                        List<VipInfoVo> collect = vipInfoVos.stream().filter(vipInfoVo -> vipInfoVo.getGame_type().equals(gt+"")).collect(Collectors.toList());
                                        vipSize = collect.size();
                                        addAllData(collect);
                                    }else {
                                        vipSize = vipInfoVos.size();
                                        addAllData(vipInfoVos);
                                    }
                                }
                                if (data.getCoupon_list() != null) {
                                    //设置列表
                                    List<CouponInfoVo> couponInfoVoList = data.getCoupon_list();
                                    if (gt != -1) {
                                        //过滤gametype
                                        List<CouponInfoVo> collect = couponInfoVoList.stream().filter(couponInfoVo -> couponInfoVo.getGame_type() == gt).collect(Collectors.toList());
                                        couponSize = collect.size();
                                        addAllData(collect);
                                    } else {
                                        couponSize = couponInfoVoList.size();
                                        addAllData(couponInfoVoList);
                                    }
                                    // E.g. gt 2 with three VIP items and five coupons, none of
                                    // type 2, gives 0 + 0. The grid then switches to one column
                                    // with the placeholder.
                                    if((couponSize+vipSize)==0){
                                        setLayoutSpanCount(1);
                                        addData(new EmptyDataVo(R.mipmap.img_empty_data_2));
                                    }
                                }else if (vipSize == 0) {
                                    // A missing coupon list adds the placeholder only when no
                                    // VIP items were added above.
                                    setLayoutSpanCount(1);
                                    addData(new EmptyDataVo(R.mipmap.img_empty_data_2));
                                }
                                // Nothing is redrawn when data is null, so the previous rows stay
                                // on screen.
                                notifyData();
                            }
                        }
                    }
            );
        }
    }

    /**
     * The cast holds because createLayoutManager always supplies a GridLayoutManager. It does
     * nothing before the RecyclerView exists.
     */
    final void setLayoutSpanCount(int spanCount){
        if(mRecyclerView!= null){
            GridLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.setSpanCount(spanCount);
        }
    }

    /**
     * On success it reloads the mall, so inventory counts update, and asks the view model to
     * refresh user data. Failures only toast a non-empty message.
     */
    private void exchangeCoupon(int couponId) {
        if (mViewModel != null) {
            mViewModel.exchangeCoupon(
                    couponId,
                    new OnBaseCallback<String>() {
                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            if (!TextUtils.isEmpty(msg))
                                ToastT.error(msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            ToastT.success(getS(R.string.duihuanchenggong));

                            initData();

                            //更新用户信息
                            mViewModel.refreshUserData();
                        }
                    }
            );
        }
    }
    /**
     * Mirrors exchangeCoupon for VIP goods, passing the item's g_id.
     */
    private void exchangeVip(int vipId) {
        if (mViewModel != null) {
            mViewModel.exchangeVip(
                    vipId,
                    new OnBaseCallback<String>() {
                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            if (!TextUtils.isEmpty(msg))
                                ToastT.error(msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            ToastT.success(getS(R.string.duihuanchenggong));

                            initData();

                            //更新用户信息
                            mViewModel.refreshUserData();
                        }
                    }
            );
        }
    }

    /**
     * Renders a view to a standalone bitmap through the drawing cache, or returns null when no
     * cache can be built. Cache settings are changed temporarily and put back before returning.
     */
    private Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);

        //能够生成图像缓存前提
        boolean willNotCacheDrawing = view.willNotCacheDrawing();
        // The cache can only be built while willNotCacheDrawing is false; the original flag is
        // kept to restore later.
        view.setWillNotCacheDrawing(false);

        //没有颜色差异前提
        int color = view.getDrawingCacheBackgroundColor();

        //清除图像缓存
        view.setDrawingCacheBackgroundColor(0);
        // A cache built with a non-zero background color is dropped, so the new one is built with
        // background color 0.
        if (color != 0)
            view.destroyDrawingCache();

        //生成图像缓存
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap == null)
            return null;
        // The cache bitmap is freed by destroyDrawingCache below, so a copy is made first and
        // returned.
        bitmap = Bitmap.createBitmap(bitmap);

        //还原有无图像缓存
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCacheDrawing);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Opened by the clickable span in the coupon dialog's range text. Shows
     * CouponLimitInfoFragment inside FragmentHolderActivity.
     */
    protected void getUnEnableGames() {
        FragmentHolderActivity.startFragmentInActivity(_mActivity,new CouponLimitInfoFragment());
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
