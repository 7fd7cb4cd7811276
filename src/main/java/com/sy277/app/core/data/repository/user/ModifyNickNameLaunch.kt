/*
 * Runs the nickname request on the IO dispatcher, then hands its result to ModifyNickNameCallback
 * on the Main dispatcher.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ModifyNickNameLaunch(private val cb: OnCallback<String?>, private val map: TreeMap<String, String>) {
    suspend operator fun invoke() {
        try {
            // 执行网络请求
            val resp = withContext(Dispatchers.IO) {
                ModifyNickNameIoBlock(map).invoke()
            }
            // 回调主线程
            withContext(Dispatchers.Main) {
                ModifyNickNameCallback(resp, cb).invoke()
            }
        } catch (e: Exception) {
            // This is reached on the caller's context and skips onAfter.
            cb.onFailure(e.localizedMessage)
        }
    }
}
