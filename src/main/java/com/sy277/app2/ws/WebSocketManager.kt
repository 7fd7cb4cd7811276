/*
 * Keeps one OkHttp WebSocket open to a push server, turns its typed JSON messages into
 * floating-layout calls, user refreshes and a badge count, and reconnects while a user is logged
 * in. connect() replaces any current socket with a new one served by a fresh
 * InnerWebSocketListener, whose onMessage parses a WsBase, switches on its type and answers some
 * messages through sendMsg. onClosed and onFailure call reConnected, which starts at most one
 * coroutine loop guarded by the reconnecting flag. The webSocket field is shared by callers,
 * OkHttp's listener threads and that loop, and null means "no current socket".
 */
package com.sy277.app2.ws

import android.text.TextUtils
import android.util.Log
import com.sy277.app.AppBuildConfig
import com.sy277.app.core.BaseApplication
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.float_.FloatLayoutManager
import com.sy277.app2.ws.model.WsBase
import com.sy277.app2.ws.model.WsCoin
import com.sy277.app2.ws.model.WsConnect
import com.sy277.app2.ws.model.WsInit
import com.sy277.app2.ws.model.WsInitBean
import com.sy277.app2.ws.model.WsResolve
import com.sy277.app2.ws.model.WsResolveLog
import com.sy277.v26.widget.HeaderNavigationLayout
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

class WebSocketManager private constructor() {

    private val client = OkHttpClient.Builder()
        .pingInterval(15, TimeUnit.SECONDS) // 自动 ping，15秒
        .build()

    /**
     * Volatile because callers, OkHttp callback threads and the reconnect coroutine all read and
     * write it; onFailure compares it by identity to ignore stale sockets.
     */
    @Volatile
    private var webSocket: WebSocket? = null
    private var listener: InnerWebSocketListener? = null

    /**
     * True while a retry loop runs; only changed inside the synchronized reConnected and
     * stillReconnecting, so a second loop cannot start alongside the first.
     */
    private var reconnecting = false

    private val scope = CoroutineScope(Dispatchers.IO)

    companion object {
        private const val WSS_URL = "wss://socket-host.example/ws"
        private const val TAG = "WebSocketManager"

        val instance: WebSocketManager by lazy { Holder.instance }

        // The instance property's getter already compiles to getInstance, so the JVM name is
        // changed to avoid a clash; Java callers see instanceOf().
        @JvmName("instanceOf")
        fun getInstance(): WebSocketManager = instance

        /** The push server: the server setting (BaseApplication.SERVER_SETTING) when there is one. */
        private val url: String
            get() = System.getProperty(BaseApplication.SERVER_SETTING)?.takeIf { it.isNotEmpty() }?.let { "ws://$it/ws" } ?: WSS_URL
    }

    private object Holder {
        val instance = WebSocketManager()
    }

    /** 打开连接 */
    fun connect() {
        // Cancelling first means the old socket's callbacks later find a different field value and
        // are ignored by onFailure.
        if (webSocket != null) {
            disconnect()
        }
        listener = InnerWebSocketListener()
        val request = Request.Builder()
            .url(url)
            .build()
        // newWebSocket returns before the handshake finishes, so isConnected() is already true
        // while the connection is still opening.
        webSocket = client.newWebSocket(request, listener!!)
        Log.d(TAG, "WebSocket 正在连接...")
    }

    /** 发送消息 */
    fun sendMsg(msg: String) {
        // Dropped without notice when there is no socket.
        webSocket?.send(msg)
    }

    /** 退出账号 */
    fun logout(uid: Int) {
        // For uid 42 this sends {"type":"close","data":{"uid":42}}.
        val json = buildJsonObject {
            put("type", JsonPrimitive("close"))
            putJsonObject("data") {
                put("uid", JsonPrimitive(uid))
            }
        }
        sendMsg(json.toString())
    }

    /** 主动关闭连接 */
    fun disconnect() {
        // cancel() drops the connection without a close handshake.
        webSocket?.cancel()
        webSocket = null
        listener = null
        Log.d(TAG, "WebSocket 已断开")
    }

    /** 当前是否已连接 */
    fun isConnected(): Boolean = webSocket != null

    /** 内部 Listener 类 */
    private inner class InnerWebSocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            Log.d(TAG, "WebSocket 连接成功")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            Log.d(TAG, "收到消息: $text")
            val wsBase = WsBase.parse(text)
            // Types not listed here are ignored.
            when (wsBase.type) {
                "message_unclaim" -> {
                    val wsData = WsCoin.parse(wsBase.data)
                    FloatLayoutManager.getTodoGetReward(wsData.value)

                    // Only numeric log ids are acknowledged: "123" is sent back, while "" or "12a"
                    // are not.
                    if (wsData.logId.isNotBlank() && TextUtils.isDigitsOnly(wsData.logId)) {
                        sendMsg(WsResolve(WsResolveLog(wsData.logId)).toJson())
                    }
                }

                "connect" -> {
                    val data = WsConnect.parse(wsBase.data)

                    // The server sends a clientId, and the reply binds it to the logged-in user;
                    // with no user, the socket is dropped instead.
                    if (data.clientId.isNotBlank()) {

                        val user = UserInfoModel.instance.userInfo

                        if (user == null) {
                            disconnect()
                            // Leaves onMessage, so nothing is sent.
                            return
                        }

                        val resolve = WsInit(
                            WsInitBean(
                                uid = user.uid,
                                clientId = data.clientId,
                                tgid = user.tgid,
                                appid = AppBuildConfig.APP_UPDATE_ID
                            )
                        )

                        sendMsg(resolve.toJson())
                    }
                }

                "ping" -> {
                    sendMsg(
                        buildJsonObject {
                            put("type", JsonPrimitive("pong"))
                        }.toString()
                    )
                }

                "message_notice" -> {
                    FloatLayoutManager.messageGet()

                    // The badge stops at 99: a count of 98 becomes 99, and 99 stays 99.
                    if (HeaderNavigationLayout.messageCount.value < 99) {
                        HeaderNavigationLayout.messageCount.value++
                    }

                }

                "message_flb",
                "message_ptb",
                "message_ptb_history",
                "message_flb_history" -> {
                    val wsData = WsCoin.parse(wsBase.data)

                    // Only live messages refresh the user; the _history variants skip the refresh.
                    if (!wsBase.type.contains("_history")) {
                        UserInfoModel.instance.freshUser()
                    }

                    if (wsData.logId.isNotBlank() && TextUtils.isDigitsOnly(wsData.logId)) {
                        val res = WsResolve(WsResolveLog(wsData.logId))

                        sendMsg(res.toJson())
                    }

                    val type = wsBase.type
                    // ptb_history calls rewardGet(2), and ptb calls rechargeSuccess. Both flb
                    // types show the dialog with the value when the category is
                    // "recharge_tuesday", and otherwise call rewardGet(1).
                    if (type == "message_ptb_history") {
                        FloatLayoutManager.rewardGet(2)
                    } else if (type == "message_ptb") {
                        FloatLayoutManager.rechargeSuccess()
                    } else {
                        if (wsData.category == "recharge_tuesday") {
                            FloatLayoutManager
                                .showFuliriDialog(wsData.value.toString())
                        } else {
                            FloatLayoutManager.rewardGet(1)
                        }
                    }
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            Log.d(TAG, "WebSocket 连接关闭")
            // Called before the field is cleared, because reConnected does nothing when webSocket
            // is already null.
            reConnected()
            webSocket.let {
                this@WebSocketManager.webSocket = null
            }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            Log.e(TAG, "WebSocket 连接失败: ${t.message}")
            // Failures of a socket that is no longer current, such as one cancelled by
            // disconnect() or replaced by connect(), must not start a reconnect.
            if (this@WebSocketManager.webSocket !== webSocket) return
            reConnected()
            this@WebSocketManager.webSocket = null
        }
    }

    @Synchronized
    private fun reConnected() {
        // Clearing the field here makes the first stillReconnecting check pass.
        webSocket?.let {
            webSocket = null
            // A call made while a loop is already running only clears the field.
            if (reconnecting) return
            reconnecting = true
            //5秒重连一次
            scope.launch(Dispatchers.IO) {
                // The check runs before each wait. After a 5-second delay, connect() sets
                // webSocket, so the next check ends the loop; if that attempt fails, onFailure
                // starts a new loop.
                while (stillReconnecting()) {
                    delay(5000.milliseconds)
                    connect()
                }
            }
        }
    }

    @Synchronized
    private fun stillReconnecting(): Boolean {
        // Also resets the flag to false when reconnecting is no longer needed, so a later
        // reConnected can start a fresh loop; logging out stops retries.
        reconnecting = webSocket == null && UserInfoModel.instance.userInfo != null
        return reconnecting
    }
}
