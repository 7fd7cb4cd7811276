/*
 * Runs the request and parsing on the IO dispatcher, then hands the result to the callback on the
 * main dispatcher.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.me.ExtendsDataVo
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun UserRepository.loadExtendsInfo(callback: OnCallback<ExtendsDataVo?>, map: TreeMap<String, Any>) {
    try {
        val resp = withContext(Dispatchers.IO) {
            parseExtendsInfo(map)
        }
        withContext(Dispatchers.Main) {
            deliverExtendsInfo(resp, callback)
        }
    } catch (e: Exception) {
        // Runs on the caller's dispatcher, not the main one, and skips onAfter.
        callback.onFailure(e.localizedMessage)
    }
}
