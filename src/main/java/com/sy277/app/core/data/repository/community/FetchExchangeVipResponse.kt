package com.sy277.app.core.data.repository.community

import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap

// Posts the exchange request; parsing and the login / real-name checks are done by apiCallWithSerialization
internal suspend fun fetchExchangeVipResponse(map: TreeMap<String, Any?>): RR<String> {
    // TreeMap hands the parameters to do277Post in sorted key order.
    return JPApiHelper.apiCallWithSerialization<String> {
        JPApiHelper.do277Post(map)
    }
}
