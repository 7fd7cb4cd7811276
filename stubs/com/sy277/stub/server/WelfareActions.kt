package com.sy277.stub.server

import java.math.BigDecimal
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.WeakHashMap
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The actions of welfare: daily sign-in and activities, points (ledger, mall, wheel), coupons
 * (claim, mine, exchange codes), the welfare card, the monthly and annual VIP cards, Plus, tasks,
 * invites, and the currency and welfare-coin records.
 */
val welfareActions: Map<String, (Call) -> Reply> = mapOf(
    "get_coupon" to ::getCoupon,
    "community_sign_page" to ::signPage,
    "community_sign" to ::sign,
    "huodong_piclist" to ::huodongPiclist,
    "get_user_integral" to ::userIntegral,
    "integral_detail_list" to ::integralDetailList,
    "community_integral_mall" to ::integralMall,
    "integral_exchange_coupon" to ::exchangeCoupon,
    "integral_exchange_vip" to ::exchangeVip,
    "community_lottery_page" to ::lotteryPage,
    "community_lottery_do" to ::lotteryDo,
    "user_lottery_record" to ::lotteryRecord,
    "couponlist_v2" to ::couponList,
    "my_coupon_list" to ::myCouponList,
    "exchange_activate" to ::exchangeActivate,
    "exchange_list" to ::exchangeList,
    "starcoin_vip_card_center" to ::flkCenter,
    "starcoin_get_vip_card_daily_reward" to ::flkDailyReward,
    "starcoin_vip_card_record" to ::flkRecord,
    "vip_card_center" to ::vipCardCenter,
    "get_vip_card_daily_reward" to ::vipCardDailyReward,
    "get_daily_coupon_log" to ::vipCouponLog,
    "vip_card_record" to ::vipCardRecord,
    "yearvip_vip_card_center" to ::yearVipCenter,
    "yearvip_get_first_recharge_reward" to ::yearVipReward,
    "user_vip_center_v2" to ::plusCenter,
    "user_vip_record" to ::plusRecord,
    "get_vip_ptb" to ::plusCoupon,
    "task_center" to ::taskCenter,
    "task_daily_list" to ::taskDailyList,
    "task_newbie_list" to ::taskNewbieList,
    "task_get_reward" to ::taskReward,
    "task_know_reward" to ::taskReward,
    "user_invite_page" to ::invitePage,
    "add_invite" to ::addInvite,
    "invite_data" to ::invitePage,
    "get_currency_list" to ::currencyList,
    "get_benefit_list" to ::benefitList,
    "user_vip_pay_order_v2" to ::plusOrder,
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

/** What a user has of welfare beyond the account: points ledger, cards, memberships, records. */
class Welfare {
    /** Points changes, newest last: (seconds, amount, what). */
    val ledger = mutableListOf<Triple<Long, Int, String>>()
    val lottery = mutableListOf<Pair<Long, JsonObject>>()
    val vipGoods = mutableSetOf<Int>()
    /** Days on which a daily reward was claimed, by reward ("flk1", "vip", "plus"...). */
    val claimed = mutableMapOf<String, MutableSet<String>>()
    val vipCouponTimes = mutableListOf<Long>()
    val rewardedTasks = mutableSetOf<Int>()
    val exchanges = mutableListOf<Pair<Long, String>>()
    val invites = mutableListOf<Int>()
    /** Welfare card, monthly VIP card, annual VIP and Plus: type → end (seconds); paid orders only. */
    val memberships = mutableMapOf<String, Long>()
    /** Welfare coin changes: (seconds, amount, typeid, what). */
    val coins = mutableListOf<Pair<Triple<Long, Int, Int>, String>>()

    fun addCoins(amount: Int, typeid: Int, what: String) {
        coins.add(Triple(now(), amount, typeid) to what)
    }
}

private val welfares = WeakHashMap<StubState.User, Welfare>()

val StubState.User.welfare: Welfare
    get() = synchronized(welfares) { welfares.getOrPut(this) { Welfare() } }

private val zone = ZoneId.of("Asia/Shanghai")
private fun now() = System.currentTimeMillis() / 1000
private fun today(): LocalDate = LocalDate.now(zone)

/** Adds [amount] points (negative to spend) and records why. */
fun StubState.User.addPoints(amount: Int, what: String) {
    integral += amount
    welfare.ledger.add(Triple(now(), amount, what))
}

/** Marks [key] claimed today; false when it already was. */
private fun Welfare.claimToday(key: String): Boolean =
    claimed.getOrPut(key) { mutableSetOf() }.add(today().toString())

private fun Welfare.claimedToday(key: String) = claimed[key]?.contains(today().toString()) == true

/** The days a paid order of the user's adds to a membership: its card's term. */
private fun Call.orderDays(what: String): Int {
    val key = what.substringAfter(':', "")
    return when {
        what.startsWith("flk") -> data.list("flk").flatMap { it.getValue("list").jsonArray.map { p -> p.jsonObject } }
            .firstOrNull { it.str("id") == key }?.num("days") ?: 0
        what.startsWith("vip:") -> data.list("vip_cards").firstOrNull { it.str("vip_level") == key }?.num("expiry_time") ?: 0
        what == "year" -> 365
        what.startsWith("plus:") -> key.toIntOrNull() ?: 0
        else -> 0
    }
}

/** When the user's membership of [type] ends: what prizes and exchanges gave, extended by paid orders. */
fun Call.membershipEnd(user: StubState.User, type: String): Long {
    val given = user.welfare.memberships[type] ?: 0
    val days = state.orders.values.filter { it.uid == user.uid && it.paid && (it.what == type || it.what.startsWith("$type:")) }
        .sumOf { orderDays(it.what) }
    return if (days > 0) maxOf(given, now()) + days * 86400L else given
}

private fun Call.active(user: StubState.User, type: String) = membershipEnd(user, type) > now()

private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { (k, v) ->
    k to when (v) {
        null -> JsonNull
        is JsonElement -> v
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }
})

private fun arr(items: List<JsonElement>) = JsonArray(items)

private fun JsonObject.str(name: String) = this[name]?.jsonPrimitive?.content ?: ""
private fun JsonObject.num(name: String) = this[name]?.jsonPrimitive?.content?.toIntOrNull() ?: 0

/** A page of a list: page 1 is the first pagecount (12 by default) items. */
private fun <T> Call.page(list: List<T>): List<T> {
    val size = int("pagecount").takeIf { it > 0 } ?: 12
    val page = int("page").coerceAtLeast(1)
    return list.drop((page - 1) * size).take(size)
}

// ----- daily sign-in -----

private const val SIGN_POINTS = 10

/** Consecutive days signed up to today (or yesterday when today is not signed yet). */
private fun StubState.User.continuedDays(): Int {
    var day = if (today().toString() in signDays) today() else today().minusDays(1)
    var n = 0
    while (day.toString() in signDays) {
        n++
        day = day.minusDays(1)
    }
    return n
}

/**
 * The sign-in page: five days from three days ago to tomorrow (is_today 1 today, 2 tomorrow;
 * is_sign 1 signed, 0 still to sign today, -1 otherwise), the counts, and the page's banners.
 */
fun signPage(call: Call): Reply = call.withUser { user ->
    val days = (-3..1).map { offset ->
        val day = today().plusDays(offset.toLong())
        val signed = day.toString() in user.signDays
        obj(
            "day_time" to day.format(DateTimeFormatter.ofPattern("MM-dd")),
            "integral" to SIGN_POINTS,
            "is_sign" to if (signed) 1 else if (offset == 0) 0 else -1,
            "is_today" to when (offset) { 0 -> 1; 1 -> 2; else -> 0 },
        )
    }
    val banners = call.data.list("banners").mapIndexed { i, b ->
        JsonObject(b + ("pic" to JsonPrimitive(call.url(b.str("pic")))) + ("title" to JsonPrimitive(b.str("title"))) +
            ("lb_sort" to JsonPrimitive(i)))
    }
    val signedToday = call.state.users.values.count { today().toString() in it.signDays }
    Reply.ok(obj(
        "banner" to obj("list" to arr(banners.take(1))),
        "menu_btn" to obj("list" to arr(banners)),
        "today_sign_total" to signedToday,
        "signed_days" to user.signDays.size,
        "continued_days" to user.continuedDays(),
        "integral" to user.integral,
        "sign_integral" to SIGN_POINTS,
        "got_integral" to user.signDays.size * SIGN_POINTS,
        "sign_list" to arr(days),
    ))
}

/** Signs today in and gives the day's points; a second sign-in on the same day is refused. */
fun sign(call: Call): Reply = call.withUser { user ->
    if (!user.signDays.add(today().toString())) return@withUser Reply.err("今日已签到")
    user.addPoints(SIGN_POINTS, "每日签到")
    Reply.ok(obj("integral" to SIGN_POINTS))
}

/** The running activities, a page at a time: picture, title and their page. */
fun huodongPiclist(call: Call): Reply {
    val list = call.data.list("activities").filter { it.num("endtime") > now() }.map {
        obj("id" to it.str("id"), "gameid" to it.num("gameid"), "title" to it.str("title"),
            "title2" to it.str("title2"), "pic" to call.url("/img/activity_${it.str("id")}.png"),
            "url" to call.url("/img/activity_${it.str("id")}.html"))
    }
    return Reply.ok(arr(call.page(list)))
}

// ----- points -----

fun userIntegral(call: Call): Reply = call.withUser { Reply.ok(obj("integral" to it.integral, "is_special" to 0)) }

/** The points ledger, newest first. */
fun integralDetailList(call: Call): Reply = call.withUser { user ->
    var balance = user.integral
    val rows = user.welfare.ledger.reversed().map { (time, amount, what) ->
        obj("add_time" to time, "amount" to amount, "balance" to balance, "remark" to what, "type_name" to what)
            .also { balance -= amount }
    }
    Reply.ok(arr(call.page(rows)))
}

/** What points buy: the coupons priced in points and the Plus days. */
private fun Call.mallCoupons(user: StubState.User) = data.list("coupons").filter { it.num("integral") > 0 }.map { c ->
    val id = c.num("coupon_id")
    val got = state.users.values.count { id in it.coupons }
    obj("coupon_id" to id, "coupon_name" to c.str("coupon_name"), "amount" to c.str("amount"),
        "cdt" to c.str("cdt"), "use_cdt" to "满${c.str("cdt")}元可用", "integral" to c.str("integral"),
        "goods_type" to 1, "gameid" to c.num("gameid"), "game_type" to c.num("game_type"), "total_count" to c.num("total_count"),
        "get_count" to got, "status" to if (id in user.coupons) 10 else if (got >= c.num("total_count")) -1 else 1,
        "range" to if (c.num("gameid") == 0) "全部游戏可用" else (data.game(c.num("gameid"))?.json?.str("gamename") ?: ""),
        "expiry" to "领取后30天内有效")
}

fun integralMall(call: Call): Reply = call.withUser { user ->
    val vips = call.data.list("mall_vip").map { v ->
        JsonObject(v + ("goods_pic" to JsonPrimitive(call.url(v.str("goods_pic")))) +
            ("status_v" to JsonPrimitive(if (v.num("g_id") in user.welfare.vipGoods) 10 else 1)))
    }
    Reply.ok(obj("integral" to user.integral, "coupon_list" to arr(call.mallCoupons(user)), "vip_list" to arr(vips)))
}

/** Buys a coupon with points: refused without the points, or when it is gone or already owned. */
fun exchangeCoupon(call: Call): Reply = call.withUser { user ->
    val coupon = call.mallCoupons(user).firstOrNull { it.num("coupon_id") == call.int("coupon_id") }
        ?: return@withUser Reply.err("商品不存在")
    if (coupon.num("status") != 1) return@withUser Reply.err("该商品不可兑换")
    val cost = coupon.num("integral")
    if (user.integral < cost) return@withUser Reply.err("积分不足")
    user.coupons.add(coupon.num("coupon_id"))
    user.addPoints(-cost, "兑换" + coupon.str("coupon_name"))
    Reply.ok("ok")
}

/** Buys Plus days with points: refused without the points. */
fun exchangeVip(call: Call): Reply = call.withUser { user ->
    val goods = call.data.list("mall_vip").firstOrNull { it.num("g_id") == call.int("vip_id") }
        ?: return@withUser Reply.err("商品不存在")
    val cost = goods.num("integral")
    if (user.integral < cost) return@withUser Reply.err("积分不足")
    user.addPoints(-cost, "兑换${goods.num("days")}天Plus会员")
    user.welfare.vipGoods.add(goods.num("g_id"))
    val w = user.welfare
    w.memberships["plus"] = maxOf(w.memberships["plus"] ?: 0, now()) + goods.num("days") * 86400L
    Reply.ok("ok")
}

// ----- the points wheel -----

private const val LOTTERY_COST = 50

fun lotteryPage(call: Call): Reply = call.withUser { user ->
    val records = call.state.users.values.flatMap { u -> u.welfare.lottery.map { u to it } }
        .sortedByDescending { it.second.first }.take(10).map { (u, r) ->
            obj("id" to r.first, "uid" to u.uid, "addtime" to r.first, "integral" to LOTTERY_COST,
                "reward_type" to r.second.str("type"), "remarks" to r.second.str("remarks"),
                "user_nickname" to u.nickname)
        }
    Reply.ok(obj("user_blance" to obj("integral" to user.integral, "is_special" to 0),
        "lottery_pic" to call.url("/img/lottery.png"), "record_list" to arr(records)))
}

/**
 * Spins the wheel for 50 points: refused when the user has fewer. The prize is drawn by the
 * weights of the data file and given at once.
 */
fun lotteryDo(call: Call): Reply = call.withUser { user ->
    if (user.integral < LOTTERY_COST) return@withUser Reply.err("积分不足")
    val rewards = call.data.list("lottery_rewards")
    var pick = (0 until rewards.sumOf { it.num("weight") }).random()
    val reward = rewards.first { pick -= it.num("weight"); pick < 0 }
    user.addPoints(-LOTTERY_COST, "积分抽奖")
    val amount = reward.num("amount")
    when (reward.str("type")) {
        "integral" -> user.addPoints(amount, "抽奖获得积分")
        "vip" -> user.welfare.memberships["plus"] = maxOf(user.welfare.memberships["plus"] ?: 0, now()) + amount * 86400L
        "coupon" -> user.welfare.addCoins(amount, 3, "积分抽奖")
    }
    val vo = obj("reward_id" to reward.num("reward_id"), "type" to reward.str("type"), "amount" to amount,
        "coupon_id" to 0, "remarks" to reward.str("remarks"))
    user.welfare.lottery.add(now() to vo)
    Reply.ok(vo)
}

fun lotteryRecord(call: Call): Reply = call.withUser { user ->
    Reply.ok(arr(user.welfare.lottery.reversed().mapIndexed { i, (time, vo) ->
        obj("id" to i + 1, "uid" to user.uid, "addtime" to time, "integral" to LOTTERY_COST,
            "reward_type" to 0, "remarks" to vo.str("remarks"))
    }))
}

// ----- coupons -----

internal fun Call.couponJson(c: JsonObject, user: StubState.User?): JsonObject {
    val id = c.num("coupon_id")
    val got = state.users.values.count { id in it.coupons }
    return obj("coupon_id" to id.toString(), "gameid" to c.num("gameid").toString(), "game_type" to "1",
        "amount" to c.num("amount"), "cdt" to c.num("cdt"), "use_cdt" to "满${c.str("cdt")}元可用",
        "coupon_name" to c.str("coupon_name"), "total_count" to c.num("total_count"), "get_count" to got,
        "expiry" to "领取后30天内有效", "integral" to c.num("integral"),
        "range" to if (c.num("gameid") == 0) "全部游戏可用" else (data.game(c.num("gameid"))?.json?.str("gamename") ?: ""),
        "goods_type" to 1, "user_limit_count" to 1,
        "status" to if (user != null && id in user.coupons) 10 else if (got >= c.num("total_count")) -1 else 1)
}

/** The coupon centre: coupons to claim, coupons priced in points, and the member coupons. */
fun couponList(call: Call): Reply {
    val user = call.user
    val coupons = call.data.list("coupons")
    return Reply.ok(obj(
        "coupon_list" to arr(coupons.filter { it.num("integral") == 0 && it.str("vip").isEmpty() }.map { call.couponJson(it, user) }),
        "coupon_list_mall" to arr(coupons.filter { it.num("integral") > 0 }.map { call.couponJson(it, user) }),
        "coupon_list_vip" to arr(coupons.filter { it.str("vip") == "week" }.map { call.couponJson(it, user) }),
        "coupon_list_vip_m" to arr(coupons.filter { it.str("vip") == "month" }.map { call.couponJson(it, user) }),
    ))
}

/** The user's coupons of one state (unused, used, expired), a page at a time. */
fun myCouponList(call: Call): Reply = call.withUser { user ->
    if (call["type"] != "unused") return@withUser Reply.ok(arr(emptyList()))
    val mine = call.data.list("coupons").filter { it.num("coupon_id") in user.coupons }.map { c ->
        val game = call.data.game(c.num("gameid"))
        obj("gameid" to c.num("gameid"), "game_type" to (game?.int("game_type") ?: 0), "amount" to c.str("amount"),
            "use_cdt" to "满${c.str("cdt")}元可用", "expiry" to "领取后30天内有效", "coupon_name" to c.str("coupon_name"),
            "range" to (game?.json?.str("gamename") ?: "全部游戏可用"), "is_online" to if (game != null) 1 else 0,
            "rc_page_type" to 0, "status" to 0)
    }
    Reply.ok(arr(call.page(mine)))
}

/** Redeems an exchange code of the data file once per user: its points, coupons or Plus days. */
fun exchangeActivate(call: Call): Reply = call.withUser { user ->
    val code = call.data.list("exchange_codes").firstOrNull { it.str("code") == call["code"] }
        ?: return@withUser Reply.err("兑换码无效")
    if (user.welfare.exchanges.any { it.second == call["code"] }) return@withUser Reply.err("该兑换码已使用")
    val gifts = code.getValue("gifts").jsonArray.map { it.jsonObject }
    for (g in gifts) when (g.str("code_type")) {
        "integral" -> user.addPoints(g.num("amount"), "兑换码")
        "coupon" -> user.coupons.add(g.num("amount"))
        "plus" -> user.welfare.memberships["plus"] = maxOf(user.welfare.memberships["plus"] ?: 0, now()) + g.num("amount") * 86400L
    }
    user.welfare.exchanges.add(now() to call["code"])
    Reply.ok(arr(gifts.map { obj("code_type" to it.str("code_type"), "desc" to it.str("desc")) }))
}

fun exchangeList(call: Call): Reply = call.withUser { user ->
    Reply.ok(arr(user.welfare.exchanges.reversed().map { (time, code) -> obj("addtime" to time, "remarks" to "兑换码 $code") }))
}

// ----- the welfare card -----

/**
 * The welfare card page: the three card types with their terms (data file "flk"), when the
 * user's card of each type ends, and whether each day's welfare coins were claimed.
 */
fun flkCenter(call: Call): Reply = call.withUser { user ->
    val w = user.welfare
    val types = call.data.list("flk")
    Reply.ok(obj(
        "card_info" to arr(types.mapIndexed { i, _ ->
            val end = call.membershipEnd(user, "flk${i + 1}")
            obj("type" to i + 1, "endtime" to if (end > now()) endDate(end) else "")
        }),
        "status_arr" to arr(types.indices.map { JsonPrimitive(if (w.claimedToday("flk${it + 1}")) 1 else 0) }),
        "amount_arr" to arr(types),
        "desc" to call.data.root.getValue("flk_desc"),
        "pay_sort" to arr(listOf(JsonPrimitive(4), JsonPrimitive(6))),
        "user_level" to 0,
    ))
}

private fun endDate(seconds: Long) =
    java.time.Instant.ofEpochSecond(seconds).atZone(zone).toLocalDate().toString()

/** The day's welfare coins of a card the user holds (goods_id is one of its terms). */
fun flkDailyReward(call: Call): Reply = call.withUser { user ->
    val types = call.data.list("flk")
    val type = types.indexOfFirst { t -> t.getValue("list").jsonArray.any { it.jsonObject.num("id") == call.int("goods_id") } }
    if (type < 0) return@withUser Reply.err("福利卡不存在")
    val price = types[type].getValue("list").jsonArray.map { it.jsonObject }.first { it.num("id") == call.int("goods_id") }
    if (!call.active(user, "flk${type + 1}")) return@withUser Reply.err("您还未开通福利卡")
    if (!user.welfare.claimToday("flk${type + 1}")) return@withUser Reply.err("今日已领取")
    user.welfare.addCoins(price.num("day_amount"), 1, types[type].str("title") + "每日领取")
    Reply.ok(JsonNull, "领取成功")
}

fun flkRecord(call: Call): Reply = call.withUser { user ->
    val rows = call.state.orders.values.filter { it.uid == user.uid && it.paid && it.what.startsWith("flk") }.map {
        obj("addtime" to "", "endtime" to endDate(call.membershipEnd(user, it.what.substringBefore(':'))), "remarks" to it.what)
    }
    Reply.ok(arr(call.page(rows)))
}

// ----- the monthly VIP card -----

fun vipCardCenter(call: Call): Reply = call.withUser { user ->
    val w = user.welfare
    Reply.ok(obj(
        "vip_card_info" to obj("uid" to user.uid, "m_level" to if (call.active(user, "vip")) 1 else 0, "endtime" to call.membershipEnd(user, "vip")),
        "amount_arr" to arr(call.data.list("vip_cards")),
        "pay_sort" to arr(listOf(JsonPrimitive(4), JsonPrimitive(6))),
        "vip_count" to call.state.users.values.count { call.active(it, "vip") },
        "get_reward" to if (w.claimedToday("vip")) 1 else 0,
        "is_vip_card" to if (call.active(user, "vip")) 1 else 0,
    ))
}

/** The card's daily coupon: "vip_err" for a user without the card, once a day otherwise. */
fun vipCardDailyReward(call: Call): Reply = call.withUser { user ->
    if (!call.active(user, "vip")) return@withUser Reply.err("vip_err")
    if (!user.welfare.claimToday("vip")) return@withUser Reply.err("今日已领取")
    user.welfare.vipCouponTimes.add(now())
    Reply.ok("ok")
}

fun vipCouponLog(call: Call): Reply = call.withUser { user ->
    Reply.ok(obj("list" to arr(user.welfare.vipCouponTimes.reversed().map { obj("receive_time" to it) })))
}

fun vipCardRecord(call: Call): Reply = call.withUser { user ->
    Reply.ok(arr(call.state.orders.values.filter { it.uid == user.uid && it.paid && it.what.startsWith("vip") }.map {
        obj("addtime" to now(), "typeid" to 3, "m_level" to 1, "remarks" to it.what,
            "expiry_time" to endDate(call.membershipEnd(user, "vip")))
    }))
}

// ----- the annual VIP -----

fun yearVipCenter(call: Call): Reply = call.withUser { user ->
    val w = user.welfare
    val year = call.data.root.getValue("year_vip").jsonObject
    Reply.ok(JsonObject(obj(
        "pay_sort" to arr(listOf(JsonPrimitive(4), JsonPrimitive(6))),
        "available_reward" to if (call.active(user, "year") && !w.claimedToday("year")) year.num("monthly_reward") else 0,
        "is_bought" to (call.membershipEnd(user, "year") > 0),
        "is_valid" to call.active(user, "year"),
        "endtime" to if (call.active(user, "year")) endDate(call.membershipEnd(user, "year")) else "",
        "total_count" to call.state.users.values.count { call.active(it, "year") }.toString(),
        "info_url" to "",
        "yearvipdata" to JsonObject(year - "monthly_reward" + ("no1" to JsonObject(year.getValue("no1").jsonObject +
            ("images2" to arr(year.getValue("no1").jsonObject.getValue("images2").jsonArray.map { JsonPrimitive(call.url(it.jsonPrimitive.content)) }))))),
    ) + checkoutPayTypes(call)))
}

/** The annual member's welfare coins: refused without a valid annual card, once a day. */
fun yearVipReward(call: Call): Reply = call.withUser { user ->
    if (!call.active(user, "year")) return@withUser Reply.err("您未开通88VIP会员")
    if (!user.welfare.claimToday("year")) return@withUser Reply.err("今日已领取")
    user.welfare.addCoins(call.data.root.getValue("year_vip").jsonObject.num("monthly_reward"), 2, "年卡会员福利")
    Reply.ok(JsonNull, "领取成功")
}

// ----- Plus -----

fun plusCenter(call: Call): Reply = call.withUser { user ->
    val w = user.welfare
    val end = call.membershipEnd(user, "plus")
    Reply.ok(obj(
        "user_vip" to obj("vip_level" to if (end > now()) 1 else 0, "endtime" to end, "uid" to user.uid, "endtime_vip" to 0),
        "amount_arr" to arr(call.data.list("plus_cards")),
        "rate_arr" to call.data.root.getValue("pay").jsonObject.getValue("rate_arr"),
        "pay_sort" to arr(listOf(JsonPrimitive(4), JsonPrimitive(6))),
        "vip_count" to call.state.users.values.count { call.active(it, "plus") },
        "get_ptb" to if (w.claimedToday("plus")) 1 else 0,
        "get_day_gift" to (w.claimed["plus_type"]?.firstOrNull()?.toIntOrNull() ?: 0),
    ))
}

fun plusRecord(call: Call): Reply = call.withUser { user ->
    Reply.ok(arr(call.state.orders.values.filter { it.uid == user.uid && it.paid && it.what.startsWith("plus") }.map {
        obj("addtime" to now(), "typeid" to 1, "vip_level" to 1, "remarks" to it.what,
            "expiry_time" to endDate(call.membershipEnd(user, "plus")))
    }))
}

/** The Plus member's daily coupon of a type (typeid): refused to non-members, once a day. */
fun plusCoupon(call: Call): Reply = call.withUser { user ->
    if (!call.active(user, "plus")) return@withUser Reply.err("您未开通Plus会员")
    if (!user.welfare.claimToday("plus")) return@withUser Reply.err("今日已领取")
    user.welfare.claimed["plus_type"] = mutableSetOf(call["typeid"])
    user.welfare.addCoins(if (call.int("typeid") == 1) 5 else 3, 2, "Plus会员每日领取")
    Reply.ok("ok")
}

// ----- tasks -----

/**
 * A task's state from what the user did: 0 to do, 1 done and its reward waiting, 10 rewarded.
 * Tasks of the data file: tid, kind (daily or newbie), icon, name, points, what completes it.
 */
private fun Call.taskJson(user: StubState.User, t: JsonObject): JsonObject {
    val tid = t.num("tid")
    val done = when (t.str("done")) {
        "sign" -> today().toString() in user.signDays
        "lottery" -> user.welfare.lottery.any { endDate(it.first) == today().toString() }
        "avatar", "know" -> true
        "nickname" -> user.nickname.isNotEmpty() && user.nickname != user.username
        "real_name" -> user.hasRealName
        "reserve" -> user.reservations.isNotEmpty()
        else -> false
    }
    val key = if (t.str("kind") == "daily") "task$tid" else ""
    val rewarded = if (key.isNotEmpty()) user.welfare.claimedToday(key) else tid in user.welfare.rewardedTasks
    return obj("tid" to tid, "task_icon" to t.str("icon"), "task_name" to t.str("name"), "description" to t.str("description"),
        "reward_integral" to t.num("integral"), "task_type" to if (t.str("kind") == "daily") 1 else 2,
        "task_count" to 1, "finished_count" to if (done) 1 else 0,
        "task_status" to if (rewarded) 10 else if (done) 1 else 0)
}

private fun Call.tasks(user: StubState.User, kind: String) =
    data.list("tasks").filter { it.str("kind") == kind }.map { taskJson(user, it) }

fun taskDailyList(call: Call): Reply = call.withUser { Reply.ok(arr(call.tasks(it, "daily"))) }

fun taskNewbieList(call: Call): Reply = call.withUser { Reply.ok(arr(call.tasks(it, "newbie"))) }

fun taskCenter(call: Call): Reply = call.withUser { user ->
    val daily = call.tasks(user, "daily")
    val newbie = call.tasks(user, "newbie")
    val reserve = call.data.list("tasks").firstOrNull { it.str("kind") == "reserve" }?.let { call.taskJson(user, it) }
    Reply.ok(obj(
        "sign_status" to if (today().toString() in user.signDays) 1 else 0,
        "daily_task_status" to if (daily.all { it.num("task_status") == 10 }) 1 else 0,
        "newbie_task_status" to if (newbie.all { it.num("task_status") == 10 }) 1 else 0,
        "daily_task_reserver" to (reserve ?: JsonNull),
        "trial_count" to 0,
    ))
}

/** A finished task's points, once (daily tasks once a day); the "know" tasks finish on reading. */
fun taskReward(call: Call): Reply = call.withUser { user ->
    val t = call.data.list("tasks").firstOrNull { it.num("tid") == call.int("tid") } ?: return@withUser Reply.err("任务不存在")
    val task = call.taskJson(user, t)
    if (task.num("task_status") == 10) return@withUser Reply.err("奖励已领取")
    if (task.num("task_status") != 1) return@withUser Reply.err("任务未完成")
    if (t.str("kind") == "daily") user.welfare.claimToday("task${t.num("tid")}") else user.welfare.rewardedTasks.add(t.num("tid"))
    user.addPoints(t.num("integral"), t.str("name"))
    Reply.ok("ok")
}

// ----- invites -----

fun invitePage(call: Call): Reply = call.withUser { user ->
    Reply.ok(obj(
        "invite_info" to obj("invite_count" to user.welfare.invites.size, "pay_count_50" to 0),
        "share_url" to call.url("/invite/${user.uid}"),
        "share_intro" to "${user.nickname}邀请你来玩游戏，注册即送好礼",
    ))
}

/** Records a share of the invite (its type) and answers its id. */
fun addInvite(call: Call): Reply = call.withUser { user ->
    user.welfare.invites.add(call.int("type"))
    Reply.ok(obj("id" to "${user.uid}-${user.welfare.invites.size}"))
}

// ----- currency and welfare coins -----

/** The user's orders as currency records: type 1 recharges (paid ones credit), 2 spending. */
fun currencyList(call: Call): Reply = call.withUser { user ->
    val orders = call.state.orders.values.filter { it.uid == user.uid }
    val rows = if (call.int("type") == 1) orders.filter { it.what.startsWith("recharge") } else orders.filter { !it.what.startsWith("recharge") && it.paid }
    Reply.ok(arr(rows.map {
        val amount = it.amount.toDoubleOrNull() ?: 0.0
        obj("logtime" to now(), "jiapingtaibi" to if (it.paid && call.int("type") == 1) amount else 0,
            "type" to call.int("type"), "order_total" to amount, "togamestatus" to if (it.paid) 1 else 0,
            "remark" to it.what, "content" to if (it.paid) "已支付" else "未支付")
    }))
}

/** The welfare coin records, of one typeid or (type 0) all, and the names of the types. */
fun benefitList(call: Call): Reply = call.withUser { user ->
    val rows = user.welfare.coins.filter { call.int("type") == 0 || it.first.third == call.int("type") }.reversed()
    Reply.ok(obj(
        "list" to arr(rows.mapIndexed { i, (c, what) ->
            obj("logtime" to c.first, "id" to i + 1, "uid" to user.uid, "total" to c.second, "typeid" to c.third, "remark" to what)
        }),
        "type_arr" to obj("1" to "福利卡", "2" to "会员", "3" to "抽奖"),
    ))
}

// ----- orders -----

/** A Plus order: the card of vip_level (and of combo_type days when one is given), unpaid until paid. */
fun plusOrder(call: Call): Reply = call.withUser { user ->
    val card = call.data.list("plus_cards").firstOrNull {
        it.num("vip_level") == call.int("vip_level") && (call.int("combo_type") == 0 || it.num("expiry_time") == call.int("combo_type"))
    }
        ?: return@withUser Reply.err("套餐不存在")
    val order = call.state.newOrder(user.uid, card.num("total").toString(), "plus:${card.num("expiry_time")}")
    Reply.ok(payInfo(call, order))
}

/** The reply of a new order: where it is paid (this server's pay page) and its number. */
fun payInfo(call: Call, order: StubState.Order): JsonObject =
    obj("version" to "", "pay_str" to "", "pay_url" to call.url("/pay/${order.id}?out_trade_no=${order.id}"),
        "out_trade_no" to order.id, "normal_url" to "", "qrcode_text" to "")

/** The endpoints of other hosts that take plain form fields: path under /index.php/ → reply. */
val welfareFormActions: Map<String, (Call) -> JsonElement> = mapOf(
    "index/recently_played" to ::recentlyPlayed,
    "VipActivity/init" to ::vipDayInit,
    "VipActivity/getPtb" to ::vipDayPtb,
    "Couponpurchase/payDo" to ::couponPurchase,
)

/** The games the user reserved or keeps as favourites, as the recently played ones. */
fun recentlyPlayed(call: Call): JsonElement {
    val user = call.user ?: return obj("status" to "no_login")
    val games = (user.favourites + user.reservations).mapNotNull { call.data.game(it) }.map {
        obj("gameid" to it.gameid.toString(), "gamename_a" to it.json.str("gamename_a"),
            "gameicon" to call.url(it.json.str("gameicon")), "game_type" to it.int("game_type").toString())
    }
    return obj("status" to "ok", "data" to arr(games))
}

private fun isVipDay() = today().dayOfMonth in listOf(8, 18, 28)

private fun Call.vipDayCoins(user: StubState.User) = if (active(user, "plus") && isVipDay() && !user.welfare.claimedToday("vipday")) 5 else 0

/** The member day: whether today is one (8th, 18th, 28th), whether the user is Plus, what waits. */
fun vipDayInit(call: Call): JsonElement {
    val user = call.user ?: return Reply("no_login", "no_login").toJson()
    val w = user.welfare
    return Reply.ok(obj("uid" to user.uid, "is_vip" to if (call.active(user, "plus")) 1 else 0,
        "total" to "%.2f".format(call.vipDayCoins(user).toDouble()), "vip_day" to if (isVipDay()) 1 else 0)).toJson()
}

/** Claims the member day's welfare coins: on a member day, for Plus members, once. */
fun vipDayPtb(call: Call): JsonElement {
    val user = call.user ?: return Reply("no_login", "no_login").toJson()
    val coins = call.vipDayCoins(user)
    if (coins == 0) return Reply.err("暂无可领取奖励").toJson()
    user.welfare.claimToday("vipday")
    user.welfare.addCoins(coins, 2, "会员日奖励")
    return Reply.ok("ok").toJson()
}

/** A coupon pack order (goods_id of the data file's coupon packs), unpaid until paid. */
fun couponPurchase(call: Call): JsonElement {
    val user = call.user ?: return Reply("no_login", "no_login").toJson()
    val pack = call.data.list("coupon_packs").firstOrNull { it.num("goods_id") == call.int("goods_id") }
        ?: return Reply.err("商品不存在").toJson()
    val order = call.state.newOrder(user.uid, pack.str("price"), "coupon_pack:${pack.num("goods_id")}")
    return Reply.ok(payInfo(call, order)).toJson()
}

/** The welfare part of a user's profile: the Plus level, the welfare coins held and the platform coins (paid recharges less paid spending, as the coin records list them). */
fun welfareFields(call: Call, user: StubState.User): Map<String, JsonElement> = mapOf(
    "vip_level" to JsonPrimitive(if (call.active(user, "plus")) 1 else 0),
    "benefits_coin" to JsonPrimitive(user.welfare.coins.sumOf { it.first.second }),
    "pingtaibi" to JsonPrimitive(call.state.orders.values.filter { it.uid == user.uid && it.paid }.sumOf {
        val amount = it.amount.toBigDecimalOrNull() ?: BigDecimal.ZERO
        if (it.what.startsWith("recharge")) amount else amount.negate()
    }),
)
