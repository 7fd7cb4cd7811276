/*
 * Turns a parsed response into callback calls, with onAfter always following whichever branch ran.
 */
package com.sy277.app.core.data.repository.transaction

import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

suspend fun tradeRecordListDeliver(resp: RR<List<TradeGoodInfoVo>?>, cb: OnCallback<List<TradeGoodInfoVo>>) {
    if (resp.state == "ok") cb.onSuccess(resp.data) else cb.onFailure(resp.msg)
    // Runs after both success and failure.
    cb.onAfter()
}
