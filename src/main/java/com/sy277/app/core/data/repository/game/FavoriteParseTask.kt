/*
 * Posts the parameter map through JPApiHelper, reads the body as text, parses it leniently and
 * decodes it into an RR of nullable string. Network errors, cancellation, unreadable bodies and
 * malformed JSON all come back as an "err" RR with a localized message, not as thrown exceptions.
 * A decoded result is then checked for login and real-name markers. A match queues a jump task and
 * replaces the result with an error. Any other decoded result is returned unchanged.
 */
package com.sy277.app.core.data.repository.game

import android.util.Log
import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

class FavoriteParseTask(
    private val map: TreeMap<String, Any?>
) {

    suspend fun run(): RR<String?> {
        val body = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // Cancellation is caught and turned into an error result, so the caller gets a cancel
            // message instead of the exception.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }
        return try {
            val stream = body.byteStream()
            // A failed read yields no result instead of an error
            val text = try {
                stream.bufferedReader().use { br -> br.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }
            text?.let { t ->
                try {
                    GlobalLenientParser.json.parseToJsonElement(t)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    // Returning null skips decoding. The null reaches the rr2 check below, which
                    // yields the parse-failure result.
                    null
                }
            }?.let {
                GlobalLenientParser.decodeElement<RR<String?>?>(
                    it,
                    RR.serializer(String.serializer().nullable).nullable
                )
            }
        } catch (e: Exception) {
            // Errors from byteStream or decodeElement end here with the parse-failure message.
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
            .let { rr2 ->
                if (rr2 == null) {
                    RR<String?>(
                        "err",
                        I18nHelper.getStr(R.string.hc_data_parse_failed)
                    )
                } else return rr2.let { rr ->
                    when {
                        rr.state == "no_login" || rr.msg == "no_login" -> {
                            // Queues a login jump keyed "LOGIN", and the server's msg is replaced
                            // by a session-expired text.
                            JumpQueueManager.add("LOGIN", LoginJumpTask)
                            RR<String?>(
                                "err",
                                I18nHelper.getStr(R.string.hc_session_expired)
                            )
                        }
                        // Also matches when msg merely contains the localized register-real-name
                        // text.
                        rr.state == "no_idcard"
                                || rr.msg == "no_idcard"
                                || rr.msg.contains(
                            I18nHelper.getStr(R.string.hc_register_real_name)
                        ) -> {
                            JumpQueueManager.add("SMRZ", RealNameJumpTask)
                            RR<String?>(
                                "err",
                                I18nHelper.getStr(R.string.hc_not_verified)
                            )
                        }
                        else -> {
                            rr
                        }
                    }
                }
            }
    }
}
