/*
 * Posts the parameter map, decodes the body leniently into an RR, and turns failures into an RR
 * with state "err" and a localized message. Network, cancellation and parse failures each get
 * their own message. Login and real-name rejections also queue a jump task under "LOGIN" or
 * "SMRZ".
 */
package com.sy277.app.core.data.repository.user

import com.sy277.app.R
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameJumpTask
import com.sy277.v30.welfare.WelfareListBean
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.util.TreeMap
import java.util.concurrent.CancellationException

/**
 * 获取福利列表
 */
suspend fun benefitListFetch(map: TreeMap<Any, Any>): RR<WelfareListBean?> {
    val rawStream: ResponseBody = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException){
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }

    // A null decode result and a thrown parse error give the same parse-failed result.
    val rr = try {
        GlobalLenientParser.decodeWithErrors(
            rawStream.byteStream(),
            RR.serializer(WelfareListBean.serializer().nullable).nullable
        )
            ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
    }
    if(rr.state == "no_login" || rr.msg == "no_login"){
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    // This is checked only after the login check, so a response matching both queues only the
    // login jump.
    if(rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))){
        JumpQueueManager.add("SMRZ", RealNameJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    return rr
}
