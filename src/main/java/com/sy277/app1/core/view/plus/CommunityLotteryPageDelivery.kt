/*
 * Routes a fetched result to the callback: data when state is "ok", otherwise the message, then
 * calls onAfter in both cases.
 */
package com.sy277.app1.core.view.plus

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.plus.LotteryPageDataVo
import com.sy277.response.api.RR

fun deliverCommunityLotteryPage(r: RR<LotteryPageDataVo?>, cb: OnCallback<LotteryPageDataVo>) {
    if (r.state == "ok") {
        cb.onSuccess(r.data)
    } else {
        cb.onFailure(r.msg)
    }
    cb.onAfter()
}
