/*
 * Receives the channel list from a flow and pushes it into RechargeVM in a fixed order: the tagged
 * channel entry, then the non-blank banners, then the recalculation and the bonus-tag refresh,
 * which read the new banners.
 */
package com.sy277.app.ui.pay

import com.sy277.app2.apiv2.model.RaChildData
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集器：处理渠道数据
 */
class RechargeChannelCollector(private val vm: RechargeVM) : FlowCollector<List<RaChildData>?> {
    override suspend fun emit(data: List<RaChildData>?) {
        // 1. 处理渠道专项数据
        val channelData = data?.firstOrNull { it.tag == "qudaozhuanxiang" }
        vm.qudaoHD.value = channelData
        if (channelData != null) {
            // This lookup runs only when the tagged entry exists. A null or empty list leaves
            // qudaoHD null and banners empty.
            vm.findQdzxl(vm.storeData?.allPayType?.currencies)
        }

        // 2. 处理 Banner 数据
        val bannerList = data?.filter{ it.banner.isNotBlank() } ?: emptyList()

        // 3. 清空并赋值 Banner 数据
        vm.banners.clear()
        vm.banners.addAll(bannerList)

        vm.recalculate()

        // Refresh bonus tags with new banners
        vm.updatePaymentBonusTags()
    }
}
