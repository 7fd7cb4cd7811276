/*
 * Posts the parameter map through JPApiHelper and turns the reply into a new-user coupon RR
 * without throwing. Each network, read or parse failure returns an RR with state "err" and a
 * localized message. A decoded reply is then checked for login and real-name markers, queuing the
 * matching jump task before returning an error.
 */
package com.sy277.app.core.vm.main

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.user.NewUserCouponDataKt
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.NotVerifiedJumpTask
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody

class NewUserCouponRequest(
    private val map: TreeMap<String, Any?>,
) {
    suspend fun request(): RR<NewUserCouponDataKt?> {
        val rawBody: ResponseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        val stream = try {
            rawBody.byteStream()
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        }
        val json = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            // A read failure only logs and yields null, which passes through the parse steps and
            // ends as the parse-failed RR below.
            null
        }
        val root: JsonElement? = json?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                null
            }
        }
        val rr: RR<NewUserCouponDataKt?>? = root?.let {
            try {
                // Both the payload and the whole RR are nullable, so a JSON null root decodes to
                // null and also ends as parse-failed.
                GlobalLenientParser.decodeElement(
                    it, RR.serializer(
                        NewUserCouponDataKt.serializer()
                            .nullable
                    ).nullable
                )
            } catch (e: Exception) {
                null
            }
        }
        val parseRr = rr ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // 检查登录和实名认证状态
        when {
            // Either field may carry the marker; login is tested first, so a reply matching both
            // only queues the login jump.
            parseRr.state == "no_login" || parseRr.msg == "no_login" -> {
                JumpQueueManager.add("LOGIN", LoginJumpTask)
                return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
            }

            // Besides the exact marker, any msg containing the localized real-name prompt text
            // also counts as unverified.
            parseRr.state == "no_idcard" || parseRr.msg == "no_idcard" || parseRr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name)) -> {
                JumpQueueManager.add("SMRZ", NotVerifiedJumpTask)
                return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
            }

            else -> return parseRr
        }
    }
}
