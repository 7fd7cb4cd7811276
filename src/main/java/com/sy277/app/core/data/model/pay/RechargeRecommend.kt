/*
 * Serializable recharge recommendation record; kotlinx.serialization fills each missing field with
 * -1.
 */
package com.sy277.app.core.data.model.pay

import kotlinx.serialization.Serializable

@Serializable
data class RechargeRecommend(
    var num_id: Int = -1,
    var paytype_1: Int = -1,
    var paytype_2: Int = -1,
)
