/*
 * Fetches the game list on the IO dispatcher, then switches to the main dispatcher to deliver it
 * to the callback.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.data.model.game.wx.WxGameDataVo
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程获取微信游戏列表，并在主线程回调结果
 */
internal object WxGameListLoad {

    suspend fun load(cb: OnCallback<WxGameDataVo>, map: TreeMap<*, *>) {
        try {
            val resp = withContext(Dispatchers.IO) { WxGameListFetch.fetch(map) }
            withContext(Dispatchers.Main) { WxGameListDeliver.deliver(resp, cb) }
        } catch (e: Exception) {
            // This path reports the error without calling onAfter.
            cb.onFailure(e.localizedMessage)
        }
    }
}
