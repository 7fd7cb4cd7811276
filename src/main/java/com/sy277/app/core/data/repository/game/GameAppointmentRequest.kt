/*
 * Posts the parameter map and leniently decodes the body into a response. Network, cancellation,
 * parse, login and real-name problems become an "err" response with a localized message. The login
 * and real-name cases also queue a jump task before returning.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameAppointmentOpData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.VerifyJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement

class GameAppointmentRequest(private val map: TreeMap<String, Any>) {
    suspend fun parse(): RR<GameAppointmentOpData> {
        val requestBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR(state = "err", msg = I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // Read errors and JSON syntax errors are logged and end up as a parse failure
        val resp: RR<GameAppointmentOpData> = try {
            val parser = GlobalLenientParser
            val stream = requestBody.byteStream()
            val text: String? = try {
                // The use block closes the reader, and with it the body stream.
                stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: " + e.message)
                null
            }
            if (text == null) {
                null
            } else {
                val json: JsonElement? = try {
                    parser.json.parseToJsonElement(text)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: " + e.message)
                    null
                }
                if (json == null) {
                    null
                } else {
                    // Because the serializer is nullable, a JSON null decodes to null and falls
                    // into the parse-failure return below.
                    parser.decodeElement<RR<GameAppointmentOpData>?>(
                        json,
                        RR.serializer(GameAppointmentOpData.serializer()).nullable,
                    )
                }
            }
        } catch (e: Exception) {
            // Any other exception, such as a decode error, also becomes a parse failure.
            null
        } ?: return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_data_parse_failed))

        // Either field can signal expiry, so a "no_login" message also triggers it; the login jump
        // is queued under "LOGIN".
        if ((resp.state == "no_login") || (resp.msg == "no_login")) {
            JumpQueueManager.add("LOGIN", LoginJumpTask as JumpQueueManager.JumpTask)
            return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_session_expired))
        }

        // This runs after the login check, so an expired session takes precedence. The message is
        // also matched against the localized real-name text.
        if ((resp.state == "no_idcard") || (resp.msg == "no_idcard") || (resp.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)))) {
            JumpQueueManager.add("SMRZ", VerifyJumpTask)
            return RR(state = "err", msg = I18nHelper.getStr(R.string.hc_not_verified))
        }
        // Every other state, including server-side errors, passes through unchanged for the
        // deliverer to judge against "ok".
        return resp
    }
}
