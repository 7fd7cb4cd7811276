package com.sy277.stub.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

/** The actions of welfare: coupons. */
val welfareActions: Map<String, (Call) -> Reply> = mapOf(
    "get_coupon" to ::getCoupon,
)

/**
 * Claims a coupon for the user: needs a verified real name, a coupon left (total_count) and none
 * claimed by the user before.
 */
fun getCoupon(call: Call): Reply = call.withUser { user ->
    if (!user.hasRealName) return@withUser Reply("no_idcard", "请先完成实名认证")
    val id = call.int("coupon_id")
    val coupon = call.data.list("coupons").firstOrNull { it.getValue("coupon_id").jsonPrimitive.int == id }
        ?: return@withUser Reply.err("优惠券不存在")
    if (id in user.coupons) return@withUser Reply.err("已领取过该优惠券")
    val claimed = call.state.users.values.count { id in it.coupons }
    if (claimed >= coupon.getValue("total_count").jsonPrimitive.int) return@withUser Reply.err("优惠券已领完")
    user.coupons.add(id)
    Reply.ok(JsonObject(coupon + ("status" to JsonPrimitive(10))))
}
