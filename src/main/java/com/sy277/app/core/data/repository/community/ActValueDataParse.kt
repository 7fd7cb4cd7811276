/*
 * Posts the parameter map and reads the body as UTF-8 text. It then parses that text leniently and
 * decodes it into an RR holding an optional list. Each failing stage becomes an "err" RR with a
 * localized message instead of an exception. Session and real-name errors also queue a navigation
 * task with JumpQueueManager before their error is returned.
 */
package com.sy277.app.core.data.repository.community

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.community.integral.ActValueData
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.NotVerifiedJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SessionExpiredJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * 第二步：请求并解析 JSON -> 数据模型
 */
internal class ActValueDataParse(
	private val map : TreeMap<String, Any>
) {
	suspend operator fun invoke(): RR<List<ActValueData>?> {
		// 1. 发送请求 (OkHttp)
		val body = try {
			JPApiHelper.do277Post(map)
		} catch (e: CancellationException) {
			return RR("err", I18nHelper.getStr(R.string.cancel))
		} catch (e: Exception) {
			return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
		}

		// 2. 读取响应流并解析，读取或语法错误时结果为 null
		val rr = try {
			val stream = body.byteStream()
			// A read error yields null, which falls through to the parse-failed result in step 3.
			val jsonString = try {
				stream.bufferedReader(Charsets.UTF_8).use { it.readText() }
			} catch (e: Exception) {
				println("\u274c [Lenient] \u6d41\u8bfb\u53d6\u5931\u8d25: " + e.message)
				null
			}
			if (jsonString == null) {
				null
			} else {
				val element = try {
					GlobalLenientParser.json.parseToJsonElement(jsonString)
				} catch (e: Exception) {
					Log.e("KSJ", "\u274c JSON \u8bed\u6cd5\u9519\u8bef: " + e.message)
					null
				}
				if (element == null) {
					null
				} else {
					// The outer nullable serializer lets a JSON null decode to null instead of
					// throwing; step 3 then reports it as a parse failure.
					GlobalLenientParser.decodeElement(
						element,
						RR.serializer(ListSerializer(ActValueData.serializer()).nullable).nullable
					)
				}
			}
		} catch (e: Exception) {
			return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
		}

		// 3. 空值检查
		if (rr == null) {
			return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
		}

		// 4. 处理业务状态
		return when {
			// Either field may carry the marker. For example, state "err" with msg "no_login"
			// still counts as an expired session.
			rr.state == "no_login" || rr.msg == "no_login" -> {
				JumpQueueManager.add("LOGIN" , SessionExpiredJumpTask)
				RR("err" , I18nHelper.getStr(R.string.hc_session_expired))
			}
			// This also matches any message that contains the localized real-name registration
			// text.
			rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(
				I18nHelper.getStr(R.string.hc_register_real_name)
			) -> {
				JumpQueueManager.add("SMRZ" , NotVerifiedJumpTask)
				RR("err" , I18nHelper.getStr(R.string.hc_not_verified))
			}
			else -> rr // 正常返回
		}
	}
}
