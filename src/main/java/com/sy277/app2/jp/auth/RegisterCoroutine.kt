/*
 * Validates a registration form, posts it to the account_register API on the IO dispatcher, and
 * reduces the response to one RR result. Network, cancellation, read, parse, expired-session and
 * real-name failures all become an "err" RR whose message is toasted on the main thread. The
 * session and real-name cases also queue a navigation jump through JumpQueueManager. A state of
 * "ok" saves the login type and passes the credentials and returned UserAuth to
 * AuthViewModel.handleSignInData.
 */
package com.sy277.app2.jp.auth

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.UserAuth
import com.sy277.app.core.data.model.user.UserAuthTemp
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JumpToLogin
import com.sy277.response.api.JumpToRealName
import com.sy277.response.api.RR
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.util.concurrent.CancellationException

class RegisterCoroutine(
    private val username: String,
    private val password: String,
    private val password1: String,
    private val model: AuthViewModel
) {
    suspend operator fun invoke() {
        // The checks run in order and stop at the first failure, so only one toast appears; the
        // mismatch check compares the raw strings, so whitespace differences count.
        if (username.isBlank()) {
            ToastT.show(I18nHelper.getStr(R.string.hc_enter_username))
            return
        }
        if (password.isBlank()) {
            ToastT.show(I18nHelper.getStr(R.string.hc_enter_password))
            return
        }
        if (password != password1) {
            ToastT.show(I18nHelper.getStr(R.string.hc_password_mismatch))
            return
        }

        val map = model.newMap().apply {
            put("api", "account_register")
            put("reg_type", "2")
            put("username", username)
            put("password", password)
        }

        val rr: RR<UserAuth?> = withContext(Dispatchers.IO) {
            val res: ResponseBody = try {
                JPApiHelper.do277Post(map)
            } catch (e: CancellationException) {
                return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
            } catch (e: Exception) {
                return@withContext RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network))
            }

            // Stream and JSON syntax failures are logged and end in a null result
            val rr: RR<UserAuth?> = (try {
                val text = try {
                    res.byteStream().bufferedReader().use { it.readText() }
                } catch (e: Exception) {
                    println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
                    null
                }
                val element = text?.let {
                    try {
                        GlobalLenientParser.json.parseToJsonElement(it)
                    } catch (e: Exception) {
                        Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                        null
                    }
                }
                // The nullable serializer lets a JSON null body decode to null, which the elvis
                // operator below maps to the data-parse-failed result, as it does for read and
                // syntax errors.
                element?.let {
                    GlobalLenientParser.decodeElement(
                        it,
                        RR.serializer(UserAuth.serializer().nullable).nullable
                    )
                }
            } catch (e: Exception) {
                null
            }) ?: return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

            // Session expiry is detected in either the state or the msg field; the login jump is
            // queued and the caller gets a localized error in place of the server's result.
            if (rr.state == "no_login" || rr.msg == "no_login") {
                JumpQueueManager.add("LOGIN", JumpToLogin)
                return@withContext RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            }
             // Real-name detection also matches a localized substring in msg, so it depends on the
             // current language's hc_register_real_name text.
             if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg?.contains(
                    I18nHelper.getStr(R.string.hc_register_real_name)
                ) == true) {
                JumpQueueManager.add("SMRZ", JumpToRealName)
                return@withContext RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }
            rr
        }

        // Only state "ok" counts as success; rr.data may still be null and is passed on unchanged.
        if (rr.state == "ok") {
            MMKV.defaultMMKV().encode("LAST_LOGIN_TYPE", "normal")
            val tempUser = UserAuthTemp(
                account = username,
                password = password,
                type = "normal"
            )
            model.handleSignInData(tempUser, rr.data)
        } else {
            val msg = rr.msg ?: ""
            withContext(Dispatchers.Main) {
                ToastT.show(msg)
            }
        }
    }
}
