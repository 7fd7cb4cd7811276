/*
 * Maps action names to handlers that build their replies from the data file's games, genres,
 * cards, coupons and articles, from its "home" section, and from the run's users (their coupons
 * and reservations), using the current clock in seconds. Most lists pass through the shared
 * `paged` helper, which returns one page of `pagecount` items (12 when that is missing or not
 * positive), with pages counted from 1. Launch days are formatted by one shared Shanghai-time
 * `SimpleDateFormat`, which `dayOf` locks because the formatter keeps state between calls.
 * `getCoupons` runs `getCoupon` once per id on a copy of the call and returns the first reply that
 * is not ok.
 */
package com.sy277.stub.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The actions of the home tab and discovery: the recommended feed, the boutique, cloud and new
 * game lists, rankings, genres and game lists, mini-games, collections, limited discounts, the
 * 648 cards, guides and search. Each list is computed from the games of the data file (their
 * genres, discounts, launch times, play counts) and the home section beside them.
 */
val homeActions: Map<String, (Call) -> Reply> = mapOf(
    "index_page_recommend" to ::indexPageRecommend,
    "game_s_best" to ::gameSearchBest,
    "top_menu_content" to ::topMenuContent,
    "index_brand_game" to ::indexBrandGame,
    "gamelist" to ::gameList,
    "index_page_cloud_game" to ::indexPageCloudGame,
    "game_genre" to ::gameGenre,
    "get_minigame_list" to ::miniGameList,
    "ranking" to ::ranking,
    "index_new_game" to ::indexNewGame,
    "gamelist_first" to ::gameListFirst,
    "reserve_gamelist_v2" to ::reserveGameList,
    "search_tj_v2" to ::searchRecommend,
    "search_all" to ::searchAll,
    "gamelist_discout01" to ::gameListDiscount01,
    "game_container" to ::gameContainer,
    "game_guide_list" to ::gameGuideList,
    "game_guide_info" to ::gameGuideInfo,
    "limit_discount_container" to ::limitDiscountContainer,
    "active_648" to ::active648,
    "limit_coupon_gamelist" to ::limitCouponGameList,
    "get_coupons" to ::getCoupons,
)

private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { (k, v) -> k to el(v) })

private fun el(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is List<*> -> JsonArray(v.map(::el))
    else -> JsonPrimitive(v.toString())
}

private fun JsonObject.num(name: String): Double = (this[name] as? JsonPrimitive)?.content?.toDoubleOrNull() ?: 0.0
private fun JsonObject.str(name: String): String = (this[name] as? JsonPrimitive)?.content ?: ""
private fun JsonObject.ints(name: String): List<Int> = (this[name] as? JsonArray)?.mapNotNull { it.jsonPrimitive.content.toIntOrNull() } ?: emptyList()

private val Call.home: JsonObject get() = data.root["home"]?.jsonObject ?: JsonObject(emptyMap())
private fun Call.homeList(name: String): List<JsonObject> = (home[name] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

private fun StubData.Game.discount() = json.num("discount")
private fun StubData.Game.online() = json.num("online_time").toLong()
private fun StubData.Game.genres() = json.ints("genres")
private fun StubData.Game.name() = json.str("gamename")
private fun now() = System.currentTimeMillis() / 1000

private fun Call.games(list: List<StubData.Game>) = list.map { gameJson(this, it) }
private fun Call.gamesById(ids: List<Int>) = ids.mapNotNull { data.game(it) }

private fun <T> Call.paged(list: List<T>): List<T> {
    val size = int("pagecount").takeIf { it > 0 } ?: 12
    val page = int("page").coerceAtLeast(1)
    return list.drop((page - 1) * size).take(size)
}

/** A jump entry (banner, plaque) of the data file with its picture made absolute. */
private fun Call.picJson(o: JsonObject): JsonObject = JsonObject(o + obj("pic" to url(o.str("pic"))))

private fun Call.banners() = data.list("banners").map { picJson(it) }

private fun Call.plaques() = homeList("plaques").map { picJson(it) }

/** The games that have gone online, the newest first. */
private fun Call.online() = data.games.filter { it.online() <= now() }.sortedByDescending { it.online() }

private fun Call.hot() = data.games.sortedByDescending { it.int("hot_num") }

private fun Call.genreName(id: Int) = data.list("genres").firstOrNull { it.num("genre_id").toInt() == id }?.str("genre_name") ?: ""

/** A page of games of one section: its title, how many a row shows, the games and its jump. */
private fun Call.section(title: String, games: List<StubData.Game>, style: String = "0", param: JsonObject? = null, end: Long = 0) =
    obj("title" to title, "line_num" to 3, "style_id" to style, "list" to games(games), "param" to (param ?: obj()),
        "extend_endtime" to end.toString())

private val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("Asia/Shanghai") }

private fun dayOf(seconds: Long): String = synchronized(day) { day.format(Date(seconds * 1000)) }

/** The guides (articles of type 1) as lists show them. */
private fun Call.guideJson(a: JsonObject): JsonObject {
    val content = a.str("content").replace("\"/img/", "\"" + url("/img/"))
    return obj(
        "news_id" to a.num("newsid").toInt(), "title" to a.str("title"),
        "title2" to content.replace(Regex("<[^>]*>"), "").take(30), "pic" to url("/img/news_${a.num("newsid").toInt()}.png"),
        "xiaobian" to (a.str("author").ifEmpty { "小编" }), "fabutime" to a.num("time").toLong(), "gameid" to a.num("gameid").toInt(),
        "hits" to a.num("hits").toInt(), "content" to content,
    )
}

private fun Call.guides() = data.list("articles").filter { it.num("typeid").toInt() == 1 }.sortedByDescending { it.num("time") }

fun indexPageRecommend(call: Call): Reply {
    val hot = call.hot()
    val discounted = call.data.games.filter { it.discount() < 10 }.sortedBy { it.discount() }
    val modules = mutableListOf(call.section("热门推荐", hot))
    if (discounted.isNotEmpty()) modules += call.section("限时折扣", discounted, "3", obj("discount_eid" to 29), now() + 2 * 86400)
    for (g in call.data.list("genres")) {
        val id = g.num("genre_id").toInt()
        val games = call.data.games.filter { id in it.genres() }
        if (games.isNotEmpty()) modules += call.section(g.str("genre_name"), games, "2", obj("genre_id" to id))
    }
    return Reply.ok(
        obj(
            "slider202508" to call.banners(),
            "icon_menu_list_new" to obj("list" to call.homeList("icon_menu").map { call.picJson(it) }),
            "index_page_tj" to call.section("", hot.filter { it.int("has_coupon") == 1 }),
            "game_manage_1234" to modules,
            "index-new-hot-tp01" to obj("pos_2" to call.plaques()),
            "strategy_list" to call.guides().map { call.guideJson(it) },
            "recommend_genre" to obj("title" to "游戏分类", "list" to call.data.list("genres")
                .map { obj("genre_id" to it.str("genre_id"), "genre_name" to it.str("genre_name")) }),
        )
    )
}

/** The words the search box cycles through (index_search), or the best search of the search page. */
fun gameSearchBest(call: Call): Reply {
    val hot = call.hot()
    if (call["index_search"] == "1") {
        return Reply.ok(JsonArray(hot.map { obj("s_best_title" to it.name(), "s_best_title_show" to it.name()) }))
    }
    val best = hot.first()
    return Reply.ok(
        obj(
            "s_best" to hot.map { obj("title" to it.name(), "gameicon" to call.url(it.json.str("gameicon")),
                "page_type" to "gameinfo", "param" to obj("gameid" to it.gameid, "game_type" to it.int("game_type"))) },
            "s_best_title" to best.name(), "s_best_title_show" to best.name(),
        )
    )
}

/** The list of a header menu entry: its genre's games (all games when eid is no genre) and the banners. */
fun topMenuContent(call: Call): Reply {
    val eid = call.int("eid")
    val games = call.data.games.filter { eid in it.genres() }.ifEmpty { call.hot() }
    return Reply.ok(obj("game_data" to obj("title" to call.genreName(eid), "list" to call.games(games)), "slider_list" to call.banners()))
}

/** The boutique list: BT games in sections by genre, the H5 games, the selected ones. */
fun indexBrandGame(call: Call): Reply {
    val bt = call.data.games.filter { it.int("game_type") == 2 }
    val sections = call.data.list("genres").mapNotNull { g ->
        val id = g.num("genre_id").toInt()
        bt.filter { id in it.genres() }.takeIf { it.isNotEmpty() }?.let { call.section(g.str("genre_name"), it, param = obj("genre_id" to id)) }
    }
    val plaques = call.plaques()
    return Reply.ok(
        obj(
            "slider_list" to call.banners(),
            "recommend_list" to call.games(call.data.games.filter { it.int("game_type") == 3 }),
            "game_manage_12345" to sections,
            "index-new-hot-tp" to obj("pos_1" to plaques.firstOrNull()),
            "select_game_list" to call.games(bt.sortedByDescending { it.int("play_count") }),
            "play_list" to JsonArray(emptyList()),
        )
    )
}

/** Games by type, genre, word, activities or the cloud, in the order asked for, one page. */
fun gameList(call: Call): Reply {
    var games = call.data.games.asSequence()
    call["game_type"].toIntOrNull()?.let { t -> games = games.filter { it.int("game_type") == t } }
    call["genre_id"].toIntOrNull()?.let { id -> games = games.filter { id in it.genres() } }
    call["kw"].takeIf { it.isNotEmpty() }?.let { kw -> games = games.filter { it.name().contains(kw, true) } }
    if (call["has_hd"] == "1") {
        val ids = call.data.list("activities").map { it.num("gameid").toInt() }.toSet()
        games = games.filter { it.gameid in ids }
    }
    if (call["cloud_game"] == "1") {
        val ids = call.home.ints("cloud_games").toSet()
        games = games.filter { it.gameid in ids }
    }
    val sorted = when (call["order"]) {
        "newest" -> games.sortedByDescending { it.online() }
        "discount" -> games.sortedBy { it.discount() }
        "selected" -> games.sortedByDescending { it.int("play_count") }
        else -> games.sortedByDescending { it.int("hot_num") }
    }.toList()
    return Reply.ok(JsonArray(call.games(call.paged(sorted))))
}

fun indexPageCloudGame(call: Call): Reply {
    val cloud = call.gamesById(call.home.ints("cloud_games"))
    val plaques = call.plaques()
    return Reply.ok(
        obj(
            "slider_list" to call.banners(),
            "new_game_hot" to call.section("新游推荐", cloud.sortedByDescending { it.online() }),
            "new_game_bk" to call.section("热门体验", cloud.sortedByDescending { it.int("play_count") }),
            "yun_table_plaque" to obj("pos_1" to plaques.firstOrNull()),
            "select_game_list" to call.games(cloud),
        )
    )
}

fun gameGenre(call: Call): Reply = Reply.ok(JsonArray(call.data.list("genres")))

/** The mini-games of one category (all without one) whose name holds kw, with the categories and the channel tag. */
fun miniGameList(call: Call): Reply {
    val all = call.homeList("minigames")
    val category = call["category_name"]
    val kw = call["kw"]
    val games = all.filter { (category.isEmpty() || it.str("category_2_name") == category) && it.str("appname").contains(kw, true) }
        .map { JsonObject(it + obj("logo" to call.url(it.str("logo")), "logo_square" to call.url(it.str("logo")), "link_url" to call.url(it.str("link_url")))) }
    return Reply.ok(obj("list" to call.paged(games), "category_list" to all.map { it.str("category_2_name") }.distinct(), "channel_tag" to call.home.str("wx_channel_tag")))
}

/** New games by launch, welfare games by discount, replayed games by play count. */
fun ranking(call: Call): Reply = Reply.ok(
    obj(
        "ranking_new" to obj("title" to "新游榜", "list" to call.games(call.online())),
        "ranking_benefits" to obj("title" to "福利榜", "list" to call.games(call.data.games.sortedBy { it.discount() })),
        "ranking_rewan" to obj("title" to "复玩榜", "list" to call.games(call.data.games.sortedByDescending { it.int("play_count") })),
    )
)

fun indexNewGame(call: Call): Reply {
    val online = call.online()
    return Reply.ok(
        obj(
            "slider202508" to call.banners(),
            "index_page_xy" to obj("list" to call.games(online.filter { it.int("if_newest") == 1 }.ifEmpty { online.take(3) })),
            "index_page_ry" to obj("list" to call.games(call.hot())),
            "index-new-hot-tp01" to obj("pos1" to call.plaques()),
            "index_page_hot" to obj("list" to call.games(call.hot().take(3))),
        )
    )
}

/** The games that went online, one group a launch day, the latest day first, a page of days. */
fun gameListFirst(call: Call): Reply {
    val days = call.online().groupBy { dayOf(it.online()) }
    return Reply.ok(JsonArray(call.paged(days.entries.toList()).map { (d, g) -> obj("time_lable" to d, "list" to call.games(g)) }))
}

/** The games still to come, one group a launch day, the nearest first, with the user's reservations. */
fun reserveGameList(call: Call): Reply {
    val user = call.user
    val coming = call.data.games.filter { it.online() > now() }.sortedBy { it.online() }
    val days = coming.groupBy { dayOf(it.online()) }.entries.toList()
    return Reply.ok(JsonArray(call.paged(days).map { (d, games) ->
        obj("time_lable" to d, "list" to games.map { g ->
            JsonObject(gameJson(call, g) + obj(
                "gameid" to g.gameid.toString(), "game_type" to g.int("game_type").toString(),
                "online_time_time" to g.online().toString(), "online_text" to d,
                "reserve_count" to call.state.users.values.count { g.gameid in it.reservations },
                "status" to if (user != null && g.gameid in user.reservations) 1 else 0,
            ))
        })
    }))
}

/** The search page: hot words, guesses, hot games and the games shown when nothing is found. */
fun searchRecommend(call: Call): Reply {
    val hot = call.hot()
    return Reply.ok(
        obj(
            "s_reci" to obj("title" to "热门搜索", "list" to hot.map { obj("s_best_title" to it.name(), "id_value" to it.gameid.toString()) }),
            "s_xiangsou" to obj("title" to "猜你想搜", "list" to call.games(call.data.games.sortedBy { it.discount() }.take(4))),
            "s_game" to obj("title" to "热门游戏", "list" to call.games(hot)),
            "s_best_1" to obj("title" to "大家都在玩", "list" to call.games(call.data.games.sortedByDescending { it.int("play_count") })),
        )
    )
}

/** Games whose name holds the word, or their cards, activities or servers (search_type), one page. */
fun searchAll(call: Call): Reply {
    val kw = call["kw"]
    val games = call.data.games.filter { it.name().contains(kw, true) || it.json.str("gameshort").contains(kw, true) }
    val found: List<JsonObject> = when (call["search_type"]) {
        "card" -> games.mapNotNull { g ->
            val cards = call.data.list("cards").filter { it.num("gameid").toInt() == g.gameid }
            if (cards.isEmpty()) null else JsonObject(gameJson(call, g) + obj("card_num" to cards.size.toString()))
        }
        "activity" -> call.data.list("activities").mapNotNull { a ->
            val g = games.firstOrNull { it.gameid == a.num("gameid").toInt() } ?: return@mapNotNull null
            JsonObject(gameJson(call, g) + obj("title" to a.str("title"), "url" to call.url("/img/activity_${a.num("id").toInt()}.html")))
        }
        "server" -> call.data.list("servers").mapNotNull { s ->
            val g = games.firstOrNull { it.gameid == s.num("gameid").toInt() } ?: return@mapNotNull null
            JsonObject(gameJson(call, g) + obj("servername" to s.str("servername"), "server_begintime" to s.num("begintime").toLong()))
        }
        else -> call.games(games)
    }
    return Reply.ok(JsonArray(call.paged(found)))
}

/** The 0.1折 games (discount 0.1 or lower, or the discount asked for, of the type asked for), the word filtering their names. */
fun gameListDiscount01(call: Call): Reply {
    val kw = call["kw"]
    val most = call["discount"].toDoubleOrNull() ?: 0.1
    val type = call["game_type"].toIntOrNull()
    val games = call.data.games.filter { it.discount() <= most && (type == null || it.int("game_type") == type) && (kw.isEmpty() || it.name().contains(kw, true)) }
        .sortedByDescending { it.int("hot_num") }
    return Reply.ok(obj("list" to call.games(call.paged(games))))
}

fun gameContainer(call: Call): Reply {
    val c = call.homeList("collections").firstOrNull { it.num("id").toInt() == call.int("container_id") }
        ?: return Reply.err("合集不存在")
    return Reply.ok(
        obj("title" to c.str("title"), "pic" to call.url(c.str("pic")), "description" to c.str("description"),
            "list" to call.games(call.gamesById(c.ints("gameids"))))
    )
}

fun gameGuideList(call: Call): Reply = Reply.ok(
    obj(
        "list" to call.paged(call.guides()).map { call.guideJson(it) },
        "strategy_recommend" to if (call.int("page") <= 1) call.homeList("strategies").map { call.picJson(it) } else emptyList<JsonObject>(),
    )
)

fun gameGuideInfo(call: Call): Reply {
    val a = call.guides().firstOrNull { it.num("newsid").toInt() == call.int("news_id") } ?: return Reply.err("攻略不存在")
    val game = call.data.game(a.num("gameid").toInt())
    return Reply.ok(obj("info" to call.guideJson(a), "gameinfo" to game?.let { gameJson(call, it) }))
}

/** A limited discount: its games at their discount until it ends. */
fun limitDiscountContainer(call: Call): Reply {
    val c = call.homeList("limit_discounts").firstOrNull { it.num("id").toInt() == call.int("container_id") }
        ?: return Reply.err("活动不存在")
    return Reply.ok(
        obj("title" to c.str("title"), "banner_pic" to call.url(c.str("pic")), "description" to c.str("description"),
            "extend_endtime" to (now() + c.num("hours").toLong() * 3600).toString(),
            "list" to call.gamesById(c.ints("gameids")).map { g ->
                val coupons = call.couponsOf(g.gameid)
                JsonObject(gameJson(call, g) + obj("gameid" to g.gameid.toString(), "game_type" to g.int("game_type").toString(),
                    "coupon_list" to coupons, "coupon_amount" to coupons.sumOf { it.num("amount").toInt() }))
            })
    )
}

/** A game's coupons with the user's state: 10 claimed, -1 none left, 1 to claim. */
private fun Call.couponsOf(gameid: Int): List<JsonObject> = data.list("coupons").filter { it.num("gameid").toInt() == gameid }.map { c ->
    val id = c.num("coupon_id").toInt()
    val got = state.users.values.count { id in it.coupons }
    JsonObject(c + obj("get_count" to got,
        "status" to if (user?.coupons?.contains(id) == true) 10 else if (got >= c.num("total_count")) -1 else 1))
}

/** Claims each of the coupons (comma-separated coupon_ids) as get_coupon does; the first refusal answers. */
fun getCoupons(call: Call): Reply {
    val ids = call["coupon_ids"].split(',').filter { it.isNotBlank() }
    if (ids.isEmpty()) return Reply.err("优惠券不存在")
    for (id in ids) {
        val reply = getCoupon(Call(call.server, call.params + ("coupon_id" to id), call.lang))
        if (reply.state != "ok") return reply
    }
    return Reply.ok(ids.joinToString(","))
}

/** The games that give a 648 card, each with its card. */
fun active648(call: Call): Reply {
    val cards = call.data.list("cards").filter { it.num("is_648").toInt() == 1 }
    return Reply.ok(
        obj("title" to "648专区", "list" to cards.mapNotNull { c ->
            val g = call.data.game(c.num("gameid").toInt()) ?: return@mapNotNull null
            JsonObject(gameJson(call, g) + obj("cardid" to c.num("cardid").toInt().toString(),
                "cardinfo" to obj("cardid" to c.num("cardid").toInt().toString(), "cardcontent" to c.str("cardcontent"))))
        })
    )
}

/** The games with coupons to claim, the word filtering their names. */
fun limitCouponGameList(call: Call): Reply {
    val ids = call.data.list("coupons").map { it.num("gameid").toInt() }.toSet()
    val kw = call["kw"]
    val games = call.data.games.filter { it.gameid in ids && (kw.isEmpty() || it.name().contains(kw, true)) }
    return Reply.ok(JsonArray(call.games(call.paged(games))))
}
