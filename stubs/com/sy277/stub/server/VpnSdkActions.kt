package com.sy277.stub.server

import com.wireguard.crypto.KeyPair
import java.util.Base64
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.RecordedRequest

/**
 * Stand-in for the boost VPN's open API (https://open.vendor.example/accelerator/..., answered
 * here under /accelerator/) and for the game SDK's token exchange (sdkapi/change_token, a plain
 * form on the SDK host) with the action get_userinfo_by_sdk that takes such a token. Data: data.json "vpn" (the nodes' addresses by region, all on this
 * machine, the port, the region reported for the caller, the clients' network).
 *
 * - POST /accelerator/ips: form field `data`, "uid=..&username=..&token=.." sealed with AES-GCM
 *   (key: the first 16 characters of the X-Sign-Code header, nonce: the middle 12 of
 *   X-Request-Uuid, the sign's last 16 characters appended): the nodes, for a valid session only.
 * - GET /accelerator/config: a new client of the tunnel (its address and private key).
 * Replies: {"code":200,"message":"","data":...}, another code with a message on failure.
 */
class VpnSdkState {
    /** The servers' key pair: its public half goes out with the node list. */
    val serverKeys = KeyPair()
    /** The clients handed out: public key to tunnel address. */
    val clients = ConcurrentHashMap<String, String>()
    val nextClient = AtomicInteger(2)
    /** The game SDK's tokens from change_token: token to uid. */
    val sdkTokens = ConcurrentHashMap<String, Int>()
}

private val vpnStates = WeakHashMap<StubState, VpnSdkState>()

val StubServer.vpnSdk: VpnSdkState
    get() = synchronized(vpnStates) { vpnStates.getOrPut(state) { VpnSdkState() } }

private fun StubServer.vpnData(): JsonObject = data.root.getValue("vpn").jsonObject

private fun openReply(code: Int, message: String, data: JsonElement = JsonNull) =
    JsonObject(mapOf("code" to JsonPrimitive(code), "message" to JsonPrimitive(message), "data" to data))

/** The /accelerator/ endpoints. */
fun accelerator(server: StubServer, request: RecordedRequest, form: Map<String, String>): JsonElement =
    when (request.requestUrl?.encodedPath) {
        "/accelerator/ips" -> acceleratorIps(server, request, form["data"] ?: "")
        "/accelerator/config" -> acceleratorConfig(server)
        else -> openReply(404, "not found")
    }

private fun acceleratorIps(server: StubServer, request: RecordedRequest, sealed: String): JsonElement {
    val sign = request.getHeader("X-Sign-Code") ?: ""
    val uuid = request.getHeader("X-Request-Uuid") ?: ""
    val text = openSealed(sealed, sign, uuid) ?: return openReply(400, "bad request")
    val fields = text.split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
    val user = server.state.userByToken(fields["uid"]?.toIntOrNull() ?: 0, fields["token"] ?: "")
        ?: return openReply(401, "login expired")
    if (user.username != fields["username"]) return openReply(401, "login expired")
    val vpn = server.vpnData()
    val regions = listOf("tw", "ms", "sg", "res").associateWith { vpn[it]?.jsonArray ?: JsonArray(emptyList()) }
    return openReply(200, "", JsonObject(regions + mapOf(
        "port" to vpn.getValue("port"),
        "pubKey" to JsonPrimitive(server.vpnSdk.serverKeys.publicKey.toBase64()),
        "ip_info" to JsonObject(mapOf("country" to vpn.getValue("country"))),
    )))
}

private fun acceleratorConfig(server: StubServer): JsonElement {
    val keys = KeyPair()
    val n = server.vpnSdk.nextClient.getAndIncrement()
    val address = server.vpnData().getValue("client_net").jsonPrimitive.content + "${n / 250}.${n % 250 + 2}"
    server.vpnSdk.clients[keys.publicKey.toBase64()] = address
    return openReply(200, "", JsonObject(mapOf(
        "cIp" to JsonPrimitive(address),
        "cPriKey" to JsonPrimitive(keys.privateKey.toBase64()),
    )))
}

/** The plain text of the `data` field, without the sign's tail, or null when it doesn't open. */
private fun openSealed(sealed: String, sign: String, uuid: String): String? = try {
    val mid = uuid.length / 2
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(sign.take(16).toByteArray().copyOf(16), "AES"),
        GCMParameterSpec(128, uuid.substring(mid - 6, mid + 6).toByteArray().copyOf(12)))
    val text = String(cipher.doFinal(Base64.getDecoder().decode(sealed)))
    text.takeIf { sign.length >= 16 && it.endsWith(sign.takeLast(16)) }?.dropLast(16)
} catch (e: Exception) {
    null
}

val sdkFormActions: Map<String, (Call) -> JsonElement> = mapOf(
    "sdkapi/change_token" to ::changeToken,
)

/** Exchanges the app's session (uid, app_token) for a token the game's SDK logs in with. */
fun changeToken(call: Call): JsonElement {
    val user = call.user ?: return Reply("no_login", "登录已失效，请重新登录").toJson()
    val token = UUID.randomUUID().toString().replace("-", "")
    call.server.vpnSdk.sdkTokens[token] = user.uid
    return Reply.ok(JsonObject(mapOf("uid" to JsonPrimitive(user.uid), "token" to JsonPrimitive(token)))).toJson()
}

/** The user behind a game SDK's token (token_version "sdk", from change_token), else behind an app session. */
fun getUserinfoBySdk(call: Call): Reply {
    if (call["token_version"] != "sdk") return getUserinfo(call)
    val user = call.state.users[call.int("uid")]?.takeIf { call.server.vpnSdk.sdkTokens[call["token"]] == it.uid }
        ?: return Reply("no_login", "no_login")
    if (user.token.isEmpty()) call.state.startSession(user)
    return Reply.ok(userJson(call, user, ""))
}
