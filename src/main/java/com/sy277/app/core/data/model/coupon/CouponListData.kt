/*
 * Groups four coupon lists and an optional banner read by kotlinx.serialization from one payload,
 * with each property bound to the snake_case key in its @SerialName.
 */
package com.sy277.app.core.data.model.coupon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to empty lists and a null banner, so callers need no null checks on the
 * lists.
 */
@Serializable
data class CouponListData(
    @SerialName("coupon_list") val couponList: List<CouponData> = emptyList(),
    @SerialName("coupon_list_mall") val couponListMall: List<CouponData> = emptyList(),
    @SerialName("coupon_list_vip") val couponListVip: List<CouponData> = emptyList(),
    @SerialName("coupon_list_vip_m") val couponListVipM: List<CouponData> = emptyList(),
    @SerialName("banner_list") val bannerList: CouponBannerData? = null
)
