/*
 * Posts the parameters in map through JPApiHelper.do277Post on the IO dispatcher and decodes the
 * body into an RR envelope. Network, decode and session problems are turned into an RR with state
 * "err" and a localized message. Replies saying the user is not logged in or not verified also
 * queue a jump task in JumpQueueManager. The result is then handed to cb on the main dispatcher,
 * where onAfter runs after either onSuccess or onFailure.
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.R
import com.sy277.app.core.data.model.activity.ActivityInfoKt
import com.sy277.app.core.inner.OnCallback
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.ApiCallLoginTask
import com.sy277.response.api.ApiCallVerifyTask
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StopServiceListLaunch(
        private val cb: OnCallback<List<ActivityInfoKt>?>,
        private val map: TreeMap<String, Any>
) {
    /**
     * An exception that escapes both withContext blocks goes to onFailure with its localized
     * message. It runs on the caller's dispatcher, and onAfter is not called in that case.
     */
    suspend fun run() {
        try {
            val resp = withContext(Dispatchers.IO) {

                // 2. 执行请求并解析
                val rr = try {
                    val response = JPApiHelper.do277Post(map)

                    // Failures while decoding count as parse errors, not network errors
                    try {
                        GlobalLenientParser.decodeStream<RR<List<ActivityInfoKt>?>>(response.byteStream())
                    } catch (e: Exception) {
                        return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
                    }
                } catch (e: CancellationException) {
                    // A cancellation thrown while the request runs becomes an ordinary "err" reply
                    // with the cancel text, so it does not propagate.
                    return@withContext RR("err", I18nHelper.getStr(R.string.cancel))
                } catch (e: Exception) {
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
                }

                // 3. 解析失败的错误提示
                if (rr == null) return@withContext RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

                // 4. 处理账号未登录 (no_login)
                if (rr.state == "no_login" || rr.msg == "no_login") {
                    JumpQueueManager.add("LOGIN", ApiCallLoginTask)
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_session_expired))
                }

                // 5. 处理未实名认证 (no_idcard)
                if (rr.state == "no_idcard" || rr.msg == "no_idcard"
                        || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
                    JumpQueueManager.add("SMRZ", ApiCallVerifyTask)
                    return@withContext RR("err", I18nHelper.getStr(R.string.hc_not_verified))
                }

                // 6. 其他情况直接返回解析后的原始数据
                return@withContext rr
            }

            // 切回主线程回调
            withContext(Dispatchers.Main) {
                // Only the exact state "ok" counts as success. A null data is passed to onSuccess
                // unchanged.
                if (resp.state == "ok") {
                    cb.onSuccess(resp.data)
                } else {
                    cb.onFailure(resp.msg)
                }
                cb.onAfter()
            }

        } catch (e: Exception) {
            cb.onFailure(e.localizedMessage)
        }
    }
}
