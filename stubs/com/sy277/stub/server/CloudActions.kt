package com.sy277.stub.server

import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The cloud-game service: whether a user may enter a session now (check_able_enter_vegame: a
 * Plus member always, others home.cloud_daily_entries times a day), the short-lived keys a
 * session starts with (GET /VeGameApi/token2) and a cloud game's screen orientation
 * (GET /VeGameApi/gameDetail2?gameId=CLOUD_CODE, from the game's cloud_rotation or
 * client_extendinfo.orientation).
 */
val cloudActions: Map<String, (Call) -> Reply> = mapOf(
    "check_able_enter_vegame" to ::checkAbleEnterVeGame,
)

/** The cloud sessions of a run: entries by uid and day, and the keys handed out. */
class CloudState {
    val entries = mutableMapOf<Pair<Int, LocalDate>, Int>()
    val tokens = mutableListOf<JsonObject>()
}

private val zone = ZoneId.of("Asia/Shanghai")

fun checkAbleEnterVeGame(call: Call): Reply = call.withUser { user ->
    val limit = call.data.root["home"]?.jsonObject?.get("cloud_daily_entries")?.jsonPrimitive?.content?.toIntOrNull() ?: 0
    val plus = call.membershipEnd(user, "plus") > System.currentTimeMillis() / 1000
    val key = user.uid to LocalDate.now(zone)
    val able = synchronized(call.server.cloud) {
        val used = call.server.cloud.entries[key] ?: 0
        (plus || used < limit).also { if (it) call.server.cloud.entries[key] = used + 1 }
    }
    Reply.ok(JsonObject(mapOf("status" to JsonPrimitive(if (able) 1 else 0))))
}

/** GET /VeGameApi/NAME. */
fun veGameApi(server: StubServer, name: String, query: Map<String, String>): JsonElement = when (name) {
    "token2" -> {
        fun key() = UUID.randomUUID().toString().replace("-", "")
        val token = JsonObject(mapOf("ak" to JsonPrimitive("AK" + key()), "sk" to JsonPrimitive(key()), "token" to JsonPrimitive(key() + key())))
        synchronized(server.cloud) { server.cloud.tokens += token }
        token
    }
    "gameDetail2" -> {
        val game = server.data.games.firstOrNull { it.json["game_cloud_code_4"]?.jsonPrimitive?.content == query["gameId"] }
        val rotation = game?.let {
            it.json["cloud_rotation"]?.jsonPrimitive?.content
                ?: it.json["client_extendinfo"]?.jsonObject?.get("orientation")?.jsonPrimitive?.content
                ?: "landscape"
        }
        JsonObject(mapOf("game_rotation" to (rotation?.let { JsonPrimitive(it) } ?: JsonNull)))
    }
    else -> JsonObject(emptyMap())
}
