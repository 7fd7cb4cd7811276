/*
 * Wraps the app's JSON API calls for the Plus membership page, VIP purchase, community lottery
 * draw and page, and lottery history, plus a separate coupon purchase post. Each public method
 * calls onBefore on the caller's thread, starts a fresh IO coroutine, and hands off to a private
 * suspend helper. That helper runs requestWithParser with a nullable RR serializer for its payload
 * type, then switches to Main for deliverResult. requestWithParser turns transport, read and parse
 * failures into RR("err", localized message) and intercepts login and real-name states by queuing
 * a jump. buyCoupon skips that path, posting through HttpHelper and handling its own callback.
 */
package com.sy277.app1.core.view.plus

import android.util.Log
import com.sy277.app.R
import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.model.plus.LotteryHistoryDataVo
import com.sy277.app1.model.plus.LotteryPageDataVo
import com.sy277.app1.model.plus.LotteryRewardVo
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.app2.jp.auth.JumpQueueManager
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.LoginExpiredJumpTask
import com.sy277.response.api.RR
import com.sy277.response.api.VerifyJumpTask
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

class PlusRepository : BaseRepository() {

    /**
     * Requests the VIP center page; cbr gets onSuccess or onFailure, then onAfter, on the main
     * thread.
     */
    fun userVipCenter(cbr: OnCallback<PlusPageDataVo>) {
        val params = TreeMap<String, String>().apply {
            put("api", "user_vip_center_v2")
        }
        cbr.onBefore()
        // A new CoroutineScope is made per call and not stored, so nothing in this class can
        // cancel the request or tie it to a lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            userVipCenterWithParser(cbr, params)
        }
    }

    private suspend fun userVipCenterWithParser(
        cbr: OnCallback<PlusPageDataVo>,
        params: TreeMap<String, String>
    ) {
        // The outer nullable lets a JSON null body decode to null, which requestWithParser reports
        // as a parse failure; the inner nullable accepts a null data field.
        val rr = requestWithParser(
            params,
            RR.serializer(PlusPageDataVo.serializer().nullable).nullable
        )
        withContext(Dispatchers.Main) {
            deliverResult(rr, cbr)
        }
    }

    /**
     * 购买VIP Plus
     * */
    fun buyVip(
        type: Int,
        type2: Int,
        payType: Int,
        currency: String,
        payCallback: OnCallback<PayInfoData>
    ) {
        // type is sent as vip_level and type2 as combo_type; the TreeMap keeps the keys in sorted
        // order.
        val params = TreeMap<String, String>()
        params["api"] = "user_vip_pay_order_v2"
        params["vip_level"] = type.toString()
        params["paytype"] = payType.toString()
        // Only payType 57 adds paytype_child_id, fixed at "354"; every other pay type sends no
        // child id.
        if (payType == 57) {
            params["paytype_child_id"] = "354"
        }
        params["combo_type"] = type2.toString()
        params["currency_code"] = currency

        payCallback.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
            buyVipWithParser(payCallback, params)
        }
    }

    private suspend fun buyVipWithParser(
        payCallback: OnCallback<PayInfoData>,
        params: TreeMap<String, String>
    ) {
        val rr = requestWithParser(
            params,
            RR.serializer(PayInfoData.serializer().nullable).nullable
        )
        withContext(Dispatchers.Main) {
            deliverResult(rr, payCallback)
        }
    }

    /**
     * Posts the request and parses the response; when the server asks for a login or
     * real-name verification, queues the matching jump and returns an error result.
     */
    private suspend fun <T> requestWithParser(
        params: TreeMap<String, String>,
        serializer: KSerializer<RR<T>?>
    ): RR<T> {
        // CancellationException is caught before the generic Exception, so a cancelled post
        // returns the cancel string instead of the network error, and the function returns
        // normally rather than rethrowing.
        val responseBody = try {
            JPApiHelper.do277Post(params)
        } catch (e: CancellationException) {
            return RR("err", I18nHelper.getStr(R.string.cancel))
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_request_failed_check_network))
        }

        // Reading, JSON parsing and decoding run in turn: the first two log and yield null on
        // failure, decode exceptions reach the outer catch, and a null at any stage ends in the
        // same parse-failed error.
        val rr = try {
            val responseString = try {
                @Suppress("BlockingMethodInNonBlockingContext")
                responseBody
                    .byteStream()
                    .bufferedReader()
                    .use { it.readText() }
            } catch (e: Exception) {
                println("❌ [Lenient] 流读取失败: ${e.message}")
                null
            }
            val element = responseString?.let {
                try {
                    GlobalLenientParser.json.parseToJsonElement(it)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
            }
            element?.let {
                GlobalLenientParser.decodeElement(it, serializer)
            }
        } catch (e: Exception) {
            return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))
        } ?: return RR("err", I18nHelper.getStr(R.string.hc_data_parse_failed))

        // Login is checked first, so a response flagged for both login and real-name only queues
        // the LOGIN jump; the flag may sit in either state or msg.
        return if (
            rr.state == "no_login" ||
            rr.msg == "no_login"
        ) {
            JumpQueueManager.add("LOGIN", LoginExpiredJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_session_expired))
        } else if (
            rr.state != "no_idcard" &&
            rr.msg != "no_idcard" &&
            !rr.msg.contains(I18nHelper.getStr(R.string.hc_register_real_name))
        ) {
            // Only responses with neither flag pass through unchanged, including server error
            // states other than those flags.
            rr
        } else {
            // The SMRZ jump is queued and the caller sees a generic error instead of the server's
            // message.
            JumpQueueManager.add("SMRZ", VerifyJumpTask)
            RR("err", I18nHelper.getStr(R.string.hc_not_verified))
        }
    }

    /**
     * A state of "ok" is the only success; onSuccess may receive null data, and onAfter runs after
     * either branch.
     */
    private fun <T> deliverResult(
        rr: RR<out T?>,
        cb: OnCallback<T>
    ) {
        if (rr.state == "ok") {
            cb.onSuccess(rr.data)
        } else {
            cb.onFailure(rr.msg)
        }
        cb.onAfter()
    }

    /**
     * Fetches the community lottery page through the same request, parse and delivery path as
     * userVipCenter.
     */
    fun communityLotteryPage(cbr: OnCallback<LotteryPageDataVo>) {
        val params = TreeMap<String, String>().apply {
            put("api", "community_lottery_page")
        }
        cbr.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
            communityLotteryPageWithParser(cbr, params)
        }
    }

    private suspend fun communityLotteryPageWithParser(
        cbr: OnCallback<LotteryPageDataVo>,
        params: TreeMap<String, String>
    ) {
        val rr = requestWithParser(
            params,
            RR.serializer(LotteryPageDataVo.serializer().nullable).nullable
        )
        withContext(Dispatchers.Main) {
            deliverResult(rr, cbr)
        }
    }


    /**
     * Performs one lottery draw; the reward arrives via onSuccess, and any login or verification
     * jump is queued before onFailure.
     */
    fun communityLotteryDo(cbr: OnCallback<LotteryRewardVo>) {
        val params = TreeMap<String, String>().apply {
            put("api", "community_lottery_do")
        }
        cbr.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
            communityLotteryDoWithParser(cbr, params)
        }
    }

    private suspend fun communityLotteryDoWithParser(
        cbr: OnCallback<LotteryRewardVo>,
        params: TreeMap<String, String>
    ) {
        val rr = requestWithParser(
            params,
            RR.serializer(LotteryRewardVo.serializer().nullable).nullable
        )
        withContext(Dispatchers.Main) {
            deliverResult(rr, cbr)
        }
    }

    /**
     * Loads the user's lottery history as a list.
     */
    fun lotteryRecord(cbr: OnCallback<List<LotteryHistoryDataVo>>) {
        val params = TreeMap<String, String>().apply {
            put("api", "user_lottery_record")
        }
        cbr.onBefore()
        CoroutineScope(Dispatchers.IO).launch {
            lotteryRecordWithParser(cbr, params)
        }
    }

    private suspend fun lotteryRecordWithParser(
        cbr: OnCallback<List<LotteryHistoryDataVo>>,
        params: TreeMap<String, String>
    ) {
        // Only the list is nullable, not its elements, so a null entry makes decoding throw and
        // the caller gets the parse-failed error.
        val rr = requestWithParser(
            params,
            RR.serializer(ListSerializer(LotteryHistoryDataVo.serializer()).nullable).nullable
        )
        withContext(Dispatchers.Main) {
            deliverResult(rr, cbr)
        }
    }

    /**
     * 购买打折券
     * @param currency 货币代码
     * //goods_id: 商品ID
     * //paytype: 支付方式id
     * //paytype_child_id: 支付子分类id
     * */
    fun buyCoupon(goodsId: Int, payType: Int, currency: String, cb: OnCallback<PayInfoData>) {
        cb.onBefore()
        // onBefore has already fired; with no stored auth the method returns before onFailure or
        // onAfter.
        val ui = UserInfoModel.getInstance().userAuth ?: return
        // A uid that is not positive is sent as an empty string, e.g. uid 0 becomes "".
        val uid = if (ui.uid > 0) ui.uid.toString() else ""
        val token = ui.token

        // Unlike the other calls there is no "api" key; uid and token go in the body, and from_app
        // is always "1".
        val map: TreeMap<String, String> = TreeMap<String, String>()
        map["uid"] = uid
        map["token"] = token

        map["goods_id"] = goodsId.toString()
        map["paytype"] = payType.toString()
        if (payType == 57) {
            map["paytype_child_id"] = "354"
        }
        map["from_app"] = "1"
        map["currency_code"] = currency

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The response goes to the handler lambda rather than through requestWithParser,
                // so no login or real-name jump is queued here.
                HttpHelper.getInstance()
                    .doPost("https://mob.gamecenter.example/index.php/Couponpurchase/payDo", map) { response ->
                        try {
                            // An empty response calls none of onSuccess, onFailure or onAfter.
                            if (response.isNotEmpty()) {
                                val element = try {
                                    GlobalLenientParser.json.parseToJsonElement(response)
                                } catch (e: Exception) {
                                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                                    null
                                }
                                // If parsing fails or decodes to null, a default RR() is used, and
                                // its default state decides which callback runs.
                                val rr = element?.let {
                                    GlobalLenientParser.decodeElement(
                                        it,
                                        RR.serializer(PayInfoData.serializer().nullable).nullable
                                    )
                                } ?: RR()
                                if (rr.state == "ok") {
                                    cb.onSuccess(rr.data)
                                } else {
                                    cb.onFailure(rr.msg)
                                }
                                cb.onAfter()
                            }
                        } catch (e: Exception) {
                            // An exception thrown inside the handler, including from the
                            // callbacks, goes to onFailure without onAfter.
                            cb.onFailure(e.localizedMessage)
                        }
                    }
            } catch (e: Exception) {
                // Covers exceptions thrown by doPost itself rather than by the response handler.
                cb.onFailure(e.localizedMessage)
            }
        }
    }
}
