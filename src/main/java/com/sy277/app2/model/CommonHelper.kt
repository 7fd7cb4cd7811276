/*
 * Wraps the app's server calls for user info, login, init configuration, game info, cards and
 * coupons, either as suspend functions or as fire-and-forget launches on one shared IO coroutine
 * scope. Each call builds a TreeMap of parameters keyed by "api" and passes it to
 * JPApiHelper.apiCallWithSerialization. Only state "ok" with non-null data counts as success;
 * otherwise the call gives null, an empty list or no callback. User results are pushed into
 * UserInfoModel, and login results go through buildUserAuth, which posts sticky EventBus events
 * and analytics calls. init keeps server init data in DataSPUtils for an hour and restarts the app
 * through ReBootReceiver when fresh data differs from the stored copy.
 */
package com.sy277.app2.model

import android.os.SystemClock
import android.util.Log
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.data.model.core.InitDataKt
import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.data.model.user.UserAuthTemp
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.kt.CardCodeDataKt
import com.sy277.app2.model.kt.IntegralMallDataKt
import com.sy277.app2.model.kt.toPairList
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.thirdsdk.AnalyticsHelper
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import org.greenrobot.eventbus.EventBus

object CommonHelper {
    /**
     * Shared scope used by every launch in this object; nothing here cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Uid and elapsed-realtime of the last successful get_userinfo call, read by getUserInfoDirect
     * to throttle repeated calls.
     */
    private var lastTimeGetUserUid = 0
    private var lastTimeGetUserInfo = 0L

    /**
     * Runs getUserInfoDirect in the background and hands its result to cb on an IO thread, so cb
     * gets null when the call is throttled or fails.
     */
    fun freshUserInfo(uid1: Int, token1: String, cb: ((UserInfoData?) -> Any)? = null) {
        scope.launch(Dispatchers.IO) {
            val userInfoData = getUserInfoDirect(uid1, token1)
            cb?.invoke(userInfoData)
        }
    }

    suspend fun getUserInfoDirect(uid: Int, token: String): UserInfoData? {
        val now = SystemClock.elapsedRealtime()
        //2秒内频繁调用getUserInfo，将不会执行逻辑
        if (lastTimeGetUserUid == uid && now - lastTimeGetUserInfo <= 2000) {
            val currentUserInfo = UserInfoModel.getInstance().userInfoLiveData.value
            if (currentUserInfo != null && currentUserInfo.uid == uid) {
                return currentUserInfo
            }
            return null
        }
        // TreeMap keeps the parameters ordered by key.
        val param = TreeMap<String, String>().apply {
            put("api", "get_userinfo")
            put("uid", uid.toString())
            put("token", token)
        }
        val rr = JPApiHelper.apiCallWithSerialization<UserInfoData>(param)
        // The throttle timestamps move only on an "ok" answer, so failed calls can be retried at
        // once.
        if (rr.state == "ok") {
            lastTimeGetUserUid = uid
            lastTimeGetUserInfo = now
            val userInfoData = rr.data
            if (userInfoData != null) {
                // Logging the user into UserInfoModel fills the LiveData value that throttled
                // calls return.
                UserInfoModel.getInstance().login(userInfoData)
                return userInfoData
            }
        }
        return null
    }

    /**
     * Same request shape as getUserInfoDirect but with no throttle, and it reports through
     * onSdkUserLogin instead of login.
     */
    suspend fun getUserInfoBySdk(uid: Int, token: String): UserInfoData? {
        val param = TreeMap<String, String>().apply {
            put("api", "get_userinfo_by_sdk")
            put("uid", uid.toString())
            put("token", token)
            put("token_version","sdk")
        }
        val rr = JPApiHelper.apiCallWithSerialization<UserInfoData>(param)
        if (rr.state == "ok") {
            val userInfoData = rr.data
            if (userInfoData != null) {
                // The caller's uid overwrites whatever uid the response carried before the model
                // sees it.
                userInfoData.uid= uid
                UserInfoModel.getInstance().onSdkUserLogin(userInfoData)
                return userInfoData
            }
        }
        return null
    }

    /**
     * Fetches one game's info; any non-"ok" state or missing data gives null.
     */
    suspend fun getGameInfo(gameId: String): GameInfoVo? {
        val param = TreeMap<String, String>().apply {
            put("api", "gameinfo")
            put("gameid", gameId)
        }
        val rr = JPApiHelper.apiCallWithSerialization<GameInfoVo>(param)
        if (rr.state == "ok") {
            val gameInfoVo = rr.data
            if (gameInfoVo != null) {
                return gameInfoVo
            }
        }
        return null
    }

    /**
     * Loads init data, preferring the stored copy while it is fresh, else fetching it, storing it
     * and restarting the app if it changed.
     */
    fun init() {
        scope.launch(Dispatchers.IO){
            val decodeData= DataSPUtils.getInitData()
            if (decodeData != null) {
                val cacheTime= DataSPUtils.getInitDataCacheTime()
                val now = System.currentTimeMillis()
                // A cache time of 0 or less forces a fetch; example: stored at 1,000,000 ms and
                // now 4,000,000 gives a gap of 3,000,000 ≤ 3,600,000 (one hour), so the cached
                // data is used.
                if(cacheTime>0 && now - cacheTime <= 3_600_000){
                    AppCache.setInitData(decodeData)
                    return@launch
                }
            }
            val param = TreeMap<String, String>().apply {
                put("api", "init")
            }
            val rr = JPApiHelper.apiCallWithSerialization<InitDataKt>(param)
            if (rr.state == "ok") {
                val initData = rr.data
                if (initData != null) {
                    // 第一步：判断数据是否变化（放后台线程）
                    val isChanged = withContext(Dispatchers.Default) {
                        try {
                            val oldData = DataSPUtils.getInitData()
                            oldData == null || isInitDataChanged(oldData, initData)
                        } catch (e: Exception) {
                            true // 异常时视为有变化
                        }
                    }
                    // 第二步：保存数据（anyModel模式 → 放IO线程）
                    withContext(Dispatchers.IO) {
                        // The new data is written before AppCache and before any restart, so the
                        // stored copy is already updated when the restart runs.
                        DataSPUtils.setInitData(initData)
                    }
                    AppCache.setInitData(initData)

                    // 第三步：UI操作（放主线程）
                    withContext(Dispatchers.Main) {
                        if (isChanged) {
                            // Restart happens only when the content differs, so an unchanged
                            // refresh leaves the app running.
                            ReBootReceiver.reBoot(activity = null)
                        }
                    }
                }
            }
        }
    }

    // 序列化失败时视为有变化
    private fun isInitDataChanged(old: InitDataKt, kt: InitDataKt): Boolean {
        var changed = true
        try {
            val oldJson = GlobalLenientParser.json.encodeToString(InitDataKt.serializer(), old)
            changed = oldJson != GlobalLenientParser.json.encodeToString(InitDataKt.serializer(), kt)
        } catch (e: Exception) {
        }
        return changed
    }

    /**
     * Background auto-login from the stored device login info, run only while the app counts as
     * logged in.
     */
    fun autoLogin() {
        scope.launch(Dispatchers.IO){
            if (!UserInfoModel.isAppLogin()) return@launch
            val deviceLoginInfo = DataSPUtils.getDeviceLoginInfo()
            // A uid that fails isValidId or an empty auth means there is nothing to log in with,
            // so no request is sent.
            if (!deviceLoginInfo.uid.isValidId() || deviceLoginInfo.auth.isEmpty()) {
                return@launch
            }
            val param = TreeMap<String, String>().apply {
                put("api", "auto_login")
                put("uid", deviceLoginInfo.uid.toString())
                put("auth", deviceLoginInfo.auth)
            }
            val rr = JPApiHelper.apiCallWithSerialization<UserAuth>(param)
            if (rr.state == "ok") {
                val userInfoData = rr.data
                if (userInfoData != null) {
                    // Goes through buildUserAuth, so popups and analytics events fire before the
                    // model is updated.
                    val userAuthKt = CommonHelper.parseUserAuth(UserAuthTemp(), userInfoData)
                    if (userAuthKt != null) {
                        // 保存用户数据（UserInfoModel非anyModel → 放IO线程）
                        withContext(Dispatchers.IO) {
                            // The model is set up before the sticky login event is posted, so
                            // subscribers see the new user.
                            UserInfoModel.getInstance().initUser(userAuthKt)
                            EventBus.getDefault()
                                .postSticky(LoginOrOutEvent(state = LoginOrOutEvent.STATE_IN_SUCCESS))
                        }
                    }
                }
            }
        }
    }

    /**
     * 执行自动登录核心逻辑（获取用户信息、处理事件等）
     */
    suspend fun autoLoginDirect(uid: Int, auth: String): UserAuth? {
        val param = TreeMap<String, String>().apply {
            put("api", "auto_login")
            put("uid", uid.toString())
            put("auth", auth)
        }
        val rr = JPApiHelper.apiCallWithSerialization<UserAuth>(param)
        if (rr.state == "ok") {
            val userAuth = rr.data
            if (userAuth != null) {
                return buildUserAuth(UserAuthTemp(), userAuth)
            }
        }
        return null
    }

    /**
     * Returns the mall coupons as pairs via toPairList, or an empty list on any failure.
     */
    suspend fun getIntegralMallCoupons(): List<Pair<Int, Int>> {
        val param = TreeMap<String, String>().apply {
            put("api", "community_integral_mall")
        }
        val rr = JPApiHelper.apiCallWithSerialization<IntegralMallDataKt>(param)
        if (rr.state == "ok") {
            val data = rr.data
            if (data != null) {
                return data.toPairList()
            }
        }
        return emptyList()
    }

    /**
     * With no userAuth the function returns at once and cb is never called; otherwise cb runs on
     * an IO thread with null when parsing yields no result.
     */
    fun getCards(gameid: String, cb: (List<CardlistBean>?) -> Unit) {
        val userAuth = UserInfoModel.getInstance().userAuth ?: return
        HttpHelper.getInstance().doGet(
            "https://mob.gameportal.example/index.php/game2026/search_card?gameid=$gameid&uid=${userAuth.uid}&token=${userAuth.token}&appid=${AppBuildConfig.APP_UPDATE_ID}&api_version=45"
        ) {
            try {
                scope.launch(Dispatchers.IO) {
                    // 第一步：解析（计算密集 → 后台线程）
                    val rr = withContext(Dispatchers.Default) {
                        JPApiHelper.getJsonBean<List<CardlistBean>?>(it)
                    }
                    // 第二步：回调
                    cb(rr?.data)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Resolved once when the object is first used, then matched against server error messages in
     * getCard.
     */
    val NOT_PLAY_GAME = I18nHelper.getStr(R.string.hc_login_to_play)
    /**
     * Requests a card code; cb(true, code) only for a non-blank code, cb(false, "") when the error
     * message contains NOT_PLAY_GAME, and otherwise no callback.
     */
    suspend fun getCard(
        toast: Boolean,
        cardId: String,
        cb: (Boolean, String) -> Unit
    ) {
        val param = TreeMap<String, String>().apply {
            put("api", "getcard")
            put("cardid", cardId)
        }
        val rr = JPApiHelper.apiCallWithSerialization<CardCodeDataKt>(param)
        if (rr.state == "ok") {
            val data = rr.data
            if (data != null) {
                // A null card falls through to the outer return; a blank card returns without
                // calling cb.
                data.card?.let {
                    if (it.isNotBlank()) cb(true, it)
                    return
                }
            }
            return
        }
        val msg = rr.msg ?: ""
        // The not-played case does not stop the toast: when toast is true the message is still
        // shown afterwards.
        if (msg.contains(NOT_PLAY_GAME)) {
            cb(false, "")
        }
        if (!toast) {
            return
        }
        withContext(Dispatchers.Main) {
            showCardMessage(rr)
        }
    }

    /**
     * Every result, success or failure, is passed to notifyCouponResult on the main thread.
     */
    suspend fun getCoupon(cid: String, cb: (Boolean) -> Unit) {
        val param = TreeMap<String, String>().apply {
            put("api", "get_coupon")
            put("coupon_id", cid)
        }
        val rr = JPApiHelper.apiCallWithSerialization<JsonElement>(param)
        // 执行UI操作（主线程）
        withContext(Dispatchers.Main) {
            notifyCouponResult(cb, rr)
        }
    }

    /**
     * Parses raw JSON into UserAuth; a null string, a syntax error or a decoding failure all give
     * null.
     */
    fun parseUserAuth(tmp: UserAuthTemp, json: String?): UserAuth? {
        if (json == null) {
            return null
        }
        val data = runCatching {
            // JSON语法错误时返回null
            val element = try {
                GlobalLenientParser.json.parseToJsonElement(json)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
            element?.let { GlobalLenientParser.decodeElement(it, UserAuth.serializer()) }
        }.getOrNull()
        return parseUserAuth(tmp, data)
    }

    /**
     * A null UserAuth gives null; otherwise the result of buildUserAuth.
     */
    fun parseUserAuth(tmp: UserAuthTemp, data: UserAuth?): UserAuth? {
        if (data != null) {
            return buildUserAuth(tmp, data)
        }
        return null
    }

    /**
     * Applies the side effects of a login response and returns the same object with tmp attached.
     */
    private fun buildUserAuth(tmp: UserAuthTemp, data: UserAuth): UserAuth {
        val popup = data.popup
        if (popup.isNotEmpty()) {
            // The popup list is copied into a new ArrayList for the sticky PddEvent.
            EventBus.getDefault().postSticky(PddEvent(ArrayList(popup)))
        }
        // Only actionType "register" or "login" reaches analytics; any other value is ignored.
        if (data.actionType == "register") {
            AnalyticsHelper.register(data.uid.toString())
        } else if (data.actionType == "login") {
            AnalyticsHelper.login(data.uid.toString())
        }
        data.tmp = tmp
        return data
    }

    internal val mutex = Mutex()

}
