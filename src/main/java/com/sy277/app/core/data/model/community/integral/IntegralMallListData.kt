/*
 * Serializable mall listing holding an integral count plus CouponInfoVo and VipInfoVo lists;
 * absent lists decode as null, not empty.
 */
package com.sy277.app.core.data.model.community.integral

import com.sy277.app1.model.main.recommend.CouponInfoVo
import kotlinx.serialization.Serializable

@Serializable
data class IntegralMallListData(
    val coupon_list: List<CouponInfoVo>? = null,
    val integral: Int = 0,
    val vip_list: List<VipInfoVo>? = null
)
