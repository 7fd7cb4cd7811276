package com.sy277.app.ui.pay

import com.sy277.app2.apiv2.ApiV2Manager

/**
 * Task for fetching recharge promotions
 */
class RechargeHuodongFetcher {
    suspend fun run() {
        // The returned value is not kept here.
        ApiV2Manager.instance.getRechargeHuodong1()
    }
}
