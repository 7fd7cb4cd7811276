/*
 * Runs sendCodeRequest on the IO dispatcher, then passes its RR to notifySendCodeResult on the
 * Main dispatcher so the callbacks run on the main thread.
 */
package com.sy277.app.core.data.repository.login

import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.sy277.app.core.data.model.user.VerificationCodeData

/**
 * 将网络请求放到 [Dispatchers.IO]，再在 [Dispatchers.Main] 回调。
 */
internal suspend fun launchSendCode(
    cb: OnCallback<VerificationCodeData?>,
    map: TreeMap<String, Any>
) = try {
    val resp = withContext(Dispatchers.IO) { sendCodeRequest(map) }
    withContext(Dispatchers.Main) { notifySendCodeResult(resp, cb) }
} catch (e: Exception) {
    // Exceptions from either step reach only onFailure here; onAfter is not called on this path.
    cb.onFailure(e.localizedMessage)
}
