package com.sy277.stub.server

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The stand-in's data file (data.json beside this class): the init configuration, the app
 * version, splash pictures, genres, games, servers, coupons, cards, activities, banners, articles
 * and the users that exist at the start of a run.
 */
class StubData(val root: JsonObject) {
    val init: JsonObject get() = root.getValue("init").jsonObject
    val version: JsonObject get() = root.getValue("version").jsonObject
    val games: List<Game> = list("games").map { Game(it) }

    fun list(name: String): List<JsonObject> = (root[name] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

    fun game(gameid: Int): Game? = games.firstOrNull { it.gameid == gameid }

    /** The app's own package of its latest version, served under /download/. */
    val appApkName: String get() = version["apk"]?.jsonPrimitive?.content ?: ""

    fun appApkBytes(): ByteArray =
        ByteArray(version["apk_bytes"]?.jsonPrimitive?.int ?: 0) { i -> (i and 0xFF).toByte() }

    class Game(val json: JsonObject) {
        val gameid: Int = json.getValue("gameid").jsonPrimitive.int
        /** The file name of its package under /download/, "" for games with none. */
        val apkName: String = if (int("apk_bytes") > 0) "game_$gameid.apk" else ""

        fun int(name: String): Int = json[name]?.jsonPrimitive?.content?.toIntOrNull() ?: 0

        /** The package: apk_bytes bytes of entries derived from the game id, then its V2 signing block and directory. */
        fun apkBytes(): ByteArray = packageBytes(int("apk_bytes"), gameid)
    }

    companion object {
        fun load(): StubData {
            val text = StubData::class.java.getResourceAsStream("data.json")!!.bufferedReader().use { it.readText() }
            return StubData(Json.parseToJsonElement(text).jsonObject)
        }
    }
}
