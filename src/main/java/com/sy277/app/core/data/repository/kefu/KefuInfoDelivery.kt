/*
 * Calls onSuccess with data when state is "ok", otherwise onFailure with msg, and calls onAfter in
 * both cases.
 */
package com.sy277.app.core.data.repository.kefu

import com.sy277.app.core.data.model.kefu.KefuInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 客服信息：解析 [RR] 并投递回调。
 */
fun deliverKefuInfo(resp: RR<KefuInfoData>, cb: OnCallback<KefuInfoData>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
