/*
 * Shows a pull-to-refresh list of games from the view model's limit-discount container request,
 * each row drawn by NewGameFreeHolder, and claims coupons for those rows. requestData runs once in
 * initView and again on every refresh. A response replaces the rows only when its list is
 * non-empty. The adapter carries this fragment under R.id.tag_fragment. getAllCoupon and getCoupon
 * set status 10 on the claimed coupons after a successful claim, then redraw the single row at the
 * given position.
 */
package com.sy277.v21.ui

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataGameVo
import com.sy277.app1.model.main.recommend.LimitDiscountContainerDataVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.v21.ui.holder.NewGameFreeHolder

class NewGameListFragment : BaseListFragment<GameViewModel>() {


    override fun createAdapter(): BaseRecyclerAdapter<*> {
        // Only LimitDiscountContainerDataGameVo items have a bound holder, so the list holds just
        // those objects.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(LimitDiscountContainerDataGameVo::class.java, NewGameFreeHolder(context))
            .build().setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(_mActivity)
    }

    override fun onRefresh() {
        super.onRefresh()
        requestData()
    }

    override fun getStateEventKey(): Void? {
        return null
    }

    private fun requestData() {
        mViewModel.getLimitDiscountGameContainer("29", object :
            OnBaseCallback<LimitDiscountContainerDataVo?>() {
            override fun onAfter() {
                super.onAfter()
                // Ends the refresh state from the onAfter hook rather than onSuccess.
                refreshAndLoadMoreComplete()
            }

            override fun onSuccess(vo: LimitDiscountContainerDataVo?) {
                val list = vo?.list ?: arrayListOf()
                // An empty or null list leaves the current rows on screen instead of blanking
                // them. Otherwise the old rows are cleared before the new ones are added and the
                // view is notified.
                if (list.isNotEmpty()) {
                    clearData()
                    addAllData(list)
                    notifyData()
                }
            }
        })
    }


    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.xinyoumianfeiwan))
        mRecyclerView.setBackgroundColor(Color.parseColor("#f3f3f3"))
        setPullRefreshEnabled(true)
        // Load-more is off because one request returns the whole list.
        setLoadingMoreEnabled(false)
        requestData()
    }

     /**
      * Sends the ids of every coupon with status 1 as one comma-joined string. For example, ids 5
      * (status 1), 7 (status 10) and 9 (status 1) build ",5,9", and the leading comma is then
      * dropped to give "5,9".
      */
     fun getAllCoupon(item: LimitDiscountContainerDataGameVo, position: Int) {
        var couponIds = ""
        item.coupon_list?.forEach {
            if (it.status == 1) {
                couponIds += ",${it.coupon_id}"
            }
        }
        if (couponIds.startsWith(",")){
            couponIds = couponIds.drop(1)
        }
        mViewModel.getCoupons(couponIds, object : OnBaseCallback<String>() {
            override fun onSuccess(data: String?) {
                Toaster.show(I18nHelper.getStr(R.string.hc_claim_success))
                // On success, every coupon in the item's list gets status 10, whatever status it
                // had before, and only that row is redrawn.
                item.coupon_list?.forEach {
                    it.status = 10
                }
                notifyItemData(position)
            }
        })
    }

     fun getCoupon(c: CouponInfoVo, position: Int) {
        mViewModel.getCoupon(c.coupon_id, object : OnBaseCallback<String>() {
            // Shows the server's message if there is one, else the generic claim-failed text.
            override fun onFailure(message: String?) {
                super.onFailure(message)
                Toaster.show(message ?: I18nHelper.getStr(R.string.hc_claim_failed))
            }

            override fun onSuccess(data: String?) {
                // The status changes before the row is notified, so the rebind draws the coupon as
                // claimed.
                c.status = 10
                Toaster.show(I18nHelper.getStr(R.string.hc_claim_success))
                notifyItemData(position)
            }
        })
    }

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

}
