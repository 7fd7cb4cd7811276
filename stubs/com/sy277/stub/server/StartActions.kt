package com.sy277.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** The actions of the app's start: launch pop-ups, the returning-user reward, message pulls. */
val startActions: Map<String, (Call) -> Reply> = mapOf(
    "app_pop_v2" to ::appPop,
    "userrecall_vip_mt" to ::userRecall,
    "userrecall_receive" to ::userRecallReceive,
    "msg_kefumsg" to ::kefuMessages,
    "msg_gamechange" to ::gameChangeMessages,
    "new_reg_pop" to ::newUserCoupons,
)

/** The launch pop-ups for a new (old_user 0) or a returning (old_user 1) user, pictures on this server. */
fun appPop(call: Call): Reply {
    val old = call.int("old_user")
    val list = call.data.list("pops").filter { it.getValue("old_user").jsonPrimitive.int == old }
        .map { JsonObject(it - "old_user" + ("pic" to JsonPrimitive(call.url(it.getValue("pic").jsonPrimitive.content)))) }
    return Reply.ok(buildJsonObject {
        put("alias", JsonPrimitive("app_pop"))
        put("title", JsonPrimitive(""))
        put("list", JsonArray(list))
    })
}

/** The red packet of a new user: the coupons data.json flags new_user, each with its state for the user. */
fun newUserCoupons(call: Call): Reply = call.withUser { user ->
    Reply.ok(buildJsonObject {
        put("coupon_list", JsonArray(call.data.list("coupons").filter { it["new_user"]?.jsonPrimitive?.int == 1 }
            .map { call.couponJson(it, user) }))
    })
}

/** The user's returning-user reward while it is not received (type_id 1), else type_id 0. */
fun userRecall(call: Call): Reply = call.withUser { user ->
    val recall = call.data.list("recall").firstOrNull {
        it.getValue("uid").jsonPrimitive.int == user.uid && it.getValue("mt_record_id").jsonPrimitive.content !in user.received
    } ?: return@withUser Reply.ok(buildJsonObject { put("type_id", JsonPrimitive("0")) })
    Reply.ok(JsonObject(recall - "uid"))
}

/** Receives the reward once: its points go to the user. */
fun userRecallReceive(call: Call): Reply = call.withUser { user ->
    val id = call["mt_record_id"]
    val recall = call.data.list("recall").firstOrNull {
        it.getValue("uid").jsonPrimitive.int == user.uid && it.getValue("mt_record_id").jsonPrimitive.content == id
    } ?: return@withUser Reply.err("奖励不存在")
    if (!user.received.add(id)) return@withUser Reply.err("奖励已领取")
    user.integral += recall.getValue("intergral").jsonPrimitive.int
    Reply.ok(buildJsonObject { put("integral", JsonPrimitive(user.integral)) })
}

/** The user's customer-service messages (type 1) newer than the id the app already has. */
fun kefuMessages(call: Call): Reply = call.withUser { user ->
    val after = call.int("id")
    Reply.ok(JsonArray(call.data.list("kefu_messages").filter {
        it.getValue("uid").jsonPrimitive.int == user.uid && it.getValue("id").jsonPrimitive.int > after
    }.map { JsonObject(it - "uid" + ("type" to JsonPrimitive(1))) }))
}

/** Game change notices (type 4) given after logtime (all of them without one). */
fun gameChangeMessages(call: Call): Reply = call.withUser {
    val after = call["logtime"].toLongOrNull() ?: 0L
    Reply.ok(JsonArray(call.data.list("game_changes").filter { it.getValue("add_time").jsonPrimitive.long > after }
        .map { JsonObject(it - "gameid" + ("type" to JsonPrimitive(4))) }))
}

/** The reward pictures a login of the user shows (data login_popups), pictures on this server. */
fun loginPopups(call: Call, user: StubState.User): JsonArray = JsonArray(call.data.list("login_popups")
    .filter { it.getValue("uid").jsonPrimitive.int == user.uid }
    .map { JsonObject(it - "uid" + ("img" to JsonPrimitive(call.url(it.getValue("img").jsonPrimitive.content)))) })
