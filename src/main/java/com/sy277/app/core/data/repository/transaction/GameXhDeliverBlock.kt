/*
 * Hands a finished response to the callback: its data when state is "ok", otherwise its message,
 * and then onAfter in both cases.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.transaction.GameXhInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 结果投递块
 */
internal class GameXhDeliverBlock(private val resp: RR<List<GameXhInfoData>?>, private val cb: OnCallback<Any?>) {

    fun run() {
        if(resp.state == "ok") {
            cb.onSuccess(resp.data)
        } else {
            cb.onFailure(resp.msg)
        }
        cb.onAfter()
    }
}
