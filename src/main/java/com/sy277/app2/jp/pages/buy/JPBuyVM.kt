/*
 * Serves a purchase screen: it loads payment methods and currency rates once, keeps them in a
 * Compose-observable list, lets the user pick a method, sub-channel or currency through
 * bottom-sheet dialogs, and then places the order. Shared state ties the steps together:
 * `payments` holds the loaded methods, `choosePt` is an index into that list, and `currency` and
 * `rateMap` feed price display. The expected call order is `initPayments`, then `choosePT` or
 * `checked`, then `buyConfirm`. `buyConfirm` goes through `doPay`, which picks the request by
 * `JPBuyActivity.type` and hands the result either to Alipay or to an in-app browser.
 */
package com.sy277.app2.jp.pages.buy

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ScreenUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.OrderBean
import com.sy277.app.core.data.model.pay.PayTypeChild
import com.sy277.app.core.data.model.pay.PayTypeParent
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app.core.inner.AbsAliPayCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DlgDanaPhoneEditBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.holder.BasePayTypeAdapter
import com.sy277.app1.holder.BaseStringAdapter
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import com.sy277.jp.page.vip88.PaymentData
import com.sy277.jp.vm.BaseJPVM
import com.sy277.thirdsdk.AnalyticsHelper
import com.sy277.v22.PayDataHelper
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class JPBuyVM : BaseJPVM() {
    //支付方式
    val payments = mutableStateListOf<OrderBean>()
    /**
     * Maps each currency code to that currency's `XXXCNY` rate from the server, with CNY fixed at
     * 1. It stays empty until `initPayments` receives a `rateArr`, and until then `caculatePrice`
     * returns "0" for every non-CNY currency.
     */
    val rateMap = mutableMapOf<String, BigDecimal>()
    /**
     * Serialises concurrent `initPayments` calls so only one of them fetches and fills `payments`.
     */
    val lock = Mutex()
    //选择支付方式
    val choosePt = mutableIntStateOf(-1)
    //选择币种
    var currency: String = ""

    /**
     * Once `payments` has content, later calls do nothing. If a response has no data or an empty
     * config, the list stays empty and the next call tries again.
     */
    fun initPayments() {
        launch({
            lock.withLock {
                // This check runs inside the lock, so a caller that was waiting sees the list the
                // first caller filled and skips the request.
                if (payments.isNullOrEmpty()) {
                    val map = newMap()
                    map["api"] = "yearvip_vip_card_center"

                    val rr: RR<PaymentData> = JPApiHelper.apiCallWithSerialization(map)

                    // When `data` is null nothing is updated and no message is shown.
                    rr.data?.let {
                        it.rateArr?.let { rate ->
                            rateMap["CNY"] = BigDecimal.ONE
                            rateMap["USD"] = rate.USDCNY
                            rateMap["SGD"] = rate.SGDCNY
                            rateMap["THB"] = rate.THBCNY
                            rateMap["VND"] = rate.VNDCNY
                            rateMap["IDR"] = rate.IDRCNY
                            rateMap["HKD"] = rate.HKDCNY
                            rateMap["MYR"] = rate.MYRCNY
                            rateMap["LAK"] = rate.LAKCNY
                            rateMap["PHP"] = rate.PHPCNY
                            rateMap["BUK"] = rate.BUKCNY
                            rateMap["BRL"] = rate.BRLCNY
                            rateMap["TWD"] = rate.TWDCNY
                            rateMap["MXN"] = rate.MXNCNY
                        }

                        // "recommend" entries come before "other" entries, and this order fixes
                        // the indexes that `choosePt` later refers to.
                        it.config?.let { cf ->
                            val list = mutableListOf<OrderBean>()
                            list.addAll(cf.recommend.map { toOrderBean(it) })
                            list.addAll(cf.other.map { toOrderBean(it) })
                            // The clear-and-add only happens when there is something to add, so an
                            // empty config never wipes the list.
                            if (list.isNotEmpty()) {
                                // 更新到 Compose 可观察的列表中
                                payments.clear()
                                payments.addAll(list)
                            }
                        }
                    }

                }
            } //lock
        }) //launch
    }

    /**
     * Every method gets the same price, read from `JPBuyActivity`'s static fields. For deal
     * purchases `deal_good_price` must parse as an Int: "12.5" or "" becomes 0. `diamond` is just
     * that price as text, and the default currency is the first `iso` entry or "CNY".
     */
    private fun toOrderBean(src: PayTypeParent): OrderBean {
        val price = if (JPBuyActivity.type == JPBuyActivity.BUY_TYPE_DEAL) {
            JPBuyActivity.deal_good_price.toIntOrNull() ?: 0
        } else {
            JPBuyActivity.rmb
        }
        return OrderBean(
            ptTitle = src.title ?: "",
            ptCode1 = src.payType.toString(),
            ptCode2 = src.payType2 ?: "",
            currency = src.iso?.getOrNull(0) ?: "CNY",
            img = src.img ?: "",
            price = price,
            diamond = "" + price,
            currencyList = src.iso ?: arrayListOf(),
            children = src.children
        )
    }

    /**
     * Selecting a method resets `currency` to its first listed currency. Sub-channels take
     * precedence over currencies. The currency sheet only opens when more than one currency is
     * listed, so a method with a single currency is chosen without any dialog.
     */
    fun choosePT(idx: Int, ctx: Activity, ptb: OrderBean) {
        choosePt.intValue = idx
        currency = ptb.currencyList?.getOrNull(0) ?: "CNY"
        if (!ptb.children.isNullOrEmpty()) {
            showPlusChildrenDialog(ptb.children ?: arrayListOf(), ctx)
        } else if ((ptb.currencyList?.size ?: 0) > 1) {
            showPlusCurrencyDialog(ptb.currencyList ?: arrayListOf(), ctx)
        }
    }

    fun checked(idx: Int, ptb: OrderBean) {
        // When `JPBuyActivity.activity` is null nothing happens, not even the selection.
        JPBuyActivity.activity?.let { choosePT(idx, it, ptb) }
    }

    /**
     * 按币种汇率及 code 对应的比例换算价格，CNY 原样返回；没有该币种汇率时返回 "0"
     */
    fun caculatePrice(price: String, code: Int, currency: String): String {
        // `price` must be a plain decimal string, otherwise `BigDecimal` throws
        // `NumberFormatException`.
        if (currency == "CNY") return price
        val bigDecimal = BigDecimal(price)
        // A currency missing from `rateMap` falls back to zero, which leads to the "0" result
        // below.
        val rate = rateMap[currency] ?: BigDecimal.ZERO
        if (rate.signum() != 0) {
            // Each division keeps 2 decimals (HALF_UP) and the final result rounds up to a whole
            // number. For example, price "100" with rate 3 and `rate2` 1 gives 33.33, then 33.33,
            // then "34".
            val rate2 = InitDataHelper.getRateBigDecimal(code)
            return bigDecimal.divide(rate, 2, RoundingMode.HALF_UP)
                .divide(rate2, 2, RoundingMode.HALF_UP)
                .setScale(0, RoundingMode.CEILING)
                .stripTrailingZeros().toPlainString()
        }
        return "0"
    }

    /** 通用BottomSheetDialog */
    private fun showBottomSheetDialog(
        ctx: Activity,
        title: String,
        onBindAdapter: (dialog: Dialog, recyclerView: RecyclerView) -> Unit
    ) {
        // The sheet cannot be dismissed by back or by tapping outside. In both uses here, only the
        // item-choice callback closes it.
        val dialog = Dialog(ctx, R.style.ActionSheetDialogStyle)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        val container = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }

        // 标题
        val titleView = TextView(ctx).apply {
            text = title
            textSize = 16f
            // Padding values are raw pixels, unlike the list margins below, which are converted
            // from pt.
            setPadding(40, 40, 40, 40)
            gravity = Gravity.CENTER
            setTypeface(null, android.graphics.Typeface.BOLD)
        }
        container.addView(titleView)

        // 分割线
        val divider = View(ctx).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2
            )
            setBackgroundColor(0xFFCCCCCC.toInt())
        }
        container.addView(divider)

        // 列表
        val recyclerView = RecyclerView(ctx).apply {
            setBackgroundColor(Color.WHITE)
            layoutManager = LinearLayoutManager(ctx)
        }

        // The caller installs its adapter here. The callback receives the dialog so the adapter's
        // choice handler can dismiss it.
        onBindAdapter(dialog, recyclerView)

        val rvParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // 单位 -> px
            leftMargin = AdaptScreenUtils.pt2Px(12f)
            rightMargin = AdaptScreenUtils.pt2Px(12f)
            bottomMargin = AdaptScreenUtils.pt2Px(50f)
        }
        container.addView(recyclerView, rvParams)

        dialog.setContentView(container)

        // 窗口参数
        val window = dialog.window ?: return
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.y = 0
        lp.horizontalMargin = 0f
        // The full screen width plus bottom gravity makes the dialog span edge to edge at the
        // bottom of the screen.
        lp.width = ScreenUtils.getScreenWidth()
        window.attributes = lp

        dialog.show()
    }

    // 通过币种 Dialog
    private fun showPlusCurrencyDialog(lst: List<String>, ctx: Activity) {
        val title = ctx.getString(R.string.qingxuanzehuobizhonglei)
        showBottomSheetDialog(ctx, title) { dialog, rv ->
            val mAdapter = BaseStringAdapter(lst.toMutableList())
            rv.adapter = mAdapter
            // `ov.first` is the chosen currency string.
            mAdapter.setChooseCallback { ov ->
                dialog.dismiss()
                currency = ov.first
                // The old entry is removed and a copy is inserted at the same index, so the
                // snapshot list reports a change and recomposes. `apply`'s receiver is the removed
                // bean, so `copy` starts from its values. `choosePt` must still be a valid index
                // here, which `choosePT` set just before the sheet opened.
                payments.removeAt(choosePt.intValue).apply {
                    payments.add(choosePt.intValue, copy(currency = this@JPBuyVM.currency))
                }
            }
        }
    }

    // 支付通道 Dialog
    private fun showPlusChildrenDialog(lst: List<PayTypeChild>, ctx: Activity) {
        val title = ctx.getString(R.string.qingxuanzezhifufangshi)
        showBottomSheetDialog(ctx, title) { dialog, rv ->
            val mAdapter = BasePayTypeAdapter(R.layout.dlg_item_paytype, lst)
            rv.adapter = mAdapter
            mAdapter.setChooseCallback { ov ->
                dialog.dismiss()
                // `ov.second` indexes into `lst`. The child replaces the title, both codes, the
                // currency and the image, but the parent's price is kept. A null `payType2`
                // becomes "0". The view model's `currency` field keeps the value `choosePT` gave
                // it.
                val child = lst[ov.second]
                val childCurrency = child.iso?.getOrNull(0) ?: "CNY"
                payments.removeAt(choosePt.intValue).apply {
                    payments.add(choosePt.intValue, copy(ptTitle = child.title ?: "",
                        ptCode2 = "${child.payType2 ?: 0}",
                        ptCode1 = child.payType.toString(),
                        currency = childCurrency,
                        img = child.img ?: "")
                    )
                }
            }
        }
    }

    // 填写 DANA 账号
    private fun showDataDialog(ctx: Activity, cb: (dataMobile: String) -> Unit) {
        // Input shorter than 5 characters after trimming shows a toast and leaves the dialog open.
        // Cancel closes it without calling `cb`, so no order is placed.
        val bd = DlgDanaPhoneEditBinding.inflate(LayoutInflater.from(ctx))
        val dialog = CustomDialog(ctx, bd.root, AdaptScreenUtils.pt2Px(300f), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        bd.btnCancel.setOnClickListener {
            dialog.dismiss()
        }
        bd.btnCommit.setOnClickListener {
            val dataMobile = bd.et.text.toString().trim()
            if (dataMobile.length < 5) {
                ToastT.show("invalied mobile number : $dataMobile")
                return@setOnClickListener
            }
            dialog.dismiss()
            cb(dataMobile)
        }
        dialog.setContentView(bd.root)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    // 选择支付方式，确定购买
    fun buyConfirm(ctx: Activity) {
        // `choosePt` starts at -1, so no order can be placed until a method has been chosen.
        if (choosePt.intValue < 0) {
            ToastT.warning(I18nHelper.getStr(R.string.hc_select_payment_first_dot))
            return
        }
        // Uses the current entry, which reflects any channel or currency swap made in the sheets.
        val getOrder = payments[choosePt.intValue]
        // 检查是否完成实名认证
        if (!UserInfoModel.getInstance().hasRealNameCertificate(
                PayDataHelper.getInstance().isChinaPay(getOrder.ptCode2.toIntOrNull() ?: 0)
            )) {
            // A missing real-name certificate blocks the order. Whether China-specific
            // certification applies depends on `ptCode2`, read as an Int where non-numeric becomes
            // 0.
            toCertPage(ctx)
            return
        }

        val map = newMap()
        // DANA orders need a mobile number first. The map is captured by the callback and only
        // sent once the number passes the length check.
        if (getOrder.ptTitle == "DANA") {
            showDataDialog(ctx) { dataMobile ->
                map["mobile"] = dataMobile
                doPay(ctx, map, getOrder)
            }
        } else {
            doPay(ctx, map, getOrder)
        }
    }

    private fun toCertPage(ctx: Activity) {
        // Deal purchases also store two MMKV flags before opening the certification page.
        if (JPBuyActivity.type == JPBuyActivity.BUY_TYPE_DEAL) {
            MMKV.defaultMMKV().encode("NEED_FORCE_CERTIFICATE_BY_MOBILE", true)
            MMKV.defaultMMKV().encode("HAS_FORCE_CERTIFICATE_BY_MOBILE", true)
        }
        JPActivity.jump(PageRoutes.SMRZ, ctx, true)
    }

    private fun doPay(ctx: Activity, map: TreeMap<String, String>, orderBean: OrderBean) {
        launch({
            // Each purchase type chooses its own API and id field. Deal orders send `pay_type`
            // where the others send `paytype`. The fallback branch also sends `combo_type`. Every
            // branch sends `paytype_child_id` and `currency_code`.
            when (JPBuyActivity.type) {
                JPBuyActivity.BUY_TYPE_FLK -> {
                    map["api"] = "starcoin_vip_card_pay_order"
                    map["goods_id"] = JPBuyActivity.flkGoodsId
                    map["paytype"] = orderBean.ptCode1
                    map["paytype_child_id"] = orderBean.ptCode2
                    map["currency_code"] = orderBean.currency
                }
                JPBuyActivity.BUY_TYPE_SQK -> {
                    map["api"] = "vip_card_pay_order"
                    map["vip_level"] = JPBuyActivity.vipLevel
                    map["paytype"] = orderBean.ptCode1
                    map["paytype_child_id"] = orderBean.ptCode2
                    map["currency_code"] = orderBean.currency
                }
                JPBuyActivity.BUY_TYPE_88VIP -> {
                    map["api"] = "yearvip_vip_card_pay_order"
                    map["paytype"] = orderBean.ptCode1
                    map["paytype_child_id"] = orderBean.ptCode2
                    map["currency_code"] = orderBean.currency
                }
                JPBuyActivity.BUY_TYPE_DEAL -> { //交易 4
                    map["api"] = "trade_goods_order"
                    map["gid"] = JPBuyActivity.deal_gid
                    map["pay_type"] = orderBean.ptCode1
                    map["paytype_child_id"] = orderBean.ptCode2
                    map["currency_code"] = orderBean.currency
                }
                else -> {
                    map["api"] = "user_vip_pay_order_v2"
                    map["vip_level"] = JPBuyActivity.plusLevel
                    map["paytype"] = orderBean.ptCode1
                    map["paytype_child_id"] = orderBean.ptCode2
                    map["combo_type"] = JPBuyActivity.plusType
                    map["currency_code"] = orderBean.currency
                }
            }

            val rr: RR<PayInfoData> = JPApiHelper.apiCallWithSerialization(map)

            // On success, the result is routed by `ptCode1`: "2" goes to Alipay, "3" has no
            // further handling, "59" opens `normal_url`, and any other code opens `pay_url`. A
            // success response with null data does nothing.
            if(rr.isOk()){
                rr.data?.let { d ->
                    if (orderBean.ptCode1 == "2") {
                        handleAliPayResult(ctx, d)
                        return@launch
                    } else if (orderBean.ptCode1 == "3") {
                        return@launch
                    } else if (orderBean.ptCode1 == "59") {
                        handleGloraPayResult(ctx, d)
                        return@launch
                    }
                    handlePayResult(ctx, d)
                }
            } else {
                // The "empty_idcard" state sends the user to certification. Any other failure
                // shows the server message.
                if (rr.state == "empty_idcard") {
                    this@JPBuyVM.toCertPage(ctx)
                } else {
                    ToastT.payError(rr.msg)
                }
            }

        })
    }

    private fun handleAliPayResult(ctx: Activity, d: PayInfoData) {
        // 支付宝支付
        val version = d.version
        val pay_str = d.pay_str
        val aliPayCallBack = object : AbsAliPayCallback() {
            // The amount is clamped into the Int range before logging: a negative value logs 0 and
            // anything above `Int.MAX_VALUE` logs `Int.MAX_VALUE`. The purchase activity is then
            // finished.
            override fun onAliPaySuccess() {
                AnalyticsHelper.payOrder(PayDataHelper.getInstance()
                    .mAmount.coerceIn(0, Int.MAX_VALUE.toLong()).toInt())
                ToastT.success(I18nHelper.getStr(R.string.zhifuchenggong))
                ctx.finish()
            }

            override fun onCancel() {
                ToastT.normal(I18nHelper.getStr(R.string.zhifuquxiao))
            }

            override fun onFailure(resultStatus: String) {
                ToastT.normal(I18nHelper.getStr(R.string.zhifushibai))
            }
        }
        // Only "v1" and "v2" are handled, and both run on the main thread. Any other version
        // starts no payment and gives the user no feedback.
        if ("v1" == version) {
            viewModelScope.launch(Dispatchers.Main) {
                handleAliPayV1(ctx, pay_str, aliPayCallBack)
            }
        } else if ("v2" == version) {
            viewModelScope.launch(Dispatchers.Main) {
                handleAliPayV2(ctx, pay_str, aliPayCallBack)
            }
        }
    }

    private fun handleGloraPayResult(ctx: Activity, d: PayInfoData) {
        // Payment code "59" uses `normal_url` rather than the `pay_url` used by other non-Alipay
        // codes.
        toWebPay(ctx, d.normal_url)
    }

    private fun handlePayResult(ctx: Activity, d: PayInfoData) {
        toWebPay(ctx, d.pay_url)
    }

    private fun toWebPay(ctx: Activity, url: String) {
        // The URL is written to MMKV under "BROWSER_URL" before the browser page is opened.
        MMKV.defaultMMKV().encode("BROWSER_URL", url)
        BrowserActivity.newPayInstance(ctx, url)
    }

}
