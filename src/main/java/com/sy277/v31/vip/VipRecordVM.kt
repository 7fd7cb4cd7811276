/*
 * Fetches VIP card records and loads them into a Compose-observable list, replacing its contents
 * on a successful non-empty response and toasting the message on failure.
 */
package com.sy277.v31.vip

import androidx.compose.runtime.mutableStateListOf
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.ext.toast
import com.sy277.jp.vm.BaseJPVM

class VipRecordVM : BaseJPVM() {
    val list = mutableStateListOf<VipRecordVo>()

    suspend fun initData() {
        launch({
            val map = newMap()
            map["api"] = "vip_card_record"

            // Posts on the IO dispatcher and parses the body leniently into RR<List<VipRecordVo>>
            val rr = JPApiHelper.apiCallWithSerialization<List<VipRecordVo>>(map)

            if (rr.isOk()) {
                // A null or empty result leaves the records already shown in place.
                if (rr.data.isNullOrEmpty()) {
                } else {
                    list.clear()
                    list.addAll(rr.data!!)
                }
            } else {
                rr.msg.toast()
            }
        })
    }
}
