/*
 * Holds four numeric fields decoded from serialized data, with Int and Long fields each going
 * through their own custom serializer.
 */
package com.sy277.app1.model.plus

import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.app2.model.jsons.SafeLongSerializer
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any of these keys still decodes, leaving that
 * field at zero.
 */
@Serializable
class PlusInfo(
    @Serializable(with = SafeIntSerializer::class)
    val vip_level: Int = 0,

    @Serializable(with = SafeLongSerializer::class)
    val endtime: Long = 0,

    @Serializable(with = SafeIntSerializer::class)
    val uid: Int = 0,

    @Serializable(with = SafeLongSerializer::class)
    val endtime_vip: Long = 0,
)
