/*
 * Posts a game-list request on the IO dispatcher, decodes the reply leniently into an RR wrapper,
 * then reports the outcome to the callback on the main dispatcher. parseGameList turns network,
 * decoding and session problems into an RR whose state is "err", built by err, so loadGameList
 * only has to branch on state. Expired-login and unverified replies also queue a jump task, keyed
 * "LOGIN" or "SMRZ", before returning.
 */
package com.sy277.app.core.data.repository.classification

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody

/**
 * 加载游戏分类列表数据。
 *
 * 请求在 IO 线程执行，结果在主线程通过 [OnCallback] 回传。
 */
internal suspend fun loadGameList(
    callback: OnCallback<List<GameInfoVo>>,
    map: TreeMap<String, Any?>
) {
    try {
        val response = withContext(Dispatchers.IO) {
            parseGameList(map)
        }

        withContext(Dispatchers.Main) {
            // Only state "ok" counts as success; any other state, including "err" from err, passes
            // msg to onFailure.
            if (response.state == "ok") {
                callback.onSuccess(response.data)
            } else {
                callback.onFailure(response.msg)
            }
            // onAfter runs after either branch, but is skipped when an exception reaches the catch
            // below.
            callback.onAfter()
        }

    } catch (e: Exception) {
        // This catch does not switch to the main dispatcher, and onAfter is not called on this
        // path.
        callback.onFailure(e.localizedMessage)
    }
}

// 登录过期时排入的跳转任务
private val loginJumpTask = JumpQueueManager.JumpTask { }

// 未实名认证时排入的跳转任务
private val verifyJumpTask = JumpQueueManager.JumpTask { }

private suspend fun parseGameList(map: TreeMap<String, Any?>): RR<List<GameInfoVo>> {
    val baseResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation is returned as an error result instead of being rethrown.
        return err(R.string.cancel)
    } catch (e: Exception) {
        return err(R.string.hc_request_failed_check_network)
    }

    val result = parseBody(baseResponseBody)
        ?: return err(R.string.hc_data_parse_failed)

    // The session marker is accepted in either the state or the msg field.
    if (result.state == "no_login" || result.msg == "no_login") {
        JumpQueueManager.add("LOGIN", loginJumpTask)
        return err(R.string.hc_session_expired)
    }
    // Also matches when msg contains the localized real-name text, not only the exact marker.
    if (result.state == "no_idcard" || result.msg == "no_idcard" || result.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", verifyJumpTask)
        return err(R.string.hc_not_verified)
    }
    return result
}

private fun parseBody(body: ResponseBody): RR<List<GameInfoVo>>? {
    val jsonString = try {
            body.byteStream().reader(Charsets.UTF_8).buffered().use { reader ->
                reader.readText()
            }
        }catch (e: Exception){
            println("❌ [Lenient] 流读取失败: ${e.message}")
            return null
        }

        val parser = GlobalLenientParser
        val jsonElement = try {
            parser.json.parseToJsonElement(jsonString)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            return null
        }
        return try {
            val type = RR.serializer(
                ListSerializer(GameInfoVo.serializer()).nullable
            ).nullable
            // Both RR and its list are nullable, so a JSON null decodes to null, which the caller
            // reports as a parse failure.
            parser.decodeElement(jsonElement, type) as RR<List<GameInfoVo>>?
        } catch (e: Exception) {
            null
        }
}
/**
 * Wraps a localized string resource into an RR with state "err" and that text as msg.
 */
private fun err(id:Int): RR<List<GameInfoVo>>{
    return RR("err", I18nHelper.getStr(id))
}
