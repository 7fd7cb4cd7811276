/*
 * Holds a nullable receive time, read through SafeLongSerializer, and formats it as display text.
 */
package com.sy277.v31.vip

import com.sy277.app2.model.jsons.SafeLongSerializer
import com.sy277.jp.ext.toAnnounmentStr
import kotlinx.serialization.Serializable

/**

 * 位置：com.sy277.v31.vip.GetDailyDateVo
 */
@Serializable
data class GetDailyDateVo(
    @Serializable(with = SafeLongSerializer::class)
    var receive_time: Long? = null
) {
    fun toTimeStr(): String {
        // A null or zero time yields an empty string instead of a formatted value.
        if ((receive_time ?: 0) == 0L) return ""
        return receive_time.toAnnounmentStr()
    }
}
