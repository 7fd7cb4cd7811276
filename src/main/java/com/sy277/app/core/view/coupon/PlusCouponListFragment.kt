/*
 * Loads coupon data through the view model and flattens it into one mixed list of title rows,
 * coupon rows, an optional banner, an empty-state row and a closing tips row. Each row class is
 * drawn by the holder bound to it in createAdapter. Pull-to-refresh and successful claims both
 * lead back to getNetWorkData, which clears and rebuilds the whole list. Paging is off because one
 * response carries everything. getCoupon is public, and the adapter is tagged with this fragment,
 * so holders can call it.
 */
package com.sy277.app.core.view.coupon

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.VHolder
import com.sy277.app.core.data.model.coupon.CouponBannerData
import com.sy277.app.core.data.model.coupon.CouponData
import com.sy277.app.core.data.model.coupon.CouponListData
import com.sy277.app.core.data.model.coupon.CouponTitleVo
import com.sy277.app.core.data.model.coupon.PlusTipsVo
import com.sy277.app.core.data.model.coupon.VipCouponVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.coupon.holder.CouponBannerHolder
import com.sy277.app.core.view.coupon.holder.CouponTitleHolder
import com.sy277.app.core.view.coupon.holder.PlusCouponTipsHolder
import com.sy277.app.core.view.coupon.holder.VipCouponHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.coupon.CouponViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.jp.page.plus.JPPlusActivity

class PlusCouponListFragment : BaseListFragment<CouponViewModel?>() {
    override fun getStateEventKey(): Nothing? {
        return null
    }

    /**
     * Each item class that getNetWorkData adds needs a binding here. The tag lets holders find
     * this fragment from their views.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(CouponTitleVo::class.java, CouponTitleHolder(_mActivity) as VHolder)
            .bind(VipCouponVo::class.java, VipCouponHolder(_mActivity) as VHolder)
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity) as VHolder)
            .bind(CouponBannerData::class.java, CouponBannerHolder(_mActivity) as VHolder)
            .bind(PlusTipsVo::class.java, PlusCouponTipsHolder(_mActivity) as VHolder)
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    /**
     * Load-more is turned off because a single response fills the whole list.
     */
    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        setPullRefreshEnabled(true)
        setLoadingMoreEnabled(false)
        getNetWorkData()
    }

    override fun onLoadMore() {
        super.onLoadMore()
    }

    /**
     * A refresh re-runs the full fetch, and the fetch clears the list before refilling it.
     */
    override fun onRefresh() {
        super.onRefresh()
        getNetWorkData()
    }

    private fun getNetWorkData() {
        // Only onSuccess is overridden here, so failures are handled by the base callback.
        mViewModel?.getCouponData(object : OnBaseCallback<CouponListData>() {
            override fun onSuccess(data: CouponListData?) {
                // A null response stops the refresh spinner and leaves the current rows unchanged.
                data ?: run {
                    refreshAndLoadMoreComplete()
                    return
                }
                val dataListVip: List<CouponData> = data.couponListVip
                val dataListVipM: List<CouponData> = data.couponListVipM
                val couponBannerData: CouponBannerData? = data.bannerList

                // The list is cleared first so that repeated refreshes do not stack duplicate
                // rows.
                clearData()
                if (dataListVip.isNotEmpty()) {
                    // A section's title row is added only when that section has coupons.
                    addData(CouponTitleVo(4))
                    for (data2 in dataListVip) {
                        addData(VipCouponVo(data2))
                    }
                }

                // When a banner is present, it sits between the two coupon sections.
                couponBannerData?.let { addData(it) }

                if (dataListVipM.isNotEmpty()) {
                    addData(CouponTitleVo(5))
                    for (data2 in dataListVipM) {
                        addData(VipCouponVo(data2))
                    }
                }

                // This counts the rows added so far, before the tips row. It is zero only when
                // both lists are empty and there is no banner; in that case the list becomes
                // EmptyDataVo followed by PlusTipsVo, which is two rows.
                val len = mDelegateAdapter?.data?.size ?: 0
                if (len == 0) {
                    addData(EmptyDataVo())
                }
                addData(PlusTipsVo(1))

                refreshAndLoadMoreComplete()
            }
        })
    }

    /**
     * The checks run in order: VIP level, then coupon id, then the request. A missing userInfo
     * counts as level 0, so with isVip true it opens the dialog. With the default isVip false, the
     * level check is skipped.
     */
    fun getCoupon(couponId: String?, isVip: Boolean = false) {
        if (isVip && (UserInfoModel.getInstance().userInfo?.vipLevel ?: 0) == 0) {
            showPlusDialog()
            return
        }

        // isEmpty is true for both null and an empty id, so neither reaches the request.
        if (TextUtils.isEmpty(couponId)) {
            ToastT.error(getS(R.string.youhuiquanbucunzai))
            return
        }
        mViewModel?.getCoupon(couponId ?: "", object : OnBaseCallback<String>() {
            // After a successful claim, setRefresh is called so the list can show the coupon's new
            // state.
            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.lingquchenggong))
                setRefresh()
            }

            // The server's message is shown when there is one; otherwise a generic failure string
            // is used.
            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                ToastT.error(msg ?: getS(R.string.lingqushibai))
            }
        })
    }

    /**
     * The dialog's confirm action opens JPPlusActivity.
     */
    private fun showPlusDialog() {
        PlusDialogHelper().showNonPlusCouponDialog(_mActivity) {
            JPPlusActivity.jump(_mActivity)
        }
    }
}
