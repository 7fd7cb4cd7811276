/*
 * Loads the year VIP card-center data into Compose state, claims the first-recharge reward, and
 * opens the 88 VIP payment page. buy88Vip reads the data that getData loaded, so calling it before
 * that load finishes falls back to defaults. A successful reward claim increments
 * JP88VipActivity.freshKey.
 */
package com.sy277.jp.page.vip88

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import androidx.compose.runtime.mutableStateOf
import kotlinx.serialization.json.JsonElement

class Vip88VM : BaseJPVM() {

    val data = mutableStateOf<Vip88Data?>(null)
    val showDlg = mutableStateOf(false)

    // 获取信息
    fun getData() {
        launch {
            val h = newMap()
            h["api"] = "yearvip_vip_card_center"
            val rr = JPApiHelper.apiCallWithSerialization<Vip88Data>(h)

            // A response without data leaves the previous value in place.
            rr.data?.let {
                data.value = it
            }
        }
    }

    //领取首充送
    fun getReward() {
        launch {
            val h = newMap()
            h["api"] = "yearvip_get_first_recharge_reward"
            val rr = JPApiHelper.apiCallWithSerialization<JsonElement>(h)

            if (rr.isOk()) {
                // An empty server message falls back to a string resource.
                ToastT.success(rr.msg.let { it.ifEmpty { I18nHelper.getStr(R.string.code_68a822d0) } })
                JP88VipActivity.freshKey.intValue++
            } else {
                ToastT.error(rr.msg.let { it.ifEmpty { I18nHelper.getStr(R.string.code_68a822d1) } })
            }
        }
    }

    //88会员充值
    fun buy88Vip() {
        // With no loaded data, the price is 88, the pay list is empty and the rate is null.
        PlusDialogHelper.rmb = data.value?.yearvipdata?.price ?: 88

        PlusDialogHelper.pay_sort = data.value?.paySort ?: arrayListOf()
        PlusDialogHelper.payRate = data.value?.rateArr

        JP88VipActivity.activity?.let {
            JPBuyActivity.startPay(it, JPBuyActivity.BUY_TYPE_88VIP)
        }
        // Both this flag and the payment launch are skipped when the activity is null.
        JP88VipActivity.activity?.isToPayPage = true
    }
}
