/*
 * Posts the map and decodes the body leniently into an RR. Network errors, parse failures and
 * session or real-name states come back as "err" results with localized messages, and the last two
 * also queue a jump task.
 */
package com.sy277.app.core.data

import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.SmrzJumpTask
import java.util.TreeMap

class PlusPtbLaunchWithParserRequest(private val map:TreeMap<String,String>){
    suspend fun invokeSuspend(): RR<String?> {
        // CancellationException is an Exception, so it must be caught first to get the cancel
        // message. It is returned, not rethrown.
        val responseBody = try {
            JPApiHelper.do277Post(map)
        } catch (e: kotlinx.coroutines.CancellationException) { return RR("err", I18nHelper.getStr(com.sy277.app.R.string.cancel))
        } catch (e: Exception) { return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_request_failed_check_network)) }

        // ✅ 核心：调用宽松解析器，解析失败时返回 null
        val rr = try { GlobalLenientParser.decode<RR<String?>?>(responseBody.string()) } catch (e: Exception) { null }
            ?: return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_data_parse_failed))

        // The no_login check runs first, so a response that matches both checks queues only the
        // LOGIN jump.
        if (rr.state == "no_login" || rr.msg == "no_login") { JumpQueueManager.add("LOGIN", LoginJumpTask); return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_session_expired)) }
        // Besides the no_idcard state, a msg containing the localized real-name text also triggers
        // this branch.
        if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(com.sy277.app.R.string.hc_register_real_name))) { JumpQueueManager.add("SMRZ", SmrzJumpTask); return RR("err", I18nHelper.getStr(com.sy277.app.R.string.hc_not_verified)) }
        return rr
    }
}
