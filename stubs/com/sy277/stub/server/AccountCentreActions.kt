package com.sy277.stub.server

import java.time.LocalDate
import java.util.Base64
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.Json

/** The account centre's actions: profile, real name, passwords, mobile binding, deleting the account. */
val accountCentreActions: Map<String, (Call) -> Reply> = mapOf(
    "user_nick_apply" to ::userNickApply,
    "user_icon_apply" to ::userIconApply,
    "cert_add" to ::certAdd,
    "cert_add_international" to ::certAdd,
    "get_pwd" to ::getPwd,
    "modify_pwd" to ::modifyPwd,
    "modify_pwd_by_pwd" to ::modifyPwdByPwd,
    "bind_mobile" to ::bindMobile,
    "unbind_mobile" to ::unbindMobile,
    "user_destroy" to ::userDestroy,
)

/** The v2 actions of logging in by email, Google and one-tap, and of binding an email. */
val accountV2Actions: Map<String, (Call) -> V2Reply> = mapOf(
    "Userlogin/getEmailCode" to ::loginEmailCode,
    "Userlogin/email" to ::loginEmail,
    "Userlogin/google" to ::loginGoogle,
    "Userlogin/mobile_token_auto_login" to ::loginShanYan,
    "Emailbind/getEmailCode" to ::bindEmailCode,
    "Emailbind/email" to ::bindEmail,
    "Emailbind/google" to ::bindEmail,
)

private fun codeOk(call: Call, to: String) =
    call["code"].isNotEmpty() && call.state.codes.remove(to) == call["code"]

fun userNickApply(call: Call): Reply = call.withUser { user ->
    val nick = call["nickname"].trim()
    if (nick.isEmpty() || nick.length > 12) return@withUser Reply.err("昵称须为1到12个字")
    user.nickname = nick
    Reply.ok(nick)
}

/** The icon arrives as the "icon" file part; the reply's msg is its address. */
fun userIconApply(call: Call): Reply = call.withUser { user ->
    if (call["icon"].isEmpty()) return@withUser Reply.err("请选择图片")
    user.icon = "/img/avatar_${user.uid}_${System.nanoTime()}.png"
    Reply("ok", call.url(user.icon))
}

/** Mainland: name and an 18-digit id; international: also the code sent to the mobile. */
fun certAdd(call: Call): Reply = call.withUser { user ->
    val name = call["real_name"].trim()
    val id = call["idcard"].trim().uppercase()
    if (user.hasRealName) return@withUser Reply.err("已完成实名认证")
    if (name.length < 2) return@withUser Reply.err("请填写真实姓名")
    if (!Regex("[0-9]{17}[0-9X]").matches(id) || birthday(id) == null) return@withUser Reply.err("身份证号码格式错误")
    if (call["api"] == "cert_add_international" && !codeOk(call, call["mobile"])) return@withUser Reply.err("验证码错误")
    user.realName = name
    user.idcard = id
    Reply.ok(buildJsonObject {
        put("open_pop", JsonPrimitive(if (certCoupon(call) > 0) 1 else 0))
        put("amount", JsonPrimitive(certCoupon(call)))
    })
}

/** The coupon that real-name verification brings (data.json's cert_coupon; 0 for none). */
private fun certCoupon(call: Call): Int = call.data.root["cert_coupon"]?.jsonPrimitive?.intOrNull ?: 0

fun birthday(idcard: String): LocalDate? = runCatching {
    LocalDate.of(idcard.substring(6, 10).toInt(), idcard.substring(10, 12).toInt(), idcard.substring(12, 14).toInt())
}.getOrNull()

fun isChild(idcard: String): Boolean = birthday(idcard)?.plusYears(18)?.isAfter(LocalDate.now()) ?: false

/** A forgotten password: the code sent to the account's mobile sets a new one. */
fun getPwd(call: Call): Reply {
    val user = call.state.userByMobile(call["mobile"]) ?: return Reply.err("该手机号未绑定账号")
    if (!codeOk(call, call["mobile"])) return Reply.err("验证码错误")
    if (call["password"].length < 6) return Reply.err("密码至少6位")
    user.password = call["password"]
    user.passwordSet = true
    return Reply.ok("密码已修改")
}

/** Sets the password of the logged-in user whose mobile (or email) this is, after a code login. */
fun modifyPwd(call: Call): Reply = call.withUser { user ->
    if (user.mobile != call["mobile"] && user.email != call["mobile"]) return@withUser Reply.err("手机号与账号不符")
    if (call["password"].length < 6) return@withUser Reply.err("密码至少6位")
    user.password = call["password"]
    user.passwordSet = true
    Reply.ok(userJson(call, user, "login"))
}

fun modifyPwdByPwd(call: Call): Reply = call.withUser { user ->
    if (user.username != call["username"] || user.password != call["old_password"]) return@withUser Reply.err("原密码错误")
    if (call["password"].length < 6) return@withUser Reply.err("密码至少6位")
    user.password = call["password"]
    Reply.ok(userJson(call, user, "login"))
}

fun bindMobile(call: Call): Reply = call.withUser { user ->
    val mobile = call["mobile"]
    if (call.state.userByMobile(mobile) != null) return@withUser Reply.err("该手机号已绑定账号")
    if (!codeOk(call, mobile)) return@withUser Reply.err("验证码错误")
    user.mobile = mobile
    Reply.ok(buildJsonObject { put("mob", JsonPrimitive(mobile)) })
}

fun unbindMobile(call: Call): Reply = call.withUser { user ->
    if (user.mobile.isEmpty() || user.mobile != call["mobile"]) return@withUser Reply.err("手机号与账号不符")
    if (!codeOk(call, call["mobile"])) return@withUser Reply.err("验证码错误")
    user.mobile = ""
    Reply.ok("已解除绑定")
}

fun userDestroy(call: Call): Reply = call.withUser { user ->
    call.state.users.remove(user.uid)
    Reply.ok("账号已注销")
}

private fun sendEmailCode(call: Call, email: String): V2Reply {
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]+").matches(email)) return V2Reply(400, "邮箱格式错误")
    call.state.codes[email] = (100000 + kotlin.random.Random.nextInt(900000)).toString()
    return V2Reply(200, "验证码已发送至$email")
}

fun loginEmailCode(call: Call): V2Reply = sendEmailCode(call, call["email"])

/** Logs in with the code sent to an email, registering the email when it is no user's yet. */
fun loginEmail(call: Call): V2Reply {
    val email = call["email"]
    if (!codeOk(call, email)) return V2Reply(400, "验证码错误")
    return V2Reply(200, "", userJson(call, call.state.startSession(userByEmail(call, email)), "login"))
}

private fun userByEmail(call: Call, email: String) = call.state.users.values.firstOrNull { it.email == email }
    ?: call.state.newUser("e" + email.substringBefore('@').filter { it.isLetterOrDigit() }.take(12) + call.state.users.size, java.util.UUID.randomUUID().toString())
        .also { it.email = email; it.passwordSet = false }

/** The email of a Google ID token: the second of its three dot-separated parts is JSON in Base64. */
private fun googleEmail(idToken: String): String = runCatching {
    Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(idToken.split('.')[1]))).jsonObject["email"]!!.jsonPrimitive.content
}.getOrDefault("")

fun loginGoogle(call: Call): V2Reply {
    val email = googleEmail(call["id_token"])
    if (email.isEmpty()) return V2Reply(400, "Google 授权无效")
    return V2Reply(200, "", userJson(call, call.state.startSession(userByEmail(call, email)), "login"))
}

/** One-tap login: the carrier's token stands for the SIM's number, which the app sends masked. */
fun loginShanYan(call: Call): V2Reply {
    val phone = call["shanyan_phone"]
    if (call["shanyan_token"].isEmpty() || phone.length < 7) return V2Reply(400, "一键登录失败")
    val user = call.state.users.values.firstOrNull {
        it.mobile.length == phone.length && it.mobile.take(3) == phone.take(3) && it.mobile.takeLast(4) == phone.takeLast(4)
    } ?: call.state.newUser("m" + phone.filter { it.isDigit() }, java.util.UUID.randomUUID().toString()).also {
        it.mobile = phone; it.passwordSet = false
    }
    return V2Reply(200, "", userJson(call, call.state.startSession(user), "login"))
}

private fun withUserV2(call: Call, block: (StubState.User) -> V2Reply): V2Reply = call.user?.let(block) ?: V2Reply(401, "no_login")

/** scene old: a code to the bound email; scene new: to the new one, which must be free. */
fun bindEmailCode(call: Call): V2Reply = withUserV2(call) { user ->
    if (call["scene"] == "old") {
        if (user.email.isEmpty()) V2Reply(400, "未绑定邮箱") else sendEmailCode(call, user.email)
    } else if (userByEmailOrNull(call, call["email"]) != null) V2Reply(400, "该邮箱已绑定账号")
    else sendEmailCode(call, call["email"])
}

private fun userByEmailOrNull(call: Call, email: String) = call.state.users.values.firstOrNull { it.email == email }

/**
 * Binds an email by its code, or a Google account by its ID token; changing a bound one first
 * proves the old one (old_code, or old_id_token of the same address). The first bind sends a coupon.
 */
fun bindEmail(call: Call): V2Reply = withUserV2(call) { user ->
    if (user.email.isNotEmpty()) {
        val old = if (call["old_verify_type"] == "code") {
            call["old_code"].isNotEmpty() && call.state.codes.remove(user.email) == call["old_code"]
        } else googleEmail(call["old_id_token"]).equals(user.email, ignoreCase = true)
        if (!old) return@withUserV2 V2Reply(400, "原邮箱验证失败")
    }
    val email = if (call["api"] == "Emailbind/google") googleEmail(call["id_token"]) else call["email"]
    if (email.isEmpty()) return@withUserV2 V2Reply(400, "Google 授权无效")
    if (call["api"] == "Emailbind/email" && !codeOk(call, email)) return@withUserV2 V2Reply(400, "验证码错误")
    if (userByEmailOrNull(call, email).let { it != null && it != user }) return@withUserV2 V2Reply(400, "该邮箱已绑定账号")
    val first = !user.emailEverBound
    user.email = email
    user.emailEverBound = true
    V2Reply(200, "", buildJsonObject {
        put("email", JsonPrimitive(email))
        put("send_coupon", JsonPrimitive(if (first) 1 else 0))
    })
}
