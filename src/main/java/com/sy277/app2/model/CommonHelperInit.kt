/*
 * Fetches startup data through the "init_v2" API call and passes it to InitDataHelper.initData,
 * falling back to InitDataHelper.resumeInitData when the state is not "ok", the data is null, or
 * the call throws.
 */
package com.sy277.app2.model

import com.sy277.app.core.data.model.core.InitDataKt
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap

class CommonHelperInit {
    suspend fun initCommonHelper() {
        try {
            val params = TreeMap<String, Any>()
            params["api"] = "init_v2"
            // apiCallWithSerialization switches to Dispatchers.IO itself
            val rr: RR<InitDataKt> = JPApiHelper.apiCallWithSerialization(params)

            // Only the exact state "ok" with non-null data reaches initData.
            if (rr.state == "ok") {
                rr.data?.let { data ->
                    InitDataHelper.initData(data, false)
                } ?: run {
                    InitDataHelper.resumeInitData()
                }
            } else {
                InitDataHelper.resumeInitData()
            }

        } catch (e: Exception) {
            // Exceptions are not rethrown, so the caller always returns normally.
            InitDataHelper.resumeInitData()
        }
    }
}
