/*
 * Runs one request by parsing on the IO dispatcher and then delivering the result on the Main
 * dispatcher. Any exception thrown by either step is caught and reported to the callback.
 */
package com.sy277.app.core.data.repository.community

import com.sy277.app.core.data.model.community.integral.ActValueData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取积分活动数据：IO线程请求并解析，主线程回调结果
 */
internal class ActValueDataFetch(private val cb: OnCallback<List<ActValueData>> , private val map: TreeMap<String , Any>) {
	suspend operator fun invoke() {
		try {
			//IO线程获取数据
			val rr = withContext(Dispatchers.IO) {
				// Network and parse failures come back as "err" results rather than exceptions, so
				// they still reach Deliver.
				ActValueDataParse(map = map)()
			}
			//UI线程通知结果
			withContext(Dispatchers.Main) {
				ActValueDataDeliver(resp = rr , cb = cb)() //处理结果
			}
		}catch (e: Exception) {
			// This path reports only onFailure, with a message that may be null, and never reaches
			// Deliver's onAfter.
			cb.onFailure(e.localizedMessage)
		}
	}
}
