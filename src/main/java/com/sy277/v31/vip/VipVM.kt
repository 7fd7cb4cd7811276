/*
 * Holds the Compose state for a VIP card screen and fills it from server calls. initData sets the
 * VIP and reward flags, loads the card tiers into types, and preselects the second tier by copying
 * its level, price and duration into the shared PlusDialogHelper fields. buyVip reads
 * PlusDialogHelper.type to start payment. It uses list, filled by getPlayedGame, to show a
 * played-games prompt first, at most once per stored day number. getCoupon claims the daily reward
 * and opens the coupon dialog.
 */
package com.sy277.v31.vip

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.model.plus.PlusCardInfo
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.ext.toast
import com.sy277.jp.vm.BaseJPVM
import com.tencent.mmkv.MMKV
import kotlinx.serialization.json.JsonElement
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale

class VipVM : BaseJPVM() {

    val vipPlayedGame = mutableStateOf(false)
    /**
     * A value of -1 means no tier is selected yet, and buyVip refuses to proceed while it stays
     * there.
     */
    val vipIndex = mutableIntStateOf(-1)
    val couponDialog = mutableStateOf(false)
    val vipGuideDialog = mutableStateOf(false)

    val types = mutableStateListOf<PlusCardInfo>()
    val isVip = mutableStateOf(false)
    val isGetReward = mutableStateOf(false)
    val mVipInfo = mutableStateOf<VipInfo?>(null)

    val list = mutableStateListOf<GameInfoVo>()

    suspend fun initData() {
        launch {
            val map = newMap()
            map["api"] = "vip_card_center"
            val rr = JPApiHelper.apiCallWithSerialization<VipPageDataVo>(map)

            val data = rr.data ?: return@launch

            isVip.value = data.is_vip_card == 1
            isGetReward.value = data.get_reward == 1
            mVipInfo.value = data.vip_card_info

            // The payment order and the rates are replaced only when both are present, so a
            // response carrying just one of them keeps the earlier values.
            if (data.pay_sort != null && data.rate_arr != null) {
                PlusDialogHelper.pay_sort = data.pay_sort ?: arrayListOf()
                PlusDialogHelper.payRate = data.rate_arr
            }

            data.amount_arr?.let { arr ->
                types.clear()
                types.addAll(arr)
                // With two or more tiers, index 1 is preselected; for example, three tiers select
                // the second one. With fewer tiers, vipIndex and the PlusDialogHelper fields keep
                // their earlier values.
                if (arr.size >= 2) {
                    vipIndex.intValue = 1
                    val vipInfo = arr[1]
                    PlusDialogHelper.type = vipInfo.vip_level
                    PlusDialogHelper.rmb = vipInfo.total
                    PlusDialogHelper.day = vipInfo.expiry_time
                }
            }
        }
    }

    fun buyVip(context: Context) {
        // Once per day, show the recently played games prompt before buying
        if (list.isNotEmpty()) {
            // The first tap on a given day-of-year stores that day under "VIP_BUY", shows the
            // prompt and returns, so a second tap is needed to buy. The number repeats yearly: a
            // tap on day 45 next year is treated as already prompted if the stored value is still
            // 45.
            val day = Calendar.getInstance(Locale.CHINESE)[Calendar.DAY_OF_YEAR]
            if (MMKV.defaultMMKV().decodeInt("VIP_BUY", 0) != day) {
                MMKV.defaultMMKV().encode("VIP_BUY", day)
                vipPlayedGame.value = true
                return
            }
        }

        val curVipIndex = vipIndex.intValue
        // Only indices 0 to 2 reach payment; any other value shows a toast instead.
        if (curVipIndex < 0 || curVipIndex >= 3) {
            I18nHelper.getStr(R.string.code_68a82472).toast()
            return
        }

        // The level sent comes from PlusDialogHelper.type, not from types[vipIndex], so changing
        // the selection must also update that field.
        JPBuyActivity.vipLevel = PlusDialogHelper.type.toString()
        JPBuyActivity.startPay(context, JPBuyActivity.BUY_TYPE_SQK)
    }

    fun getCoupon() {
        launch {
            val map = newMap()
            map["api"] = "get_vip_card_daily_reward"
            val rr = JPApiHelper.apiCallWithSerialization<JsonElement>(map)

            if (rr.isOk()) {
                isGetReward.value = true
                couponDialog.value = true
            } else if (rr.msg == "vip_err") {
                I18nHelper.getStr(R.string.hc_buy_sqcard_first).toast()
            } else {
                rr.msg.toast()
            }
        }
    }

    fun getPlayedGame() {
        launch {
            // A logged-out user makes no request, and list keeps its current contents.
            val auth = UserInfoModel.getInstance().userAuth ?: return@launch
            val uid = auth.uid
            val token = auth.token

            val map = newMap().apply {
                put("api", "recently_played")
                put("appapi", "Game")
                put("uid", uid.toString())
                put("token", token)
                put("api_version", "45")
                put("appid", AppBuildConfig.APP_UPDATE_ID)
            }

            val host = HttpHelper.getInstance()
            // The uid, token, appid and version go in both the query string and the POST body.
            val url = "https://mobapp-api.games.example/index.php/index/recently_played?appid=${AppBuildConfig.APP_UPDATE_ID}&uid=$uid&token=$token&api_version=45"

            host.doPost(url, map) { result ->
                try {
                    val json = JSONObject(result)
                    // The list is cleared only on an "ok" status, so a failed call keeps the old
                    // games. Parse errors are printed and otherwise ignored.
                    if (json.optString("status", "err") == "ok") {
                        list.clear()
                        json.optJSONArray("data")?.let { array ->
                            for (i in 0 until array.length()) {
                                val obj = array.getJSONObject(i)
                                val game = GameInfoVo().apply {
                                    gamename_a = obj.optString("gamename_a", "")
                                    gameicon = obj.optString("gameicon", "")
                                    // Ids arrive as strings, and a non-numeric value becomes 0. A
                                    // missing game_type defaults to 1, but a non-numeric one
                                    // becomes 0.
                                    gameid = obj.optString("gameid", "0").toIntOrNull() ?: 0
                                    game_type = obj.optString("game_type", "1").toIntOrNull() ?: 0
                                }
                                list.add(game)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
