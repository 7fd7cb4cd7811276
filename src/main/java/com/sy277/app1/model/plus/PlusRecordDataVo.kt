/*
 * Models one membership purchase record; every field has a default, so keys absent from the input
 * decode to zero or empty.
 */
package com.sy277.app1.model.plus

import com.sy277.app2.model.jsons.SafeIntSerializer
import com.sy277.app2.model.jsons.SafeLongSerializer
import kotlinx.serialization.Serializable

/**
 * Only the three numeric fields use the custom Safe serializers.
 */
@Serializable
data class PlusRecordDataVo(
    @Serializable(SafeLongSerializer::class) val addtime: Long = 0L,  //开通时间戳
    @Serializable(SafeIntSerializer::class) val typeid: Int = 0,  //开通类型id
    @Serializable(SafeIntSerializer::class) val vip_level: Int = 0,  //会员等级
    val remarks: String = "",  //订单描述
    val expiry_time: String = "",     //到期时间
)
