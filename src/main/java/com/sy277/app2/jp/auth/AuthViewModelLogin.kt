/*
 * Logs a user in with a username and password. Blank input is rejected with a toast. Otherwise a
 * login request is posted on the IO dispatcher, and its body is read, parsed leniently and decoded
 * into an RR of UserAuth. Network, cancellation and decode failures become "err" results with
 * localized messages. A no_login or no_idcard response queues a login or real-name jump before
 * being turned into an error. On "ok", the login type is stored in MMKV and the credentials and
 * data go to handleSignInData; otherwise the message is shown on the main thread.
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
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import java.util.concurrent.CancellationException

internal suspend fun AuthViewModel.performLogin(username: String, password: String) {
    if (username.isBlank()) { ToastT.show(I18nHelper.getStr(R.string.hc_enter_username)); return }
    if (password.isBlank()) { ToastT.show(I18nHelper.getStr(R.string.hc_enter_password)); return }
    val params = newMap().apply {
        put("api", "login")
        put("username", username)
        put("password", password)
    }
    val api = withContext(Dispatchers.IO) {
        val resp = try {
            JPApiHelper.do277Post(params)
        } catch (e: CancellationException) {
            // A cancelled request returns an err result carrying the cancel text instead of
            // propagating the exception.
            return@withContext RR<UserAuth>(state = "err", msg = I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return@withContext RR<UserAuth>(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
        // Any failure while reading or decoding the body is reported as a parse failure
        val mapped = try {
            val jsonString = try {
                resp.byteStream().bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }
            jsonString?.let {
                val element = try {
                    GlobalLenientParser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
                element?.let { parsed ->
                    GlobalLenientParser.decodeElement(parsed, RR.serializer(UserAuth.serializer().nullable).nullable)
                }
            }
        } catch (e: Exception) {
            null
        } ?: return@withContext RR<UserAuth>(
            state = "err",
            msg = I18nHelper.getStr(R.string.hc_data_parse_failed)
        )
        // Either field may carry the marker, so a response with state "err" and msg "no_login"
        // still queues the login jump. The real-name branch also matches any msg containing the
        // localized registration text.
        if (mapped.state == "no_login" || mapped.msg == "no_login") {
            JumpQueueManager.add("LOGIN", LoginJumpTask)
            RR(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
        } else if (mapped.state == "no_idcard" || mapped.msg == "no_idcard" || mapped.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
            JumpQueueManager.add("SMRZ", RealNameJumpTask)
            RR(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
        } else mapped
    }
    // Only "ok" counts as success, and the stored type "normal" matches the type given to
    // UserAuthTemp.
    if (api.state == "ok") {
        MMKV.defaultMMKV().encode("LAST_LOGIN_TYPE", "normal")
        val userTemp = UserAuthTemp(account = username, password = password, type = "normal")
        handleSignInData(userTemp, api.data)
    } else {
        // A null msg is passed on as an empty string.
        withContext(Dispatchers.Main) { showLoginError(api.msg ?: "") }
    }
}
