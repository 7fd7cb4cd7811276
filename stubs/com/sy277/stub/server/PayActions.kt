package com.sy277.stub.server

import java.math.BigDecimal
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Payments (data.json "pay"): the recharge page, its promotions and orders, and the orders of the
 * checkout (welfare cards, VIP cards and the annual VIP of the welfare data, trade goods). Every
 * order is created unpaid: its Alipay order string and its pay page lead to no payment, and only
 * test code marks an order paid.
 */
val payActions: Map<String, (Call) -> Reply> = mapOf(
    "pay_gold_page" to ::payGoldPage,
    "pay_gold" to ::payGold,
    "get_payment_days_ptb" to ::paymentDaysPtb,
    "starcoin_vip_card_pay_order" to ::flkOrder,
    "vip_card_pay_order" to ::vipCardOrder,
    "yearvip_vip_card_pay_order" to ::yearVipOrder,
    "trade_goods_order" to ::tradeGoodsOrder,
)

/** The v2 endpoints of payments: the recharge promotions and the user's recently played games. */
val payV2Actions: Map<String, (Call) -> V2Reply> = mapOf(
    "Activityconf/paytype" to ::rechargePromotions,
    "Usergame/recentlyPlaying" to ::recentlyPlaying,
)

/** Alipay, WeChat and WeChat H5 are paid in China: the payer's real name comes first. */
private val chinaPayTypes = setOf("2", "3", "8")

private val Call.pay: JsonObject get() = data.root.getValue("pay").jsonObject
private fun JsonObject.str(name: String): String = this[name]?.jsonPrimitive?.content ?: ""
private fun JsonObject.objects(name: String): List<JsonObject> = (this[name] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

/** The currencies with their tiers and pay types, the rates, the default tier and the slider. */
fun payGoldPage(call: Call): Reply = Reply.ok(buildJsonObject {
    call.pay.getValue("tiers").jsonObject.forEach { (code, list) -> put(code.lowercase(), list) }
    put("rate_arr", call.pay.getValue("rate_arr"))
    put("default_amount_index", call.pay.getValue("default_amount_index"))
    put("wx_pay_type", JsonPrimitive("app"))
    put("ali_pay_type", JsonPrimitive("app"))
    put("is_cn_ip", JsonPrimitive(if (call.lang == "zh_CN") 1 else 0))
    put("all_pay_type", buildJsonObject {
        put("currencies", JsonArray(call.pay.objects("currencies").map {
            JsonObject(it + ("paytypes" to payTypes(call, it.objects("paytypes"))))
        }))
    })
    put("slider_ex", JsonArray(call.pay.objects("slider").map { JsonObject(it + ("pic" to JsonPrimitive(call.url(it.str("pic"))))) }))
})

/**
 * A recharge order: the pay type (and its child) must be the currency's, the amount a whole number
 * from the currency's smallest tier to its largest, and a China pay type needs the real name.
 */
fun payGold(call: Call): Reply = call.withUser { user ->
    val code = call["currency_code"].ifEmpty { "CNY" }
    val currency = call.pay.objects("currencies").firstOrNull { it.str("currency") == code }
        ?: return@withUser Reply.err("币种有误")
    val payType = currency.objects("paytypes").firstOrNull { it.str("payment_type_id") == call["paytype"] }
    val children = payType?.objects("children") ?: emptyList()
    if (payType == null || (children.isNotEmpty() && children.none { it.str("payment_method_type") == call["child_paytype"] }))
        return@withUser Reply.err("储值方式有误")
    val tiers = call.pay.getValue("tiers").jsonObject.getValue(code).jsonArray.map { it.jsonPrimitive.int }
    val amount = call["amount"].toIntOrNull() ?: 0
    when {
        amount <= 0 -> return@withUser Reply.err("请输入储值金额")
        amount < tiers.min() -> return@withUser Reply.err("金额不能小于" + tiers.min())
        amount > tiers.max() -> return@withUser Reply.err("金额不能大于" + tiers.max())
        call["paytype"] in chinaPayTypes && !user.hasRealName -> return@withUser Reply("no_idcard", "no_idcard")
    }
    Reply.ok(orderPayInfo(call, call.state.newOrder(user.uid, amount.toString(), "recharge:$code"), call["paytype"], call["child_paytype"]))
}

/** The yuan of the user's recharges that were paid. */
fun paymentDaysPtb(call: Call): Reply = call.withUser { user ->
    val rates = call.pay.getValue("rate_arr").jsonObject
    val total = call.state.orders.values.filter { it.uid == user.uid && it.what.startsWith("recharge:") && it.paid }.sumOf {
        val code = it.what.substringAfter(':')
        BigDecimal(it.amount) * (if (code == "CNY") BigDecimal.ONE else BigDecimal(rates.str("${code}_CNY")))
    }
    Reply.ok(total.stripTrailingZeros().toPlainString())
}

/** The pay types and rates that every checkout offers (the annual VIP centre carries them). */
fun checkoutPayTypes(call: Call): Map<String, JsonElement> = mapOf(
    "rate_arr" to call.pay.getValue("rate_arr"),
    "payment_config" to buildJsonObject {
        val checkout = call.pay.getValue("checkout").jsonObject
        put("recommend", payTypes(call, checkout.objects("recommend")))
        put("other", payTypes(call, checkout.objects("other")))
    },
)

/** A welfare card (goods_id, one of the terms of the data's "flk" types). */
fun flkOrder(call: Call): Reply = call.withUser { user ->
    val types = call.data.list("flk")
    val type = types.indexOfFirst { t -> t.objects("list").any { it.str("id") == call["goods_id"] } }
    if (type < 0) return@withUser Reply.err("商品不存在")
    val good = types[type].objects("list").first { it.str("id") == call["goods_id"] }
    checkoutOrder(call, user, good.str("price"), "flk${type + 1}:" + call["goods_id"], call["paytype"])
}

/** A monthly VIP card (vip_level of the data's "vip_cards"). */
fun vipCardOrder(call: Call): Reply = call.withUser { user ->
    val card = call.data.list("vip_cards").firstOrNull { it.str("vip_level") == call["vip_level"] }
        ?: return@withUser Reply.err("商品不存在")
    checkoutOrder(call, user, card.str("total"), "vip:" + call["vip_level"], call["paytype"])
}

/** The annual VIP card (the data's "year_vip"). */
fun yearVipOrder(call: Call): Reply = call.withUser { user ->
    checkoutOrder(call, user, call.data.root.getValue("year_vip").jsonObject.str("price"), "year", call["paytype"])
}

/** A trade good on sale, bought by a user other than its seller. */
fun tradeGoodsOrder(call: Call): Reply = call.withUser { user ->
    val good = call.state.tradeGoods[call.int("gid")] ?: return@withUser Reply.err("商品不存在")
    if (good["uid"] == user.uid.toString()) return@withUser Reply.err("不能购买自己的商品")
    checkoutOrder(call, user, good["goods_price"] ?: "0", "trade:" + call["gid"], call["pay_type"])
}

/** The unpaid order of a checkout: a pay type it offers, and the real name for a China one. */
private fun checkoutOrder(call: Call, user: StubState.User, price: String, what: String, payType: String): Reply {
    val checkout = call.pay.getValue("checkout").jsonObject
    if ((checkout.objects("recommend") + checkout.objects("other")).none { it.str("payment_type_id") == payType })
        return Reply.err("请先选择支付方式")
    if (payType in chinaPayTypes && !user.hasRealName) return Reply("empty_idcard", "empty_idcard")
    return Reply.ok(orderPayInfo(call, call.state.newOrder(user.uid, price, what), payType, call["paytype_child_id"]))
}

/** How an order is paid: Alipay's order string, or the address of this server's pay page. */
private fun orderPayInfo(call: Call, order: StubState.Order, payType: String, child: String): JsonElement = buildJsonObject {
    put("out_trade_no", JsonPrimitive(order.id))
    when (payType) {
        "2" -> {
            put("version", JsonPrimitive("v2"))
            put("pay_str", JsonPrimitive("out_trade_no=${order.id}&total_amount=${order.amount}&subject=${order.what}"))
        }
        "59" -> put("normal_url", JsonPrimitive(call.url("/pay/${order.id}?child=$child")))
        else -> put("pay_url", JsonPrimitive(call.url("/pay/${order.id}")))
    }
}

/** The pay page of an order (GET /pay/ID): the order, unpaid, and the way back to the app. */
fun payPage(server: StubServer, id: String): String {
    val order = server.state.orders[id] ?: return "<html><body>订单不存在</body></html>"
    return "<html><body><p>订单 ${order.id}：${order.amount}，${if (order.paid) "已支付" else "未支付"}</p>" +
        "<a href=\"sdk277sy://pay?type=cancel\">返回</a></body></html>"
}

/** The recharge promotions: each with whether it runs (status), its pay types and rebate rules. */
fun rechargePromotions(call: Call): V2Reply = V2Reply(200, "", JsonArray(call.pay.objects("promotions").map { p ->
    val d = p.getValue("data").jsonObject
    val banner = d.str("jump_banner")
    JsonObject(p + ("data" to JsonObject(d + ("jump_banner" to JsonPrimitive(if (banner.isEmpty()) "" else call.url(banner))))))
}))

/** The user's recently played games: those reserved or kept as favourites. */
fun recentlyPlaying(call: Call): V2Reply {
    val user = call.user ?: return V2Reply(401, "no_login")
    return V2Reply(200, "", JsonArray((user.favourites + user.reservations).mapNotNull { call.data.game(it) }.map {
        JsonObject(it.json.filterKeys { k -> k in setOf("gameid", "game_type", "gamename", "gamename_a", "gamename_b") } +
            ("gameicon" to JsonPrimitive(call.url(it.json.getValue("gameicon").jsonPrimitive.content))))
    }))
}

/** Pay types as the app shows them: their pictures (and their children's) on this server. */
private fun payTypes(call: Call, list: List<JsonObject>): JsonArray = JsonArray(list.map { p ->
    val children = p.objects("children").map { JsonObject(it + ("img" to JsonPrimitive(call.url(it.str("img"))))) }
    JsonObject(p + ("img" to JsonPrimitive(call.url(p.str("img")))) + ("children" to JsonArray(children)))
})
