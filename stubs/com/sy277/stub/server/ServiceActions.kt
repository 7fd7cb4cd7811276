package com.sy277.stub.server

import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse

/**
 * The actions of customer service and the community: the service centre (contacts, VIP service,
 * common questions), the app's feedback, a game's questions and answers and a user's Q&A centre;
 * the team robot that game problem reports go to (POST /robot/...); and the push server
 * (WebSocket /ws): a client gets a connect with its client_id, binds it to a user with init, is
 * sent the user's pushes (coins to claim, coins and currency received, message notices) and
 * pings, and resolves each push it got with notify.
 */
val serviceActions: Map<String, (Call) -> Reply> = mapOf(
    "kefu_info" to ::kefuInfo,
    "vip_kefu_info" to ::vipKefuInfo,
    "kefu_question_list" to ::kefuQuestionList,
    "feedback_type_list" to ::feedbackTypeList,
    "feedback_commit" to ::feedbackCommit,
    "qa_game_info" to ::qaGameInfo,
    "qa_list" to ::qaList,
    "qa_ask" to ::qaAsk,
    "qa_answer" to ::qaAnswer,
    "qa_user_center" to ::qaUserCenter,
)

/** What the run keeps of the service: feedbacks, questions, robot messages, pushes and sockets. */
class ServiceState(data: StubData) {
    class Feedback(val id: Int, val uid: Int, val cateId: String, val content: String, val qq: String)
    class Answer(val uid: Int, val content: String, val time: Long)
    class Question(val qid: Int, val gameid: Int, val uid: Int, val content: String, val time: Long, val reward: Int) {
        val answers = CopyOnWriteArrayList<Answer>()
    }

    /** A push to a user: resolved once the client sends notify with its log_id. */
    class Push(val logId: Int, val uid: Int, val type: String, val category: String, val value: String, val message: String) {
        @Volatile
        var resolved = false
    }

    /** A client of the push server, bound to a user by its init. */
    class Session(val clientId: String, val socket: WebSocket) {
        @Volatile
        var uid = 0
        val received = CopyOnWriteArrayList<String>()
    }

    val feedbacks = CopyOnWriteArrayList<Feedback>()
    val questions = CopyOnWriteArrayList<Question>()
    val robotMessages = CopyOnWriteArrayList<Pair<String, String>>()
    val pushes = CopyOnWriteArrayList<Push>()
    val sessions = ConcurrentHashMap<String, Session>()
    val ids = AtomicInteger(500)

    init {
        for (q in data.list("questions")) {
            val question = Question(q.int("qid"), q.int("gameid"), q.int("uid"), q.text("content"), q.long("add_time"), q.int("reward_integral"))
            q["answers"]?.jsonArray?.forEach { a ->
                val o = a.jsonObject
                question.answers += Answer(o.int("uid"), o.text("content"), o.long("add_time"))
            }
            questions += question
        }
        for (p in data.list("pushes")) {
            pushes += Push(p.int("log_id"), p.int("uid"), p.text("type"), p.text("category"), p.text("value"), p.text("message"))
        }
    }

    /**
     * Sends a push to the user: at once to a bound client, else when one binds. Coins and currency
     * received while no client was bound arrive as their _history kind.
     */
    fun push(uid: Int, type: String, category: String = "", value: String = "", message: String = ""): Push {
        val p = Push(ids.incrementAndGet(), uid, type, category, value, message)
        pushes += p
        sessions.values.filter { it.uid == uid }.forEach { send(it, p, type) }
        return p
    }

    internal fun send(session: Session, p: Push, type: String) {
        session.socket.send(
            obj(
                "type" to type,
                "data" to obj("user_id" to p.uid, "client_id" to session.clientId, "log_id" to p.logId, "category" to p.category, "value" to p.value, "message" to p.message, "count" to p.value)
            ).toString()
        )
    }

    /** Asks every client of the user for a pong. */
    fun ping(uid: Int) = sessions.values.filter { it.uid == uid }.forEach { it.socket.send(obj("type" to "ping").toString()) }

    internal fun bind(session: Session, uid: Int) {
        session.uid = uid
        pushes.filter { it.uid == uid && !it.resolved }.forEach {
            send(session, it, if (it.type == "message_flb" || it.type == "message_ptb") it.type + "_history" else it.type)
        }
    }
}

private val serviceStates = WeakHashMap<StubState, ServiceState>()

val StubServer.service: ServiceState
    get() = synchronized(serviceStates) { serviceStates.getOrPut(state) { ServiceState(data) } }

private val Call.service: ServiceState get() = server.service

private fun JsonObject.int(name: String): Int = this[name]?.jsonPrimitive?.content?.toDoubleOrNull()?.toInt() ?: 0
private fun JsonObject.long(name: String): Long = this[name]?.jsonPrimitive?.content?.toDoubleOrNull()?.toLong() ?: 0L
private fun JsonObject.text(name: String): String = (this[name] as? JsonPrimitive)?.content ?: ""
private fun now() = System.currentTimeMillis() / 1000

private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { (k, v) ->
    k to when (v) {
        null -> JsonNull
        is JsonElement -> v
        is Number -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }
})

private val Call.kefu: JsonObject get() = data.root.getValue("kefu").jsonObject

/** The service's contacts: the game service (jy_kf), the H5 one, the complaint mail and phone. */
fun kefuInfo(call: Call): Reply = Reply.ok(JsonObject(call.kefu.filterKeys { it != "vip" && it != "online_hours" }))

/** The VIP service: its contact only for users whose paid recharges reach its threshold. */
fun vipKefuInfo(call: Call): Reply = call.withUser {
    val vip = call.kefu.getValue("vip").jsonObject
    val need = vip.int("need_chongzhi")
    val paid = (paymentDaysPtb(call).data as JsonPrimitive).content
    val open = paid.toBigDecimal() >= need.toBigDecimal()
    Reply.ok(obj(
        "is_vip" to if (open) 1 else 0, "need_chongzhi" to need, "user_chongzhi" to paid,
        "qq" to if (open) vip.text("qq") else "", "wx" to if (open) vip.text("wx") else "",
    ))
}

/** The common questions by category, and whether the agents are on duty now (status 1). */
fun kefuQuestionList(call: Call): Reply {
    val hours = call.kefu.getValue("online_hours").jsonArray.map { it.jsonPrimitive.content.toInt() }
    val hour = java.time.LocalTime.now(java.time.ZoneId.of("Asia/Shanghai")).hour
    return Reply.ok(obj("list" to JsonArray(call.data.list("kefu_questions")), "status" to if (hour in hours[0] until hours[1]) 1 else 0))
}

/** The categories of a feedback and how many the user has sent. */
fun feedbackTypeList(call: Call): Reply = call.withUser { user ->
    Reply.ok(obj("count" to call.service.feedbacks.count { it.uid == user.uid }, "list" to JsonArray(call.data.list("feedback_types"))))
}

/** Takes a feedback of a known category with a text. */
fun feedbackCommit(call: Call): Reply = call.withUser { user ->
    val content = call["content"].trim()
    if (content.isEmpty()) return@withUser Reply.err("反馈内容不能为空")
    if (call.data.list("feedback_types").none { it.text("id") == call["cate_id"] }) return@withUser Reply.err("请选择反馈类型")
    val f = ServiceState.Feedback(call.service.ids.incrementAndGet(), user.uid, call["cate_id"], content, call["qq"])
    call.service.feedbacks += f
    Reply.ok(obj("id" to f.id, "count" to call.service.feedbacks.count { it.uid == user.uid }))
}

private fun Call.communityInfo(uid: Int): JsonObject {
    val u = state.users[uid]
    return obj("user_id" to uid, "user_nickname" to (u?.nickname ?: ""), "user_icon" to (u?.icon ?: ""))
}

private fun Call.qaGame(gameid: Int): JsonObject? {
    val game = data.game(gameid) ?: return null
    val qs = service.questions.filter { it.gameid == gameid }
    return JsonObject(gameJson(this, game) + obj("question_count" to qs.size, "answer_count" to qs.sumOf { it.answers.size }))
}

private fun Call.questionJson(q: ServiceState.Question): JsonObject {
    val game = data.game(q.gameid)?.json
    return obj(
        "qid" to q.qid, "gameid" to q.gameid, "gamename" to (game?.text("gamename") ?: ""), "gameicon" to url(game?.text("gameicon") ?: ""),
        "content" to q.content, "add_time" to q.time, "a_count" to q.answers.size, "reward_integral" to q.reward,
        "verify_status" to 1, "last_answer_time" to (q.answers.maxOfOrNull { it.time } ?: 0L),
    )
}

/** A game with its counts of questions and answers. */
fun qaGameInfo(call: Call): Reply = call.qaGame(call.int("gameid"))?.let { Reply.ok(it) } ?: Reply.err("游戏不存在")

/** A game's questions, the newest first, a page at a time. */
fun qaList(call: Call): Reply {
    val size = call.int("pagecount").takeIf { it > 0 } ?: 12
    val page = call.int("page").coerceAtLeast(1)
    val list = call.service.questions.filter { it.gameid == call.int("gameid") }.sortedByDescending { it.time }
        .drop((page - 1) * size).take(size).map { call.questionJson(it) }
    return Reply.ok(JsonArray(list))
}

/** A question about a game: a text is needed; the reply is its id. */
fun qaAsk(call: Call): Reply = call.withUser { user ->
    val content = call["content"].trim()
    if (content.isEmpty()) return@withUser Reply.err("问题不能为空")
    call.data.game(call.int("gameid")) ?: return@withUser Reply.err("游戏不存在")
    val q = ServiceState.Question(call.service.ids.incrementAndGet(), call.int("gameid"), user.uid, content, now(), 0)
    call.service.questions += q
    Reply.ok(JsonPrimitive(q.qid))
}

/** An answer to another user's question; the first answer of a user to it earns its reward points. */
fun qaAnswer(call: Call): Reply = call.withUser { user ->
    val content = call["content"].trim()
    if (content.isEmpty()) return@withUser Reply.err("回答不能为空")
    val q = call.service.questions.firstOrNull { it.qid == call.int("qid") } ?: return@withUser Reply.err("问题不存在")
    if (q.uid == user.uid) return@withUser Reply.err("不能回答自己的问题")
    val first = q.answers.none { it.uid == user.uid }
    q.answers += ServiceState.Answer(user.uid, content, now())
    if (first && q.reward > 0) user.addPoints(q.reward, "回答问题")
    Reply.ok("")
}

/** The user in the community, the games with questions the user can answer, the user's answers and questions. */
fun qaUserCenter(call: Call): Reply = call.withUser { user ->
    val qs = call.service.questions
    val open = qs.filter { it.uid != user.uid && it.answers.none { a -> a.uid == user.uid } }.map { it.gameid }.distinct()
    Reply.ok(obj(
        "community_info" to call.communityInfo(user.uid),
        "more_answer_game_list" to 0,
        "can_answer_game_list" to JsonArray(open.mapNotNull { call.qaGame(it) }),
        "user_answer_question_list" to JsonArray(qs.filter { q -> q.answers.any { it.uid == user.uid } }.map { call.questionJson(it) }),
        "user_question_list" to JsonArray(qs.filter { it.uid == user.uid }.map { call.questionJson(it) }),
    ))
}

/** Whether a game has a fans' chat group (code 0 with exists), with its latest messages. */
fun chatGroup(server: StubServer, gameid: String): JsonElement {
    val group = server.data.list("chat_groups").firstOrNull { it.text("gameid") == gameid }
    return obj("code" to 0, "message" to "success", "data" to obj(
        "exists" to JsonPrimitive(group != null), "game_id" to gameid, "group" to obj(),
        "messages" to (group?.get("messages") ?: JsonArray(emptyList())),
    ))
}

/** The team robot: keeps each markdown message posted to /robot/NAME. */
fun robotPost(server: StubServer, name: String, body: String): JsonElement {
    val content = Json.parseToJsonElement(body).jsonObject["markdown"]?.jsonObject?.text("content") ?: ""
    if (content.isEmpty()) return obj("errcode" to 40035, "errmsg" to "empty content")
    server.service.robotMessages += name to content
    return obj("errcode" to 0, "errmsg" to "ok")
}

/** The push server's answer to a WebSocket upgrade at /ws. */
fun pushSocket(server: StubServer): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
    private var session: ServiceState.Session? = null

    override fun onOpen(webSocket: WebSocket, response: Response) {
        val s = ServiceState.Session(UUID.randomUUID().toString().replace("-", ""), webSocket)
        session = s
        server.service.sessions[s.clientId] = s
        webSocket.send(obj("type" to "connect", "data" to obj("client_id" to s.clientId)).toString())
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        val s = session ?: return
        s.received += text
        val msg = try { Json.parseToJsonElement(text).jsonObject } catch (e: Exception) { return }
        val data = msg["data"] as? JsonObject
        when (msg.text("type")) {
            "init" -> if (data?.text("client_id") == s.clientId && server.state.users.containsKey(data.int("uid"))) server.service.bind(s, data.int("uid"))
            "notify" -> server.service.pushes.filter { it.uid == s.uid && it.logId == data?.int("log_id") }.forEach { it.resolved = true }
            "close" -> if (data?.int("uid") == s.uid) s.uid = 0
        }
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        session?.let { server.service.sessions.remove(it.clientId) }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        session?.let { server.service.sessions.remove(it.clientId) }
    }
})
