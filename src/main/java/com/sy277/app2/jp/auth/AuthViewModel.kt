/*
 * Backs the sign-in screens: it holds Compose text state for username, both passwords, email and
 * mobile, and starts each sign-in or verification-code request in a coroutine. The mobile-code and
 * mobile-login calls build their request maps here and call JPApiHelper directly. The other flows
 * hand off to action objects or helpers, some of which receive this view model. Successful
 * sign-ins end in handleSignIn or handleSignInData, which parse a UserAuth and pass it to
 * finishSignIn. The reset methods refill the text states from accounts stored by type.
 */
package com.sy277.app2.jp.auth

import android.app.Activity
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.data.model.user.UserAuthTemp
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.model.CommonHelper
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import com.sy277.v25.data.AccountDBHelper
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

class AuthViewModel() : BaseJPVM() {
    val usernameState = mutableStateOf("")
    val passwordState = mutableStateOf("")
    val password1State = mutableStateOf("")
    val emailState = mutableStateOf("")
    val mobileState = mutableStateOf("")

    /**
     * 发送验证码
     */
    fun sendMobileCode(mobile: String) {
        // Returns without a request when AuthModel refuses. AuthModel.sendMobileCode is recorded
        // only after the server answers "ok", so a failed request does not count as a send.
        if (!AuthModel.canSendMobileCode()) return
        //通知服务器发送验证码
        launch {
            val map = newMap()
            map["api"] = "get_code"
            map["mobile"] = mobile
            map["is_check"] = "3"
            val rr = JPApiHelper.apiCallWithSerialization<String>(map)
            // Only the exact state "ok" counts as success; any other state, null included, falls
            // through to the error toast below.
            if (rr.state == "ok") {
                AuthModel.sendMobileCode()
                try {
                    // A null payload becomes an empty string, so the toast always receives a
                    // String.
                    val data = rr.data ?: ""
                    withContext(Dispatchers.Main) {
                        MobileCodeSentToast(data)()
                    }
                    Log.e("GoogleSignIn", "sendMobileCode: $data")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Leaving here is what keeps a successful send from also showing the error toast.
                return@launch
            }
            withContext(Dispatchers.Main) {
                MobileCodeErrorToast(rr)()
            }
        }
    }


    /**
     * 发送邮件验证码
     */
    fun sendEmailCode(email: String) {
        if (!AuthModel.canSendEmailCode()) return
        launch {
            SendEmailVerifyCodeAction(email)()
        }
    }

    /**
     * google登录
     */
    fun googleAuth(activity: Activity? = null) {
        // A null activity also fails the is-check, so both null and any other Activity type return
        // silently.
        if (activity !is AuthActivity) return
        launch {
            performGoogleAuth(activity)
        }
    }

    /**
     * google登录,请求服务器
     */
    internal fun requestAuthWithGoogleIdToken(email: String, token: String) {
        launch {
            GoogleIdTokenAuthAction(email, token, this@AuthViewModel)()
        }
    }

    /**
     * 闪验认证
     */
    fun shanYanAuth(activity: Activity? = null) {
        if (activity == null) return
        SYAuthHelper.getPhoneInfo(
            true, activity
        ) { token: String ->
            if (token.isNotBlank()) {
                onShanYanToken(token)
            }
        }
    }

    fun onShanYanToken(token: String) {
        // The token is a credential, so only its arrival is logged
        Log.e("GoogleSignIn", "token received")
        launch { signInWithShanYanToken(token) }
    }

    //用户名密码登录
    fun login(username: String, password: String) {
        launch {
            performLogin(username, password)
        }
    }

    fun register(username: String, password: String, password1: String) {
        launch { RegisterCoroutine(username, password, password1, this@AuthViewModel)() }
    }

    //手机号登录
    fun mobileLogin(mobile: String, code: String) {
        launch {
            val map = newMap()
            map["api"] = "mobile_code_auto_login"
            map["mobile"] = mobile
            map["code"] = code
            // The request is sent with the fixed registration type "2".
            map["reg_type"] = "2"
            val rr = JPApiHelper.apiCallWithSerialization<UserAuth>(map)
            if (rr.state == "ok") {
                // The login type is written to MMKV before parsing, so it is stored even if
                // parseUserAuth later returns null.
                MMKV.defaultMMKV()
                    .encode("LAST_LOGIN_TYPE", "mobile")
                handleSignInData(
                    UserAuthTemp(
                        code,
                        mobile,
                        type = "mobile",
                    ), rr.data
                )
                return@launch
            }
            val errMsg = rr.msg ?: ""
            withContext(Dispatchers.Main) {
                showMobileLoginError(errMsg)
            }
        }
    }

    //邮箱登录
    fun emailLogin(email: String, code: String) {
        launch { performEmailLogin(email, code) }
    }

    internal suspend fun handleSignIn(
        tmp: UserAuthTemp,
        je: JsonElement?
    ) {
        // A null element is passed on as a null string. If parsing yields null, sign-in stops here
        // without showing any message.
        val auth = CommonHelper.parseUserAuth(tmp, je?.toString()) ?: return
        finishSignIn(tmp, auth)
    }

    internal suspend fun handleSignInData(
        tmp: UserAuthTemp,
        data: UserAuth?
    ) {
        // Same flow as handleSignIn, but it parses an already deserialized UserAuth instead of
        // JSON text.
        val auth = CommonHelper.parseUserAuth(tmp, data) ?: return
        finishSignIn(tmp, auth)
    }

    private suspend fun finishSignIn(tmp: UserAuthTemp, auth1: UserAuth) {
        // The save runs as its own viewModelScope job and is not awaited. completeSignIn can
        // therefore run before the account is saved, and cancelling the caller does not cancel the
        // save.
        viewModelScope.launch(Dispatchers.IO) {
            saveSignInAccount(tmp)
        }
        withContext(Dispatchers.Main) {
            completeSignIn(auth1)
        }
    }

    fun resetNormal() {
        viewModelScope.launch(Dispatchers.IO) {
            val accountDBHelper = AccountDBHelper()
            // A missing record leaves the states untouched. Blank names or passwords never
            // overwrite text the user already has.
            accountDBHelper.queryByType("normal")?.let {
                if (it.name.isNotBlank()) {
                    usernameState.value = it.name
                }
                if (!it.password.isNullOrBlank()) {
                    passwordState.value = it.password ?: ""
                }
            }
        }
    }

    /**
     * Unlike the other resets, this clears the fields directly and reads nothing from storage.
     */
    fun resetRegister() {
        usernameState.value = ""
        passwordState.value = ""
        password1State.value = ""
    }

    fun resetMobile() {
        viewModelScope.launch(Dispatchers.IO) {
            val accountDBHelper = AccountDBHelper()
            // Only the stored name is restored for the mobile and email types; no password is kept
            // for them.
            accountDBHelper.queryByType("mobile")?.let {
                if (it.name.isNotBlank()) {
                    mobileState.value = it.name
                }
            }
        }
    }

    fun resetEmail() {
        viewModelScope.launch(Dispatchers.IO) {
            val accountDBHelper = AccountDBHelper()
            accountDBHelper.queryByType("email")?.let {
                if (it.name.isNotBlank()) {
                    emailState.value = it.name
                }
            }
        }
    }

    fun onGoogleSignIn(account: GoogleSignInAccount?) {
        if (account == null) {
            ToastT.show(I18nHelper.getStr(R.string.hc_google_auth_no_info))
            return
        }
        // A missing email becomes an empty string. Only the ID token is required to continue.
        val email = account.email ?: ""
        val idToken = account.idToken ?: ""
        // idToken is already non-null here, so this check only rejects empty or whitespace tokens.
        if (idToken.isNullOrBlank()) {
            ToastT.show(I18nHelper.getStr(R.string.hc_google_auth_invalid_token))
            return
        }
        // The ID token is a credential, so only its arrival is logged
        Log.e("GoogleSignIn", "idToken received")
        requestAuthWithGoogleIdToken(
            email = email,
            token = idToken
        )
    }
}
