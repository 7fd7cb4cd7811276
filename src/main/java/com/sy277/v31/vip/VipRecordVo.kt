/*
 * Holds one VIP record decoded with kotlinx.serialization, with its numeric fields read through
 * custom serializers, and derives display text from them on each read.
 */
package com.sy277.v31.vip

import com.sy277.app.R
import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.app2.model.jsons.SafeLongSerializer
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.ext.toDate
import com.sy277.jp.ext.toTime
import kotlinx.serialization.Serializable

@Serializable
data class VipRecordVo(
    @Serializable(with = SafeLongSerializer::class)
    var addtime: Long? = 0,
    @Serializable(with = SafeIntSerializer::class)
    var typeid: Int? = 0,
    @Serializable(with = SafeIntSerializer::class)
    var m_level: Int? = 0,
    var remarks: String? = null,
    var expiry_time: String? = null,
) {
    /**
     * date and time are recomputed from addtime on every access and are not cached.
     */
    val date: String
        get() = addtime.toDate()
    val time: String
        get() = addtime.toTime()

    /**
     * A typeid of 3 or 4 picks its own string, and any other value, null included, falls to the
     * else string.
     */
    val expire: String
        get() = when (typeid) {
            3 -> I18nHelper.getStr(R.string.code_68a82466)
            4 -> I18nHelper.getStr(R.string.code_68a82467)
            else -> I18nHelper.getStr(R.string.code_68a82468)
        }
}
