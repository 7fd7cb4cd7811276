package com.sy277.app.core.vm.main

import com.sy277.app.core.data.model.message.MessageInfoKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR
import java.util.TreeMap
import kotlinx.coroutines.coroutineScope

/** Posts the customer-service message request and decodes the message list. */
internal suspend fun kefuRequest(map: TreeMap<String, Any?>): RR<List<MessageInfoKt>?> = coroutineScope {
    val params = TreeMap<String, Any>()
    map.forEach { (k, v) -> if (v != null) params[k] = v }
    KefuMessageRequest(params).invoke(this)
}

/** Hands the decoded reply to [cb]. */
internal suspend fun deliverKefuMessage(rr: RR<*>, cb: OnCallback<Any?>) = coroutineScope {
    KefuMessageDelivery(rr, cb).invoke(this)
}
