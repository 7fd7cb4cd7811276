package com.sy277.stub.server

import java.net.InetAddress
import java.net.URLDecoder
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer

/**
 * Stand-in for the app's server (which can't be had): an HTTP server on a loopback port that
 * answers the app's action API from a small data file (data.json beside this class) and the
 * state of the run (users, tokens, codes, orders...).
 *
 * Action API: POST /index.php/App/index?api=ACTION, form fields `data` (the parameters as a JSON
 * object, api included, as Http277.createPostData writes them) and `aeskey_token`, or the same
 * as multipart with files. Reply: {"state":"ok|err|no_login|no_idcard","msg":"...","data":...}.
 * v2 API: POST /index.php/Controller/action, form fields `ua` and `data` (the parameters' JSON in
 * Base64, as ApiV2EncryptHelper writes it). Reply: {"code":200,"msg":"","data":...}.
 * Files: GET /download/NAME (the games' packages, by range too), /img/NAME (pictures); POST
 * /channel: the signing information of a package (for writing a channel into it).
 *
 * Each action is one function of [actions]; add an action by adding its function there.
 */
class StubServer {
    val data = StubData.load()
    val state = StubState(data)
    val cloud = CloudState()
    private val server = MockWebServer()

    /** While true, every request's connection is dropped without a reply. */
    @Volatile
    var dropConnections = false

    /** host:port, the value of the app's setting (BaseApplication.SERVER_SETTING). */
    val hostPort: String
        get() = "${server.hostName}:${server.port}"

    val baseUrl: String
        get() = "http://$hostPort/"

    private val actions: Map<String, (Call) -> Reply> = accountActions + accountCentreActions + welfareActions + detailActions + startActions + homeActions + payActions + tradeActions + serviceActions + cloudActions

    private val v2Actions: Map<String, (Call) -> V2Reply> = accountV2Actions + payV2Actions

    /** Endpoints of other hosts that take their fields as a plain form: path under /index.php/. */
    private val formActions: Map<String, (Call) -> JsonElement> = welfareFormActions + tradeFormActions + sdkFormActions + detailFormActions

    fun start(): StubServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (dropConnections) MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST)
                else route(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    /** Stops the server; open push sockets are closed first, as MockWebServer waits on them without end. */
    fun shutdown() {
        service.sessions.values.toList().forEach { it.socket.close(1001, "server stopping") }
        try {
            server.shutdown()
        } catch (e: java.io.IOException) {
            // A client that never answers the close keeps one daemon thread of the server; the port is closed already.
        }
    }

    /** How many requests the server has received. */
    val requestCount: Int
        get() = server.requestCount

    private fun route(request: RecordedRequest): MockResponse {
        val path = request.requestUrl?.encodedPath ?: "/"
        return try {
            when {
                path.startsWith("/index.php/App/index") -> action(request)
                path.startsWith("/download/") -> file(request, path.removePrefix("/download/"))
                path == "/ws" -> pushSocket(this)
                path.startsWith("/api/chat/group/") -> json(chatGroup(this, path.removePrefix("/api/chat/group/").substringBefore('/')))
                path.startsWith("/accelerator/") -> json(accelerator(this, request, form(request)))
                path.startsWith("/VeGameApi/") -> json(veGameApi(this, path.removePrefix("/VeGameApi/"), query(request)))
                path.startsWith("/robot/") -> json(robotPost(this, path.removePrefix("/robot/"), request.body.readUtf8()))
                path == "/channel" -> json(channelInfo(data, form(request)["src"] ?: ""))
                path.startsWith("/fastmob/") -> json(fastMob(this, path.removePrefix("/fastmob/"), form(request)))
                request.method == "GET" && path.startsWith("/mobapp/") -> webAppZip(this, path.removePrefix("/mobapp/"))
                request.method == "GET" && path.startsWith("/page/agreement/") -> agreementPage(this, path)
                request.method == "GET" && path == "/" -> frontPage()
                request.method == "GET" && path.startsWith("/img/") -> picture(path.removePrefix("/img/"))
                request.method == "GET" && path.startsWith("/pay/") -> MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(payPage(this, path.removePrefix("/pay/")))
                path.startsWith("/index.php/index/gameinfo_free_desc/gameid/") -> json(freeDesc(Call(this, mapOf("gameid" to path.substringAfterLast('/')), "zh_CN")))
                path.removePrefix("/index.php/") in formActions -> formAction(request, path.removePrefix("/index.php/"))
                path.startsWith("/index.php/") -> v2(request, path.removePrefix("/index.php/"))
                else -> MockResponse().setResponseCode(404)
            }
        } catch (e: Exception) {
            MockResponse().setResponseCode(500).setBody(e.toString())
        }
    }

    private fun action(request: RecordedRequest): MockResponse {
        val form = form(request)
        val params = form.filterKeys { it != "data" && it != "aeskey_token" } + (form["data"]?.let { parseParams(it) } ?: emptyMap())
        val api = request.requestUrl?.queryParameter("api")?.takeIf { it.isNotEmpty() } ?: params["api"] ?: ""
        val call = Call(this, params, request.getHeader("I18n") ?: "zh_CN")
        val reply = actions[api]?.invoke(call) ?: Reply.err("unknown api: $api")
        return json(reply.toJson())
    }

    private fun formAction(request: RecordedRequest, path: String): MockResponse =
        json(formActions.getValue(path)(Call(this, query(request) + form(request), "zh_CN")))

    private fun query(request: RecordedRequest): Map<String, String> =
        request.requestUrl?.let { url -> url.queryParameterNames.associateWith { url.queryParameter(it) ?: "" } } ?: emptyMap()

    private fun v2(request: RecordedRequest, path: String): MockResponse {
        val form = form(request)
        val params = form["data"]?.let { parseParams(String(Base64.getDecoder().decode(it))) } ?: emptyMap()
        val call = Call(this, params + ("api" to path), "zh_CN")
        val reply = v2Actions[path]?.invoke(call) ?: V2Reply(404, "unknown path: $path")
        return json(reply.toJson())
    }

    private fun file(request: RecordedRequest, name: String): MockResponse {
        val bytes = data.games.firstOrNull { it.apkName == name }?.apkBytes()
            ?: data.appApkBytes().takeIf { name == data.appApkName }
            ?: return MockResponse().setResponseCode(404)
        return packageResponse(request, bytes)
    }

    private fun picture(name: String): MockResponse {
        val color = (name.hashCode() and 0xFFFFFF)
        return MockResponse().setHeader("Content-Type", "image/bmp").setBody(Buffer().write(solidBmp(color)))
    }

    private fun json(body: JsonElement) =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())

    /** The form fields of a urlencoded or multipart body (file parts are read as their names). */
    fun form(request: RecordedRequest): Map<String, String> {
        val type = request.getHeader("Content-Type") ?: ""
        val body = request.body
        if (type.startsWith("multipart/")) {
            val fields = HashMap<String, String>()
            MultipartReader(body, type.toMediaType().parameter("boundary") ?: "").use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"] ?: ""
                    val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: continue
                    val file = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    fields[name] = file ?: part.body.readUtf8()
                }
            }
            return fields
        }
        return body.readUtf8().split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
            else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }

    private fun parseParams(text: String): Map<String, String> = try {
        Json.parseToJsonElement(text).jsonObject.mapValues { (_, v) -> if (v is JsonNull) "" else v.jsonPrimitive.content }
    } catch (e: Exception) {
        emptyMap()
    }

    companion object {
        /** Starts a stand-in and points the app at it (to be called before the app starts). */
        @JvmStatic
        fun startForApp(): StubServer {
            val server = StubServer().start()
            System.setProperty("sy277.server", server.hostPort)
            return server
        }

        /** A small picture of one colour, in the BMP format. */
        private fun solidBmp(rgb: Int, size: Int = 8): ByteArray {
            val row = size * 3
            val image = row * size
            val b = java.nio.ByteBuffer.allocate(54 + image).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            b.put('B'.code.toByte()).put('M'.code.toByte()).putInt(54 + image).putInt(0).putInt(54)
            b.putInt(40).putInt(size).putInt(size).putShort(1).putShort(24).putInt(0).putInt(image)
                .putInt(2835).putInt(2835).putInt(0).putInt(0)
            repeat(size * size) { b.put((rgb and 0xFF).toByte()).put((rgb shr 8 and 0xFF).toByte()).put((rgb shr 16 and 0xFF).toByte()) }
            return b.array()
        }
    }
}

/** One request to an action: its parameters, the language it asks in, and the server. */
class Call(val server: StubServer, val params: Map<String, String>, val lang: String) {
    val state get() = server.state
    val data get() = server.data
    operator fun get(name: String): String = params[name] ?: ""
    fun int(name: String): Int = params[name]?.toIntOrNull() ?: 0

    /** The user the request's uid and token (or app_token) belong to, or null. */
    val user: StubState.User?
        get() = state.userByToken(int("uid"), params["token"] ?: params["app_token"] ?: "")

    /** Answers no_login unless the request carries a valid session. */
    fun withUser(block: (StubState.User) -> Reply): Reply = user?.let(block) ?: Reply("no_login", "no_login")

    /** The absolute address of a path of this server ("/img/x.png" → "http://host:port/img/x.png"). */
    fun url(path: String): String = if (path.startsWith("/")) server.baseUrl + path.removePrefix("/") else path
}

class Reply(val state: String, val msg: String = "", val data: JsonElement = JsonNull) {
    fun toJson() = buildJsonObject {
        put("state", JsonPrimitive(state))
        put("msg", JsonPrimitive(msg))
        put("data", data)
    }

    companion object {
        fun ok(data: JsonElement = JsonNull, msg: String = "") = Reply("ok", msg, data)
        fun ok(text: String) = Reply("ok", "", JsonPrimitive(text))
        fun err(msg: String) = Reply("err", msg)
    }
}

class V2Reply(val code: Int, val msg: String = "", val data: JsonElement = JsonNull) {
    fun toJson() = JsonObject(mapOf("code" to JsonPrimitive(code), "msg" to JsonPrimitive(msg), "data" to data))
}
