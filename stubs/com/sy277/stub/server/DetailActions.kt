package com.sy277.stub.server

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/**
 * The actions of a game's detail page: the game with its coupons, cards, servers and activities,
 * games like it, favourites, reservations, comments and replies, gift cards and the game's
 * coupons; and the channel information of a game's package (the download library's POST).
 */
val detailActions: Map<String, (Call) -> Reply> = mapOf(
    "gameinfo" to ::gameInfo,
    "gameinfo_recommend" to ::gameInfoRecommend,
    "game_favorite" to ::gameFavorite,
    "game_unfavorite" to ::gameUnfavorite,
    "favorite_gamelist" to ::favoriteGameList,
    "reserve" to ::reserve,
    "comment_list" to ::commentList,
    "user_comment_list" to ::userCommentList,
    "comment_info" to ::commentInfo,
    "comment_reply_list" to ::commentReplyList,
    "comment_reply" to ::commentReply,
    "comment_like" to ::commentLike,
    "reply_like" to ::replyLike,
    "comment_submit" to ::commentSubmit,
    "comment_pic_delete" to ::commentPicDelete,
    "getcard" to ::getCard,
    "taocard" to ::taoCard,
    "my_card_list" to ::myCardList,
    "game_coupon_list" to ::gameCouponList,
)

/** Endpoints of the card host, with their fields in the query: path under /index.php/. */
val detailFormActions: Map<String, (Call) -> JsonElement> = mapOf(
    "game2026/search_card" to ::searchCard,
    "Banner/game_banner" to ::gameBanner,
)

/** The comments of the run, with their replies and likes. */
class DetailState(data: StubData) {
    class Comment(val cid: Int, val gameid: Int, val uid: Int, var content: String, val time: Long, val pics: MutableList<String>) {
        var verified = false
        val likes: MutableSet<Int> = ConcurrentHashMap.newKeySet()
        val replies = CopyOnWriteArrayList<CommentReply>()
    }

    class CommentReply(val rid: Int, val cid: Int, val uid: Int, val content: String, val time: Long) {
        val likes: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    }

    val comments = CopyOnWriteArrayList<Comment>()
    val ids = AtomicInteger(100)

    init {
        for (c in data.list("comments")) {
            comments += Comment(c.int("cid"), c.int("gameid"), c.int("uid"), c.text("content"), c.int("time").toLong(), mutableListOf()).also { it.verified = true }
        }
    }
}

private val detailStates = WeakHashMap<StubState, DetailState>()

val Call.detail: DetailState
    get() = synchronized(detailStates) { detailStates.getOrPut(state) { DetailState(data) } }

private fun JsonObject.int(name: String): Int = this[name]?.jsonPrimitive?.content?.toDoubleOrNull()?.toInt() ?: 0
private fun JsonObject.text(name: String): String = (this[name] as? JsonPrimitive)?.content ?: ""

private fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { (k, v) -> k to toJson(v) })

private fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is List<*> -> JsonArray(v.map(::toJson))
    else -> JsonPrimitive(v.toString())
}

private fun Call.game(): StubData.Game? = data.game(int("gameid"))

/** How many of a coupon are left: its total less those users hold. */
private fun Call.couponLeft(c: JsonObject) = c.int("total_count") - state.users.values.count { c.int("coupon_id") in it.coupons }

/** How many codes of a card are left: its stock less those users hold. */
private fun Call.cardLeft(c: JsonObject) = c.int("cardkucun") - state.users.values.count { it.cards.containsKey(c.int("cardid")) }

/** A game as lists show it: its own fields, its genres' names, its pictures and package here. */
fun gameJson(call: Call, game: StubData.Game): JsonObject {
    val g = game.json
    val genres = g["genres"]?.jsonArray?.map { it.jsonPrimitive.int } ?: emptyList()
    val genreNames = call.data.list("genres").filter { it.int("genre_id") in genres }.map { it.text("genre_name") }
    val fields = g.filterKeys { it != "genres" && it != "apk_bytes" && it != "screenshot" && it != "cp_info" && it != "free_desc" && it != "game_banner" }
        .mapValues { (k, v) -> if (k == "gameicon" || k == "pic" || k == "banner_pic") JsonPrimitive(call.url((v as JsonPrimitive).content)) else v }
    return JsonObject(
        fields + json(
            "genre_str" to genreNames.joinToString("•"),
            "game_download_url" to if (game.apkName.isEmpty()) "" else call.url("/download/" + game.apkName),
        )
    )
}

private fun couponJson(call: Call, c: JsonObject, user: StubState.User?): JsonObject {
    val id = c.int("coupon_id")
    val status = when {
        user != null && id in user.coupons -> 10
        call.couponLeft(c) <= 0 -> -1
        else -> 1
    }
    return JsonObject(c + json("status" to status, "use_cdt" to "满${c.text("cdt")}元可用", "expiry" to "领取后7天内有效"))
}

private fun cardJson(call: Call, c: JsonObject, user: StubState.User?): JsonObject {
    val code = user?.cards?.get(c.int("cardid"))
    return JsonObject(c + json("cardkucun" to call.cardLeft(c), "is_get" to if (code != null) 1 else 0, "libaoma" to (code ?: "")))
}

/** A game's cards as [user] sees them: what is left, and the user's code of each. */
private fun Call.cardsOf(gameid: Int, user: StubState.User?) = data.list("cards").filter { it.int("gameid") == gameid }.map { cardJson(this, it, user) }

fun gameInfo(call: Call): Reply {
    val game = call.game() ?: return Reply.err("游戏不存在")
    val user = call.user
    val g = game.json
    return Reply.ok(
        JsonObject(
            gameJson(call, game) + json(
                "screenshot" to (g["screenshot"]?.jsonArray?.map { call.url(it.jsonPrimitive.content) } ?: emptyList()),
                "cp_info" to g["cp_info"],
                "coupon_list" to call.data.list("coupons").filter { it.int("gameid") == game.gameid }.map { couponJson(call, it, user) },
                "cardlist" to call.cardsOf(game.gameid, user),
                "serverlist" to call.data.list("servers").filter { it.int("gameid") == game.gameid },
                "activity" to call.data.list("activities").filter { it.int("gameid") == game.gameid },
                "is_favorite" to if (user != null && game.gameid in user.favourites) 1 else 0,
                "reserve_status" to if (user != null && game.gameid in user.reservations) 1 else 0,
                "question_count" to 0,
                "answer_count" to 0,
            )
        )
    )
}

/** Other games sharing a genre with this one, the most played first. */
fun gameInfoRecommend(call: Call): Reply {
    val game = call.game() ?: return Reply.err("游戏不存在")
    val genres = game.json["genres"]?.jsonArray?.map { it.jsonPrimitive.int }?.toSet() ?: emptySet()
    val like = call.data.games.filter { it.gameid != game.gameid }
        .filter { o -> o.json["genres"]?.jsonArray?.any { it.jsonPrimitive.int in genres } == true || genres.isEmpty() }
        .sortedByDescending { it.int("play_count") }
    return Reply.ok(json("like_game_list_v2" to like.map { gameJson(call, it) }))
}

fun gameFavorite(call: Call): Reply = call.withUser { user ->
    val game = call.game() ?: return@withUser Reply.err("游戏不存在")
    user.favourites += game.gameid
    Reply.ok("收藏成功")
}

fun gameUnfavorite(call: Call): Reply = call.withUser { user ->
    if (!user.favourites.remove(call.int("gameid"))) return@withUser Reply.err("未收藏该游戏")
    Reply.ok("已取消收藏")
}

fun favoriteGameList(call: Call): Reply = call.withUser { user ->
    val games = user.favourites.mapNotNull { call.data.game(it) }.map { gameJson(call, it) }
    Reply.ok(JsonArray(page(call, games)))
}

/** Reserves the game, or cancels its reservation when it is reserved (op says which). */
fun reserve(call: Call): Reply = call.withUser { user ->
    val game = call.game() ?: return@withUser Reply.err("游戏不存在")
    if (user.reservations.remove(game.gameid)) Reply.ok(json("op" to "cancel"))
    else {
        user.reservations += game.gameid
        Reply.ok(json("op" to "reserve"))
    }
}

private fun <T> page(call: Call, list: List<T>): List<T> {
    val size = call.int("pagecount").takeIf { it > 0 } ?: 12
    val page = call.int("page").coerceAtLeast(1)
    return list.drop((page - 1) * size).take(size)
}

private fun userInfoJson(call: Call, uid: Int): JsonObject {
    val u = call.state.users[uid]
    return json("user_id" to uid, "user_nickname" to (u?.nickname ?: ""), "user_icon" to call.url("/img/avatar_$uid.png"))
}

private fun replyJson(call: Call, r: DetailState.CommentReply, me: Int?): JsonObject = json(
    "rid" to r.rid, "cid" to r.cid, "uid" to r.uid, "content" to r.content, "reply_time" to r.time,
    "like_count" to r.likes.size, "me_like" to if (me in r.likes) 1 else 0, "community_info" to userInfoJson(call, r.uid),
)

private fun commentJson(call: Call, c: DetailState.Comment, me: Int?, replies: Int = 3): JsonObject {
    val game = call.data.game(c.gameid)
    return json(
        "cid" to c.cid, "uid" to c.uid, "gameid" to c.gameid, "content" to c.content, "release_time" to c.time.toString(),
        "gamename" to (game?.json?.text("gamename") ?: ""), "like_count" to c.likes.size, "reply_count" to c.replies.size,
        "me_like" to if (me in c.likes) 1 else 0, "verify_status" to if (c.verified) 1 else 0,
        "pics" to c.pics.mapIndexed { i, p -> json("pic_id" to i + 1, "pic_path" to call.url(p), "high_pic_path" to call.url(p)) },
        "community_info" to userInfoJson(call, c.uid),
        "reply_list" to c.replies.reversed().take(replies).map { replyJson(call, it, me) },
    )
}

/** A game's comments, newest first: the verified ones, and the user's own waiting for review. */
fun commentList(call: Call): Reply {
    val me = call.user?.uid
    val list = call.detail.comments.filter { it.gameid == call.int("gameid") && (it.verified || it.uid == me) }.sortedByDescending { it.cid }
    return Reply.ok(JsonArray(page(call, list).map { commentJson(call, it, me) }))
}

/** The comments a user wrote, with the user's community information. */
fun userCommentList(call: Call): Reply {
    val me = call.user?.uid
    val uid = call.int("user_id")
    val list = call.detail.comments.filter { it.uid == uid && (it.verified || it.uid == me) }.sortedByDescending { it.cid }
    return Reply.ok(json("list" to page(call, list).map { commentJson(call, it, me) }, "community_info" to userInfoJson(call, uid)))
}

private fun Call.comment() = detail.comments.firstOrNull { it.cid == int("cid") }

/** A comment with the first page of its replies (the detail page asks page and pagecount). */
fun commentInfo(call: Call): Reply {
    val c = call.comment() ?: return Reply.err("点评不存在")
    return Reply.ok(commentJson(call, c, call.user?.uid, call.int("pagecount").takeIf { it > 0 } ?: 12))
}

fun commentReplyList(call: Call): Reply {
    val c = call.comment() ?: return Reply.err("点评不存在")
    val me = call.user?.uid
    return Reply.ok(JsonArray(page(call, c.replies.reversed()).map { replyJson(call, it, me) }))
}

fun commentReply(call: Call): Reply = call.withUser { user ->
    val c = call.comment() ?: return@withUser Reply.err("点评不存在")
    if (call["content"].isBlank()) return@withUser Reply.err("回复内容不能为空")
    c.replies += DetailState.CommentReply(call.detail.ids.incrementAndGet(), c.cid, user.uid, call["content"], System.currentTimeMillis() / 1000)
    Reply.ok("回复成功")
}

fun commentLike(call: Call): Reply = call.withUser { user ->
    val c = call.comment() ?: return@withUser Reply.err("点评不存在")
    if (!c.likes.add(user.uid)) return@withUser Reply.err("已经点过赞了")
    Reply.ok("点赞成功")
}

fun replyLike(call: Call): Reply = call.withUser { user ->
    val r = call.detail.comments.flatMap { it.replies }.firstOrNull { it.rid == call.int("rid") } ?: return@withUser Reply.err("回复不存在")
    if (!r.likes.add(user.uid)) return@withUser Reply.err("已经点过赞了")
    Reply.ok("点赞成功")
}

/** A new review (held for review) with its pictures, or an edit of the user's own. */
fun commentSubmit(call: Call): Reply = call.withUser { user ->
    val content = call["content"].trim()
    if (content.isEmpty()) return@withUser Reply.err("点评内容不能为空")
    val pics = call.params.filterKeys { it.startsWith("pic") && it.removePrefix("pic").toIntOrNull() != null }.values.map { "/img/$it" }
    val old = call["cid"].toIntOrNull()?.let { id -> call.detail.comments.firstOrNull { it.cid == id } }
    if (old != null) {
        if (old.uid != user.uid) return@withUser Reply.err("只能修改自己的点评")
        old.content = content
        old.pics += pics
        old.verified = false
        return@withUser Reply.ok("修改成功")
    }
    call.game() ?: return@withUser Reply.err("游戏不存在")
    call.detail.comments += DetailState.Comment(call.detail.ids.incrementAndGet(), call.int("gameid"), user.uid, content, System.currentTimeMillis() / 1000, pics.toMutableList())
    Reply.ok("提交成功，请等待审核")
}

fun commentPicDelete(call: Call): Reply = call.withUser { user ->
    val c = call.comment()?.takeIf { it.uid == user.uid } ?: return@withUser Reply.err("点评不存在")
    val i = call.int("pic_id") - 1
    if (i !in c.pics.indices) return@withUser Reply.err("图片不存在")
    c.pics.removeAt(i)
    Reply.ok("删除成功")
}

/**
 * Claims a card: one code a user. A card for recharging (card_type 2) asks that the user's paid
 * orders reach need_pay_total (fen).
 */
fun getCard(call: Call): Reply = call.withUser { user ->
    val card = call.data.list("cards").firstOrNull { it.int("cardid") == call.int("cardid") } ?: return@withUser Reply.err("礼包不存在")
    val id = card.int("cardid")
    user.cards[id]?.let { return@withUser Reply.ok(json("card" to it)) }
    if (card.int("card_type") == 2) {
        val paid = call.state.orders.values.filter { it.uid == user.uid && it.paid }.sumOf { (it.amount.toDoubleOrNull() ?: 0.0) * 100 }
        if (paid < card.int("need_pay_total")) return@withUser Reply.err("充值未满足领取条件")
    }
    val left = call.cardLeft(card)
    if (left <= 0) return@withUser Reply.err("礼包已领完，可以淘号")
    val code = "LB$id${user.uid}${left}"
    user.cards[id] = code
    Reply.ok(json("card" to code))
}

/** A game's daily free gift: its amount (yuan) and what it gives; an error for a game without. */
fun freeDesc(call: Call): JsonElement =
    ((call.game()?.json?.get("free_desc") as? JsonObject)?.let { Reply.ok(it) } ?: Reply.err("暂无免费福利")).toJson()

/** A game's banner: a picture with the jump it opens; an error for a game without. */
fun gameBanner(call: Call): JsonElement {
    val ad = call.game()?.json?.get("game_banner") as? JsonObject ?: return Reply.err("暂无广告").toJson()
    return Reply.ok(JsonObject(ad + json("pic" to call.url(ad.text("pic"))))).toJson()
}

/** A game's cards for the user (the detail page reloads them after claims). */
fun searchCard(call: Call): JsonElement = call.withUser { user -> Reply.ok(JsonArray(call.cardsOf(call.int("gameid"), user))) }.toJson()

/** A code already handed out for the card (淘号), for anyone who asks once the stock is gone. */
fun taoCard(call: Call): Reply = call.withUser { _ ->
    val id = call.int("cardid")
    val code = call.state.users.values.mapNotNull { it.cards[id] }.shuffled().firstOrNull() ?: return@withUser Reply.err("暂无可淘的礼包码")
    Reply.ok(json("card" to code))
}

fun myCardList(call: Call): Reply = call.withUser { user ->
    val cards = user.cards.mapNotNull { (id, code) ->
        val card = call.data.list("cards").firstOrNull { it.int("cardid") == id } ?: return@mapNotNull null
        val game = call.data.game(card.int("gameid"))?.json ?: return@mapNotNull null
        json(
            "gameid" to card.int("gameid"), "gamename_a" to game.text("gamename_a"), "gamename_b" to game.text("gamename_b"),
            "game_type" to game.int("game_type"), "gameicon" to call.url(game.text("gameicon")), "cardname" to card.text("cardname"),
            "card" to code, "gettime" to (System.currentTimeMillis() / 1000).toString(),
        )
    }
    Reply.ok(JsonArray(page(call, cards)))
}

fun gameCouponList(call: Call): Reply {
    val user = call.user
    val coupons = call.data.list("coupons").filter { it.int("gameid") == call.int("gameid") }.map { couponJson(call, it, user) + json("page_type" to "game") }
    return Reply.ok(JsonArray(coupons.map { JsonObject(it) }))
}

/**
 * A game's package as the stand-in serves it: [entries] bytes of entries, a V2 signing block (a
 * signature pair, and a padding pair of [padding] bytes where a channel can go), the central
 * directory and its end record.
 */
fun packageBytes(entries: Int, seed: Int, padding: Int = 8): ByteArray {
    val blockSize = (12 + 100) + (12 + padding) + 24L
    val cod = entries + blockSize + 8
    val b = ByteBuffer.allocate((cod + 46 + 22).toInt()).order(ByteOrder.LITTLE_ENDIAN)
    repeat(entries) { b.put(((it * 31 + seed) and 0xFF).toByte()) }
    b.putLong(blockSize).putLong(104).putInt(0x7109871a).put(ByteArray(100) { 7 })
        .putLong(4L + padding).putInt(PADDING_ID).put(ByteArray(padding))
        .putLong(blockSize).put("APK Sig Block 42".toByteArray())
        .putInt(0x02014b50).put(ByteArray(42) { 1 })
        .putInt(0x06054b50).putInt(0).putShort(1).putShort(1).putInt(46).putInt(cod.toInt()).putShort(0)
    return b.array()
}

private const val PADDING_ID = 0x42726577

/**
 * The signing information of a package for writing a channel into it, the reply to the download
 * library's POST (form field src = the package's path): where its signing block, central
 * directory and end record are, the block's pairs, the padding one apart; {} when it has none.
 */
fun channelInfo(data: StubData, src: String): JsonObject {
    val game = data.games.firstOrNull { it.apkName.isNotEmpty() && it.apkName == src.substringAfterLast('/') } ?: return JsonObject(emptyMap())
    val bytes = game.apkBytes()
    val b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    val eod = bytes.size - 22
    if (eod < 0 || b.getInt(eod) != 0x06054b50) return JsonObject(emptyMap())
    val cod = b.getInt(eod + 16).toLong() and 0xFFFFFFFFL
    if (cod < 24 || String(bytes, (cod - 16).toInt(), 16) != "APK Sig Block 42") return JsonObject(emptyMap())
    val size = b.getLong((cod - 24).toInt())
    val start = cod - size - 8
    val blocks = ArrayList<JsonObject>()
    var empty: JsonObject? = null
    var pos = start + 8
    while (pos < cod - 24) {
        val len = b.getLong(pos.toInt())
        val id = b.getInt(pos.toInt() + 8)
        val pair = json("id" to (id.toLong() and 0xFFFFFFFFL), "offset" to pos, "size" to len)
        if (id == PADDING_ID) empty = pair else blocks += pair
        pos += 8 + len
    }
    return json(
        "gameId" to game.gameid, "signingBlock" to start, "signingBlockSize" to size,
        "cod" to cod, "eod" to eod, "blocks" to blocks, "empty" to empty,
    )
}

/** A package: its length to a HEAD, the asked range (206) to a GET with Range, else all of it. */
fun packageResponse(request: RecordedRequest, bytes: ByteArray): MockResponse {
    val response = MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
    if (request.method == "HEAD") return response.setHeader("Content-Length", bytes.size)
    val range = request.getHeader("Range")?.removePrefix("bytes=")?.split("-") ?: return response.setBody(Buffer().write(bytes))
    val from = range[0].toInt()
    val to = range.getOrNull(1)?.toIntOrNull() ?: (bytes.size - 1)
    if (from >= bytes.size || to < from) return MockResponse().setResponseCode(416)
    return response.setResponseCode(206).setHeader("Content-Range", "bytes $from-$to/${bytes.size}")
        .setBody(Buffer().write(bytes, from, to - from + 1))
}
