/*
 * Shows a paged list of the user's coupons, filtered by one of three states chosen from a tab row
 * added as the list's header. A tab click sets couponListType and calls setRefresh, while the
 * refresh paths reset page to 1 and call getNetWorkData, which asks the view model for that page
 * and type. On success each item is stamped with a status matching the type and appended, or
 * replaced when it is the first page. An empty first page shows an EmptyDataVo placeholder, and an
 * empty later page switches loading more off. page and couponListType are shared with the response
 * callback, which reads them as they are when the response arrives.
 */
package com.sy277.app.core.view.user.welfare;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.config.Constants;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.welfare.MyCouponItem;
import com.sy277.app.core.inner.OnBaseCallback;
import com.sy277.app.core.view.user.welfare.holder.CouponsItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.user.welfare.MyCouponsListViewModel;

import java.util.ArrayList;
import java.util.List;

public class MyCouponsListFragment extends BaseListFragment<MyCouponsListViewModel>
        implements View.OnClickListener {
    private int page = 1;
    private LinearLayout mTab1;
    private LinearLayout mTab2;
    private LinearLayout mTab3;
    private View vTab1;
    private View vTab2;
    private View vTab3;
    private AppCompatTextView mTvTab1;
    private AppCompatTextView mTvTab2;
    private AppCompatTextView mTvTab3;

    /**
     * One of "unused", "used" or "expired"; it is sent as the list type and also picks the status
     * stamped on each item in onSuccess, and the default matches the tab that
     * createCouponHeaderView selects first.
     */
    private String couponListType = "unused";//unused used expired

    @Override
    public Object getStateEventKey() {
        return Constants.EVENT_KEY_MY_COUPONS_STATE;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter is tagged with the enclosing fragment when this one is nested in a parent,
        // otherwise with itself.
        BaseFragment fragment;
        if (null == getParentFragment()) {
            fragment = this;
        } else {
            fragment = (BaseFragment) getParentFragment();
        }

        // Two row types are bound: EmptyDataVo for the no-data placeholder and MyCouponItem for
        // each coupon.
        return new BaseRecyclerAdapter.Builder()
                .bind(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .bind(MyCouponItem.class, new CouponsItemHolder(_mActivity))
                .build()
                .setTag(R.id.tag_fragment, fragment);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle(getS(R.string.wodedaijinquan));
        setListViewBackgroundColor(Color.parseColor("#F2F3F5"));
        View v = createCouponHeaderView();
        // The header height is 62 pt converted to pixels by AdaptScreenUtils, with the width
        // filling the list.
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(62)));
        mRecyclerView.addHeaderView(v);
        this.setLoadingMoreEnabled(true);
        this.setPullRefreshEnabled(true);
        setHeaderBackgroundColor(0xffffffff);
    }

    public void showFreeCouponUsage(MyCouponItem item) {
        FreeCouponDialog freeCouponDialog = new FreeCouponDialog();
        freeCouponDialog.showMyFreeCouponUsage(_mActivity, item);
    }

    @Override
    protected int getPageCount() {
        return 12;
    }

    @Override
    protected boolean isAddStatusBarLayout() {
        return true;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        getNetWorkData();
    }

    @Override
    protected void onStateRefresh() {
        super.onStateRefresh();
        // Same reset as onRefresh, so a state refresh also starts again from page 1 and undoes the
        // no-more state.
        page = 1;
        setLoadingMoreEnabled(true);
        setListNoMore(false);
        getNetWorkData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resetting page, re-enabling load more and clearing the no-more flag undoes what
        // onSuccess sets when a later page comes back empty; without this, a list that once
        // reached its end could not load further pages.
        page = 1;
        setLoadingMoreEnabled(true);
        setListNoMore(false);
        getNetWorkData();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // page is raised before the request, so the callback treats the response as a later page
        // and appends it instead of clearing.
        page++;
        getNetWorkData();
    }

    private View createCouponHeaderView() {
        View rootView = LayoutInflater.from(_mActivity).inflate(R.layout.item_management_coupon_headview, null);
        mTab1 = rootView.findViewById(R.id.tab1);
        mTab2 = rootView.findViewById(R.id.tab2);
        mTab3 = rootView.findViewById(R.id.tab3);

        vTab1 = rootView.findViewById(R.id.vTab1);
        vTab2 = rootView.findViewById(R.id.vTab2);
        vTab3 = rootView.findViewById(R.id.vTab3);

        mTvTab1 = rootView.findViewById(R.id.tvTab1);
        mTvTab2 = rootView.findViewById(R.id.tvTab2);
        mTvTab3 = rootView.findViewById(R.id.tvTab3);

        mTab1.setOnClickListener(this);
        mTab2.setOnClickListener(this);
        mTab3.setOnClickListener(this);
        selectTab(1);
        return rootView;
    }

    private void getNetWorkData() {
        // With no view model nothing is requested.
        if (mViewModel != null) {
            mViewModel.getMyCouponListData(page, couponListType, new OnBaseCallback<List<MyCouponItem>>() {
                @Override
                public void onAfter() {
                    super.onAfter();
                    // Ends the pull-refresh and load-more indicators once the request has
                    // finished.
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void onSuccess(List<MyCouponItem> data) {
                    if (data != null && !data.isEmpty()) {
                        // Only the first page clears the old rows, so a refresh or tab switch
                        // replaces the list while pages 2, 3 and so on are added after it.
                        if (page == 1) {
                            clearData();
                        }
                        List<MyCouponItem> couponItems = new ArrayList<>();
                        for (MyCouponItem item : data) {
                            // The status follows the active tab: in the "used" tab every returned
                            // item gets status 1. A type outside the three cases leaves the item's
                            // status as it came.
                            switch (couponListType) {
                                case "unused":
                                    item.setStatus(0);
                                    break;
                                case "used":
                                    item.setStatus(1);
                                    break;
                                case "expired":
                                    item.setStatus(2);
                                    break;
                            }
                            couponItems.add(item);
                        }
                        addAllData(couponItems);
                    } else {
                        // An empty first page means the type has no coupons, so the placeholder
                        // row is shown; an empty later page means the end was reached, so the list
                        // is marked no-more and load more is switched off.
                        if (page == 1) {
                            clearData();
                            addDataWithNotifyData(new EmptyDataVo(R.mipmap.img_empty_data_1));
                        } else {
                            setListNoMore(true);
                            setLoadingMoreEnabled(false);
                        }
                    }
                }
            });
        }
    }



    @Override
    public void onClick(View v) {
        // Each tab highlights itself, sets the list type and then refreshes, so the next request
        // uses the new type.
        int vid = v.getId();
        if (vid == R.id.tab1) {
            selectTab(1);
            couponListType = "unused";
            setRefresh();
        } else if (vid == R.id.tab2) {
            selectTab(2);
            couponListType = "used";
            setRefresh();
        } else if (vid == R.id.tab3) {
            selectTab(3);
            couponListType = "expired";
            setRefresh();
        }
    }

    /**
     * index 1 to 3 picks the tab whose label is bolded and whose marker is shown; the others are
     * set INVISIBLE rather than GONE, so the row keeps its layout. Any other index clears all
     * three.
     */
    private void selectTab(int index) {
        mTvTab1.getPaint().setFakeBoldText(index == 1);
        mTvTab2.getPaint().setFakeBoldText(index == 2);
        mTvTab3.getPaint().setFakeBoldText(index == 3);
        vTab1.setVisibility(index == 1 ? View.VISIBLE : View.INVISIBLE);
        vTab2.setVisibility(index == 2 ? View.VISIBLE : View.INVISIBLE);
        vTab3.setVisibility(index == 3 ? View.VISIBLE : View.INVISIBLE);
    }

}
