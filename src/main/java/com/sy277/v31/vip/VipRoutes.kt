/*
 * Route strings for the VIP pages, passed to AppNav.to to open each page.
 */
package com.sy277.v31.vip

object PageVip {
    const val route = "vip"
}

object PageVipRule {
    const val route = "vip_rule"
}

object PageVipCoupon {
    const val route = "vip_coupon"
}

object PageVipRecord {
    const val route = "vip_record"
}
