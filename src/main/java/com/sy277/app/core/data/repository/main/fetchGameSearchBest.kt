/*
 * Posts the search parameters, reads the body as text, parses it leniently and decodes it into a
 * response holding a nullable list. Network, read and parse failures become an "err" response with
 * a localized message instead of an exception. Session-expired and not-verified replies also queue
 * a login or real-name jump task.
 */
package com.sy277.app.core.data.repository.main

import android.util.Log

import com.sy277.app.R
import com.sy277.app.core.data.model.game.search.GameSearchBestData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.ApiCallWithSerializationLoginTask
import com.sy277.response.api.ApiCallWithSerializationRealNameTask
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR

import java.util.TreeMap
import java.util.concurrent.CancellationException

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement

import okhttp3.ResponseBody

/** 请求并解析游戏搜索Best数据；登录失效或未实名时加入对应的跳转任务 */
internal suspend fun fetchGameSearchBest(map: TreeMap<String, Any>?): RR<List<GameSearchBestData>?> {
    val body: ResponseBody = try {
        // A null map is sent as an empty parameter map.
        JPApiHelper.do277Post(map ?: TreeMap<String, Any>())
    } catch (e: CancellationException) {
        // Cancellation is caught before the generic Exception branch so it gets its own message,
        // and it is returned here, not rethrown.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    return try {
        val stream = body.byteStream()
        // A read failure yields null here, which falls through to the parse-failed result below.
        val js: String? = try {
            stream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            println("❌ [Lenient] 流读取失败: " + e.message)
            null
        }
        val rootEl: JsonElement? = js?.let {
            try {
                GlobalLenientParser.json.parseToJsonElement(it)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: " + e.message)
                null
            }
        }
        // A null at any step of this chain (read, parse or decode) ends in the parse-failed error
        // below.
        val apiRes: RR<List<GameSearchBestData>?>? = rootEl?.let {
            GlobalLenientParser.decodeElement(
                it,
                RR.serializer(ListSerializer(GameSearchBestData.serializer()).nullable).nullable
            )
        }

        if (apiRes == null) {
            RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } else if (apiRes.state == "no_login" || apiRes.msg == "no_login") {
            JumpQueueManager.add("LOGIN", ApiCallWithSerializationLoginTask)
            RR(
                "err",
                I18nHelper.getStr(R.string.hc_session_expired)
            )
        } else if (apiRes.state == "no_idcard" || apiRes.msg == "no_idcard" || apiRes.msg.contains(
                I18nHelper.getStr(R.string.hc_register_real_name)
            )
        ) {
            //去实名认证
            JumpQueueManager.add("SMRZ", ApiCallWithSerializationRealNameTask)
            RR(
                "err",
                I18nHelper.getStr(R.string.hc_not_verified)
            )
        } else {
            apiRes
        }
    } catch (e: Exception) {
        RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
}
