/*
 * Backs an SDK authorization screen. doAuthInit looks for a logged-in user in four places, in
 * order: the in-memory user info, the current session's stored auth, the last uid and token saved
 * in MMKV, and an auto-login with the saved auth string. It publishes the outcome through state.
 * Each success goes through updateUserInfo, which fills the shared bean and then sets ui and
 * Logined. transToken later posts the bean's uid and token to change_token and passes the returned
 * pair to its callback, reporting failures through error and login.
 */
package com.sy277.sdk.auth

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.model.CommonHelper
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.kt.TokenChangeDataKt
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.response.api.RR
import com.sy277.jp.vm.BaseJPVM
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class YqSDKAuthViewModel : BaseJPVM() {
    /**
     * doAuthInit resets this to Loading and always ends it on either Logined or NoLogin.
     */
    private val _state = MutableStateFlow<LoginState>(LoginState.Loading)
    val state = _state.asStateFlow()
    /**
     * Null until updateUserInfo stores the resolved user.
     */
    private val _ui = MutableStateFlow<UserInfoData?>(null)
    val ui = _ui.asStateFlow()
    val login = mutableStateOf(false)
    val gamename = mutableStateOf("")
    val error = mutableStateOf("")

    /**
     * Written by updateUserInfo and read by transToken, so transToken should follow a successful
     * doAuthInit to send the resolved uid and token.
     */
    val bean = YqSDKAuthBean()

    /**
     * The callback is invoked inside the IO coroutine, so it runs on a background thread, not the
     * main thread.
     */
    fun transToken(cb: (uid: Int, token: String) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val url = "https://sdk.example/index.php/sdkapi/change_token"
            val mp = newMap()
            mp["api"] = "change_token"
            mp["uid"] = bean.uid.toString()
            mp["app_token"] = bean.token.toString()

            val rsp = HttpHelper.instance.doPostWithCoroutines(url, mp)
            // An empty body is treated as no server response and reported through error.
            if (rsp.isNotEmpty()) {
                try {
                    // A JSON syntax error gives a null element, which falls back to a
                    // default-constructed RR and then goes through the same state check as a real
                    // reply.
                    val element = try {
                        GlobalLenientParser.json.parseToJsonElement(rsp)
                    } catch (e: Exception) {
                        Log.e("KSJ", "❌ JSON 语法错误: " + e.message)
                        null
                    }
                    val rr = element?.let {
                        GlobalLenientParser.decodeElement(it, RR.serializer(TokenChangeDataKt.serializer()))
                    } ?: RR<TokenChangeDataKt>()
                    if (rr.state == "ok") {
                        rr.data?.let {
                            // The data must pass both checks. For example, uid 5 with a
                            // 10-character token is rejected, and the coroutine then ends with no
                            // callback and no error set.
                            if (it.uid > 0 && it.token.length > 10) {
                                cb(it.uid, it.token)
                                return@launch
                            }
                        }
                    } else {
                        // A non-ok reply with a null or blank msg changes neither login nor error,
                        // so the screen gets no feedback.
                        rr.msg?.takeIf { it.isNotBlank() }?.also { str ->
                            login.value = false
                            error.value =
                                I18nHelper.getStr1(R.string.code_68a822e0, str)
                        }
                    }
                } catch (e: Exception) {
                    // A decode failure puts its localized message into error, or an empty string
                    // if there is none.
                    e.printStackTrace()
                    error.value = e.localizedMessage ?: ""
                }
            } else {
                error.value = I18nHelper.getStr(R.string.hc_server_no_response)
            }
        }
    }


    /**
     * 获取用户详细信息 (协程挂起)
     */
    private suspend fun doGetUserInfo(uid: Int, token: String): UserInfoData? {
        // Returns the decoded user only when the encrypted post replies with state "ok". Network,
        // parse and non-ok failures all return null.
        val url = "https://app.example/index.php/App/index"
        val mp = newMap()
        mp["api"] = "get_userinfo"
        mp["uid"] = uid.toString()
        mp["token"] = token

        return try {
            val rsp = doEncryptPost(url, mp)
            val element = try {
                GlobalLenientParser.json.parseToJsonElement(rsp)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: " + e.message)
                null
            }
            val rr = element?.let {
                GlobalLenientParser.decodeElement(it, RR.serializer(UserInfoData.serializer()))
            } ?: RR<UserInfoData>()
            if (rr.state == "ok") {
                rr.data
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // 初始化 (协程版)
    fun doAuthInit(activity: YqSDKAuthActivity) {
        // Set synchronously before the coroutine starts, so observers see Loading before any
        // lookup runs.
        _state.value = LoginState.Loading
        viewModelScope.launch(Dispatchers.IO) {
            val userInfo = UserInfoModel.getInstance().userInfo
            if (userInfo != null) {
                updateUserInfo(userInfo, activity)
                return@launch
            }

            // Second source: the session's auth is used only when the model reports logged in and
            // the uid and token are usable.
            val userAuth = UserInfoModel.getInstance().userAuth
            if (UserInfoModel.getInstance().isLogined && userAuth != null
                && userAuth.uid > 0 && userAuth.token.isNotBlank()
            ) {
                val u = CommonHelper.getUserInfoDirect(userAuth.uid, userAuth.token)
                if (u != null) {
                    updateUserInfo(u, activity)
                    return@launch
                }
            }

            val mmkv = MMKV.defaultMMKV()
            // MMKV returns 0 for a missing int key, so a device with no saved uid goes straight to
            // NoLogin.
            val lastLoginUid = mmkv.decodeInt("KEY_USER_INFO_MODEL_LAST_LOGIN_UID")
            if (lastLoginUid <= 0) {
                _state.value = LoginState.NoLogin
                return@launch
            }

            var lastToken = mmkv.decodeString("KEY_USER_INFO_MODEL_LAST_LOGIN_TOKEN") ?: ""
            if (lastToken.isNotBlank()) {
                val u = CommonHelper.getUserInfoDirect(lastLoginUid, lastToken)
                if (u != null) {
                    updateUserInfo(u, activity)
                    return@launch
                }
            }

            val lastLoginAuth = mmkv.decodeString("KEY_USER_INFO_MODEL_LAST_LOGIN_AUTH") ?: ""
            if (lastLoginAuth.isBlank()) {
                _state.value = LoginState.NoLogin
                return@launch
            }

            // Last resort: the saved auth string is exchanged for fresh auth, which is stored in
            // UserInfoModel before the user info is fetched with its new token.
            val newAuth = CommonHelper.autoLoginDirect(lastLoginUid, lastLoginAuth)
            if (newAuth == null) {
                _state.value = LoginState.NoLogin
                return@launch
            }

            UserInfoModel.getInstance().loginAuth(newAuth, false)
            val loginUser = CommonHelper.getUserInfoDirect(newAuth.uid, newAuth.token)
            if (loginUser != null) {
                updateUserInfo(loginUser, activity)
                return@launch
            }

            // Reached only when the fresh auth yields no user info.
            _state.value = LoginState.NoLogin
        }
    }

    /**
     * Called from the IO coroutine in doAuthInit. It reads the package name and app name string
     * from the activity.
     */
    fun updateUserInfo(ui: UserInfoData, activity: YqSDKAuthActivity) {
        bean.uid = ui.uid
        bean.username = ui.username
        bean.token = ui.token
        bean.nickname = ui.userNickname
        bean.icon = ui.userIcon

        bean.time = System.currentTimeMillis()
        bean.pkg = activity.packageName
        bean.appName = activity.getString(R.string.app_277_name)

        // The bean is filled before ui and Logined are published, so a collector reacting to
        // Logined already sees a complete bean.
        _ui.value = ui
        _state.value = LoginState.Logined
    }

}
