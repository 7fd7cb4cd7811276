/*
 * Passes true to the callback only when state is exactly "ok".
 */
package com.sy277.app2.model

import com.sy277.response.api.RR
import kotlinx.serialization.json.JsonElement

fun notifyCouponResult(cb: (Boolean) -> Unit, rr: RR<JsonElement>) {
    cb(rr.state == "ok")
}
