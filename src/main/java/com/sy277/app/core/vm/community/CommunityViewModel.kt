/*
 * Builds a sorted parameter map for each points-mall or points-record call, keyed by "api" plus
 * any ids or paging. It hands the map to a loader running in viewModelScope, which ties the
 * request to this ViewModel's lifetime. Results reach the caller only through the passed
 * OnCallback.
 */
package com.sy277.app.core.vm.community

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.community.integral.IntegralDetailListData
import com.sy277.app.core.data.model.community.integral.IntegralMallListData
import com.sy277.app.core.data.repository.community.CommunityRepository
import com.sy277.app.core.data.repository.community.IntegralListLoader
import com.sy277.app.core.data.repository.community.launchExchangeVip
import com.sy277.app.core.data.repository.community.loadIntegralMall
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import java.util.TreeMap
import kotlinx.coroutines.launch

/** The points mall, its exchanges, and the points record. */
class CommunityViewModel(application: Application) : BaseViewModel<CommunityRepository>(application) {

    init {
        // Keeps a repository already set by BaseViewModel, and creates one only when none is
        // present.
        if (mRepository == null) mRepository = CommunityRepository()
    }

    fun getIntegralMallData(cb: OnCallback<IntegralMallListData>) {
        val map = TreeMap<String, Any?>().apply { put("api", "community_integral_mall") }
        viewModelScope.launch { loadIntegralMall(cb, map) }
    }

    fun exchangeCoupon(couponId: Int, cb: OnCallback<String>) {
        val map = TreeMap<String, Any?>().apply {
            put("api", "integral_exchange_coupon")
            // Ids are sent as strings.
            put("coupon_id", couponId.toString())
        }
        viewModelScope.launch { launchExchangeVip(cb, map) }
    }

    fun exchangeVip(vipId: Int, cb: OnCallback<String>) {
        val map = TreeMap<String, Any?>().apply {
            put("api", "integral_exchange_vip")
            put("vip_id", vipId.toString())
        }
        viewModelScope.launch { launchExchangeVip(cb, map) }
    }

    fun getIntegralDetailList(page: Int, cb: OnCallback<List<IntegralDetailListData>>) {
        val map = TreeMap<String, Any>().apply {
            put("api", "integral_detail_list")
            put("page", page.toString())
            // The page size is fixed at 12, whatever the caller needs.
            put("pagecount", "12")
        }
        viewModelScope.launch { IntegralListLoader(cb, map).run() }
    }
}
