/*
 * Builds sorted string parameter maps for recharge and account API calls and passes each, with its
 * callback, to launchWithParser from BaseRepository. Every public method sets an "api" key naming
 * the server action plus that action's parameters. payDo gets its map from buildPayMap, while
 * payDoGlodRa assembles its own map. Results reach only the supplied callback, and the repository
 * keeps no state between calls.
 */
package com.sy277.app.core.data.repository.pay

import android.text.TextUtils
import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.OnCallback
import com.sy277.v22.PayDataHelper
import java.util.TreeMap

class RechargeRepository : BaseRepository() {

    fun getPayData(cb: OnCallback<StoreDataBean>) {
        val map = TreeMap<String, String>()
        map["api"] = "pay_gold_page"
        map["union_pay"] = "1"
        launchWithParser(map, cb)
    }

    fun getPaymentDaysPtb(cb: OnCallback<String>) {
        val map = TreeMap<String, String>()
        map["api"] = "get_payment_days_ptb"
        launchWithParser(map, cb)
    }

    fun bindEmail(email: String, cb: OnCallback<String>) {
        val map = TreeMap<String, String>()
        map["api"] = "bind_email"
        map["email"] = email
        launchWithParser(map, cb)
    }

    private fun buildPayMap(wx: String, ali: String, payType: Int, paytypeCode: String, amount: String, currencyCode: String): TreeMap<String, String> {
        val map = TreeMap<String, String>()
        map["api"] = "pay_gold"

        // Both code ids are set only for a positive whole number: "12" sets both to "12", while
        // "0", "abc" or an empty code sets neither.
        if (TextUtils.isDigitsOnly(paytypeCode)) {
            // The fallback to 0 also covers digit strings too large for Int, such as
            // "99999999999", so they are skipped as well.
            val paytypeCodeInt = paytypeCode.toIntOrNull() ?: 0
            if (paytypeCodeInt > 0) {
                map["paytype_code_id"] = paytypeCode
                map["paytype_child_id"] = paytypeCode
            }
        }
        map["currency_code"] = currencyCode
        map["paytype"] = payType.toString()

        // Paytype code 301 always sends a zero amount
        val payAmount = if (paytypeCode == "301") "0" else amount
        map["amount"] = payAmount
        map["total"] = payAmount

        // This overrides the currency_code written above, whatever currencyCode was passed:
        // paytype 7 with code "301" sends an empty code, and any other code sends "MYR".
        if (payType == 7) map["currency_code"] = if (paytypeCode == "301") "" else "MYR"

        map["wx_pay_type"] = wx
        map["ali_pay_type"] = ali

        return map
    }

    fun payDo(wx: String, ali: String, payType: Int, paytypeCode: String, amount: String, currencyCode: String, callback: OnCallback<PayInfoData>) {
        val map = buildPayMap(wx, ali, payType, paytypeCode, amount, currencyCode)
        launchWithParser(map, callback)
    }

    /**
     * Starts a payment through paytype 59; for DANA the stored phone number is sent along.
     */
    fun payDoGlodRa(type: String, amount: String, currencyCode: String, callback: OnCallback<PayInfoData>) {
        val map = TreeMap<String, String>()
        map["api"] = "pay_gold"
        // Unlike buildPayMap, this leaves the currency_code key out entirely when no currency is
        // given.
        if (currencyCode.isNotEmpty()) {
            map["currency_code"] = currencyCode
        }
        // The type matches regardless of case, and mobile is added only when the stored phone is
        // non-null and non-empty.
        if (type.equals("DANA", ignoreCase = true)) {
            PayDataHelper.getInstance().danaPhone?.let {
                it.ifEmpty { null }?.let { phone ->
                    map["mobile"] = phone
                }
            }
        }
        map["paytype"] = "59"
        map["child_paytype"] = type
        map["amount"] = amount
        map["total"] = amount
        launchWithParser(map, callback)
    }
}
