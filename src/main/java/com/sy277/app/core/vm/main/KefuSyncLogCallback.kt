/*
 * Works like the plain message sync callback, except that every success first stores the current
 * time in seconds in MMKV, even when the list is null or empty.
 */
package com.sy277.app.core.vm.main

import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.message.MessageInfoKt
import com.sy277.app.core.inner.OnBaseCallback
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KefuSyncLogCallback(
    private val model: MainViewModel,
    private val cb: () -> Unit
) : OnBaseCallback<List<MessageInfoKt>>() {
    override fun onSuccess(data: List<MessageInfoKt>?) {
        // 记录拉取日志的时间戳（秒）到 MMKV
        MMKV.defaultMMKV().putLong("TAG_DYNAMIC_GAME_MESSAGE_LOG_TIME", System.currentTimeMillis() / 1000L)
        if (data.isNullOrEmpty()) return
        // cb runs inside this IO coroutine, and only after saveMessageToDb returns.
        model.viewModelScope.launch(Dispatchers.IO) {
            model.saveMessageToDb(data)
            cb()
        }
    }
}
