/*
 * Shows the purchase screen for a Plus membership, lists the allowed payment methods with prices
 * converted into local currencies, places the order and hands it off to a payment channel. The
 * price and day count come from PlusDialogHelper. If its cached data fails check(), getPlusDate
 * fetches rates and method order first; either way the flow reaches payReady. payReady fills the
 * currency map and builds the adapter items. Tapping an item sets payType and currency, and may
 * open a currency picker. tvBuy then calls doPay, whose result goes either to the Alipay SDK
 * through doClientPay or to a URL. Success arrives through the Alipay callback or a WeChat
 * EventBus event, and both lead to onPaySucceed.
 */
package com.sy277.app1.core.view.plus

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.pay.PlusPayTypeBean
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app.core.inner.AbsAliPayCallback
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.pay.alipay.AliPayInstance
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.ui.eventbus.WxPayCallBack
import com.sy277.app.databinding.FPlusPurchaseBinding
import com.sy277.app.model.UserInfoModel
import com.sy277.app.receiver.WxPayReceiver
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.holder.BaseStringAdapter
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.base.FragmentBarControl
import com.sy277.thirdsdk.AnalyticsHelper
import com.tencent.mmkv.MMKV
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlusPurchaseFragment() : BaseFragment<PlusViewModel>() {
    /**
     * Maps currency code to the CNY price converted by calculate, filled by setCurrencyAmount
     * before payReady reads it; a missing key is read as 0.0, so the shown amount becomes "- 0".
     */
    private val map = HashMap<String, Double>()

    /**
     * Pay type codes compared with entries of PlusDialogHelper.pay_sort and with the payType of
     * the tapped item; code 301 in payReady is matched as a bare number.
     */
    private val PT_ALIPAY = 2 //支付宝

    private val PT_WECHAT = 3 //微信

    private val PT_MYCARD = 4 //MyCard
    private val PT_PAYPAL = 5 //贝宝
    private val PT_GASH = 6 //Gash
    private val PT_RAZER = 7 //MOL(士多卡)
    private val PT_WECHAT_H5 = 8 //微信H5

    private val PT_UNIPIN = 51 //Unipin
    private val PT_KIPLE = 57 //Kiple

    /**
     * Price in whole CNY units taken from PlusDialogHelper.rmb, the base of every converted amount
     * and the value reported to analytics on Alipay success.
     */
    private var amount = 0
    /**
     * Zero means no method chosen yet; the buy button refuses to order while this is zero or
     * below.
     */
    private var payType = 0
    /**
     * Assigned in initView, so payReady and the currency dialog must only run after initView.
     */
    lateinit var mAdapter: PlusPayTypeAdapter
    override fun getStateEventKey(): Any? {
        return null
    }

    override fun getLayoutResId(): Int {
        return R.layout.f_plus_purchase
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun barControl(): FragmentBarControl {
        return FragmentBarControl(true, true, false, false, false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Resets the shared static selection each time the view is created, so a choice from an
        // earlier instance does not carry into this screen.
        PLUS_CHOOSE_PAY_TYPE = 0
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setHeaderBackgroundColor(Color.BLACK)
        showSuccess()
        // Bound after super.initView so the root view exists; every later use of b depends on this
        // assignment.
        b = FPlusPurchaseBinding.bind(getRootView())
        b.apply {
            Glide.with(ivButtonBg)
                .load(R.drawable.svg_ic_bg_button_no)
                .into(ivButtonBg)

            iBtnBack.setOnClickListener {
                pop()
            }

            // Logged-out users are sent to AuthActivity without any check of payType; logged-in
            // users must have picked a method before an order is placed.
            tvBuy.setOnClickListener {
                if (UserInfoModel.getInstance().isLogined) {
                    if (payType <= 0) {
                        ToastT.error(I18nHelper.getStr(R.string.code_68a821ac))
                        return@setOnClickListener
                    }
                    doPay()
                } else {
                    AuthActivity.jump(_mActivity)
                }
            }
            //设置RecyclerView
            rlv.layoutManager = LinearLayoutManager(_mActivity)
            mAdapter = PlusPayTypeAdapter(R.layout.item_plus_pay_type, ArrayList())
            rlv.adapter = mAdapter
            rlv.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(_mActivity)
                    .color(Color.parseColor("#dddddd")).sizeResId(com.sy277.app.R.dimen.divider)
                    .marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build()
            )

            //初始化数据
            tvName.text =
                I18nHelper.getStr1(R.string.code_68a821ad, PlusDialogHelper.day)

            amount = PlusDialogHelper.rmb
            b.tvAmount.text = amount.toString()

            //若状态为空,则需重新请求数据,否则直接加载数据
            if (!PlusDialogHelper.check()) {
                getPlusDate()
            } else {
                payReady()
            }
        }
    }

    private var currency = "CNY"
    lateinit var b: FPlusPurchaseBinding
    /**
     * Builds one item per entry of pay_sort in that order, and codes with no branch are skipped.
     * setCurrencyAmount must run first because the TWD and MYR items read map. Example: amount 100
     * and TWDCNY 0.25 give map["TWD"] = 400.00; with a getRate result of 1, ceil keeps 400 and the
     * text is "- 400". A fractional result such as 400.01 would round up to 401.
     */
    internal fun payReady() {
        setCurrencyAmount(amount)
        val payArr = PlusDialogHelper.pay_sort
        //配置数据,更新UI
        val list: MutableList<PlusPayTypeBean> = ArrayList()
        for (pay_type in payArr) {
            when (pay_type) {
                // CNY methods show amount as is, with no conversion.
                PT_ALIPAY -> { //支付宝 1:1
                    list.add(
                        PlusPayTypeBean(
                            R.string.alipay,
                            R.mipmap.plus_pt_alipay,
                            pay_type,
                            amount,
                            "- $amount",
                            "CNY"
                        )
                    )
                }

                PT_WECHAT -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.wechatpay,
                            R.mipmap.plus_pt_wechat,
                            pay_type,
                            amount,
                            "- $amount",
                            "CNY"
                        )
                    )
                }

                // Same label and icon as PT_WECHAT; only the pay type code sent in the order
                // differs.
                PT_WECHAT_H5 -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.wechatpay,
                            R.mipmap.plus_pt_wechat,
                            pay_type,
                            amount,
                            "- $amount",
                            "CNY"
                        )
                    )
                }

                //台币转换
                PT_MYCARD -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.mycardzhifu, R.mipmap.plus_pt_mycard,
                            pay_type, amount,
                            "- " + ceil(
                                (map["TWD"] ?: 0.0) / InitDataHelper.getRate(
                                    pay_type
                                )
                            ).toInt(),
                            "TWD"
                        )
                    )
                }

                //台币转换
                PT_GASH -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.gashpay, R.mipmap.plus_pt_gash, pay_type,
                            amount,
                            "- " + ceil(
                                (map["TWD"] ?: 0.0) / InitDataHelper.getRate(
                                    pay_type
                                )
                            ).toInt(),
                            "TWD"
                        )
                    )
                }

                //台币转换
                301 -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.gash_dianxinzhifu,
                            R.mipmap.plus_pt_gash,
                            pay_type, amount,
                            "- " + ceil(
                                (map["TWD"] ?: 0.0) / InitDataHelper.getRate(
                                    pay_type
                                )
                            ).toInt(),
                            "TWD"
                        )
                    )
                }

                //马币转换
                PT_RAZER -> {
                    // Razer and Unipin pass true as the extra flag, and Kiple passes false;
                    // showPlusCurrencyDialog offers unipinArr for PT_UNIPIN and molArr for every
                    // other type.
                    list.add(
                        PlusPayTypeBean(
                            R.string.razerpay, R.mipmap.ic_store_dlg_mol_icon,
                            pay_type,
                            amount,
                            "- " + ceil(
                                (map["MYR"] ?: 0.0) / InitDataHelper.getRate(
                                    pay_type
                                )
                            ).toInt(),
                            "MYR", true
                        )
                    )
                }

                //马币转换
                PT_UNIPIN -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.unipin, R.mipmap.plus_pt_unipin,
                            pay_type, amount,
                            "- " + ceil(
                                (map["MYR"] ?: 0.0) / InitDataHelper.getRate(
                                    pay_type
                                )
                            ).toInt(),
                            "MYR", true
                        )
                    )
                }

                //马币
                PT_KIPLE -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.kiple_pay,
                            R.mipmap.ic_store_dlg_kiple,
                            pay_type,
                            amount,
                            "- " + ceil(
                                (map["MYR"] ?: 0.0) / InitDataHelper.getRate(
                                    pay_type
                                )
                            ).toInt(),
                            "MYR",
                            false
                        )
                    )
                }
            }
        }
        // Stores the selection in payType, the companion field and currency. For methods needing a
        // currency choice it opens the picker and returns early, leaving the refresh to the picker
        // callback.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.data[position]
            bean?.let {
                payType = bean.payType
                PLUS_CHOOSE_PAY_TYPE = payType
                currency = bean.currency
                if (it.needChooseCurrency) {
                    showPlusCurrencyDialog()
                    return@setOnItemClickListener
                }
                mAdapter.notifyDataSetChanged()
            }
        }
        mAdapter.addData(list)
        mAdapter.notifyDataSetChanged()
    }

    private fun getPlusDate() {
        mViewModel?.userVipCenter(object : OnBaseCallback<PlusPageDataVo>() {
            override fun onSuccess(data: PlusPageDataVo?) {
                if (data == null) return
                PlusDialogHelper.payRate = data.rate_arr
                // The fresh list is assigned to PlusDialogHelper.pay_sort before it is filled, so
                // the helper and this method share one instance; a null or empty pay_sort from the
                // server leaves it empty, and payReady then builds no items.
                val payArr = ArrayList<Int>().also { PlusDialogHelper.pay_sort = it }
                payArr.clear()
                if (data.pay_sort != null && !data.pay_sort.isEmpty()) payArr.addAll(data.pay_sort)
                payReady()
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                // Falls back to a generic error string when the server sends no message.
                ToastT.error(message ?: getS(R.string.weizhicuowu))
            }
        })
    }

    private fun setCurrencyAmount(amount: Int) {
        // Without rates the map keeps its previous contents, which is empty on first use, so
        // converted methods show "- 0".
        val rateBean = PlusDialogHelper.payRate ?: return
        map["MYR"] = calculate(amount, rateBean.MYRCNY)
        map["SGD"] = calculate(amount, rateBean.SGDCNY)
        map["USD"] = calculate(amount, rateBean.USDCNY)
        map["THB"] = calculate(amount, rateBean.THBCNY)
        map["TWD"] = calculate(amount, rateBean.TWDCNY)
        map["HKD"] = calculate(amount, rateBean.HKDCNY)
        map["VND"] = calculate(amount, rateBean.VNDCNY)
        map["IDR"] = calculate(amount, rateBean.IDRCNY)
        map["PHP"] = calculate(amount, rateBean.PHPCNY)
        map["BUK"] = calculate(amount, rateBean.BUKCNY)
        map["LAK"] = calculate(amount, rateBean.LAKCNY)
        map["BRL"] = calculate(amount, rateBean.BRLCNY)
    }

    /**
     * Converts a CNY amount to another currency by dividing by the rate, kept to two decimals and
     * rounded up; for example 30 with rate 4.5 gives 6.666…, returned as 6.67. A zero rate returns
     * the amount unchanged instead of letting divide throw ArithmeticException.
     */
    private fun calculate(amount: Int, rate: BigDecimal): Double {
        return if (BigDecimal.ZERO == rate)
            1.0 * amount
        else
            BigDecimal.valueOf(amount.toLong()).divide(rate, 2, RoundingMode.UP).toDouble()
    }

    /**
     * Currency codes offered in the picker; each has a key written by setCurrencyAmount.
     */
    private val molArr = arrayOf("MYR", "SGD", "USD", "THB", "TWD", "HKD", "VND", "IDR")
    private val unipinArr = arrayOf("IDR", "PHP", "MYR", "THB", "USD", "LAK")


    /**
     * On a pick, the dialog closes, currency is updated, and every item with the current payType
     * gets that currency and an amount recomputed with the same ceil-and-rate formula as payReady.
     */
    private fun showPlusCurrencyDialog() {
        val currencyArr = if (payType == PT_UNIPIN) unipinArr else molArr
        val dialog = BottomSheetDialog(_mActivity)
        dialog.setTitle(R.string.qingxuanzehuobizhonglei)
        val rlv = RecyclerView(requireActivity())
        rlv.setBackgroundColor(Color.WHITE)

        rlv.layoutManager = LinearLayoutManager(requireActivity())
        val adapter = BaseStringAdapter(currencyArr.toMutableList())
        rlv.adapter = adapter
        adapter.setChooseCallback { data ->
            dialog.dismiss()
            currency = data.first
            mAdapter.data.forEach {
                if (it.payType == payType) {
                    it.currency = currency
                    it.amountString = "- " + ceil(
                        (map[currency] ?: 0.toDouble()) / InitDataHelper.getRate(
                            payType
                        )
                    ).toInt()

                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        dialog.setContentView(rlv)
        dialog.show()
    }

    private var isPop = false
    /**
     * isPop is set before leaving so that doClientPay starts no Alipay payment once the fragment
     * has begun to close.
     */
    override fun pop() {
        isPop = true
        super.pop()
    }

    /**
     * Shows the purchase result dialog for PlusDialogHelper.type and closes this screen from the
     * dialog's callback.
     */
    internal fun onPaySucceed() {
        val type = PlusDialogHelper.type
        PlusDialogHelper().showPlusBuy(
            _mActivity,
            type
        ) {
            pop()
        }
    }

    /**
     * WeChat results arrive through EventBus on the main thread; only SUCCESS leads to
     * onPaySucceed, and return codes other than the three checked are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventCenter<*>) {
        super.onEvent(event)
        if (event.eventCode == WxPayReceiver.WXPAY_EVENT_CODE) {
            val callBack = event.data as WxPayCallBack
            if ("SUCCESS".equals(callBack.return_code, ignoreCase = true)) {
                ToastT.success(getS(R.string.zhifuchenggong))
                onPaySucceed()
            } else if ("FAIL".equals(callBack.return_code, ignoreCase = true)) {
                ToastT.normal(getS(R.string.zhifushibai))
            } else if ("CANCEL".equals(callBack.return_code, ignoreCase = true)) {
                ToastT.normal(getS(R.string.zhifuquxiao))
            }
        }
    }

    /**
     * Handles only code 2 (Alipay); the version field selects the v1 or v2 SDK call, and any other
     * version does nothing. Cancel closes the screen, while failure leaves it open for another
     * try.
     */
    fun doClientPay(payType: Int, baseBean: PayInfoData) {
        if (!isPop && payType == 2) { //支付宝
            val aliPayCallBack: AbsAliPayCallback = object : AbsAliPayCallback() {
                override fun onAliPaySuccess() {
                    AnalyticsHelper.payOrder(amount)
                    onPaySucceed()
                }

                override fun onCancel() {
                    ToastT.normal(getS(R.string.zhifuquxiao))
                    pop()
                }

                override fun onFailure(resultStatus: String) {
                    ToastT.normal(getS(R.string.zhifushibai))
                }
            }

            if ("v1".equals(baseBean.version, ignoreCase = true)) {
                AliPayInstance.getInstance().pay(_mActivity, baseBean.pay_str, aliPayCallBack)
            } else if ("v2".equals(baseBean.version, ignoreCase = true)) {
                AliPayInstance.getInstance().payV2(_mActivity, baseBean.pay_str, aliPayCallBack)
            }
        }
    }

    /**
     * Disables the button before the request to block duplicate orders; onAfter, onFailure and the
     * end of onSuccess enable it again.
     */
    private fun doPay() {
        b.tvBuy.isEnabled = false
        mViewModel?.vipOrder(
            PlusDialogHelper.type,
            PlusDialogHelper.type2,
            payType,
            currency,
            object : OnCallback<PayInfoData> {
                override fun onBefore() {
                    b.tvBuy.isEnabled = false
                }

                override fun onAfter() {
                    b.tvBuy.isEnabled = true
                }

                override fun onFailure(message: String?) {
                    b.tvBuy.isEnabled = true
                }

                override fun onSuccess(data: PayInfoData?) {
                    data ?: return
                    // A non-blank pay_str means the order is paid through the client SDK;
                    // otherwise pay_url is used.
                    if (data.pay_str.isNotBlank()) {
                        doClientPay(payType, data)
                    } else {
                        val payUrl = data.pay_url
                        if (payUrl.isBlank()) return
                        // Alipay and WeChat URLs open outside the app through ACTION_VIEW with a
                        // scheme and the package name appended after "&", which expects payUrl to
                        // already carry a query string. Other methods load in BrowserActivity,
                        // with the URL also saved in MMKV under BROWSER_URL.
                        if (payType == 2 || payType == 3) { //支付宝 微信
                            val packageName = _mActivity.packageName
                            val url = "$payUrl&schemeUrl=sdk277sy&packageName=${packageName ?: "com.rallavan.btgame"}"
                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            _mActivity.startActivity(intent)
                        } else {
                            val mmkv = MMKV.defaultMMKV()
                            mmkv.encode("BROWSER_URL", payUrl)
                            BrowserActivity.newPayInstance(requireActivity(), payUrl)
                        }
                    }
                    b.tvBuy.isEnabled = true
                }
            })
    }

    /**
     * Static, so the last chosen pay type is shared by all instances and outlives this fragment;
     * it is written on item tap and cleared in onCreateView.
     */
    companion object {
        //当前选择的支付方式
        var PLUS_CHOOSE_PAY_TYPE = 0
    }
}
