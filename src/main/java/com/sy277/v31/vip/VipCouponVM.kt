/*
 * Fetches the daily coupon log and holds it in a Compose state list that the UI can observe.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.mutableStateListOf
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.ext.toast
import com.sy277.jp.vm.BaseJPVM

class VipCouponVM : BaseJPVM() {

    val list = mutableStateListOf<GetDailyDateVo>()

    suspend fun initData(){
        launch({
            val map = newMap().apply { put("api", "get_daily_coupon_log") }
            val rr = JPApiHelper.apiCallWithSerialization<GetDailyVo>(map)
            if (rr.isOk()){
                // Replaces rather than appends; a null list in the response leaves it empty.
                list.clear()
                list.addAll(rr.data?.list ?: arrayListOf())
            }else{
                rr.msg.toast()
            }

        })
    }
}
