/*
 * Hands a lottery-record response to the callback: data when state is "ok", otherwise the message,
 * then onAfter in both cases.
 */
package com.sy277.app1.core.view.plus

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.plus.LotteryHistoryDataVo
import com.sy277.response.api.RR

fun deliverLotteryRecord(resp: RR<List<LotteryHistoryDataVo>>, cb: OnCallback<List<LotteryHistoryDataVo>>) {
    if (resp.state == "ok") {
        cb.onSuccess(resp.data)
    } else {
        cb.onFailure(resp.msg)
    }
    cb.onAfter()
}
