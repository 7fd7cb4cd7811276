package com.sy277.stub.server

import java.time.LocalDate
import java.time.ZoneId
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The actions of trading sub-accounts (the hall, a listing, selling, the user's listings and
 * orders), the points transfer to another game, rebates, recycled sub-accounts, try-play, the
 * server list by day, and (on other hosts) a game's sign-in gifts and try-play tasks. Data:
 * data.json "trade".
 *
 * A listing's goods_status: 1 under review, 2 refused, 3 on sale, 4 taken off, 5 withdrawn,
 * 10 sold (a paid order of it); a buyer's unpaid order shows as 20.
 */
val tradeActions: Map<String, (Call) -> Reply> = mapOf(
    "trade_goods_list_v2" to ::tradeGoodsListV2,
    "trade_list" to ::tradeList,
    "trade_goods_list" to ::tradeGoodsList,
    "trade_goods_info" to ::tradeGoodsInfo,
    "trade_add_check" to ::tradeAddCheck,
    "trade_user_game" to ::tradeUserGame,
    "trade_user_xhlist" to ::tradeUserXhList,
    "trade_get_code" to ::tradeGetCode,
    "trade_goods_add" to ::tradeGoodsAdd,
    "trade_goods_edit" to ::tradeGoodsEdit,
    "trade_modify_goods_price" to ::tradeModifyPrice,
    "trade_goods_off" to { c: Call -> c.ownGood(setOf(STATUS_ON_SALE)) { it.status = STATUS_OFF } },
    "trade_goods_cancel" to { c: Call -> c.ownGood(setOf(STATUS_REVIEW)) { it.status = STATUS_WITHDRAWN } },
    "trade_goods_del" to { c: Call -> c.ownGood(setOf(STATUS_REFUSED, STATUS_OFF, STATUS_WITHDRAWN)) { c.trade.goods.remove(it) } },
    "trade_goods_order_page" to ::tradeOrderPage,
    "trade_pay_cancel" to ::tradePayCancel,
    "transfer_gamelist" to ::transferGameList,
    "transfer_gameinfo" to ::transferGameInfo,
    "transfer_apply_reward" to ::transferApplyReward,
    "transfer_apply_do" to ::transferApplyDo,
    "transfer_points_record" to ::transferPointsRecord,
    "transfer_apply_info" to ::transferApplyInfo,
    "rebate_gamelist" to ::rebateGameList,
    "rebate_role_list" to ::rebateRoleList,
    "rebate_apply" to ::rebateApply,
    "rebate_apply_recall" to ::rebateRecall,
    "xh_recycle_record" to ::recycleRecord,
    "xh_recycle_delete" to ::recycleDelete,
    "xh_recycle_ransom" to ::recycleRansom,
    "trial_list" to ::trialList,
    "trial_info" to ::trialInfo,
    "trial_reward" to ::trialReward,
    "trial_reward_list" to ::trialRewardList,
    "serverlist" to ::serverList,
)

/** The endpoints of other hosts: a game's sign-in gifts and its try-play tasks. */
val tradeFormActions: Map<String, (Call) -> JsonElement> = mapOf(
    "Activitysigngift/init" to ::signGiftInit,
    "Activitysigngift/onSign" to ::signGiftSign,
    "/preTasks/byGameId" to ::preTasksByGameId,
    "/preTasks/getReward" to ::preTasksGetReward,
)

const val STATUS_REVIEW = 1
const val STATUS_REFUSED = 2
const val STATUS_ON_SALE = 3
const val STATUS_OFF = 4
const val STATUS_WITHDRAWN = 5
const val STATUS_SOLD = 10
private const val STATUS_UNPAID = 20

private val zone = ZoneId.of("Asia/Shanghai")
private fun now() = System.currentTimeMillis() / 1000
private fun today(): LocalDate = LocalDate.now(zone)
private fun dayStart(days: Long) = today().plusDays(days).atStartOfDay(zone).toEpochSecond()

/** The trading state of a run, from data.json "trade". */
class TradeState(data: StubData) {
    class Account(val id: Int, var uid: Int, val gameid: Int, val username: String, val showname: String, val payTotal: String, val created: Long)

    class Good(val gid: Int, val account: Account, var server: String, var price: String, var title: String, var description: String, var xhPasswd: String) {
        var status = STATUS_REVIEW
        var failReason = ""
        val time = now()
        val pics = CopyOnWriteArrayList<Pair<Int, String>>()
    }

    class Record(val id: String, val gameid: Int, val points: Int, val remark: String, val time: Long)

    class TransferApply(val id: String, val uid: Int, val reward: JsonObject, val gameid: Int, val server: String, val role: String, val roleId: String, val xh: String) {
        var status = 0
        val time = now()
    }

    class RebateApply(val id: Int, val uid: Int, val gameid: Int, val roleId: String, val day: String)

    val ids = AtomicInteger(1000)
    val accounts = CopyOnWriteArrayList<Account>()
    val goods = CopyOnWriteArrayList<Good>()
    val gold = HashMap<Int, Int>()
    val codes = HashMap<Int, String>()
    val recycle = CopyOnWriteArrayList<JsonObject>()
    val points = HashMap<Int, Int>()
    val pointRecords = HashMap<Int, MutableList<Record>>()
    val transfers = CopyOnWriteArrayList<TransferApply>()
    val rebates = CopyOnWriteArrayList<RebateApply>()
    /** Try-play claims: (tid, ttid, uid, seconds). */
    val trialClaims = CopyOnWriteArrayList<List<Long>>()
    /** Sign-in gift codes received, by "uid:gameid", with the day of the last sign. */
    val signCodes = HashMap<String, MutableList<String>>()
    val signLast = HashMap<String, String>()
    /** Try-play task ids claimed, by uid. */
    val swClaimed = HashMap<Int, MutableSet<Int>>()

    init {
        val t = data.root.getValue("trade").jsonObject
        t.objects("accounts").forEach {
            accounts += Account(it.num("id"), it.num("uid"), it.num("gameid"), it.str("xh_username"), it.str("xh_showname"), it.str("xh_pay_total"), now() - it.num("created") * 86400L)
        }
        t.objects("goods").forEach { g ->
            val good = Good(g.num("gid"), accounts.first { it.id == g.num("xh_id") }, g.str("server_info"), g.str("goods_price"), g.str("goods_title"), g.str("goods_description"), "")
            good.status = g.num("status")
            g.getValue("pics").jsonArray.forEach { good.pics += ids.incrementAndGet() to it.jsonPrimitive.content }
            goods += good
        }
        t.getValue("gold").jsonObject.forEach { (uid, v) -> gold[uid.toInt()] = v.jsonPrimitive.content.toInt() }
        t.objects("recycle").forEach { recycle += JsonObject(it + ("add_time" to JsonPrimitive(now() - it.num("days_ago") * 86400L))) }
        t.getValue("transfer_points").jsonObject.forEach { (uid, v) ->
            points[uid.toInt()] = v.jsonPrimitive.content.toInt()
            pointRecords.getOrPut(uid.toInt()) { mutableListOf() } += Record("p0", 0, v.jsonPrimitive.content.toInt(), "关服补偿积分", now() - 86400)
        }
    }

    /** Review of a listing (the platform's staff, outside the app): only test code calls it. */
    fun review(gid: Int, pass: Boolean, reason: String = "") {
        goods.first { it.gid == gid }.apply {
            status = if (pass) STATUS_ON_SALE else STATUS_REFUSED
            failReason = reason
        }
    }
}

private val tradeStates = WeakHashMap<StubState, TradeState>()

val Call.trade: TradeState get() = server.trade

val StubServer.trade: TradeState
    get() = synchronized(tradeStates) { tradeStates.getOrPut(state) { TradeState(data) } }

private val Call.tradeData: JsonObject get() = data.root.getValue("trade").jsonObject

private fun JsonObject.objects(name: String): List<JsonObject> = (this[name] as? JsonArray)?.map { it.jsonObject } ?: emptyList()
private fun JsonObject.str(name: String) = (this[name] as? JsonPrimitive)?.content ?: ""
private fun JsonObject.num(name: String) = (this[name] as? JsonPrimitive)?.content?.toDoubleOrNull()?.toInt() ?: 0

private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { (k, v) -> k to toJson(v) })

private fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is List<*> -> JsonArray(v.map(::toJson))
    else -> JsonPrimitive(v.toString())
}

private fun <T> Call.page(list: List<T>): List<T> {
    val size = int("pagecount").takeIf { it > 0 } ?: 12
    return list.drop((int("page").coerceAtLeast(1) - 1) * size).take(size)
}

private fun Call.gameFields(gameid: Int): JsonObject = data.game(gameid)?.let { gameJson(this, it) } ?: JsonObject(emptyMap())

/** A masked user name: its first and last characters. */
private fun masked(name: String) = if (name.length <= 2) name.take(1) + "*" else name.take(1) + "***" + name.takeLast(1)

// ----- trading -----

/** The paid or unpaid orders of a listing (PayActions' trade_goods_order makes them). */
private fun Call.orders(gid: Int) = state.orders.values.filter { it.what == "trade:$gid" }

private fun Call.status(g: TradeState.Good) = if (orders(g.gid).any { it.paid }) STATUS_SOLD else g.status

private fun Call.goodJson(g: TradeState.Good): JsonObject {
    val game = gameFields(g.account.gameid)
    return obj(
        "gid" to g.gid.toString(), "gameid" to g.account.gameid.toString(), "gamename" to game.str("gamename"),
        "goods_title" to g.title, "goods_pic" to url(g.pics.firstOrNull()?.second ?: ""), "goods_price" to g.price,
        "xh_pay_total" to g.account.payTotal, "cdays" to ((now() - g.account.created) / 86400).toInt(), "goods_status" to status(g),
    )
}

private fun Call.onSale() = trade.goods.filter { status(it) == STATUS_ON_SALE }.sortedByDescending { it.gid }

/** The hall: listings on sale (of a game), and the picked ones, those that took the most top-ups. */
fun tradeGoodsListV2(call: Call): Reply {
    val all = call.onSale()
    val list = all.filter { call["gameid"].isEmpty() || it.account.gameid == call.int("gameid") }
    return Reply.ok(obj(
        "list" to call.page(list).map { call.goodJson(it) },
        "recommend_list" to all.sortedByDescending { it.account.payTotal.toDoubleOrNull() ?: 0.0 }.take(5).map { call.goodJson(it) },
    ))
}

/** The games that have listings on sale, one listing each. */
fun tradeList(call: Call): Reply = Reply.ok(JsonArray(call.page(call.onSale().distinctBy { it.account.gameid }).map { call.goodJson(it) }))

/** The user's listings (type sell) or orders of listings (type buy). */
fun tradeGoodsList(call: Call): Reply = call.withUser { user ->
    if (call["type"] == "buy") {
        val orders = call.state.orders.values.filter { it.uid == user.uid && it.what.startsWith("trade:") }
        Reply.ok(JsonArray(call.page(orders).mapNotNull { o ->
            val g = call.trade.goods.firstOrNull { "trade:${it.gid}" == o.what } ?: return@mapNotNull null
            JsonObject(call.goodJson(g) + obj("goods_status" to if (o.paid) STATUS_SOLD else STATUS_UNPAID, "orderid" to o.id))
        }))
    } else {
        Reply.ok(JsonArray(call.page(call.trade.goods.filter { it.account.uid == user.uid }.sortedByDescending { it.gid }).map { call.goodJson(it) }))
    }
}

/** A listing: anyone sees one on sale; its seller sees it in any state (type modify: with the second password). */
fun tradeGoodsInfo(call: Call): Reply {
    val g = call.trade.goods.firstOrNull { it.gid == call.int("gid") } ?: return Reply.err("商品不存在")
    val seller = call.user?.uid == g.account.uid
    if (!seller && call.status(g) != STATUS_ON_SALE && call.state.orders.values.none { it.what == "trade:${g.gid}" && it.uid == call.user?.uid })
        return Reply.err("商品不存在")
    val game = call.gameFields(g.account.gameid)
    return Reply.ok(JsonObject(call.goodJson(g) + obj(
        "gamename_a" to game.str("gamename_a"), "gamename_b" to game.str("gamename_b"), "gameicon" to game.str("gameicon"),
        "game_type" to game.str("game_type"), "uid" to g.account.uid.toString(), "xh_username" to g.account.username,
        "xh_showname" to g.account.showname, "server_info" to g.server, "goods_description" to g.description,
        "xh_ctime" to g.account.created, "verify_time" to g.time, "fail_reason" to g.failReason, "is_seller" to if (seller) 1 else 0,
        "pic_list" to g.pics.map { (pid, path) -> obj("pid" to pid.toString(), "pic_path" to call.url(path)) },
        "xh_passwd" to if (seller && call["type"] == "modify") g.xhPasswd else "", "has_xh_passwd" to if (g.xhPasswd.isEmpty()) 0 else 1,
    )))
}

/** The user's sub-accounts that no listing under review or on sale holds. */
private fun Call.freeAccounts(user: StubState.User) = trade.accounts.filter { a ->
    a.uid == user.uid && trade.goods.none { it.account === a && status(it) in setOf(STATUS_REVIEW, STATUS_ON_SALE) }
}

fun tradeAddCheck(call: Call): Reply = call.withUser { user ->
    if (call.freeAccounts(user).isEmpty()) Reply.err("暂无可出售的小号") else Reply.ok("ok")
}

fun tradeUserGame(call: Call): Reply = call.withUser { user ->
    Reply.ok(JsonArray(call.freeAccounts(user).map { it.gameid }.distinct().map { call.gameFields(it) }))
}

fun tradeUserXhList(call: Call): Reply = call.withUser { user ->
    Reply.ok(JsonArray(call.freeAccounts(user).filter { it.gameid == call.int("gameid") }.map {
        obj("id" to it.id, "xh_username" to it.username, "xh_showname" to it.showname, "xh_pay_total" to it.payTotal)
    }))
}

/** A code for changing a listing's price, sent to the user's bound mobile. */
fun tradeGetCode(call: Call): Reply = call.withUser { user ->
    if (user.mobile.isEmpty()) return@withUser Reply.err("请先绑定手机")
    call.trade.codes[user.uid] = (100000..999999).random().toString()
    Reply.ok(JsonNull, "验证码已发送")
}

/** The fields a listing needs: a title, a price of at least 6 and at least three screenshots. */
private fun Call.checkListing(pictures: Int): String? = when {
    this["goods_title"].isBlank() -> "请设置标题"
    (this["goods_price"].toIntOrNull() ?: 0) < 6 -> "出售价不能低于6元"
    this["server_info"].isBlank() -> "请输入区服信息"
    pictures < 3 -> "游戏截图不少于三张"
    else -> null
}

private fun Call.uploads() = params.filterKeys { it.startsWith("upload_pic") }.toSortedMap().values.map { "/img/trade_up_" + it.substringAfterLast('/') }

/** A new listing of a sub-account of the user's, confirmed by the login password; it goes to review. */
fun tradeGoodsAdd(call: Call): Reply = call.withUser { user ->
    if (user.mobile.isEmpty()) return@withUser Reply.err("请先绑定手机")
    val account = call.freeAccounts(user).firstOrNull { it.username == call["xh_username"] && it.gameid == call.int("gameid") }
        ?: return@withUser Reply.err("小号不可出售")
    val uploads = call.uploads()
    call.checkListing(uploads.size)?.let { return@withUser Reply.err(it) }
    if (call["code"] != user.password) return@withUser Reply.err("登录密码错误")
    val good = TradeState.Good(call.trade.ids.incrementAndGet(), account, call["server_info"], call["goods_price"], call["goods_title"], call["goods_description"], call["xh_passwd"])
    uploads.forEach { good.pics += call.trade.ids.incrementAndGet() to it }
    call.trade.goods += good
    Reply.ok(JsonNull, "提交成功")
}

/** Changes a listing that is not on sale (refused, taken off, withdrawn); it goes to review again. */
fun tradeGoodsEdit(call: Call): Reply = call.withUser { user ->
    val g = call.trade.goods.firstOrNull { it.gid == call.int("gid") && it.account.uid == user.uid } ?: return@withUser Reply.err("商品不存在")
    if (g.status !in setOf(STATUS_REFUSED, STATUS_OFF, STATUS_WITHDRAWN)) return@withUser Reply.err("当前状态不能修改")
    val removed = call["d_pids"].split('_').filter { it.isNotEmpty() }.toSet()
    val uploads = call.uploads()
    call.checkListing(g.pics.count { it.first.toString() !in removed } + uploads.size)?.let { return@withUser Reply.err(it) }
    g.pics.removeIf { it.first.toString() in removed }
    uploads.forEach { g.pics += call.trade.ids.incrementAndGet() to it }
    g.server = call["server_info"]
    g.price = call["goods_price"]
    g.title = call["goods_title"]
    g.description = call["goods_description"]
    if (call["xh_passwd"].isNotEmpty()) g.xhPasswd = call["xh_passwd"]
    g.status = STATUS_REVIEW
    Reply.ok(JsonNull, "提交成功")
}

fun tradeModifyPrice(call: Call): Reply = call.withUser { user ->
    val g = call.trade.goods.firstOrNull { it.gid == call.int("gid") && it.account.uid == user.uid } ?: return@withUser Reply.err("商品不存在")
    when {
        call.status(g) != STATUS_ON_SALE -> Reply.err("只能修改出售中的商品")
        call["code"].isEmpty() || call["code"] != call.trade.codes[user.uid] -> Reply.err("验证码错误")
        call.int("goods_price") < 6 -> Reply.err("出售价不能低于6元")
        else -> {
            g.price = call.int("goods_price").toString()
            call.trade.codes.remove(user.uid)
            Reply.ok("ok")
        }
    }
}

/** Does [change] to a listing of the user's that is in one of [states]. */
private fun Call.ownGood(states: Set<Int>, change: (TradeState.Good) -> Unit): Reply = withUser { user ->
    val g = trade.goods.firstOrNull { it.gid == int("gid") && it.account.uid == user.uid } ?: return@withUser Reply.err("商品不存在")
    if (status(g) !in states) return@withUser Reply.err("当前状态不能进行此操作")
    change(g)
    Reply.ok("ok")
}

/** The checkout of a listing: the rates and the pay types' order. */
fun tradeOrderPage(call: Call): Reply = call.withUser {
    val pay = call.data.root.getValue("pay").jsonObject
    val checkout = pay.getValue("checkout").jsonObject
    Reply.ok(obj(
        "rate_arr" to pay.getValue("rate_arr"),
        "pay_sort" to (checkout.objects("recommend") + checkout.objects("other")).map { it.num("payment_type_id") },
    ))
}

/** Drops an unpaid order of a listing that the user made. */
fun tradePayCancel(call: Call): Reply = call.withUser { user ->
    val o = call.state.orders[call["orderid"]]
    if (o == null || o.uid != user.uid || !o.what.startsWith("trade:")) return@withUser Reply.err("订单不存在")
    if (o.paid) return@withUser Reply.err("订单已支付")
    call.state.orders.remove(o.id)
    Reply.ok("ok")
}

// ----- points transfer -----

private fun Call.transferGames() = tradeData.objects("transfer_games")

private fun Call.transferReward(indexId: String) =
    transferGames().flatMap { g -> g.objects("rewards").map { g to it } }.firstOrNull { it.second.str("index_id") == indexId }

private fun Call.transferGameJson(gameid: Int, extra: Map<String, Any?>): JsonObject {
    val g = gameFields(gameid)
    return JsonObject(obj(
        "gameid" to gameid, "gamename" to g.str("gamename"), "gamename_a" to g.str("gamename_a"), "gamename_b" to g.str("gamename_b"),
        "gameicon" to g.str("gameicon"), "game_type" to g.num("game_type"), "genre_name" to g.str("genre_str"),
    ) + extra.mapValues { toJson(it.value) })
}

fun transferGameList(call: Call): Reply = call.withUser { user ->
    Reply.ok(obj(
        "user_points" to (call.trade.points[user.uid] ?: 0),
        "apply_log" to call.trade.transfers.filter { it.uid == user.uid }.map {
            call.transferGameJson(it.gameid, mapOf("index_id" to it.id, "applytime" to java.time.Instant.ofEpochSecond(it.time).atZone(zone).toLocalDate().toString()))
        },
        "transfer_reward_list" to call.page(call.transferGames()).map { call.transferGameJson(it.num("gameid"), mapOf("endtime" to it["endtime"])) },
    ))
}

fun transferGameInfo(call: Call): Reply = call.withUser { user ->
    val g = call.transferGames().firstOrNull { it.num("gameid") == call.int("gameid") } ?: return@withUser Reply.err("该游戏暂无转游福利")
    Reply.ok(obj("user_points" to (call.trade.points[user.uid] ?: 0), "gameinfo" to call.gameFields(g.num("gameid")), "transfer_reward_list" to g.objects("rewards")))
}

/** What a reward gives and the user's sub-accounts in the game it is for. */
fun transferApplyReward(call: Call): Reply = call.withUser { user ->
    val (g, _) = call.transferReward(call["index_id"]) ?: return@withUser Reply.err("福利不存在")
    val xh = call.trade.accounts.filter { it.uid == user.uid && it.gameid == g.num("gameid") }
    if (xh.isEmpty()) return@withUser Reply.err("请先登录该游戏创建小号")
    Reply.ok(obj("reward_provide" to call.tradeData.str("transfer_provide"), "xh_list" to xh.map {
        obj("uid" to user.uid.toString(), "xh_showname" to it.showname, "gameid" to it.gameid.toString(), "logintime" to "", "xh_uid" to it.id.toString(), "xh_username" to it.username)
    }))
}

/** Applies for a reward with a sub-account and role in its game; the points it takes are spent. */
fun transferApplyDo(call: Call): Reply = call.withUser { user ->
    val (g, reward) = call.transferReward(call["index_id"]) ?: return@withUser Reply.err("福利不存在")
    val points = call.trade.points[user.uid] ?: 0
    when {
        call.trade.accounts.none { it.uid == user.uid && it.gameid == g.num("gameid") && it.username == call["xh_username"] } -> Reply.err("小号不存在")
        call["servername"].isBlank() || call["rolename"].isBlank() -> Reply.err("请填写区服和角色名")
        points < reward.num("c1") -> Reply.err("转游积分不足")
        else -> {
            val apply = TradeState.TransferApply("a" + call.trade.ids.incrementAndGet(), user.uid, reward, g.num("gameid"), call["servername"], call["rolename"], call["role_id"], call["xh_username"])
            call.trade.transfers += apply
            call.trade.points[user.uid] = points - reward.num("c1")
            call.trade.pointRecords.getOrPut(user.uid) { mutableListOf() } += TradeState.Record(apply.id, apply.gameid, -reward.num("c1"), "转游申请", apply.time)
            Reply.ok("ok")
        }
    }
}

fun transferPointsRecord(call: Call): Reply = call.withUser { user ->
    var balance = 0
    val rows = call.trade.pointRecords[user.uid].orEmpty().map {
        balance += it.points
        obj("id" to it.id, "uid" to user.uid.toString(), "gameid" to it.gameid, "gamename" to call.gameFields(it.gameid).str("gamename"),
            "points" to it.points, "balance" to balance.toString(), "add_time" to it.time, "remark" to it.remark)
    }
    Reply.ok(JsonArray(call.page(rows.reversed())))
}

fun transferApplyInfo(call: Call): Reply = call.withUser { user ->
    val a = call.trade.transfers.firstOrNull { it.id == call["index_id"] && it.uid == user.uid } ?: return@withUser Reply.err("申请不存在")
    Reply.ok(obj(
        "gameid" to a.gameid, "gamename" to call.gameFields(a.gameid).str("gamename"), "applytime" to a.time, "status" to a.status,
        "servername" to a.server, "rolename" to a.role, "role_id" to a.roleId, "xh_username" to a.xh,
        "reward_content" to a.reward.str("reward_content"), "pay_total" to a.reward.num("c1"),
    ))
}

// ----- rebates -----

private fun Call.rebateRoles(uid: Int) = tradeData.objects("rebate_roles").filter { it.num("uid") == uid }

private fun Call.rebateJson(gameid: Int, rate: String, applyId: Int): JsonObject {
    val g = gameFields(gameid)
    return obj("gameid" to gameid, "gamename_a" to g.str("gamename_a"), "gamename_b" to g.str("gamename_b"), "gameicon" to g.str("gameicon"),
        "game_type" to g.num("game_type"), "max_rate" to rate, "apply_id" to applyId)
}

/** The rebate games; first the user's, those with recharges, with an application still waiting. */
fun rebateGameList(call: Call): Reply = call.withUser { user ->
    val rates = call.tradeData.objects("rebate_games").associate { it.num("gameid") to it.str("max_rate") }
    Reply.ok(obj(
        "my_rebate" to if (call.int("page") > 1) emptyList() else call.rebateRoles(user.uid).map { it.num("gameid") }.distinct().map { gid ->
            call.rebateJson(gid, rates[gid] ?: "", call.trade.rebates.lastOrNull { it.uid == user.uid && it.gameid == gid }?.id ?: 0)
        },
        "rebate_gamelist" to call.page(rates.toList()).map { (gid, rate) -> call.rebateJson(gid, rate, 0) },
    ))
}

fun rebateRoleList(call: Call): Reply = call.withUser { user ->
    Reply.ok(JsonArray(call.rebateRoles(user.uid).filter { it.num("gameid") == call.int("gameid") }.map {
        obj("gamename_a" to call.gameFields(it.num("gameid")).str("gamename_a"), "servername" to it.str("servername"), "role_name" to it.str("role_name"), "role_id" to it.str("role_id"))
    }))
}

/** A rebate of one of the user's roles' recharges on one day: there must be some, asked for once. */
fun rebateApply(call: Call): Reply = call.withUser { user ->
    val role = call.rebateRoles(user.uid).firstOrNull { it.num("gameid") == call.int("gameid") && it.str("role_id") == call["role_id"] }
        ?: return@withUser Reply.err("角色不存在")
    val day = call["day_time"]
    val amount = role.objects("recharges").filter { today().minusDays(it.num("days_ago").toLong()).toString() == day }.sumOf { it.num("amount") }
    when {
        amount <= 0 -> Reply.err("该日没有可申请返利的充值")
        call.trade.rebates.any { it.uid == user.uid && it.roleId == call["role_id"] && it.day == day } -> Reply.err("该日已申请过返利")
        else -> {
            val apply = TradeState.RebateApply(call.trade.ids.incrementAndGet(), user.uid, call.int("gameid"), call["role_id"], day)
            call.trade.rebates += apply
            Reply.ok(obj("apply_id" to apply.id))
        }
    }
}

fun rebateRecall(call: Call): Reply = call.withUser { user ->
    if (!call.trade.rebates.removeIf { it.id == call.int("apply_id") && it.uid == user.uid }) Reply.err("申请不存在") else Reply.ok("ok")
}

// ----- recycled sub-accounts -----

/** A record can be bought back for three days after its sub-account was recycled. */
private fun JsonObject.canRansom() = now() - num("add_time") < 3 * 86400

private fun Call.recycled(uid: Int) = trade.recycle.filter { it.num("uid") == uid }

fun recycleRecord(call: Call): Reply = call.withUser { user ->
    val all = call.recycled(user.uid)
    val list = call.page(all.sortedByDescending { it.num("add_time") }).map { r ->
        val g = call.gameFields(r.num("gameid"))
        JsonObject(r + obj("gameicon" to g.str("gameicon"), "gamename_a" to g.str("gamename_a"), "can_ransom" to if (r.canRansom()) 1 else 0))
    }
    Reply.ok(obj("xh_total" to all.size, "gold_total" to all.sumOf { it.num("hs_gold_total") }, "xh_list" to list.ifEmpty { null }))
}

fun recycleDelete(call: Call): Reply = call.withUser { user ->
    val r = call.recycled(user.uid).firstOrNull { it.str("rid") == call["rid"] } ?: return@withUser Reply.err("记录不存在")
    if (r.canRansom()) return@withUser Reply.err("可赎回的记录不能删除")
    call.trade.recycle.remove(r)
    Reply.ok("ok")
}

/** Buys a recycled sub-account back for the gold paid for it; it is the user's again. */
fun recycleRansom(call: Call): Reply = call.withUser { user ->
    val r = call.recycled(user.uid).firstOrNull { it.str("xh_username") == call["xh_username"] } ?: return@withUser Reply.err("记录不存在")
    val gold = call.trade.gold[user.uid] ?: 0
    when {
        !r.canRansom() -> Reply.err("已超过赎回时间")
        gold < r.num("hs_gold_total") -> Reply.err("代币不足")
        else -> {
            call.trade.gold[user.uid] = gold - r.num("hs_gold_total")
            call.trade.recycle.remove(r)
            call.trade.accounts += TradeState.Account(call.trade.ids.incrementAndGet(), user.uid, r.num("gameid"), r.str("xh_username"), r.str("xh_showname"), r.str("rmb_total"), now())
            Reply.ok("ok")
        }
    }
}

// ----- try-play -----

private fun Call.trials() = tradeData.objects("trials")

private fun Call.trialJson(t: JsonObject): JsonObject {
    val g = gameFields(t.num("gameid"))
    return obj("tid" to t.num("tid"), "gameid" to t.num("gameid"), "gamename" to g.str("gamename"), "gamename_a" to g.str("gamename_a"),
        "gamename_b" to g.str("gamename_b"), "gameicon" to g.str("gameicon"), "genre_str" to g.str("genre_str"), "game_type" to g.num("game_type"),
        "status" to t.num("status"), "got_total" to trade.trialClaims.count { it[0] == t.num("tid").toLong() })
}

fun trialList(call: Call): Reply = Reply.ok(JsonArray(call.page(call.trials()).map { call.trialJson(it) }))

/** What the user reached in a trial's game: level and pay (0 for other users). */
private fun Call.progress(uid: Int?, tid: Int, type: Int): Int =
    tradeData.objects("trial_progress").firstOrNull { it.num("uid") == uid && it.num("tid") == tid }?.num(if (type == 1) "level" else "pay") ?: 0

private fun Call.taskJson(tid: Int, task: JsonObject, uid: Int?): JsonObject {
    val ttid = task.num("ttid")
    val claims = trade.trialClaims.filter { it[0] == tid.toLong() && it[1] == ttid.toLong() }
    val status = when {
        claims.any { it[2] == uid?.toLong() } -> 2
        progress(uid, tid, task.num("task_type")) >= task.num("task_val") -> 1
        else -> 0
    }
    return JsonObject(task + obj("tid" to tid, "status" to status, "task_got_num" to claims.size, "task_stock" to task.num("task_stock") - claims.size))
}

fun trialInfo(call: Call): Reply {
    val t = call.trials().firstOrNull { it.num("tid") == call.int("tid") } ?: return Reply.err("试玩不存在")
    val tasks = t.objects("tasks").map { call.taskJson(t.num("tid"), it, call.user?.uid) }
    return Reply.ok(obj(
        "gameinfo" to call.gameFields(t.num("gameid")),
        "task_list" to obj("level" to tasks.filter { it.num("task_type") == 1 }, "pay" to tasks.filter { it.num("task_type") == 2 },
            "attach" to tasks.filter { it.num("task_type") == 3 }),
    ))
}

/** A task's points: reached, not claimed before by the user, and some left. */
fun trialReward(call: Call): Reply = call.withUser { user ->
    val t = call.trials().firstOrNull { it.num("tid") == call.int("tid") } ?: return@withUser Reply.err("试玩不存在")
    val task = t.objects("tasks").firstOrNull { it.num("ttid") == call.int("ttid") }?.let { call.taskJson(t.num("tid"), it, user.uid) }
        ?: return@withUser Reply.err("任务不存在")
    when {
        t.num("status") != 1 -> Reply.err("试玩已结束")
        task.num("status") == 2 -> Reply.err("已领取过该奖励")
        task.num("status") == 0 -> Reply.err("任务未达成")
        task.num("task_stock") <= 0 -> Reply.err("奖励已领完")
        else -> {
            call.trade.trialClaims += listOf(t.num("tid").toLong(), task.num("ttid").toLong(), user.uid.toLong(), now())
            user.addPoints(task.num("task_integral"), "试玩奖励")
            Reply.ok("ok")
        }
    }
}

fun trialRewardList(call: Call): Reply {
    val tid = call.int("tid")
    val tasks = call.trials().firstOrNull { it.num("tid") == tid }?.objects("tasks").orEmpty()
    return Reply.ok(JsonArray(call.trade.trialClaims.filter { it[0] == tid.toLong() }.reversed().take(20).mapIndexed { i, c ->
        obj("id" to i + 1, "uid" to c[2], "tid" to tid, "ttid" to c[1], "username" to masked(call.state.users[c[2].toInt()]?.username ?: ""),
            "reward_integral" to (tasks.firstOrNull { it.num("ttid").toLong() == c[1] }?.num("task_integral") ?: 0),
            "reward_time" to java.time.Instant.ofEpochSecond(c[3]).atZone(zone).toLocalDate().toString())
    }))
}

// ----- servers by day -----

/** Servers of games of a type opening today, tomorrow or before today (dt lishi). */
fun serverList(call: Call): Reply {
    val fixed = call.data.list("servers").map { it to it.num("begintime").toLong() }
    val added = call.tradeData.objects("new_servers").map { it to dayStart(it.num("day").toLong()) + it.num("hour") * 3600L }
    val (from, to) = when (call["dt"]) {
        "today" -> dayStart(0) to dayStart(1)
        "tomorrow" -> dayStart(1) to dayStart(2)
        else -> 0L to dayStart(0)
    }
    val list = (fixed + added).filter { (s, time) ->
        time in from until to && (call.data.game(s.num("gameid"))?.int("game_type") ?: 0) == call.int("game_type")
    }.map { (s, time) ->
        JsonObject(call.gameFields(s.num("gameid")) + obj("serverid" to s.num("serverid"), "servername" to s.str("servername"), "begintime" to time))
    }
    return Reply.ok(JsonArray(list))
}

// ----- a game's sign-in gifts (Activitysigngift, GET with uid and token) -----

private fun signReply(state: String, msg: String, data: JsonElement = JsonNull) = obj("state" to state, "msg" to msg, "data" to data)

private fun Call.signGame() = tradeData.objects("sign").firstOrNull { it.num("gameid") == int("game_id") }

/** The activity of the game: the days signed, whether today is, and each day's card (its code once received). */
fun signGiftInit(call: Call): JsonElement {
    val user = call.user ?: return signReply("no_login", "no_login")
    val game = call.signGame() ?: return signReply("err", "该游戏暂无签到活动")
    val key = "${user.uid}:${game.num("gameid")}"
    val codes = call.trade.signCodes[key].orEmpty()
    return signReply("ok", "", obj(
        "received_count" to codes.size,
        "signed_today" to if (call.trade.signLast[key] == today().toString()) 1 else 0,
        "card_list" to game.objects("cards").mapIndexed { i, c ->
            JsonObject(c + obj("id" to (codes.getOrNull(i) ?: ""), "begintime" to game.num("begintime"), "endtime" to game.num("endtime")))
        },
    ))
}

/** Signs today: once a day, while cards are left; the reply carries the code of the day's card. */
fun signGiftSign(call: Call): JsonElement {
    val user = call.user ?: return signReply("no_login", "no_login")
    val game = call.signGame() ?: return signReply("err", "该游戏暂无签到活动")
    val key = "${user.uid}:${game.num("gameid")}"
    val codes = call.trade.signCodes.getOrPut(key) { mutableListOf() }
    return when {
        call.trade.signLast[key] == today().toString() -> signReply("err", "今日已签到")
        codes.size >= game.objects("cards").size -> signReply("err", "礼包已全部领取")
        else -> {
            val code = "QD" + game.num("gameid") + "-" + user.uid + "-" + (codes.size + 1)
            codes += code
            call.trade.signLast[key] = today().toString()
            signReply("ok", "", obj("card" to code))
        }
    }
}

// ----- a game's try-play tasks (preTasks; uid only, as the client sends) -----

private fun swRole(call: Call, uid: Int, gameid: Int) = call.tradeData.objects("sw_roles").firstOrNull { it.num("uid") == uid && it.num("gameid") == gameid }

private fun Call.swTasks(gameid: Int) = tradeData.objects("sw").filter { it.num("gameid") == gameid }

fun preTasksByGameId(call: Call): JsonElement {
    val uid = call.int("uid")
    val gameid = call.int("game_id")
    val role = swRole(call, uid, gameid)
    val claimed = call.trade.swClaimed[uid].orEmpty()
    val level = role?.num("rolelevel") ?: 0
    val list = call.swTasks(gameid).map { sw ->
        val groups = sw.objects("groups").map { grp ->
            obj("type" to grp.num("type"), "title" to grp.str("title"), "list" to grp.objects("tasks").map { t ->
                val complete = when {
                    t.num("id") in claimed -> 2
                    level >= t.num("standard") -> 1
                    else -> 0
                }
                obj("id" to t.num("id"), "gameid" to gameid, "type" to grp.num("type"), "content" to t.str("content"), "standard" to t.num("standard"),
                    "complete" to complete, "user_bonus_money" to t.str("money"))
            })
        }
        obj("id" to sw.num("id"), "gameid" to gameid, "title" to sw.str("title"), "content" to sw.str("content"),
            "start_time" to today().toString(), "end_time" to today().plusDays(sw.num("days").toLong()).toString(), "surplus_days" to sw.num("days"),
            "task_list" to groups,
            "reward_log" to call.trade.swClaimed.filterValues { ids -> sw.objects("groups").any { g -> g.objects("tasks").any { it.num("id") in ids } } }.keys.map {
                obj("user_icon" to "", "hide_user_name" to masked(call.state.users[it]?.username ?: ""), "value" to sw.objects("groups").flatMap { g -> g.objects("tasks") }
                    .filter { t -> t.num("id") in call.trade.swClaimed[it].orEmpty() }.sumOf { t -> t.str("money").toInt() })
            })
    }
    return obj("code" to 200, "message" to "", "timestamp" to now(), "data" to obj(
        "list" to list, "role_info" to (role?.let { JsonObject(it.filterKeys { k -> k != "uid" && k != "gameid" }) } ?: obj()),
    ))
}

/** A task's reward: reached by the user's role and not claimed yet. */
fun preTasksGetReward(call: Call): JsonElement {
    val uid = call.int("uid")
    val (sw, task) = call.tradeData.objects("sw").flatMap { sw -> sw.objects("groups").flatMap { it.objects("tasks") }.map { sw to it } }
        .firstOrNull { it.second.num("id") == call.int("task_id") } ?: return obj("code" to 404, "message" to "任务不存在")
    val level = swRole(call, uid, sw.num("gameid"))?.num("rolelevel") ?: 0
    val claimed = call.trade.swClaimed.getOrPut(uid) { mutableSetOf() }
    return when {
        task.num("id") in claimed -> obj("code" to 400, "message" to "已领取")
        level < task.num("standard") -> obj("code" to 400, "message" to "任务未完成")
        else -> {
            claimed += task.num("id")
            obj("code" to 200, "message" to "ok")
        }
    }
}
