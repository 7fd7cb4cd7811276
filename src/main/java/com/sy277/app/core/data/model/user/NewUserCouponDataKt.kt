/*
 * Serializable holder for new-user coupons; a missing coupon_list decodes as an empty list.
 */
package com.sy277.app.core.data.model.user

import kotlinx.serialization.Serializable

@Serializable
data class NewUserCouponDataKt(
    val coupon_list: List<NewUserCouponItemKt> = emptyList()
)
