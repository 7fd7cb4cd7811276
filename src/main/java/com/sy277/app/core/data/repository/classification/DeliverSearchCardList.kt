/*
 * Routes a search-card response to the callback: the data when state is "ok", the message
 * otherwise.
 */
package com.sy277.app.core.data.repository.classification

import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.search.SearchCardVo
import com.sy277.response.api.RR

internal fun deliverSearchCardList(
    resp: RR<List<SearchCardVo>>,
    callback: OnCallback<List<SearchCardVo>>
) {
    if (resp.state == "ok") callback.onSuccess(resp.data)
    else callback.onFailure(resp.msg)
    // Called on both branches, after the result.
    callback.onAfter()
}
