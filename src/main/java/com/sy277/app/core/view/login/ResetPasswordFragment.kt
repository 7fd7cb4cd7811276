/*
 * Resets a forgotten password in two steps that share the mobile field. sendCode asks for a code
 * for the number, and confirm sends the number, the code and the new password. Both methods check
 * their inputs locally first and use the field's hint as the warning, so nothing is sent while a
 * required field is empty. Once a code has been sent, codeCountdown locks the send button for 60
 * seconds. A successful reset pops back to the previous page.
 */
package com.sy277.app.core.view.login

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.user.VerificationCodeData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.vm.login.LoginViewModel
import com.sy277.app.utils.BTUtils
import com.sy277.app2.utils.I18nHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Forgotten password: a code sent to the account's mobile number sets a new password (get_pwd).
 */
class ResetPasswordFragment : BaseFragment<LoginViewModel>() {

    /**
     * Assigned in initView before the click listeners are set, so the handlers always find them.
     */
    private lateinit var etMobile: EditText
    private lateinit var etCode: EditText
    private lateinit var etPassword: EditText
    private lateinit var tvSendCode: TextView

    override fun getLayoutResId(): Int = R.layout.fragment_reset_password

    override fun getContentResId(): Int = R.id.ll_content_layout

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.wangjimima))
        etMobile = findViewById(R.id.et_mobile)
        etCode = findViewById(R.id.et_code)
        etPassword = findViewById(R.id.et_password)
        tvSendCode = findViewById(R.id.tv_send_code)
        tvSendCode.setOnClickListener { sendCode() }
        findViewById<Button>(R.id.btn_confirm).setOnClickListener { confirm() }
    }

    private fun sendCode() {
        val mobile = etMobile.text.toString().trim()
        if (mobile.isEmpty()) {
            ToastT.warning(etMobile.hint)
            return
        }
        // 2: the number must belong to an account.
        mViewModel?.getCode(mobile, 2, object : OnBaseCallback<VerificationCodeData>() {
            override fun onBefore() = loading()
            override fun onAfter() = loadingComplete()
            override fun onFailure(msg: String?) {
                // A null or empty message shows no toast.
                if (!msg.isNullOrEmpty()) ToastT.error(msg)
            }

            override fun onSuccess(data: VerificationCodeData?) {
                ToastT.success(getS(R.string.string_verification_code_sent))
                // viewLifecycleOwner ties the countdown coroutine to the fragment's view;
                // lifecycleScope cancels it when that view is destroyed.
                tvSendCode.codeCountdown(viewLifecycleOwner)
            }
        })
    }

    private fun confirm() {
        val mobile = etMobile.text.toString().trim()
        val code = etCode.text.toString().trim()
        val password = etPassword.text.toString().trim()
        // Only the first failing check shows a warning; a password shorter than 6 characters after
        // trimming warns with the password field's hint.
        when {
            mobile.isEmpty() -> ToastT.warning(etMobile.hint)
            code.isEmpty() -> ToastT.warning(etCode.hint)
            BTUtils.isChinese(password) -> ToastT.warning(getS(R.string.mimabuzhichizhongwen))
            password.length < 6 -> ToastT.warning(etPassword.hint)
            else -> mViewModel?.resetLoginPassword(mobile, code, password, object : OnBaseCallback<String>() {
                override fun onBefore() = loading()
                override fun onAfter() = loadingComplete()
                override fun onFailure(msg: String?) {
                    if (!msg.isNullOrEmpty()) ToastT.error(msg)
                }

                override fun onSuccess(data: String?) {
                    ToastT.success(getS(R.string.xiugaichenggong))
                    pop()
                }
            })
        }
    }
}

/** A code's send button waits 60 seconds, showing the seconds left, before it sends again. */
internal fun TextView.codeCountdown(owner: LifecycleOwner) {
    // Disabled at once, so further taps cannot request another code during the countdown.
    isEnabled = false
    owner.lifecycleScope.launch {
        // Sixty one-second steps show 60, 59, … 1, and then the button gets its normal label back
        // and is enabled again.
        for (s in 60 downTo 1) {
            text = I18nHelper.getStr1(R.string.hc_fmt_code_seconds, s)
            delay(1000)
        }
        text = I18nHelper.getStr(R.string.hc_get_code)
        isEnabled = true
    }
}
