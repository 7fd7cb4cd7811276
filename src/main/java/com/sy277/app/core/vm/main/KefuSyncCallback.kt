/*
 * When a message sync succeeds with a non-empty list, this launches an IO coroutine in the view
 * model's scope that saves the messages to the database and then calls cb.
 */
package com.sy277.app.core.vm.main

import androidx.lifecycle.viewModelScope
import com.sy277.app.core.data.model.message.MessageInfoKt
import com.sy277.app.core.inner.OnBaseCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class KefuSyncCallback(
    private val model: MainViewModel,
    private val cb: (() -> Unit)
) : OnBaseCallback<List<MessageInfoKt>>() {
    override fun onSuccess(data: List<MessageInfoKt>?) {
        if (data.isNullOrEmpty()) return
        model.viewModelScope.launch(Dispatchers.IO) {
            model.saveMessageToDb(data)
            cb()
        }
    }
}
