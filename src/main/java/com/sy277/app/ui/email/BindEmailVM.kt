/*
 * Drives a screen that binds an email to the current user, or changes an already bound one, using
 * either an emailed code or Google sign-in. Each screen-facing method trims its Compose state
 * fields and checks them first: on blank input it shows a warning toast and returns, otherwise it
 * sets loading and moves the request to the IO dispatcher through helpers such as
 * bindByEmailRequest. The change flow runs in order: startChange resets the change fields and
 * opens Change1, the old email is verified by code or by Google, and then Change2 sends the old
 * and new credentials together. Google actions are stored in pendingGoogleAction and run only when
 * onGoogleSignInResult receives an account that has an ID token.
 */
package com.sy277.app.ui.email

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.apiv2.ApiV2Manager
import com.sy277.app2.jp.auth.GoogleSignInHost
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.vm.BaseJPVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BindEmailVM : BaseJPVM() {

    /**
     * Code outside this class also writes to this, for example handleBindByEmailResult sets it to
     * Bound, while page gives the screen a read-only view.
     */
    val _page = MutableStateFlow<BindEmailScreenKey>(BindEmailScreenKey.Bind)
    val page = _page.asStateFlow()

    // google
    val bindTypeGoogle = mutableStateOf(false)

    // 已绑定的邮箱
    val boundEmail = mutableStateOf("")

    val change2TypeGoogle = mutableStateOf(false)

    // 绑定成功页弹窗事件
    val showSendCoupon = mutableStateOf(false)

    // 表单状态
    val bindEmail = mutableStateOf("")
    val bindCode = mutableStateOf("")
    val change1Code = mutableStateOf("")
    val change1TypeGoogle = mutableStateOf(false)
    /**
     * Holds the Google ID token saved by verifyOldByGoogle. buildOldParams sends it as the old
     * credential when change1TypeGoogle is true, and startChange clears it.
     */
    private var change1IdToken = ""
    val change2Email = mutableStateOf("")
    val change2Code = mutableStateOf("")
    /**
     * Seconds left before each form may send a code again; any value above zero makes the matching
     * send method return without a request.
     */
    val bindCountdown = mutableIntStateOf(0)
    val change1Countdown = mutableIntStateOf(0)
    val change2Countdown = mutableIntStateOf(0)
    val loading = mutableStateOf(false)

    // google一键登录回调
    internal var pendingGoogleAction: ((String, String) -> Unit)? = null

    // 初始化
    fun initState() {
        val user = UserInfoModel.getInstance().getUserInfo()
        // A missing user or a null email leaves both the page and boundEmail unchanged. A blank
        // email is still copied, but the page stays on Bind.
        val email = user?.email ?: return
        if (email.isNotBlank()) {
            _page.value = BindEmailScreenKey.Bound
        }
        boundEmail.value = email
    }

    // ========== 发送验证码 ==========
    fun sendBindCode() {
        val email = bindEmail.value.trim()
        if (email.isBlank()) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_email))
            return
        }
        // Checked after the email, so a blank address still warns while the countdown is running.
        if (bindCountdown.intValue > 0) return
        viewModelScope.launch(Dispatchers.IO) {
            sendBindCodeRequest(email)
        }
    }

    fun sendChange1Code() {
        if (change1Countdown.intValue > 0) return
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike the other senders, this one passes an empty address and checks no input
            // first.
            ApiV2Manager.instance
                .sendBindEmailVerirficationCode("") { isOk, msg, element ->
                    handleSendChange1CodeResult(isOk, msg, element)
                }
        }
    }

    fun sendChange2Code() {
        val email = change2Email.value.trim()
        if (email.isBlank()) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_email))
            return
        }
        if (change2Countdown.intValue > 0) return
        viewModelScope.launch(Dispatchers.IO) {
            sendChange2Code(email)
        }
    }

    // ========== 内部辅助 ==========
    internal fun startCountdown(countdown: MutableIntState) {
        // The value is set to 60 before the loop is launched, so a second tap right away sees a
        // nonzero countdown and returns.
        countdown.intValue = 60
        viewModelScope.launch(Dispatchers.IO) {
            countdownLoop(countdown)
        }
    }

    // ========== 绑定邮箱 ==========
    fun bindByEmail() {
        val email = bindEmail.value.trim()
        val code = bindCode.value.trim()
        if (email.isBlank()) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_email))
            return
        }
        if (code.isBlank()) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_code))
            return
        }
        // Set on the calling thread before the launch. The result handler clears it, as
        // handleBindByEmailResult does on both outcomes.
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            bindByEmailRequest(code, email)
        }
    }

    fun bindByGoogle(context: Context) {
        loading.value = true
        // loading stays true until the request's result handler or a failure branch in
        // googleSignIn or onGoogleSignInResult clears it.
        googleSignIn(context) { email, idToken ->
            viewModelScope.launch(Dispatchers.IO) {
                bindByGoogleRequest(idToken, email)
            }
        }
    }

    // ========== 修改绑定 - 第一步 ==========
    fun verifyOldEmail() {
        val code = change1Code.value.trim()
        if (code.isBlank()) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_code))
            return
        }
        // The code is only checked for blank here. It reaches the server later inside
        // buildOldParams during changeByEmail.
        _page.value = BindEmailScreenKey.Change2
    }

    fun switchChange1ToGoogle() {
        val email = boundEmail.value
        if (email.endsWith("@gmail.com", ignoreCase = true)) {
            change1TypeGoogle.value = true
        } else {
            ToastT.warning(I18nHelper.getStr(R.string.hc_not_gmail))
        }
    }

    fun verifyOldByGoogle(context: Context) {
        loading.value = true
        googleSignIn(context) { email, idToken ->
            // 校验 Google 邮箱是否和当前绑定邮箱一致
            val isMatch = email.equals(boundEmail.value, ignoreCase = true)
            if (!isMatch) {
                loading.value = false
                ToastT.warning(I18nHelper.getStr(R.string.hc_google_email_mismatch))
                return@googleSignIn
            }
            // 校验通过，保存 idToken 并跳转
            change1IdToken = idToken
            loading.value = false
            _page.value = BindEmailScreenKey.Change2
        }
    }

    // ========== 修改绑定 - 第二步 ==========
    fun changeByEmail() {
        val code = change2Code.value.trim()
        val newEmail = change2Email.value.trim()
        if (newEmail.isBlank()) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_email))
            return
        }
        if (code.isBlank()) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_enter_code))
            return
        }
        loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            // Old and new credentials go out in one bind call. The old side holds either the
            // step-one code or the stored ID token.
            val oldParams = buildOldParams()
            val newParams = BindParams(
                idToken = "",
                code = code,
                email = newEmail
            )
            ApiV2Manager.instance.bind(oldParams, newParams) { isOk, msg, data ->
                changeByEmailResult(newEmail, isOk, msg, data)
            }
        }
    }

    fun changeByGoogle(context: Context) {
        loading.value = true
        googleSignIn(context) { email, idToken ->
            viewModelScope.launch(Dispatchers.IO) {
                changeByGoogleBind(idToken, email)
            }
        }
    }

    // ========== 辅助方法 ==========
    internal fun buildOldParams(): BindParams {
        return if (change1TypeGoogle.value) {
            // Exactly one credential is filled on the old side, and email is left empty.
            BindParams(idToken = change1IdToken, code = "", email = "")
        } else {
            BindParams(
                idToken = "",
                code = change1Code.value.trim(),
                email = ""
            )
        }
    }

    // ========== 页面切换 ==========
    fun startChange() {
        // 重置修改流程的状态
        change1Code.value = ""
        // Resetting the flag and the token stops a Google verification from an earlier change
        // attempt being reused by buildOldParams.
        change1TypeGoogle.value = false
        change1IdToken = ""
        change2Email.value = ""
        change2Code.value = ""
        _page.value = BindEmailScreenKey.Change1
    }

    // ========== Google 登录结果回调 ==========
    fun onGoogleSignInResult(account: GoogleSignInAccount?) {
        if (account == null) {
            loading.value = false
            ToastT.show(I18nHelper.getStr(R.string.hc_google_auth_no_info))
            return
        }
        // A missing email becomes an empty string and is not rejected; only a blank ID token stops
        // the action.
        val email = account.email ?: ""
        val idToken = account.idToken ?: ""
        if (idToken.isBlank()) {
            loading.value = false
            ToastT.show(I18nHelper.getStr(R.string.hc_google_auth_invalid_token))
            return
        }
        pendingGoogleAction?.invoke(email, idToken)
        // Cleared after the call, so a second result without a new googleSignIn does nothing.
        pendingGoogleAction = null
    }

    private fun googleSignIn(context: Context, onResult: (String, String) -> Unit) {
        // The context must implement GoogleSignInHost. Any other context ends the attempt with
        // loading reset.
        val host = context as? GoogleSignInHost
        if (host == null) {
            loading.value = false
            ToastT.warning(I18nHelper.getStr(R.string.hc_google_auth_env_error))
            return
        }
        // 存储回调给 onGoogleSignInResult 使用
        pendingGoogleAction = onResult

        // The callback is stored in pendingGoogleAction before the flow starts, so
        // onGoogleSignInResult has an action to run.
        viewModelScope.launch(Dispatchers.IO) {
            googleSignInFlow(context, onResult)
        }
    }
}
