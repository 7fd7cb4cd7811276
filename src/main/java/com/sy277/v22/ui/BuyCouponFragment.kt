/*
 * Runs a coupon purchase screen for the item held in the static `bean`. `initView` reads the goods
 * id and the CNY amount from `bean`. It then builds the payment-method list, either right away or
 * after `getPlusDate` has fetched the shared rate table and sort order into `PlusDialogHelper`.
 * Tapping a row sets `payType` and `currency`; some rows first open a currency picker. The buy
 * button runs `buy`, then `doPay`, which asks the view model for payment info and hands off to the
 * Alipay SDK, an external browser or the in-app browser. Both the Alipay callback and the WeChat
 * EventBus result end in `onPaySucceed`.
 */
package com.sy277.v22.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.pay.PlusPayTypeBean
import com.sy277.app.core.data.model.pay.RechargeSlider
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app.core.inner.AbsAliPayCallback
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.pay.alipay.AliPayInstance
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.eventbus.EventCenter
import com.sy277.app.core.ui.eventbus.WxPayCallBack
import com.sy277.app.databinding.FragmentBuyCouponBinding
import com.sy277.app.glide.GlideLoadHelper
import com.sy277.app.model.UserInfoModel
import com.sy277.app.receiver.WxPayReceiver
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app1.core.view.plus.PlusPayTypeAdapter
import com.sy277.app1.core.view.plus.PlusPurchaseFragment
import com.sy277.app1.core.view.plus.PlusViewModel
import com.sy277.app1.holder.BaseStringAdapter
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.tencent.mmkv.MMKV
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuyCouponFragment : BaseFragment<PlusViewModel>() {

    /**
     * Currency code sent to `buyCoupon`. It starts as CNY and is replaced by the tapped row's
     * currency or by the one picked in the bottom-sheet dialog.
     */
    private var currency = "CNY"
    /**
     * Maps a currency code to `amount` converted from CNY. `setCurrencyAmount` fills it, and it
     * stays empty if no rate table is cached, so converted rows then read 0.
     */
    private val map = hashMapOf<String, Double>()
    /**
     * Set only from a digits-only `goods_id`; a value of 0 makes `initView` close the page.
     */
    private var goodsId = 0
    /**
     * CNY amount parsed from `bean.jumpTarget`. The CNY rows show it as is, and every other
     * currency is derived from it.
     */
    private var amount = 0
    lateinit var adapter: PlusPayTypeAdapter
    /**
     * 0 means no method chosen; `buy` refuses to proceed while this is 0 or less.
     */
    private var payType = 0
    /**
     * Payment codes matched against the entries of `PlusDialogHelper.pay_sort` and passed to
     * `buyCoupon`; code 301 is matched inline in `payReady`.
     */
    private val PT_ALIPAY = 2
    private val PT_WECHAT = 3
    private val PT_MYCARD = 4
    private val PT_PAYPAL = 5
    private val PT_GASH = 6
    private val PT_RAZER = 7
    private val PT_WECHAT_H5 = 8
    private val PT_UNIPIN = 51
    private val PT_KIPLE = 57
    /**
     * Currencies offered in the picker for any currency-choosing row other than UniPin.
     */
    private val molArr: Array<String> by lazy {
        arrayOf(
            "MYR",
            "SGD",
            "USD",
            "THB",
            "TWD",
            "HKD",
            "VND",
            "IDR"
        )
    }
    /**
     * Currencies offered in the picker when the UniPin row is selected.
     */
    private val unipinArr by lazy { arrayOf("IDR", "PHP", "MYR", "THB", "USD", "LAK") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Clears the shared static selection before the view is built; a row tap writes it again.
        PlusPurchaseFragment.PLUS_CHOOSE_PAY_TYPE = 0
        return super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_buy_coupon
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    private lateinit var vb: FragmentBuyCouponBinding
    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()
        initActionBackBarAndTitle(getS(R.string.zhifu))
        // `getRootView()` must be non-null by now, or the `!!` throws.
        vb = FragmentBuyCouponBinding.bind(getRootView()!!)

        adapter = PlusPayTypeAdapter(R.layout.item_plus_pay_type, arrayListOf())
        vb.rlv.layoutManager = LinearLayoutManager(_mActivity)
        vb.rlv.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(_mActivity).color(
                Color.parseColor("#dddddd")
            )
                .sizeResId(R.dimen.divider).marginResId(R.dimen.leftmargin, R.dimen.rightmargin)
                .build()
        )
        vb.rlv.adapter = adapter

        // `bean` must be set before this fragment starts. If it is null, or either parsed id is
        // not positive, the user sees a toast and the page closes.
        bean?.let {
            GlideLoadHelper.load(_mActivity, it.pic ?: "", vb.iv, 1)
            val goods = it.goods_id
            // `isDigitsOnly` rejects signs and decimals, and `toIntOrNull` still covers overflow.
            // For example, "99999999999" gives null, so the id falls back to 0 and the page
            // closes.
            if (!goods.isNullOrEmpty() && TextUtils.isDigitsOnly(goods)) {
                goodsId = goods.toIntOrNull() ?: 0
            }
            val jumpTarget = it.jumpTarget
            if (!jumpTarget.isNullOrEmpty() && TextUtils.isDigitsOnly(jumpTarget)) {
                amount = jumpTarget.toIntOrNull() ?: 0
            }
            if (goodsId > 0 && amount > 0) {
                vb.btnBuy.setOnClickListener { buy() }
                // Builds the list at once when `PlusDialogHelper.check()` passes; otherwise it
                // first loads the rate table and sort order from the server.
                if (PlusDialogHelper.check()) payReady() else {
                    getPlusDate()
                }
            } else {
                Toaster.show(I18nHelper.getStr(R.string.code_68a8230b))
                pop()
            }
        } ?: run {
            Toaster.show(I18nHelper.getStr(R.string.code_68a8230b))
            pop()
        }
    }

    /**
     * Must run after `PlusDialogHelper.payRate` is set, because `setCurrencyAmount` needs it for
     * the converted prices. `addData` appends, so each call adds rows to what the adapter already
     * holds.
     */
    private fun payReady() {
        setCurrencyAmount(amount)
        val list = arrayListOf<PlusPayTypeBean>()
        val paySort =
            PlusDialogHelper.pay_sort
        // Row order follows `pay_sort`. Codes not matched below are skipped, and a repeated code
        // adds a repeated row.
        paySort.forEach { i ->
            when (i) {
                // CNY rows show the raw amount with no conversion.
                PT_ALIPAY -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.alipay,
                            R.mipmap.plus_pt_alipay,
                            PT_ALIPAY,
                            amount,
                            "- $amount", "CNY"
                        )
                    )
                }

                PT_WECHAT -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.wechatpay,
                            R.mipmap.plus_pt_wechat,
                            PT_WECHAT,
                            amount,
                            "- $amount", "CNY"
                        )
                    )
                }

                PT_MYCARD -> {
                    // The TWD amount is divided by the method's rate and rounded up. For example,
                    // if `map["TWD"]` is 43.51 and `getRate` returns 0.5, that gives 87.02, which
                    // becomes 88.
                    val tMoney =
                        Math.ceil((map["TWD"] ?: 0.0) / InitDataHelper.getRate(PT_MYCARD))
                            .toInt()
                    list.add(
                        PlusPayTypeBean(
                            R.string.mycardzhifu,
                            R.mipmap.plus_pt_mycard,
                            PT_MYCARD,
                            amount,
                            "- $tMoney", "TWD"
                        )
                    )
                }

                PT_GASH -> {
                    val tMoney =
                        Math.ceil((map["TWD"] ?: 0.0) / InitDataHelper.getRate(PT_GASH))
                            .toInt()
                    list.add(
                        PlusPayTypeBean(
                            R.string.gashpay,
                            R.mipmap.plus_pt_gash,
                            PT_GASH,
                            amount,
                            "- $tMoney", "TWD"
                        )
                    )
                }

                // Treated like GASH: shown in TWD, but using its own rate lookup and label.
                301 -> {
                    val tMoney =
                        Math.ceil((map["TWD"] ?: 0.0) / InitDataHelper.getRate(301))
                            .toInt()
                    list.add(
                        PlusPayTypeBean(
                            R.string.gash_dianxinzhifu,
                            R.mipmap.plus_pt_gash,
                            301,
                            amount,
                            "- $tMoney", "TWD"
                        )
                    )
                }

                PT_RAZER -> {
                    // Starts in MYR; the currency picker can switch it later.
                    val money =
                        Math.ceil((map["MYR"] ?: 0.0) / InitDataHelper.getRate(PT_RAZER))
                            .toInt()
                    list.add(
                        PlusPayTypeBean(
                            R.string.razerpay,
                            R.mipmap.ic_store_dlg_mol_icon,
                            PT_RAZER,
                            amount,
                            "- $money", "MYR", true
                        )
                    )
                }

                PT_WECHAT_H5 -> {
                    list.add(
                        PlusPayTypeBean(
                            R.string.wechatpay,
                            R.mipmap.plus_pt_wechat,
                            PT_WECHAT_H5,
                            amount,
                            "- $amount", "CNY"
                        )
                    )
                }

                PT_UNIPIN -> {
                    val money =
                        Math.ceil((map["MYR"] ?: 0.0) / InitDataHelper.getRate(PT_UNIPIN))
                            .toInt()
                    list.add(
                        PlusPayTypeBean(
                            R.string.unipin,
                            R.mipmap.plus_pt_unipin,
                            PT_UNIPIN,
                            amount,
                            "- $money", "MYR", true
                        )
                    )
                }

                PT_KIPLE -> {
                    val money =
                        Math.ceil((map["MYR"] ?: 0.0) / InitDataHelper.getRate(PT_KIPLE))
                            .toInt()
                    list.add(
                        PlusPayTypeBean(
                            R.string.kiple_pay,
                            R.mipmap.ic_store_dlg_kiple,
                            PT_KIPLE,
                            amount,
                            "- $money", "MYR", false
                        )
                    )
                }
            }
        }
        // Stores the chosen code both in the shared static and locally, and takes the row's
        // currency. Rows needing a currency open the picker; other rows just redraw so the new
        // selection can show.
        adapter.setOnItemClickListener { _, _, position ->
            val item =
                adapter.data[position]
            item?.let {
                PlusPurchaseFragment.PLUS_CHOOSE_PAY_TYPE = it.payType
                payType = PlusPurchaseFragment.PLUS_CHOOSE_PAY_TYPE
                currency = it.currency

                if (it.needChooseCurrency) {
                    showPlusCurrencyDialog()
                } else {
                    adapter.notifyDataSetChanged()
                }
            }
        }
        // `addData` appends the new rows, and the adapter is then redrawn.
        adapter.addData(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Fetches the rate table and pay order, caches both in `PlusDialogHelper`, then builds the
     * list. A null result does nothing, and a failure only shows an error, so the list stays
     * empty.
     */
    private fun getPlusDate() {
        mViewModel?.userVipCenter(
            object : OnBaseCallback<PlusPageDataVo>() {
                override fun onFailure(message: String?) {
                    super.onFailure(message)
                    ToastT.error(message ?: getS(R.string.weizhicuowu))
                }

                override fun onSuccess(vo: PlusPageDataVo?) {
                    vo?.let {
                        PlusDialogHelper.payRate = (it.rate_arr)
                        // A fresh list is assigned to `PlusDialogHelper.pay_sort` before it is
                        // filled, so the previous shared list is replaced rather than changed.
                        val paySort = ArrayList<Int>().also { PlusDialogHelper.pay_sort = it }
                        paySort.clear()
                        val payArr = it.pay_sort
                        if (!payArr.isNullOrEmpty()) {
                            paySort.addAll(payArr)
                        }
                        payReady()
                    }
                }
            }
        )
    }

    /**
     * Sends logged-out users to `AuthActivity` without starting a payment.
     */
    private fun buy() {

        if (UserInfoModel.getInstance().isLogined) {

            if (payType <= 0) {
                ToastT.error(I18nHelper.getStr(R.string.hc_select_payment_first))
                return
            }

            doPay()

        } else {
            AuthActivity.jump(_mActivity)
        }
    }

    /**
     * Returns early if no rate table is cached, leaving `map` as it was. Each entry is the CNY
     * amount divided by that currency's rate against CNY.
     */
    private fun setCurrencyAmount(a: Int) {
        val payRate = PlusDialogHelper.payRate ?: return
        map["MYR"] = calculate(a, payRate.MYRCNY)
        map["SGD"] = calculate(a, payRate.SGDCNY)
        map["USD"] = calculate(a, payRate.USDCNY)
        map["THB"] = calculate(a, payRate.THBCNY)
        map["TWD"] = calculate(a, payRate.TWDCNY)
        map["HKD"] = calculate(a, payRate.HKDCNY)
        map["VND"] = calculate(a, payRate.VNDCNY)
        map["IDR"] = calculate(a, payRate.IDRCNY)
        map["PHP"] = calculate(a, payRate.PHPCNY)
        map["BUK"] = calculate(a, payRate.BUKCNY)
        map["LAK"] = calculate(a, payRate.LAKCNY)
        map["BRL"] = calculate(a, payRate.BRLCNY)
    }

    /**
     * Divides to 2 decimals, rounding away from zero. For example, 100 / 4.70 = 21.2765…, which
     * becomes 21.28. A zero rate returns the amount unchanged.
     */
    private fun calculate(amount: Int, rate: BigDecimal): Double {
        if (BigDecimal.ZERO != rate) {
            return BigDecimal.valueOf(amount.toLong()).divide(rate, 2, RoundingMode.UP).toDouble()
        }
        return amount * 1.0
    }

    /**
     * Lists `unipinArr` for UniPin and `molArr` otherwise. On a pick it closes the sheet, stores
     * the currency and recomputes the amount text of every row with the current `payType`.
     */
    private fun showPlusCurrencyDialog() {
        val ss = if (payType == PT_UNIPIN) {
            unipinArr
        } else {
            molArr
        }
        val bsd = BottomSheetDialog(_mActivity)
        bsd.setTitle(R.string.qingxuanzehuobizhonglei)
        val rlv =
            RecyclerView(requireActivity())
        rlv.layoutManager = LinearLayoutManager(requireActivity())
        val baseStringAdapter = BaseStringAdapter(ss.toMutableList())
        rlv.adapter = baseStringAdapter
        baseStringAdapter.setChooseCallback { stringPair ->
            bsd.dismiss()
            currency = stringPair.first
            for (item in adapter.data) {
                if (item.payType == payType) {
                    item.currency = currency
                    // A currency missing from `map` converts as 0.0.
                    val d = map[currency]
                    item.amountString = "- " + Math.ceil(
                        (d
                            ?: 0.0) / InitDataHelper.getRate(payType)
                    )
                    adapter.notifyDataSetChanged()
                }
            }
        }
        bsd.setContentView(rlv)
        bsd.show()
    }

    /**
     * Returns null, so this screen supplies no state event key.
     */
    override fun getStateEventKey(): Void? {
        return null
    }

    /**
     * Sets `isPop` before closing, so a payment result arriving later can be ignored by
     * `doClientPay`.
     */
    override fun pop() {
        isPop = true
        super.pop()
    }

    private var isPop = false
    /**
     * Shows the helper's purchase dialog for the cached `type` and closes this page when that
     * dialog's callback runs.
     */
    private fun onPaySucceed() {
        val type = PlusDialogHelper.type
        PlusDialogHelper().showPlusBuy(_mActivity, type) {
            pop()
        }
    }

    /**
     * WeChat results arrive via EventBus on the main thread. Codes are compared
     * case-insensitively, and any code other than SUCCESS, FAIL or CANCEL is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(eventCenter: EventCenter<*>) {
        super.onEvent(eventCenter)
        if (eventCenter.eventCode == WxPayReceiver.WXPAY_EVENT_CODE) {
            val result = eventCenter.data as WxPayCallBack
            when {
                "SUCCESS".equals(result.return_code, true) -> {
                    ToastT.success(getS(R.string.zhifuchenggong))
                    onPaySucceed()
                }

                "FAIL".equals(result.return_code, true) -> {
                    ToastT.normal(getS(R.string.zhifushibai))
                }

                "CANCEL".equals(result.return_code, true) -> {
                    ToastT.normal(getS(R.string.zhifuquxiao))
                }
            }
        }
    }

    /**
     * Handles only code 2 (Alipay) and returns at once after `pop`. A cancel closes the page,
     * while a failure keeps it open for another try.
     */
    fun doClientPay(payType: Int, baseBean: PayInfoData) {
        if (isPop) return
        if (payType == 2) {
            val aliPayCallback: AbsAliPayCallback = object : AbsAliPayCallback() {
                override fun onAliPaySuccess() {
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
            // `version` picks the SDK call; any value other than v1 or v2 starts no payment.
            if ("v1".equals(baseBean.version, true)) {
                AliPayInstance.getInstance().pay(_mActivity, baseBean.pay_str, aliPayCallback)
            } else if ("v2".equals(baseBean.version, true)) {
                AliPayInstance.getInstance().payV2(_mActivity, baseBean.pay_str, aliPayCallback)
            }
        }
    }

    /**
     * The button stays disabled while the request runs, and `onAfter`, `onFailure` and the success
     * path each enable it again.
     */
    private fun doPay() {
        vb.btnBuy.isEnabled = false
        mViewModel?.buyCoupon(
            goodsId, payType, currency,
            object : OnCallback<PayInfoData> {
                override fun onAfter() {
                    vb.btnBuy.isEnabled = true
                }

                override fun onFailure(message: String?) {
                    vb.btnBuy.isEnabled = true
                }

                override fun onBefore() {
                    vb.btnBuy.isEnabled = false
                }

                override fun onSuccess(data: PayInfoData?) {
                    data.let { d ->
                        d ?: return@let
                        // A non-blank `pay_str` goes to the SDK path; otherwise `pay_url` is used,
                        // and a blank URL does nothing.
                        if (!d.pay_str.isNullOrBlank()) {
                            doClientPay(payType, d)
                        } else {
                            val payUrl = d.pay_url
                            if (payUrl.isBlank()) return@let
                            // Alipay and WeChat pay URLs are opened outside the app
                            if (payType == PT_ALIPAY || payType == PT_WECHAT) {
                                val packageName: String =
                                    _mActivity.packageName
                                // The extra parameters are joined with `&`, so `payUrl` must
                                // already carry a query string.
                                val url = "$payUrl&schemeUrl=sdk277sy&packageName=${
                                    packageName ?: "com.rallavan.btgame"
                                }"
                                val uri = Uri.parse(url)
                                val intent =
                                    Intent(Intent.ACTION_VIEW, uri)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                _mActivity.startActivity(intent)
                            } else {
                                // Saves the URL under BROWSER_URL in the default MMKV store before
                                // opening the in-app browser; `defaultMMKV()` is asserted
                                // non-null.
                                val mkv = MMKV.defaultMMKV()!!
                                mkv.encode("BROWSER_URL", payUrl)
                                BrowserActivity.newPayInstance(requireActivity(), payUrl)
                            }
                        }
                        // Runs only when data is non-null and a payment path was taken; a blank
                        // URL returns before this line.
                        vb.btnBuy.isEnabled = true
                    }
                }
            }
        )
    }

    companion object {
        /**
         * Static input for this screen, read in `initView`. The caller sets it before showing the
         * fragment, and it keeps its value across instances.
         */
        var bean: RechargeSlider? = null
    }
}
