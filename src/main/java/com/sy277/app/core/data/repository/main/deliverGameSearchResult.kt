/*
 * Routes a search response to the callback: the data when state is "ok", the message otherwise.
 */
package com.sy277.app.core.data.repository.main

import com.sy277.app.core.data.model.game.search.GameSearchBestData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

internal fun deliverGameSearchResult(
    resp: RR<List<GameSearchBestData>?>,
    callback: OnCallback<List<GameSearchBestData>>
) {
    if (resp.state == "ok") callback.onSuccess(resp.data) else callback.onFailure(
        resp.msg
    )
    // Called after both the success and the failure branch.
    callback.onAfter()
}
