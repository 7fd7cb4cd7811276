/*
 * Shows a pull-to-refresh coupon list whose rows mix several model types, each bound to its own
 * holder. getNetWorkData fetches CouponListData through the view model and rebuilds the list from
 * scratch each time: a title row and the plain coupons, an optional banner, then a second title
 * row and each mall coupon wrapped in IntegralCouponVo. A placeholder row is added when nothing
 * else was. Item holders reach this fragment through the tag_fragment tag and call getCoupon to
 * claim a coupon, or onRefresh to reload.
 */
package com.sy277.app.core.view.coupon

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.coupon.CouponBannerData
import com.sy277.app.core.data.model.coupon.CouponData
import com.sy277.app.core.data.model.coupon.CouponListData
import com.sy277.app.core.data.model.coupon.CouponTitleVo
import com.sy277.app.core.data.model.coupon.IntegralCouponVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.coupon.holder.CouponBannerHolder
import com.sy277.app.core.view.coupon.holder.CouponTitleHolder
import com.sy277.app.core.view.coupon.holder.IntegralCouponHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.coupon.CouponViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.jp.page.plus.JPPlusActivity

class CouponListFragment : BaseListFragment<CouponViewModel>() {
    override fun createAdapter(): BaseRecyclerAdapter<*> {
        // Each bind pairs a model class with the holder that draws it; the tag stores this
        // fragment under tag_fragment so holders such as NewCouponItemHolder can read it back.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(CouponTitleVo::class.java, CouponTitleHolder(_mActivity))
            .bind(IntegralCouponVo::class.java, IntegralCouponHolder(_mActivity))
            .bind(CouponData::class.java, NewCouponItemHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .bind(CouponBannerData::class.java, CouponBannerHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        setPullRefreshEnabled(true)
        // Load-more is off because one request returns the whole list.
        setLoadingMoreEnabled(false)

        getNetWorkData()
    }

    override fun onLoadMore() {
        super.onLoadMore()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Pull-down and holder-triggered refreshes both refetch the full list.
        getNetWorkData()
    }

    private fun getNetWorkData() {
        mViewModel?.getCouponData(object : OnBaseCallback<CouponListData>() {
            override fun onSuccess(data: CouponListData?) {
                // A null result returns before clearing, so the current rows stay and
                // refreshAndLoadMoreComplete is not called.
                if (null == data) return

                val list: List<CouponData> = data.couponList
                val integralList: List<CouponData> = data.couponListMall
                val bannerData = data.bannerList

                // Clearing first makes each fetch replace the rows instead of appending to them.
                clearData()

                // Example: two coupons, no banner and one mall coupon give five rows: title 1,
                // both coupons, title 3, then one IntegralCouponVo.
                if (list.isNotEmpty()) {
                    addData(CouponTitleVo(1))
                    addAllData(list)
                }

                bannerData?.let {
                    addData(it)
                }

                if (integralList.isNotEmpty()) {
                    addData(CouponTitleVo(3))

                    for (data in integralList) {
                        addData(IntegralCouponVo(data))
                    }
                }

                // A missing adapter counts as zero rows, so the placeholder is added in that case
                // too.
                if ((mDelegateAdapter?.data?.size ?: 0) == 0) {
                    addData(EmptyDataVo())
                }

                refreshAndLoadMoreComplete()
            }
        })
    }

    private fun showPlusDialog() {
        // The dialog's action opens JPPlusActivity.
        PlusDialogHelper().showNonPlusCouponDialog(_mActivity) {
            JPPlusActivity.jump(_mActivity)
        }
    }

    fun getCoupon(couponId: String?, isVip: Boolean = false) {
        // The VIP check runs before the id check; a missing user or vipLevel counts as level 0 and
        // shows the dialog instead of claiming.
        if (isVip) {
            if ((UserInfoModel.getInstance().userInfo?.vipLevel ?: 0) == 0) {
                showPlusDialog()
                return
            }
        }
        if (TextUtils.isEmpty(couponId)) {
            ToastT.error(getS(R.string.youhuiquanbucunzai))
            return
        }
        // TextUtils.isEmpty is true for null, so couponId is non-null here and the elvis only
        // satisfies the type.
        mViewModel?.getCoupon(couponId ?: "", object : OnBaseCallback<String>() {
            override fun onSuccess(data: String?) {
                ToastT.success(getS(R.string.lingquchenggong))
                // On success the list is refreshed so the claimed coupon's new status shows.
                setRefresh()
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                // The server message is shown when present, otherwise the generic failure string.
                ToastT.error(message ?: getS(R.string.lingqushibai))
            }
        })
    }

    override fun getStateEventKey(): Void? {
        return null
    }
}
