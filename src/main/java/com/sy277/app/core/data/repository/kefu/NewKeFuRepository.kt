/*
 * Builds a one-entry request map for either standard or VIP customer-service info and passes it,
 * together with the caller's callback, to launchWithParser from BaseRepository.
 */
package com.sy277.app.core.data.repository.kefu

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.kefu.KefuInfoData
import com.sy277.app.core.data.model.kefu.VipKefuInfoData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 作用：获取并处理客服信息
 */
class NewKeFuRepository : BaseRepository() {
    /**
     * Coroutine scope bound to the main-thread dispatcher.
     */
    internal val scope = CoroutineScope(Dispatchers.Main)

    /**
     * 获取客服信息
     */
    fun getKefuInfo(cb: OnCallback<KefuInfoData>) {
        // TreeMap keeps request keys in sorted order; the "api" value names the endpoint
        // requested.
        val req = TreeMap<String, Any>().apply {
            put("api", "kefu_info")
        }
        launchWithParser(req, cb)
    }

    /**
     * 获取VIP客服信息
     */
    fun getVipKefuInfo(cb: OnCallback<VipKefuInfoData>) {
        val req = TreeMap<String, Any>().apply {
            put("api", "vip_kefu_info")
        }
        // The callback's type parameter, VipKefuInfoData here, is the result type this call
        // expects.
        launchWithParser(req, cb)
    }
}
