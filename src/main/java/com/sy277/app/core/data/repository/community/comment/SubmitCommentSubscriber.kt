/*
 * Lets an RxSubscriber deliver a comment-submission response to an optional OnCallback as a BaseVo
 * that carries only the state and the message.
 */
package com.sy277.app.core.data.repository.community.comment

import com.sy277.app.core.data.model.BaseResponseVo
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.network.rx.RxSubscriber
import java.util.TreeMap

class SubmitCommentSubscriber(map: TreeMap<String, String>?, private val cb: OnCallback<BaseVo>?) : RxSubscriber<BaseResponseVo<*>>(map) {
    override fun onSuccess(baseResponseVo: BaseResponseVo<*>) {
        // A null msg becomes an empty string, so the BaseVo passed on never has a null message.
        val base = BaseVo(baseResponseVo.state, baseResponseVo.msg ?: "")
        if (cb != null) {
            cb.onSuccess(base)
        }
    }

    override fun onFailure(msg: String) {
    }
}
