/*
 * Reports a sell request's outcome to an optional callback: the message, converted by
 * ZhGsonHelper, goes to onSuccess on "ok" and to onFailure otherwise. onAfter always follows.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.BaseResponseVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.network.ZhGsonHelper
import com.sy277.app.network.rx.RxSubscriber
import java.util.TreeMap

class TransactionSellSubscriber(
    map: TreeMap<String, String>,
    private val cb: OnCallback<String?>?,
) : RxSubscriber<BaseResponseVo<*>>(map) {
    override fun onSuccess(baseResponseVo: BaseResponseVo<*>) {
        val msg = baseResponseVo.msg ?: ""
        val s = ZhGsonHelper.converts(msg)
        if (baseResponseVo.state == "ok") {
            cb?.onSuccess(s)
        } else {
            cb?.onFailure(s)
        }
        cb?.onAfter()
    }

    override fun onFailure(msg: String) {
        cb?.onFailure(msg)
        cb?.onAfter()
    }

}
