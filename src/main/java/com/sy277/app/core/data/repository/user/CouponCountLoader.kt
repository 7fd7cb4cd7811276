/*
 * Fetches the coupon count by posting a parameter map and reports the outcome through a callback.
 * couponCountLaunch runs couponCountParse on the IO dispatcher, then switches to Main to call
 * onSuccess or onFailure, followed by onAfter. couponCountParse turns request, parse, login and
 * real-name failures into "err" results, queueing a login or verification jump where needed.
 * parseCouponBody reads the body as text, builds a JSON tree and decodes it, returning null on any
 * failure.
 */
package com.sy277.app.core.data.repository.user

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.inner.OnCallback
import com.sy277.app1.model.me.CouponNumInfo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.RealNameVerifyJumpTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import okhttp3.ResponseBody
import java.util.TreeMap
import java.util.concurrent.CancellationException

/**
 * 优惠券显示数量
 */
suspend fun couponCountLaunch(
    callback: OnCallback<CouponNumInfo?>,
    map: TreeMap<String, Any?>
) {
    // If anything throws, including the callbacks themselves, onFailure runs on the caller's
    // dispatcher and onAfter is skipped.
    try {
        // 1. 调用挂起函数
        val rr = withContext(Dispatchers.IO) {
            couponCountParse(map)
        }

        // 2. 恢复到主线程进行回调
        withContext(Dispatchers.Main) {
            if (rr.state == "ok") {
                callback.onSuccess(rr.data)
            } else {
                callback.onFailure(rr.msg)
            }
            callback.onAfter()
        }
    } catch (e: Exception) {
        callback.onFailure(e.localizedMessage)
    }
}

/**
 * 获取优惠券数量
 * 通过返回值传递结果，而不是通过 Callback
 */
private suspend fun couponCountParse(map: TreeMap<String, Any?>): RR<CouponNumInfo?> {
    val body = try {
        JPApiHelper.do277Post(map)
    } catch (e: CancellationException) {
        // Cancellation during the request becomes an "err" result with the cancel text instead of
        // propagating.
        return RR("err", I18nHelper.getStr(R.string.cancel))
    } catch (e: Exception) {
        return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
    }
    // 使用自定义解析逻辑
    val rr = parseCouponBody(body) ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))// Data 这里是 CouponNumInfo?
    
    // "no_login" in either state or msg counts as an expired session, so a login jump is queued
    // under "LOGIN".
    if (rr.state == "no_login" || rr.msg == "no_login") {
        JumpQueueManager.add("LOGIN", LoginJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_session_expired))
    }
    
    // A msg containing the localized real-name prompt text also triggers verification.
    if (rr.state == "no_idcard" || rr.msg == "no_idcard" || rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))) {
        JumpQueueManager.add("SMRZ", RealNameVerifyJumpTask)
        return RR("err", I18nHelper.getStr(R.string.hc_not_verified))
    }
    
    // 返回局部变量，而不是赋值给外部变量
    return rr
}

private fun parseCouponBody(body: ResponseBody): RR<CouponNumInfo?>? {
    val parser = GlobalLenientParser

    // 2. 核心：从 Stream 读取文本
    val jsonString = try {
        // use closes the reader and, with it, the body stream. The whole body is held in memory.
        body.byteStream().bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        println("❌ [Lenient] 流读取失败: ${e.message}")
        return null
    }

    // 3. 核心：转换为 JsonElement (AST)
    val element = try {
        parser.json.parseToJsonElement(jsonString)
    } catch (e: Exception) {
        Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
        return null
    }

    // 定义 Wrapper 的 Serializer
    val wrapperSerializer =
        RR.serializer(
            CouponNumInfo.serializer().nullable
        ).nullable

    // 4. 核心：直接解析
    return try {
        // 将原始的 DOM 树转成你的业务对象
        parser.decodeElement(element, wrapperSerializer)
    } catch (e: Exception) {
        // The nullable wrapper means a JSON null also yields null, which the caller reports as a
        // parse failure.
        null
    }
}
