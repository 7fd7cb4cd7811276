/*
 * Posts the request map, reads the body as UTF-8 text and leniently decodes it into an RR of
 * nullable ExtendsDataVo. Any failure along the way becomes an "err" response with a localized
 * message. Login and real-name problems in a decoded response queue a jump task and replace that
 * response with an error.
 */
package com.sy277.app.core.data.repository.user

import android.util.Log
import com.sy277.app.R
import com.sy277.app1.model.me.ExtendsDataVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlin.text.Charsets
import kotlinx.serialization.builtins.nullable

suspend fun UserRepository.parseExtendsInfo(map: TreeMap<String, Any>): RR<ExtendsDataVo?> {
    val responseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    // A read failure, a syntax error, a decoder exception or a null decode all end in the
    // parse-failed error below.
    val rr = try {
        val parser = GlobalLenientParser
        val stream = responseBody.byteStream()
        val raw = try {
            // The whole body is read into memory, and use closes the reader and its stream.
            stream.bufferedReader(Charsets.UTF_8).use { reader -> reader.readText() }
        } catch (e: Exception) {
            println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
            null
        }
        if (raw == null) {
            null
        } else {
            val element = try {
                parser.json.parseToJsonElement(raw)
            } catch (e: Exception) {
                Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
                null
            }
            element?.let {
                parser.decodeElement(it, RR.serializer(ExtendsDataVo.serializer().nullable).nullable)
            }
        }
    } catch (e: Exception) {
        null
    } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

    // Session or real-name problems queue a redirect and report an error instead of the response
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // Matched by the code in state or msg, or by msg containing the localized real-name phrase;
    // the login check runs first.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" ||
        rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
    ) {
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
