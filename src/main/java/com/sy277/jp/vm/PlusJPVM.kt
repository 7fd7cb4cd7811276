/*
 * Backs the VIP (plus) page with Compose state. plusData loads the center info and derives the VIP
 * level, expiry times and coupon flags. getCoupon and getPlusDayReward claim rewards and update
 * the matching state. getPlusDay loads the VIP-day activity into pd, and plusRecord fetches
 * history and hands it to the page's activity. getPlusDayReward reads pd, so getPlusDay must
 * finish first; until then pd is null and the not-VIP-day hint is shown.
 */
package com.sy277.jp.vm

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.PlusCardInfo
import com.sy277.app1.model.plus.PlusDayBean
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.app1.model.plus.PlusRecordDataVo
import com.sy277.jp.page.plus.JPPlusActivity
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.gsonextra.GsonFactory
import com.sy277.http.HttpHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import java.util.TreeMap

class PlusJPVM : BaseJPVM() {
    /**
     * Set last in plusData, after the derived fields, so a reader that sees non-null data also
     * sees the matching level, times and coupon flags.
     */
    val data = mutableStateOf<PlusPageDataVo?>(null)
    /**
     * Filled by getPlusDay. getPlusDayReward checks vip_day and is_vip on it, then sets total to
     * "0.00" after a successful claim.
     */
    val pd = mutableStateOf<PlusDayBean?>(null)

    /**
     * 是否已领取代金券
     */
    val isGetCoupon = mutableStateOf(false)

    /**
     * 已领取的代金券类型
     */
    val getCouponType = mutableIntStateOf(0)

    /**
     * vip等级[0-2]
     */
    val vipLevel = mutableIntStateOf(0)

    /**
     * 普通vip到期时间
     */
    val et = mutableLongStateOf(0)

    /**
     * svip到期时间
     */
    val etVip = mutableLongStateOf(0)

    /**
     * 福利翻倍比率
     */
    val multipiler = mutableFloatStateOf(1f)

    /**
     * True whenever the server gives no positive SVIP end time, including when user_vip is
     * missing.
     */
    val neverPlus = mutableStateOf(true)


    /**
     * Keyed by expiry_time and filled only by plusData, which never clears it. A repeated load
     * overwrites equal keys and keeps entries the new response no longer has.
     */
    val cardMap = mutableMapOf<Int, PlusCardInfo>()


    /**
     * VIP中心信息
     */
    fun plusData() {
        launch({
            val map = newMap()
            map["api"] = "user_vip_center_v2"
            val rr = JPApiHelper.apiCallWithSerialization<PlusPageDataVo>(map)
            val data = rr.data
            // The page's states change on the main thread: a change from this IO coroutine could be
            // missed by the page's list (its header shows once data is set) while it is laid out.
            if (data != null) withContext(Dispatchers.Main) {
                data.amount_arr?.forEach {
                    cardMap[it.expiry_time] = it
                }
                isGetCoupon.value = data.get_ptb == 1
                getCouponType.intValue = data.get_day_gift
                PlusDialogHelper.pay_sort = data.pay_sort ?: arrayListOf()
                PlusDialogHelper.payRate = data.rate_arr
                multipiler.floatValue = data.benefits_multiplier ?: 1f
                val uvInfo = data.user_vip

                neverPlus.value = (uvInfo?.endtime_vip ?: 0L) <= 0L
                val now = System.currentTimeMillis()
                // Server times are in seconds, so they are multiplied by 1000 to compare with
                // currentTimeMillis; for example, 1700000000 becomes 1700000000000.
                etVip.longValue = (uvInfo?.endtime_vip ?: 0L) * 1000
                et.longValue = (uvInfo?.endtime ?: 0L) * 1000
                // SVIP takes precedence: if both expiries are in the future the level is 2. An
                // expired SVIP with a live normal VIP gives 1, and past or zero times give 0.
                vipLevel.intValue = when {
                    etVip.longValue > now -> 2
                    et.longValue > now -> 1
                    else -> 0
                }
                this@PlusJPVM.data.value = data
            }
        })
    }

    /**
     * VIP记录
     */
    fun plusRecord() {
        launch({
            val map = newMap()
            map["api"] = "user_vip_record"
            val rr = JPApiHelper.apiCallWithSerialization<List<PlusRecordDataVo>>(map)
            val list = rr.data
            // A missing or empty list, including one from a failed call, shows the no-record toast
            // instead of the list.
            if (list.isNullOrEmpty()) Toaster.showLong(
                I18nHelper.getStr(R.string.plus_no_record_tips)
            )
            else{
                // showPlusRecords calls into the activity, so it is posted to the main thread.
                viewModelScope.launch(Dispatchers.Main) {
                    showPlusRecords(list)
                }
            }
        })
    }

    /**
     * 获取代金券
     */
    fun getCoupon(type: Int) {
        launch({
            val map = newMap()
            map["api"] = "get_vip_ptb"
            map["typeid"] = type.toString()
            val rr = JPApiHelper.apiCallWithSerialization<JsonElement>(map)
            // On success, both states are updated so the page shows which coupon type was claimed.
            // On failure, the server message is shown, or a fallback text if that message is
            // empty.
            if (rr.isOk()) {
                isGetCoupon.value =  true
                getCouponType.intValue = type
                ToastT.success(I18nHelper.getStr(R.string.code_68a822d0))
            } else {
                ToastT.error(rr.msg.ifEmpty { I18nHelper.getStr(R.string.code_68a822d1) })
            }
        })
    }

    /**
     * 获取VIP日活动信息
     */
    fun getPlusDay() {
        launch({
            // Does nothing when logged out. If auth is absent despite a login, uid 0 and an empty
            // token are sent.
            if (UserInfoModel.getInstance().isLogined()) {
                val uid = UserInfoModel.getInstance().userAuth?.uid ?: 0
                val token = UserInfoModel.getInstance().userAuth?.token ?: ""
                val map = TreeMap<String, String>()
                map["uid"] = uid.toString()
                map["token"] = token
                HttpHelper.getInstance().doPost("https://mob.app.example/index.php/VipActivity/init", map) { s ->
                    if (s.isNotEmpty()) {
                        try {
                            // A null decode becomes an empty RR, which fails isOk, so pd keeps its
                            // previous value; parse exceptions are only printed.
                            val rr = GlobalLenientParser.decodeFromStringAllowNulls(RR.serializer(PlusDayBean.serializer()), s) ?: RR()
                            if (rr.isOk() && rr.data != null) {
                                pd.value = rr.data
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    /**
     * 领取VIP日奖励
     */
    fun getPlusDayReward() {
        launch({
            if (UserInfoModel.getInstance().isLogined()) {
                // The VIP-day check runs before the VIP check, so a null pd (activity not loaded)
                // always gives the not-VIP-day toast and sends no request.
                if (pd.value?.vip_day != 1) {
                    viewModelScope.launch(Dispatchers.Main) { plusDayRewardHint2() }
                    return@launch
                }
                if (pd.value?.is_vip != 1) {
                    viewModelScope.launch(Dispatchers.Main) { plusDayRewardHint() }
                    return@launch
                }
                val uid = UserInfoModel.getInstance().userAuth?.uid ?: 0
                val token = UserInfoModel.getInstance().userAuth?.token ?: ""
                val map = TreeMap<String, String>()
                map["uid"] = uid.toString()
                map["token"] = token
                HttpHelper.getInstance().doPost("https://mob.app.example/index.php/VipActivity/getPtb", map) { s ->
                    if (s.isNotEmpty()) {
                        val vo = GsonFactory.getSingletonGson().fromJson(s, BaseVo::class.java)
                        if (vo.isStateOK) {
                            viewModelScope.launch(Dispatchers.Main) {
                                onPtbRewarded()
                            }
                            // The shown total is reset locally after a claim; nothing is
                            // refetched.
                            pd.value = pd.value?.copy(total = "0.00")
                        } else {
                            viewModelScope.launch(Dispatchers.Main) { onRewardFailed(vo) }
                        }
                    }
                }
            }
        })
    }

    private fun showPlusRecords(list: List<PlusRecordDataVo>) {
        // Does nothing when no JPPlusActivity instance is held.
        JPPlusActivity.activity?.showRecordList(list)
    }

    private fun plusDayRewardHint() {
        ToastT.error(I18nHelper.getStr(R.string.ninweikaitongplushuiyuan))
    }

    private fun plusDayRewardHint2() {
        ToastT.error(I18nHelper.getStr(R.string.hc_not_vip_day))
    }

    private fun onPtbRewarded() {
        ToastT.success(I18nHelper.getStr(R.string.hc_claim_success))
    }

    private fun onRewardFailed(vo: BaseVo) {
        // A null or empty server message falls back to the generic claim-failed text.
        ToastT.error(vo.msg?.ifEmpty { null } ?: I18nHelper.getStr(R.string.hc_claim_failed))
    }
}
