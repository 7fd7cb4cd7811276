/*
 * Passes a fetched response to the callback: success with its data when state is "ok", otherwise
 * failure with its message.
 */
package com.sy277.app.core.data.repository.tryplay

import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.data.model.tryplay.TryGameRewardListData
import com.sy277.response.api.RR

/**
 * 2. 分发子类：专职回调状态处理
 */
class TryGameRewardNoticeDeliver(private val resp: RR<List<TryGameRewardListData>>, private val cb: OnCallback<Any?>) {
    fun deliver() {
            if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
             // onAfter runs after either branch.
             cb.onAfter()
    }
}
