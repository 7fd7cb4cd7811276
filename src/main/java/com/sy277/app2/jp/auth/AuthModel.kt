/*
 * Holds shared login-screen state as state flows: the agreement checkbox, the auth page being
 * shown, and two verification-code countdowns. UI code calls the to* methods to switch pages and
 * reset() to restore the checkbox and page. Each send*Code call starts an IO coroutine that counts
 * its flow down from 60 to 0, one step per second, and canSend*Code reports whether that countdown
 * has ended.
 */
package com.sy277.app2.jp.auth

import com.sy277.app1.AppModel
import com.tencent.mmkv.MMKV
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object AuthModel {
    const val TAG = "GoogleSignIn"
    const val EVENT_LOGIN_SUCCESS = "auth_login_success"
    const val EVENT_LOGIN_FINISH = "auth_login_finish"
    private val scope1 by lazy { CoroutineScope(Dispatchers.IO) }
    private val scope2 by lazy { CoroutineScope(Dispatchers.IO) }
    val cbState = MutableStateFlow(false)
    val pageState = MutableStateFlow(AuthType.PASSWORD)
    private val mobileMutex by lazy { Mutex() }
    private val emailMutex by lazy { Mutex() }
    /**
     * Seconds left before another mobile code may be sent; 0 means no countdown is running.
     */
    val mobileCode = MutableStateFlow(0)
    val emailCode = MutableStateFlow(0)

    fun agree() {
        cbState.value = true
    }

    fun toogleCheckBox() {
        cbState.value = cbState.value.not()
    }

    fun toEmail() {
        if (pageState.value != AuthType.EMAIL) {
            pageState.value = AuthType.EMAIL
        }
    }


    fun toMobile() {
        if (pageState.value != AuthType.MOBILE) {
            pageState.value = AuthType.MOBILE
        }
    }

    fun toNormal() {
        if (pageState.value != AuthType.PASSWORD) {
            pageState.value = AuthType.PASSWORD
        }
    }

    fun toRegister() {
        if (pageState.value != AuthType.REGISTER) {
            pageState.value = AuthType.REGISTER
        }
    }

    fun sendMobileCode() {
        scope1.launch(Dispatchers.IO) {
            // The mutex keeps countdowns from overlapping: a second call made while one runs
            // waits, then starts again from 60 after the first reaches 0.
            mobileMutex.withLock {
                mobileCode.value = 60
                while (mobileCode.value > 0) {
                    delay(1000.milliseconds)
                    mobileCode.value--
                }
                mobileCode.value = 0
            }
        }
    }

    fun sendEmailCode() {
        scope2.launch(Dispatchers.IO) {
            emailMutex.withLock {
                emailCode.value = 60
                while (emailCode.value > 0) {
                    delay(1000.milliseconds)
                    emailCode.value--
                }
                emailCode.value = 0
            }
        }
    }

    fun reset() {
        cbState.value = false

        // A stored "mobile", "normal" or "email" picks the page; any other value, or none stored,
        // falls through to the region check below.
        when (MMKV.defaultMMKV().decodeString("LAST_LOGIN_TYPE")) {
            "mobile" -> {
                return toMobile()
            }

            "normal" -> {
                return toNormal()
            }

            "email" -> {
                return toEmail()
            }
        }

        if (AppModel.isCN()) {
            toMobile()
        } else {
            toEmail()
        }
    }

    fun canSendEmailCode(): Boolean {
        // Example: right after sendEmailCode the value is 60, so this stays false for about 60
        // seconds.
        return emailCode.value <= 0
    }

    fun canSendMobileCode(): Boolean {
        return mobileCode.value <= 0
    }
}
