/*
 * Holds a VIP record decoded with kotlinx.serialization, each numeric field read through a custom
 * serializer and defaulting to zero.
 */
package com.sy277.v31.vip

import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.app2.model.jsons.SafeLongSerializer
import kotlinx.serialization.Serializable

@Serializable
class VipInfo {
    @Serializable(SafeIntSerializer::class) var uid: Int? = 0
    @Serializable(SafeIntSerializer::class) var m_level: Int? = 0
    @Serializable(SafeLongSerializer::class) var endtime: Long? = 0

    /**
     * Passes the nullable endtime to the toEndTime extension for formatting.
     */
    fun toTimeStr() = endtime.toEndTime()
}
