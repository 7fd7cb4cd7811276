package com.sy277.app.core.vm.main

import com.sy277.app.core.inner.OnCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TreeMap

/**
 * 在 IO 线程请求客服消息数据，并在主线程回调结果；任何异常都通过 [cb] 的 onFailure 回报。
 */
class KefuMessageLauncher(
    private val cb: OnCallback<Any?>,
    private val map: TreeMap<String, Any>,
) {
    /**
     * Also catches exceptions thrown while delivering on the main thread, so they reach onFailure
     * too.
     */
    suspend fun launch() {
        try {
            val rr = withContext(Dispatchers.IO) { `MainViewModel$getKefuMessageData$$inlined$launchWithParser$1$1`(map).invoke(this) }
            withContext(Dispatchers.Main) { `MainViewModel$getKefuMessageData$$inlined$launchWithParser$1$2`(rr, cb).invoke(this) }
        } catch (e: Exception) {
            cb.onFailure(e.localizedMessage)
        }
    }
}
