package com.sy277.stub.server

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive

/**
 * The state of one run of the stand-in: users with their passwords and sessions, the codes sent
 * to mobiles, and what users did (reservations, favourites, claimed coupons and cards, sign-in
 * days, orders, trade goods, messages). It starts from the users of the data file.
 */
class StubState(data: StubData) {

    class User(val uid: Int, var username: String, var password: String) {
        var mobile = ""
        var email = ""
        var icon = ""
        /** False for accounts made by a code or one-tap login until they set a password. */
        var passwordSet = true
        /** The first email bound brings a coupon. */
        var emailEverBound = false
        var nickname = ""
        var realName = ""
        var idcard = ""
        var integral = 0
        var token = ""
        /** Kept by the app to log in again without a password (auto_login). */
        var auth = ""
        val reservations = mutableSetOf<Int>()
        val favourites = mutableSetOf<Int>()
        val coupons = mutableSetOf<Int>()
        val cards = mutableMapOf<Int, String>()
        val signDays = mutableSetOf<String>()
        val messages = mutableListOf<String>()
        /** The returning-user rewards (mt_record_id) the user received. */
        val received = mutableSetOf<String>()

        val hasRealName get() = realName.isNotEmpty() && idcard.isNotEmpty()
    }

    /** An order: created unpaid; only test code marks one paid. */
    class Order(val id: String, val uid: Int, val amount: String, val what: String) {
        @Volatile
        var paid = false
            private set

        fun markPaid() {
            paid = true
        }
    }

    val users = ConcurrentHashMap<Int, User>()
    val codes = ConcurrentHashMap<String, String>()
    val orders = ConcurrentHashMap<String, Order>()
    val tradeGoods = ConcurrentHashMap<Int, MutableMap<String, String>>()
    private val nextUid = AtomicInteger(20001)

    /** The app version that get_version offers: the data file's, unless the run changes it. */
    @Volatile
    var version: JsonObject = data.version

    init {
        for (u in data.list("users")) {
            val text = { name: String -> u[name]?.jsonPrimitive?.content ?: "" }
            val user = User(u.getValue("uid").jsonPrimitive.int, text("username"), text("password"))
            user.mobile = text("mobile")
            user.nickname = text("user_nickname")
            user.realName = text("real_name")
            user.idcard = text("idcard")
            user.integral = text("integral").toIntOrNull() ?: 0
            users[user.uid] = user
        }
    }

    fun userByName(username: String): User? = users.values.firstOrNull { it.username == username }

    fun userByMobile(mobile: String): User? = users.values.firstOrNull { it.mobile == mobile }

    fun userByToken(uid: Int, token: String): User? =
        users[uid]?.takeIf { token.isNotEmpty() && it.token == token }

    fun newUser(username: String, password: String): User {
        val user = User(nextUid.getAndIncrement(), username, password)
        user.nickname = username
        users[user.uid] = user
        return user
    }

    /** Starts a new session for the user: a new token, and a new auth for logging in again. */
    fun startSession(user: User): User {
        user.token = UUID.randomUUID().toString().replace("-", "")
        user.auth = UUID.randomUUID().toString().replace("-", "")
        return user
    }

    fun newOrder(uid: Int, amount: String, what: String): Order {
        val order = Order(UUID.randomUUID().toString().replace("-", "").take(16), uid, amount, what)
        orders[order.id] = order
        return order
    }
}
