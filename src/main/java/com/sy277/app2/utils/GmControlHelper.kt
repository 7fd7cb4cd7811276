/*
 * Decides whether the deal feature is visible, returning false to hide it when the global control
 * flag is on, for one update id outright, or for two other update ids when the build's default
 * channel matches and any of the user, ad or general channels starts with the matching prefix; in
 * every other case it returns true.
 */
package com.sy277.app2.utils

import com.sy277.app.AppBuildConfig
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app.network.utils.AppChannelUtils

class GmControlHelper {

    /**
     * 交易功能灰度控制
     * 条件满足时灰度，此时不可见
     */
    fun enabledDealFeature(): Boolean {
        //总开关控制
        if(InitDataHelper.GMControl) return false
        //热更新id控制
        if (AppBuildConfig.APP_UPDATE_ID == "48") return false

        // Null channels become empty strings, so a missing channel never matches a prefix and the
        // check falls through to the next channel.
        if (AppBuildConfig.APP_UPDATE_ID == "2") {
            if (AppChannelUtils.getDefaultChannel() == "ab0000200") {
                if ((AppChannelUtils.getUserChannel() ?: "").startsWith("ab0000")) {
                    return false
                }
                if ((AppChannelUtils.getAdChannel() ?: "").startsWith("ab0000")) {
                    return false
                }
                if ((AppChannelUtils.getChannel() ?: "").startsWith("ab0000")) {
                    return false
                }
            }
        }

        if (AppBuildConfig.APP_UPDATE_ID == "55") {
            if (AppChannelUtils.getDefaultChannel() == "ab0100001") {
                if ((AppChannelUtils.getUserChannel() ?: "").startsWith("ab0100")) {
                    return false
                }
                if ((AppChannelUtils.getAdChannel() ?: "").startsWith("ab0100")) {
                    return false
                }
                if ((AppChannelUtils.getChannel() ?: "").startsWith("ab0100")) {
                    return false
                }
            }
        }
        return true
    }
}
