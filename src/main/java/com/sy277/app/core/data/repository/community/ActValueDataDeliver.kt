/*
 * Passes a finished response to the callback: onSuccess with its data when state is "ok", and
 * onFailure with its message otherwise.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.data.model.community.integral.ActValueData
import com.sy277.app.core.inner.OnCallback
import com.sy277.response.api.RR

/**
 * 第三步：分发结果 -> 通知前端
 */
internal class ActValueDataDeliver(
	private val resp: RR<List<ActValueData>?>, private val cb: OnCallback<List<ActValueData>>
) {
	suspend operator fun invoke() {
		// state 为 "ok" 时视为成功
		if (resp.state == "ok") {
			cb.onSuccess(resp.data)
		}else {
			cb.onFailure(resp.msg)
		}
		// Runs after either branch, so the callback always hears that this call ended.
		cb.onAfter()
	}
}
