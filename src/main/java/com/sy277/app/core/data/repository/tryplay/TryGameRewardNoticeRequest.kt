/*
 * Posts the parameter map, reads and leniently parses the body into an RR, and turns network,
 * parse, login and real-name failures into "err" results with localized messages. The login and
 * real-name cases also queue a jump task with JumpQueueManager before returning.
 */
package com.sy277.app.core.data.repository.tryplay

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.tryplay.TryGameRewardListData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.JPApiLoginJumpTask
import com.sy277.response.api.JPApiVerifyJumpTask
import com.sy277.response.api.RR

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

/**
 * 1. 请求子类：专职负责网络请求、拦截校验与流读取
 */
class TryGameRewardNoticeRequest(private val map: TreeMap<String, Any?>) {
    suspend fun fetch(): RR<List<TryGameRewardListData>> {
        val body: ResponseBody = try {
            // A null body from do277Post is reported as a parse failure.
            JPApiHelper.do277Post(map)
        } catch (e: CancellationException) {
            // Cancellation becomes an "err" result with the cancel text rather than being
            // rethrown.
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // json序列化解析数据对象
        val rr = parseBody(body) ?: return RR(
            "err",
            I18nHelper.getStr(R.string.hc_data_parse_failed)
        )

        // A no_login in either field queues the LOGIN task, and the server response is discarded.
        if (rr.state == "no_login" || rr.msg == "no_login") {
            JumpQueueManager.add("LOGIN", JPApiLoginJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        }
        // A message containing the localized register-real-name text also counts, so this match
        // depends on the current locale's string.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
                I18nHelper.getStr(
                    R.string.hc_register_real_name
                )
            )
        ) {
            JumpQueueManager.add("SMRZ", JPApiVerifyJumpTask)
            return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
        return rr
    }

    private fun parseBody(body: ResponseBody): RR<List<TryGameRewardListData>>? {
        val parser = GlobalLenientParser
        val responseString: String = try {
            // 流转文本（UTF-8）
            body.byteStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }

        // 2. 语法验证：必须是合法 JSON
        val jsonElement = try {
            // Parsing to a JsonElement first separates syntax errors, which are logged under KSJ,
            // from decode failures, which return null without a log.
            parser.json.parseToJsonElement(responseString)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }

        // 3. 反序列化：失败时返回 null
        return try {
            // With the nullable serializer a JSON null decodes to null, and fetch treats that like
            // a failed parse.
            parser.decodeElement(
                jsonElement, RR.serializer(
                    ListSerializer(TryGameRewardListData.serializer())
                ).nullable
            )
        } catch (e: Exception) {
            null
        }
    }

}
