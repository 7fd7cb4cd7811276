package com.sy277.stub.server

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** The actions of starting the app and of the account: configuration, version, log in, codes. */
val accountActions: Map<String, (Call) -> Reply> = mapOf(
    "init" to ::init,
    "init_v2" to ::init,
    "splash_screen" to ::splashScreen,
    "get_version" to ::getVersion,
    "login" to ::login,
    "account_register" to ::accountRegister,
    "get_code" to ::getCode,
    "mobile_code_auto_login" to ::mobileCodeAutoLogin,
    "auto_login" to ::autoLogin,
    "get_userinfo" to ::getUserinfo,
    "get_userinfo_by_sdk" to ::getUserinfoBySdk,
)

/**
 * The init configuration; is_cn_ip follows the language the app asks in; the pictures and pages
 * of the menu and the float on this server made absolute.
 */
fun init(call: Call): Reply {
    fun absolute(name: String): Pair<String, JsonElement>? = (call.data.init[name] as? JsonObject)?.let { box ->
        name to JsonObject(box + ("list" to JsonArray(box.getValue("list").jsonArray.map { item ->
            JsonObject(item.jsonObject.mapValues { (key, v) ->
                val text = (v as? JsonPrimitive)?.content ?: ""
                if (key in setOf("pic", "jump_target") && text.startsWith("/")) JsonPrimitive(call.url(text)) else v
            })
        })))
    }
    return Reply.ok(JsonObject(call.data.init + ("is_cn_ip" to JsonPrimitive(if (call.lang == "zh_CN") 1 else 0)) +
        listOfNotNull(absolute("menu_extend"), absolute("fubiao_extend177"))))
}

/** The splash picture in force now (none when none is). */
fun splashScreen(call: Call): Reply {
    val now = System.currentTimeMillis() / 1000
    val splash = call.data.list("splash").firstOrNull {
        it.getValue("begintime").jsonPrimitive.long <= now && now <= it.getValue("endtime").jsonPrimitive.long
    } ?: return Reply.ok(JsonNull)
    return Reply.ok(JsonObject(splash + ("pic" to JsonPrimitive(call.url(splash.getValue("pic").jsonPrimitive.content)))))
}

/** The app's latest version, with the address of its package on this server. */
fun getVersion(call: Call): Reply {
    val v = call.state.version
    return Reply.ok(JsonObject(v - "apk" - "apk_bytes" + ("appdir" to JsonPrimitive(call.url("/download/" + call.data.appApkName)))))
}

fun login(call: Call): Reply {
    val user = call.state.userByName(call["username"])
    if (user == null || user.password != call["password"]) return Reply.err("用户名或密码错误")
    return Reply.ok(userJson(call, call.state.startSession(user), "login"))
}

fun accountRegister(call: Call): Reply {
    val username = call["username"]
    if (!Regex("[A-Za-z0-9_]{4,20}").matches(username)) return Reply.err("用户名须为4到20位字母、数字或下划线")
    if (call["password"].length < 6) return Reply.err("密码至少6位")
    if (call.state.userByName(username) != null) return Reply.err("用户名已被注册")
    return Reply.ok(userJson(call, call.state.startSession(call.state.newUser(username, call["password"])), "register"))
}

/**
 * Sends a code to a mobile (kept in the state) and answers the number masked. is_check 1: the
 * mobile must be no user's (binding a new one); 2: it must be a user's (its password); 3: either.
 */
fun getCode(call: Call): Reply {
    val mobile = call["mobile"]
    if (!Regex("[0-9]{6,15}").matches(mobile)) return Reply.err("手机号格式错误")
    val owner = call.state.userByMobile(mobile)
    if (call["is_check"] == "1" && owner != null) return Reply.err("该手机号已绑定账号")
    if (call["is_check"] == "2" && owner == null) return Reply.err("该手机号未绑定账号")
    val code = (100000 + kotlin.random.Random.nextInt(900000)).toString()
    call.state.codes[mobile] = code
    return Reply.ok(mobile.take(3) + "****" + mobile.takeLast(4))
}

/** Logs in with a mobile and its code, registering the mobile when it is no user's yet. */
fun mobileCodeAutoLogin(call: Call): Reply {
    val mobile = call["mobile"]
    if (call["code"].isEmpty() || call.state.codes[mobile] != call["code"]) return Reply.err("验证码错误")
    call.state.codes.remove(mobile)
    val known = call.state.userByMobile(mobile)
    val user = known ?: call.state.newUser("m$mobile", java.util.UUID.randomUUID().toString()).also {
        it.mobile = mobile
        it.passwordSet = false
    }
    return Reply.ok(userJson(call, call.state.startSession(user), if (known == null) "register" else "login"))
}

/** Logs in again with the auth of an earlier login; a new session, the same auth. */
fun autoLogin(call: Call): Reply {
    val user = call.state.users[call.int("uid")]
    if (user == null || user.auth.isEmpty() || user.auth != call["auth"]) return Reply.err("登录已失效，请重新登录")
    val auth = user.auth
    call.state.startSession(user).auth = auth
    return Reply.ok(userJson(call, user, "login"))
}

fun getUserinfo(call: Call): Reply = call.withUser { Reply.ok(userJson(call, it, "")) }

/** A user as the app reads both its login (UserAuth) and its profile (UserInfoData). */
fun userJson(call: Call, user: StubState.User, actionType: String): JsonObject = buildJsonObject {
    put("uid", JsonPrimitive(user.uid))
    put("username", JsonPrimitive(user.username))
    put("token", JsonPrimitive(user.token))
    put("app_token", JsonPrimitive(user.token))
    put("auth", JsonPrimitive(user.auth))
    put("action_type", JsonPrimitive(actionType))
    put("is_new_user", JsonPrimitive(if (actionType == "register") 1 else 0))
    put("is_set_password", JsonPrimitive(if (user.passwordSet) 1 else 0))
    put("is_cn_ip", JsonPrimitive(if (call.lang == "zh_CN") 1 else 0))
    put("mobile", JsonPrimitive(user.mobile))
    put("user_nickname", JsonPrimitive(user.nickname))
    put("user_icon", JsonPrimitive(call.url(user.icon.ifEmpty { "/img/avatar_${user.uid}.png" })))
    put("email", JsonPrimitive(user.email))
    put("is_child", JsonPrimitive(if (isChild(user.idcard)) 1 else 0))
    put("real_name", JsonPrimitive(user.realName))
    put("idcard", JsonPrimitive(if (user.idcard.length > 8) user.idcard.take(4) + "*".repeat(user.idcard.length - 8) + user.idcard.takeLast(4) else user.idcard))
    put("integral", JsonPrimitive(user.integral))
    welfareFields(call, user).forEach { (k, v) -> put(k, v) }
    if (actionType.isNotEmpty()) put("popup", loginPopups(call, user))
}
