/*
 * Drives the recharge page: getPayData fetches the store configuration, and handlePayData turns it
 * into a rate table, currency options and one cached RItem per currency. switchCurrency copies one
 * cached RItem into the Compose-observed preset, channel and range lists. Each user action
 * (selectGood, selectPayment, selectPaymentChild, onCustomAmountChanged) ends in recalculate,
 * which converts the chosen amount to CNY through rateMap. From that CNY value it derives coins,
 * bonus coins, preset tags and activity descriptions, using the companion's shared activity flow.
 * Paying takes two steps: doPay validates and opens the confirm dialog, then confirmPay (or
 * confirmGlodraPay when payType is 59) sends pay_gold and routes the reply to native payment, a
 * browser page or a QR dialog.
 */
package com.sy277.app.ui.pay

import android.app.Activity
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.CurrencyPT
import com.sy277.app.core.data.model.pay.PayTypeChild
import com.sy277.app.core.data.model.pay.PayTypeParent
import com.sy277.app.core.data.model.pay.RItem
import com.sy277.app.core.data.model.pay.RechargeSlider
import com.sy277.app.core.data.model.pay.StoreBean
import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.apiv2.ApiV2Manager
import com.sy277.app2.apiv2.model.RaChildData
import com.sy277.app2.apiv2.model.SimpleGame
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.page.vip88.RateArr
import com.sy277.jp.vm.BaseJPVM
import com.sy277.v22.PayDataHelper
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.time.Clock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * 充值页 ViewModel：加载充值配置，维护币种、档位、支付通道与优惠活动状态，并发起支付。
 */
class RechargeVM : BaseJPVM() {

    /**
     * State here is shared by every RechargeVM instance, so a second page reuses the activity list
     * already fetched by the first.
     */
    companion object {

        /**
         * 充值获取优惠列表缓存标识
         */
        var isGetHDList = false

        /**
         * Activity list read by getStackedRebateRate, updateHdDescriptions and
         * updatePaymentBonusTags; unlike the instance field hdList (store sliders), emissions here
         * trigger the init collector in every live instance, and null means no rebate at all.
         */
        val hdList = MutableStateFlow<List<RaChildData>?>(null)

        /**
         * 充值优惠列表
         */
        fun freshHDList() {
            // Locking on the class object makes the flag check and the launch one step across
            // threads calling from different instances.
            synchronized(RechargeVM::class) {
                // Only the flag gates the fetch; once isGetHDList is true, later calls start
                // nothing.
                if (!isGetHDList) {
                    // GlobalScope is used, so the fetch is not cancelled when this ViewModel is
                    // cleared.
                    GlobalScope.launch(Dispatchers.IO) {
                        RechargeHuodongFetcher().run()
                    }
                }
            }
        }
    }

    // ==================== 核心状态 ====================

    /**
     * 商店 / 充值列表接口返回的原始数据
     */
    internal var storeData: StoreDataBean? = null

    /**
     * Zero-based preset index picked after each currency switch, taken from the API's 1-based
     * default_amount_index.
     */
    private var defaultIndex = 0

    // 当前币种（TWD / CNY / USD / ...）
    val currency = mutableStateOf("TWD")

    // 当前符号，用于 UI 显示；默认台币“NT$”
    val currencySymbol = mutableStateOf("NT$")

    // 当前币种显示名称（如 "新台幣" / "CNY" / "USD"）
    val currencyName = mutableStateOf("")

    // 自定义金额，用户手动输入时使用的充值的金额
    val amount = mutableStateOf("")

    // 赠送金币（折币后的赠送）
    val fulibi = mutableStateOf("")

    // 充值金币（折币后的金额，已乘汇率）
    val daibi = mutableStateOf("0")

    // 汇率说明文案，随当前币种变化
    val duihuan = mutableStateOf("")

    // 当前选中的档位下表：-1=自定义输入，>=0为预设档位下表
    val selectedGood = mutableIntStateOf(-1)

    // 当前选中的支付通道下表：-1=未选择，0,1,2...为选中通道
    val selectedPayment = mutableIntStateOf(-1)

    // 当前币种下的充值档位列表
    val currencyList = mutableStateListOf<StoreBean>()

    // 为 true 时表示用户选点了“自定义金额”，界面显示输入框
    val isCustom = mutableStateOf(false)

    // 自定义充值最小/最大金额（用于提示与限制输入）
    // 来源：当前币种下充值档位里按金额排序的最小/最大值；UI 可用 customRange.value.first/.second 做校验与提示
    val customRange = mutableStateOf(Pair(1L, 50000L))

    // 支付通道列表
    val paymentList = mutableStateListOf<PayTypeChild>()

    // 充值优惠配置
    val hdList = mutableStateListOf<RechargeSlider>()

    // 币种选项（币种代码、名称、符号与汇率文案）
    val currencyOptions = mutableStateListOf<CurrencyOption>()

    // 按 currency 预算好的 RItem 缓存（档位 + 支付通道）
    private val rItems = mutableListOf<RItem>()

    // 每个档位下的「赠送」标签：如 "+10%"、""；与 currencyList 一一对应
    val bonusTags = mutableStateListOf<String>()

    // 每个支付通道上的「赠送」标签，与 paymentList 一一对应
    val paymentBonusTags = mutableStateListOf<String>()

    // 活动描述（用于浮在中间的活动标签）：name -> 给予描述 数值最高的在前面
    val hdDescriptions = mutableStateListOf<Triple<String, String, Int>>()

    // 控制确认订单弹窗显示
    val showConfirmOrder = mutableStateOf(false)

    // 控制币种选择弹窗显示
    val showCurrencySelection = mutableStateOf(false)

    // Dana 支付的手机号码
    val danaPhone = mutableStateOf("")

    // 控制二维码弹窗显示
    val showQrCodeDialog = mutableStateOf(false)

    // 二维码支付链接文本（用于生成二维码图片逻辑）
    val qrCodeText = mutableStateOf("")

    // 支付标题（如 "Dana"）
    val qrPayTitle = mutableStateOf("")

    // 支付金额文本（如 "100 CNY"）
    val qrPayAmount = mutableStateOf("")

    // 控制支付通道的二级通道选择弹窗
    val showChildSelection = mutableStateOf(false)

    // 当前待选择的二级通道列表
    val childSelectionList = mutableStateListOf<PayTypeChild>()

    // 正在选择二级通道的主通道下标
    private var childSelectionIndex = -1

    // 充值渠道选择的优惠活动
    val qudaoHD = mutableStateOf<RaChildData?>(null)

    // banner 列表
    val banners = mutableStateListOf<RaChildData>()

    // 展示 banner 图片弹窗
    val showBannerPicDialog = mutableStateOf(false)

    // 是否为国内环境（币种数不超过 1 时为 true）
    val isCn = mutableStateOf(true)

    //渠道专享券 是否有可用
    val isCanUseQdzxl = mutableStateOf(false)

    //banner图片地址
    val bannerPicUrl = mutableStateOf("")

    // 缓存汇率表：币种 -> 人民币汇率
    private val rateMap = mutableMapOf<String, BigDecimal>()

    // 原始支付列表缓存
    private val rawPaymentList = mutableListOf<PayTypeChild>()

    /**
     * Sub-channel lists keyed by the parent's position in paymentList; selectPayment and doPay
     * consult it to decide whether a sub-channel sheet must open first.
     */
    private val paymentChildrenMap = mutableMapOf<Int, List<PayTypeChild>>()

    /**
     * Visibility flag for the recently played sheet that lists playedGames.
     */
    val playedGamesSheet = mutableStateOf(false)

    /**
     * SimpleGame entries for that sheet.
     */
    val playedGames = mutableStateListOf<SimpleGame>()

    /**
     * The collector is started in viewModelScope, so it stops when the ViewModel is cleared;
     * before getPayData returns, the lists are empty and an emission only resets derived values to
     * their empty state.
     */
    init {
        // 使用 Flow 监听活动列表变化，自动更新标签
        viewModelScope.launch {
            // The collector runs on every emission, including the initial null, so channel tags,
            // preset tags, descriptions and bonus coins follow the shared activity list.
            Companion.hdList.collect {
                recalculate()
                updatePaymentBonusTags()
            }
        }
    }

    /** 拉取充值页数据（pay_gold_page），并刷新优惠活动列表 */
    fun getPayData() {
        // Request parameters start from newMap(), and the api key selects the page endpoint.
        val map = newMap()
        map["api"] = "pay_gold_page"
        map["union_pay"] = "1"

        val callback = object : OnBaseCallback<StoreDataBean>() {
            override fun onSuccess(data: StoreDataBean?) {
                // A null body is ignored, so the page keeps whatever state it had.
                data?.let { handlePayData(it) }
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                // The error is shown from an IO coroutine through showPayErrorOnMain rather than
                // directly inside the callback.
                viewModelScope.launch(Dispatchers.IO) {
                    showPayErrorOnMain(message)
                }
            }
        }
        // onBefore runs on the calling thread before the request is launched.
        callback.onBefore()
        viewModelScope.launch(Dispatchers.IO) {
            loadPayData(callback, map)
        }
        // The activity list refresh runs in parallel with the page request and does not wait for
        // it.
        freshHDList()
    }

    /**
     * Order matters: rateMap must be filled before buildCurrencyOptions (rate text) and
     * buildRItems (per-currency rate), and rItems must exist before switchCurrency looks them up.
     */
    private fun handlePayData(data: StoreDataBean) {
        storeData = data // 保存原始商店数据
        // Null or missing currencies count as size 0, so isCn is true for zero or one currency.
        isCn.value = (data.allPayType?.currencies?.size ?: 0) <= 1

        // 寻找渠道专享券
        findQdzxl(data.allPayType?.currencies)

        // 建立汇率表 用于汇率换算（rateMap: 币种 -> CNY 汇率）
        initRates(data.rateArr)

        // 默认档位下标（API 1-based）
        defaultIndex = data.default_amount_index - 1

        // 币种选择弹窗的数据（currencies -> CurrencyOption：名称/符号/汇率）
        buildCurrencyOptions(data)

        // 每个币种一组档位与支付通道（currencyList + paymentList），未选币种前不填充
        buildRItems(data)

        // 当前使用币种：取第一个币种，没有则用 TWD
        val cur = data.allPayType?.currencies?.firstOrNull()?.currency ?: "TWD"

        // 切换到当前币种
        switchCurrency(cur)

        //设置活动列表数据
        hdList.clear()
        // Inside the instance, hdList resolves to the slider list, not to Companion.hdList.
        hdList.addAll(data.slider_ex)
    }

    //渠道专享券 是否有可用
    internal fun findQdzxl(currencies: List<CurrencyPT>?) {
        // Runs only while no coupon has been found and a channel activity is set; once
        // isCanUseQdzxl is true it is never reset here.
        if (!isCanUseQdzxl.value && qudaoHD.value != null && currencies != null) {
            val raChildData = qudaoHD.value
            var flag = false
            // The labeled break leaves both loops at the first parent channel whose payType is
            // listed in the activity, e.g. activity payType [5, 7] matches a currency offering
            // payType 7.
            label@ for (currencyPT in currencies) {
                for (parent in currencyPT.paytypes) {
                    if (raChildData!!.payType.contains(parent.payType)) {
                        flag = true
                        break@label
                    }
                }
            }
            isCanUseQdzxl.value = flag
        }
    }

    /**
     * 初始化汇率表，只填 rateMap
     */
    private fun initRates(rateArr: RateArr?) {
        // With a null rateArr the map stays empty, every rate lookup falls back to zero, and coin
        // amounts come out as 0.
        rateMap.clear()
        if (rateArr == null) return
        // CNY is the base of the table, so its rate is fixed at one.
        rateMap["CNY"] = BigDecimal.ONE
        rateMap["TWD"] = rateArr.TWDCNY
        rateMap["USD"] = rateArr.USDCNY
        rateMap["SGD"] = rateArr.SGDCNY
        rateMap["MYR"] = rateArr.MYRCNY
        rateMap["THB"] = rateArr.THBCNY
        rateMap["HKD"] = rateArr.HKDCNY
        rateMap["IDR"] = rateArr.IDRCNY
        rateMap["VND"] = rateArr.VNDCNY
        rateMap["PHP"] = rateArr.PHPCNY
        rateMap["BUK"] = rateArr.BUKCNY
        rateMap["LAK"] = rateArr.LAKCNY
        rateMap["BRL"] = rateArr.BRLCNY
    }

    /** 币种选择弹窗的数据（currencies -> CurrencyOption：名称/符号/汇率） */
    private fun buildCurrencyOptions(data: StoreDataBean) {
        // Cleared first, so repeated getPayData calls do not duplicate options.
        currencyOptions.clear()
        // 是一个嵌套对象 allPayType，它本身是个“容器”匹配分类，里面才有 currencies 数组。
        data.allPayType?.currencies?.forEach { ct ->
            val code = ct.currency
            val symbol = ct.symbol
            val name = ct.name
            // Non-CNY text shows the price of one coin in that currency, e.g. a TWD rate of 0.23
            // gives "1<coin>=NT$4.3478".
            val rateText = if (code == "CNY") "1" + I18nHelper.getStr(R.string.hc_dcoin) + "=¥1"
            else "1" + I18nHelper.getStr(R.string.hc_dcoin) + "=" + symbol + getCnyToCurrencyRate(code)
            currencyOptions.add(CurrencyOption(code, name, symbol, rateText))
        }
    }

    private fun getCnyToCurrencyRate(code: String): String {
        // Unknown code or zero rate returns "0" instead of dividing, which would throw
        // ArithmeticException for zero.
        val rate = rateMap[code] ?: return "0"
        if (rate.signum() == 0) return "0"
        val flag =
            BigDecimal.ONE.divide(rate, 4, RoundingMode.HALF_UP)
        // stripTrailingZeros drops padding (1.5000 to 1.5), and toPlainString keeps whole values
        // such as 40 from printing as 4E+1.
        return flag.stripTrailingZeros().toPlainString()
    }

    /**
     * 切换到当前币种：更新 currency/currencySymbol/paymentList/currencyList/amount、汇率说明与默认选中项
     * 切换币种时：更新 currency、paymentList、currencyList，自定义（amount）用 customRange，自定义支持
     */
    fun switchCurrency(code: String) {
        // currency and duihuan change even when no RItem matches code; the lists and symbol then
        // keep their previous contents.
        currency.value = code
        isCustom.value = false
        val item = rItems.firstOrNull { it.currency == code }
        if (item != null) {
            // Resetting paymentList from rawPaymentList also discards any sub-channel chosen under
            // the previous currency.
            currencySymbol.value = item.currencySynbol
            currencyName.value = item.currencyName
            paymentList.clear()
            rawPaymentList.clear()
            paymentChildrenMap.clear()
            item.ptChildren.forEach { (index, list) ->
                paymentChildrenMap[index] = list
            }
            rawPaymentList.addAll(item.pt)
            paymentList.addAll(rawPaymentList)
            currencyList.clear()
            currencyList.addAll(item.currencyList)

            // 更新自定义金额限制
            updateCustomRange(item.currencyList)

            // 切换币种时清空已选
            amount.value = ""
        }

        // 更新汇率说明
        duihuan.value = if (code == "CNY") {
            "¥1=1" + I18nHelper.getStr(R.string.hc_dcoin)
        } else {
            // Uses currencySymbol after the update above, so the text shows the new currency's
            // symbol when an RItem was found.
            val rateStr = getCnyToCurrencyRate(code)
            "${currencySymbol.value}$rateStr=1${I18nHelper.getStr(R.string.hc_dcoin)}"
        }

        // Clamps the default preset into the list bounds, e.g. defaultIndex 1 with four entries
        // stays 1; an empty list gives 0, and the API value 0 (index -1) becomes 0.
        val defIdx = defaultIndex.coerceIn(0, (currencyList.size - 1).coerceAtLeast(0))
        selectedGood.intValue = defIdx
        // The first channel is preselected; if it has sub-channels, doPay opens the sheet before
        // allowing payment.
        selectedPayment.intValue = 0
        recalculate()
        updatePaymentBonusTags()
    }

    /**
     * 按币种构建 RItem 缓存
     */
    private fun buildRItems(data: StoreDataBean) {
        // Rebuilt from scratch on every getPayData so currencies removed by the server disappear.
        rItems.clear()
        data.allPayType?.currencies?.forEach { currencyPT ->
            val code = currencyPT.currency
            // Missing rates are stored as zero rather than failing the build.
            val rate = rateMap[code] ?: BigDecimal.ZERO
            val list = mutableListOf<StoreBean>()
            getAmounts(data, code).forEach { amt ->
                list.add(StoreBean(code, amt, ""))
            }
            // 添加“自定义金额”占位条目
            list.add(StoreBean())

            val pt = mutableListOf<PayTypeParent>()
            val ptChildren = mutableMapOf<Int, List<PayTypeChild>>()
            // forEachIndexed keys children by the parent's position, which is the same position
            // the parent takes in pt and later in paymentList.
            currencyPT.paytypes?.forEachIndexed { index, item ->
                item.children?.let { children ->
                    if (children.isNotEmpty()) {
                        // Children are changed in place: a child with payType 0 takes its parent's
                        // payType, so rebate checks and the request see a real channel type.
                        children.forEach { child ->
                            if (child.payType == 0) {
                                child.payType = item.payType
                            }
                        }
                        ptChildren[index] = children
                    }
                }
                // Every parent is added, with or without children, keeping indices aligned with
                // ptChildren.
                pt.add(item)
            }
            rItems.add(
                RItem(
                    pt = pt,
                    ptChildren = ptChildren,
                    currency = code,
                    currencySynbol = currencyPT.symbol,
                    currencyName = currencyPT.name,
                    currencyList = list,
                    rate = rate
                )
            )
        }
    }

    /**
     * Matching is case-insensitive, and any code not listed falls back to the TWD amount list.
     */
    private fun getAmounts(data: StoreDataBean, code: String): List<Long> =
        when (code.uppercase()) {
            "TWD" -> data.twd
            "CNY" -> data.cny
            "USD" -> data.usd
            "MYR" -> data.myr
            "THB" -> data.thb
            "IDR" -> data.idr
            "VND" -> data.vnd
            "PHP" -> data.php
            "SGD" -> data.sgd
            "HKD" -> data.hkd
            "BUK" -> data.buk
            "LAK" -> data.lak
            "BRL" -> data.brl
            else -> data.twd
        }

    /**
     * 为当前币种下 currencyList 计算「赠送比例」标签（如 +10%）
     * 阶梯赠送：按 CNY 金额与支付通道匹配活动规则，汇总同一档位下所有符合活动的赠送比例
     */
    private fun updateBonusTags() {
        // Computed against the currently selected channel, so tags change when the channel
        // changes, not only when currency changes.
        bonusTags.clear()
        val code = currency.value
        val rate = rateMap[code] ?: BigDecimal.ZERO
        val pay = selectedPayment.intValue
        val payType = if (pay in paymentList.indices) paymentList[pay].payType else 0
        // Stops before the trailing custom entry, so bonusTags has one element per preset and none
        // for the placeholder.
        val size = (currencyList.size - 1).coerceAtLeast(0)
        for (i in 0 until size) {
            val amt = currencyList[i].amount.toBigDecimal()
            val cny = amt.multiply(rate)
            val stackedRate = getStackedRebateRate(cny, payType)
            if (stackedRate > BigDecimal.ZERO) {
                // FLOOR truncates the summed rate, e.g. 0.125 becomes 12.5 and then "+12%".
                val pct = (stackedRate * BigDecimal(100)).setScale(0, RoundingMode.FLOOR).toInt()
                bonusTags.add("+$pct%")
            } else {
                bonusTags.add("")
            }
        }
    }

    // 选中档位：更新 selectedGood、amount 等；点自定义时打开弹窗（isCustom）
    // index 为最后一项时是“其他金额”卡片，切换为自定义输入
    fun selectGood(index: Int) {
        // The last index is the placeholder card, so it switches to custom input without
        // recalculating; amount keeps its previous text until typing.
        if (index == currencyList.size - 1) {
            selectedGood.intValue = -1
            isCustom.value = true
            return
        }
        isCustom.value = false
        selectedGood.intValue = index
        // 选中预设档位后，视觉选中由 selectedGood=index 驱动；金额待 recalculate 按档位解析
        amount.value = ""
        recalculate()
    }

    // 选中支付通道：更新 selectedPayment，recalculate 里按通道算赠送
    fun selectPayment(index: Int) {
        // Out-of-range indices are ignored.
        val currentBase = paymentList.getOrNull(index) ?: return
        val children = paymentChildrenMap[index]
        // A channel with sub-channels only opens the sheet; selectedPayment stays unchanged until
        // selectPaymentChild fills the slot.
        if (!children.isNullOrEmpty()) {
            childSelectionIndex = index
            childSelectionList.clear()
            childSelectionList.addAll(children)
            showChildSelection.value = true
            return
        }
        selectedPayment.intValue = index
        recalculate()
    }

    /**
     * 选择二级通道后回填。
     */
    fun selectPaymentChild(child: PayTypeChild) {
        // childSelectionIndex is stale or unset (-1) here, so the sheet just closes.
        if (childSelectionIndex < 0 || childSelectionIndex >= paymentList.size) {
            showChildSelection.value = false
            return
        }
        amount.value = ""
        val base = rawPaymentList.getOrNull(childSelectionIndex)
        // Same inheritance rule as buildRItems, applied in case the child still carries payType 0.
        if (child.payType == 0 && base != null) child.payType = base.payType
        // Replacing the parent object in paymentList is what doPay's identity check later detects
        // as a chosen sub-channel.
        paymentList[childSelectionIndex] = child
        selectedPayment.intValue = childSelectionIndex
        showChildSelection.value = false
        recalculate()
    }

    /**
     * 输入框改动；超过当前币种最大档位则提示并夹成最大值（校验/提示 customRange）
     */
    fun onCustomAmountChanged(value: String) {
        // Keeps digits only and strips leading zeros, e.g. "0 1,200a" becomes "1200"; an all-zero
        // input becomes empty.
        val v = value.filter { it.isDigit() }.trimStart('0')

        // 取当前币种范围
        val range = customRange.value
        var fixed = ""

        if (v.isNotEmpty()) {
            val num = v.toLongOrNull() ?: 0L
            // Only the upper bound is enforced while typing; the minimum is checked in doPay. With
            // max 50000, typing "60000" shows a toast and stores "50000".
            if (num > range.second) {
                ToastT.payInfo(I18nHelper.getStr1(R.string.chuzhijinetaida, range.second.toString()))
                fixed = range.second.toString()
            } else {
                fixed = v
            }
        }
        amount.value = fixed
        // Deselecting the preset makes getCurrentAmount read amount instead.
        selectedGood.intValue = -1 // 自定义时无选中档位
        recalculate()
    }

    // 从当前币种下的 currencyList 得到 (min, max)
    private fun updateCustomRange(list: List<StoreBean>) {
        // 只取正数且非空币码（过滤“自定义金额”占位条目）
        val nums = list
            .filter { it.amount > 0 && it.currency.isNotBlank() }
            .map { it.amount }
        // Range comes from the presets only, e.g. presets 150, 500, 1000 give (150, 1000).
        if (nums.isNotEmpty()) {
            customRange.value = Pair(nums.min(), nums.max())
        } else {
            // 兜底：若没有有效档位，给一个宽范围，避免被卡死
            customRange.value = Pair(1L, 50000L)
        }
    }

    /** 计算优惠活动的赠送比例 */
    private fun getStackedRebateRate(cnyAmount: BigDecimal, paymentTypeId: Int?): BigDecimal {
        // A null activity list means no bonus at all.
        val list = Companion.hdList.value ?: return BigDecimal.ZERO
        var rate = BigDecimal.ZERO
        list.forEach { hd ->
            if (hd.rebateRules.isNotEmpty()) {
                // A channel passes when its payType is listed or the activity lists none.
                if (paymentTypeId == null || isPayTypeInActivity(paymentTypeId, hd)) {
                    hd.rebateRules.forEach { rule ->
                        val max = if (rule.max.signum() == 0) BigDecimal.valueOf(Int.MAX_VALUE.toLong()) else rule.max
                        // Ranges are half-open, so min is included and max excluded: with rules
                        // [100, 500) and [500, 0), 500 CNY matches only the second.
                        if ((rule.min..<max).contains(cnyAmount)) {
                            // Rates add up across activities and across every matching rule within
                            // one activity, e.g. two activities at 0.05 and 0.10 give 0.15.
                            rate = rate.add(rule.rate)
                        }
                    }
                }
            }
        }
        return rate
    }

    /**
     * 该活动规则是否包含选中支付通道。
     * 空列表：无条件参与赠送计算；
     * 非空列表：仅当当前支付方式 payType 包含在列表中时，才参与赠送计算。
     */
    private fun isPayTypeInActivity(payType: Int, hd: RaChildData): Boolean {
        // An empty list means the activity applies to every channel.
        if (hd.payType.isEmpty()) return true
        return hd.payType.contains(payType)
    }

    /**
     * 展示优惠数据，
     * 最终重算：根据 good(档位)/amount(自定义) 与当前通道算 daibi（充值金币=乘汇率）fulibi（赠送数量=优惠活动）
     */
    internal fun recalculate() {
        // Descriptions and tags are refreshed before the early return, so they stay current even
        // when the amount is zero.
        updateHdDescriptions()
        updateBonusTags() // 每次 recalculate 都刷新 bonusTags，使 daibi 变化时 +x% 能正确显示
        val good = getCurrentAmount()
        // Zero covers an empty or non-numeric custom amount and an out-of-range index.
        if (good <= 0) {
            daibi.value = "0"
            fulibi.value = ""
            return
        }
        val code = currency.value
        val rate = rateMap[code] ?: BigDecimal.ZERO
        // Example: 1000 TWD at rate 0.23 gives 230 CNY.
        val cny = BigDecimal(good).multiply(rate)
        val payIdx = selectedPayment.intValue
        val payType = if (payIdx in paymentList.indices) paymentList[payIdx].payType else 0
        val payRate = InitDataHelper.getRate(payType)
        // A non-positive channel rate from InitDataHelper is treated as one; with rate 1, 230 CNY
        // gives daibi 230.00, shown as "230".
        val daibiBd = cny.multiply(if (payRate > 0) BigDecimal(payRate) else BigDecimal.ONE)
            .setScale(2, RoundingMode.HALF_DOWN)
        daibi.value = daibiBd.stripTrailingZeros().toPlainString()
        // The rebate tier is matched on the CNY amount before the channel multiplier, but applied
        // to the multiplied daibi.
        val stackedRate = getStackedRebateRate(cny, payType)
        if (stackedRate > BigDecimal.ZERO) {
            // With stackedRate 0.10, 230.00 becomes 23.00 and is shown as "23".
            val fee = daibiBd.multiply(stackedRate).setScale(2, RoundingMode.HALF_EVEN)
            fulibi.value = fee.stripTrailingZeros().toPlainString()
        } else {
            fulibi.value = ""
        }
    }

    /** 当前应付金额：选档位用 currencyList[selectedGood].amount，自定义用 amount */
    private fun getCurrentAmount(): Long {
        val idx = selectedGood.intValue
        // The placeholder's own amount is returned if selectedGood ever points at the last entry.
        return if (idx >= 0 && idx < currencyList.size) {
            currencyList[idx].amount
        } else {
            amount.value.toLongOrNull() ?: 0L
        }
    }

    /** 更新优惠种类信息 */
    private fun updateHdDescriptions() {
        hdDescriptions.clear()
        // The list stays empty while no activity list has arrived.
        val activities = Companion.hdList.value ?: return

        val amount = getCurrentAmount()
        val rate = rateMap[currency.value] ?: BigDecimal.ZERO
        val cnyAmount = if (amount > 0) {
            amount.toBigDecimal().multiply(rate)
        } else {
            BigDecimal.ZERO
        }

        val payIdx = selectedPayment.intValue
        val payType = if (payIdx in paymentList.indices) paymentList[payIdx].payType else 0
        val payRate = InitDataHelper.getRate(payType)
        // Uses the same channel multiplier and HALF_DOWN rounding as recalculate, so each
        // description's amount matches the displayed coins.
        val currentDaibi = cnyAmount.multiply(if (payRate > 0) BigDecimal(payRate) else BigDecimal.ONE)
            .setScale(2, RoundingMode.HALF_DOWN)

        activities.forEach { hd ->
            if (hd.rebateRules.isNotEmpty()) {
                // 检查支付类型是否在活动中
                val payTypeInActivity = isPayTypeInActivity(payType, hd)

                // 根据 CNY 金额找到匹配的阶梯（按 min/max 范围）
                val matchedRule = if (amount > 0) {
                    // find takes only the first matching tier per activity, whereas
                    // getStackedRebateRate adds every matching tier.
                    hd.rebateRules.find { rule ->
                        val max = if (rule.max.signum() == 0) BigDecimal.valueOf(Int.MAX_VALUE.toLong()) else rule.max
                        (rule.min..<max).contains(cnyAmount)
                    }
                } else null

                // An activity appears only when both the channel and the amount qualify.
                if (payTypeInActivity && matchedRule != null) {
                    // 计算赠送百分比
                    val bonusPct = (matchedRule.rate * BigDecimal(100)).setScale(0, RoundingMode.FLOOR).toInt()

                    // 计算赠送数量：充值金额 * 比例
                    val fulibiNum = currentDaibi.multiply(matchedRule.rate)
                        .setScale(2, RoundingMode.HALF_EVEN)
                        .stripTrailingZeros()
                        .toPlainString()

                    // 三元组：活动名称、赠送数量、赠送百分比
                    hdDescriptions.add(Triple(hd.name, fulibiNum, bonusPct))
                }
            }
        }
        // Highest percentage first, e.g. 5, 15, 10 becomes 15, 10, 5.
        if (hdDescriptions.size > 1) hdDescriptions.sortByDescending { it.third }
    }


    // UI 读：currencyList[i].amount 为档位金额；用 bonusTags 在档位下标显示「+x%」

    /**
     * 刷新每个支付方式图标上的赠送标签
     */
    internal fun updatePaymentBonusTags() {
        // One tag per entry of paymentList, so a chosen sub-channel's payType decides its slot's
        // tag.
        paymentBonusTags.clear()
        val activities = Companion.hdList.value

        paymentList.forEach { payment ->
            val payType = payment.payType
            var totalBonusRate = BigDecimal.ZERO

            // With no activity list every tag is empty.
            activities?.forEach { hd ->
                if (hd.rebateRules.isNotEmpty()) {
                    // 检查支付类型是否在活动中
                    val payTypeInActivity = isPayTypeInActivity(payType, hd)
                    if (payTypeInActivity) {
                        // 找出活动中的最高赠送比例
                        val maxRule = hd.rebateRules.map { it.rate }.maxOrNull() ?: BigDecimal.ZERO
                        totalBonusRate = totalBonusRate.add(maxRule)
                    }
                }
            }

            if (totalBonusRate > BigDecimal.ZERO) {
                val pct = (totalBonusRate * BigDecimal(100)).setScale(0, RoundingMode.FLOOR).toInt()
                paymentBonusTags.add("+$pct%")
            } else {
                paymentBonusTags.add("")
            }
        }
    }

    /**
     * banner 点击事件处理
     */
    fun onBannerClick(activity: Activity?, data: RaChildData?) {
        if (data == null) return
        // A picture takes priority over a link; when both are blank nothing happens.
        if (data.jumpPic.isNotBlank()) {
            bannerPicUrl.value = data.jumpPic
            showBannerPicDialog.value = true
        } else if (data.jumpUrl.isNotBlank()) {
            //跳转至外部链接
            if (activity != null) BrowserActivity.newInstance(activity, data.jumpUrl)
        }
    }

    // 点「充值」：校验金额、支付通道与登录后显示「确认订单」弹窗，确认后由 confirmPay() 发起支付
    fun doPay(activity: Activity?) {
        val payGold = getCurrentAmount()

        // 1. 仅校验是否输入了金额
        if (payGold <= 0) {
            ToastT.payInfo(I18nHelper.getStr(R.string.toast_store_jine))
            return
        }

        // 2. 校验是否小于当前选项范围最小值
        val range = customRange.value
        // Presets are always inside the range, so this mainly catches small custom amounts, e.g.
        // 100 when the minimum is 150.
        if (payGold < range.first) {
            ToastT.payInfo(I18nHelper.getStr1(R.string.toast_store_jine_less, range.first))
            return
        }

        // 3. 校验最大金额 (仅作为兜底，因为 UI 输入时已处理)
        if (payGold > range.second) {
             ToastT.payInfo(I18nHelper.getStr1(R.string.toast_store_jine_large, range.second))
             return
        }

        // 检查支付渠道
        val pay = selectedPayment.intValue
        // Covers the -1 "not selected" state and an empty channel list.
        if (pay !in paymentList.indices) {
            ToastT.payInfo(I18nHelper.getStr(R.string.chuzhifangshichucuo))
            return
        }

        // 命中二级渠道列表但用户尚未展开选择，引导用户选择
        val parent = paymentChildrenMap[pay]
        // Reference equality is true while the slot still holds the parent from rawPaymentList,
        // meaning no sub-channel was picked.
        val childNotSelected = rawPaymentList.getOrNull(pay) === paymentList.getOrNull(pay)
        if (!parent.isNullOrEmpty() && childNotSelected) {
            childSelectionIndex = pay
            childSelectionList.clear()
            childSelectionList.addAll(parent)
            showChildSelection.value = true
            return
        }

        // 校验登录
        if (!UserInfoModel.getInstance().isLogined) return

        // 校验Dana支付手机号不能为空
        val child = paymentList[pay]

        // 在确认弹窗展示前就完成校验，从而避免继续执行不可用支付方式。
        val payType2 = child.payType2
        val currencyCode = currency.value
        // The phone number is required only for the channel detected by isDanaSelected.
        if (isDanaSelected()) {
            if (danaPhone.value.isBlank()) {
                ToastT.payInfo(I18nHelper.getStr(R.string.qingshurunindeshoujihaoma))
                return
            }
        }

        // 展示确认支付弹框
        showConfirmOrder.value = true
    }

    /**
     * 判断当前是否选中了 DANA 支付通道（使用 paymentList 实际数据判定）。
     */
    fun isDanaSelected(): Boolean {
        val pay = selectedPayment.intValue
        if (pay !in paymentList.indices) return false
        val child = paymentList[pay]
        // Compares the case-insensitive payType2 of the entry now in paymentList, so a chosen
        // sub-channel is what gets checked.
        return child.payType2.equals("DANA", ignoreCase = true)
    }

    /**
     * 确认支付：按当前币种与选中通道发起 pay_gold 请求，paytype 为 59 时走 confirmGlodraPay；
     * 成功后调起原生支付或打开支付链接。
     */
    fun confirmPay(activity: Activity?) {
        val payGold = getCurrentAmount()
        // Re-checks amount and channel without toasts, since doPay already reported these cases.
        if (payGold <= 0) return

        val payIdx = selectedPayment.intValue
        if (payIdx !in paymentList.indices) return

        val child = paymentList[payIdx]
        val payType = child.payType
        // A null payType2 becomes "0", which also keeps the code-id parameters out of the request.
        val payType2 = child.payType2 ?: "0"
        val currencyCode = currency.value

        // payType 59 goes to a separate request builder that sends child_paytype instead of the
        // code-id fields.
        if (payType == 59) {
            confirmGlodraPay(activity, payType2, payGold, currencyCode)
            return
        }

        val map = newMap()
        map["api"] = "pay_gold"
        map["paytype"] = payType.toString()
        map["currency_code"] = currencyCode
        map["amount"] = payGold.toString()
        // amount and total carry the same value in the selected currency, not the CNY equivalent.
        map["total"] = payGold.toString()
        // 部分支付渠道使用 payType2 作为 paytype_code_id
        if (payType2.isNotEmpty() && payType2 != "0") {
            map["paytype_code_id"] = payType2
            map["paytype_child_id"] = payType2
        }
        // Both wallet modes default to "app" when the store data or field is missing.
        val wxPayType = storeData?.wx_pay_type ?: "app"
        map["wx_pay_type"] = wxPayType
        val aliPayType = storeData?.ali_pay_type ?: "app"
        map["ali_pay_type"] = aliPayType

        val callback = object : OnBaseCallback<PayInfoData>() {
            override fun onSuccess(data: PayInfoData?) {
                data?.let { payInfo ->
                    val url = payInfo.pay_url
                    // A non-blank pay_str takes priority over pay_url.
                    if (payInfo.pay_str.isNotBlank()) {
                        handleNativePay(activity, payType, payInfo)
                    } else if (url.isNotBlank()) {
                        // The URL is saved under BROWSER_URL in MMKV before the browser page
                        // opens.
                        MMKV.defaultMMKV().encode("BROWSER_URL", url)
                        if (activity != null) BrowserActivity.newPayInstance(activity, url)
                    }
                    // The dialog closes for any non-null reply, even one with neither pay_str nor
                    // pay_url; on failure it stays open.
                    showConfirmOrder.value = false
                }
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                ToastT.payError(message)
            }
        }
        callback.onBefore()
        viewModelScope.launch(Dispatchers.IO) {
            confirmPayWithCallback(callback, map)
        }
    }

    private fun confirmGlodraPay(activity: Activity?, payType2: String, amount: Long, currencyCode: String) {
        val map = newMap()
        map["api"] = "pay_gold"
        // An empty currency code is left out of the request.
        if (currencyCode.isNotEmpty()) {
            map["currency_code"] = currencyCode
        }

        // Handle Dana specific params
        if (payType2.equals("DANA", true)) {
            // The phone is passed to PayDataHelper even when empty, but sent as mobile only when
            // non-empty.
            PayDataHelper.getInstance().setDanaPhone(danaPhone.value)
            danaPhone.value.takeIf { it.isNotEmpty() }?.let {
                map["mobile"] = it
            }
        }

        // paytype 固定为 59，child_paytype 使用 payType2
        map["paytype"] = "59"
        // payType2 goes out as child_paytype, so the server receives both the fixed 59 and the
        // sub-channel code.
        map["child_paytype"] = payType2
        map["amount"] = amount.toString()
        map["total"] = amount.toString()

        val callback = object : OnBaseCallback<PayInfoData>() {
            override fun onSuccess(data: PayInfoData?) {
                data?.let {
                    // QR text takes priority over normal_url; if both are blank, the confirm
                    // dialog stays open.
                    if (it.qrcode_text.isNotBlank()) {
                        qrCodeText.value = it.qrcode_text
                        qrPayTitle.value = getSelectedPaymentTitle()
                        // Amount label such as "100 IDR", built from the values captured when the
                        // request was made.
                        qrPayAmount.value = "$amount $currencyCode"
                        showQrCodeDialog.value = true
                        showConfirmOrder.value = false
                    } else if (it.normal_url.isNotBlank()) {
                        MMKV.defaultMMKV().encode("BROWSER_URL", it.normal_url)
                        if (activity != null) BrowserActivity.newPayInstance(activity, it.normal_url)
                        showConfirmOrder.value = false
                    }
                }
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                // Unlike confirmPay, a failure here also closes the confirm dialog, and blank
                // messages produce no toast.
                showConfirmOrder.value = false
                if (!message.isNullOrBlank()) {
                    ToastT.payError(message)
                }
            }
        }
        callback.onBefore()
        viewModelScope.launch(Dispatchers.IO) {
            confirmPayWithCallback(callback, map)
        }
    }

    private fun handleNativePay(activity: Activity?, payType: Int, data: PayInfoData) {
        // 使用协程处理原生支付
        viewModelScope.launch(Dispatchers.IO) {
            // A null activity ends the coroutine without starting native payment.
            nativePay(activity ?: return@launch, data, this@RechargeVM)
        }
    }

    // 供 UI 用的当前支付方式标题
    fun getSelectedPaymentTitle(): String {
        val idx = selectedPayment.intValue
        // Both a bad index and a null title give an empty string.
        return if (idx in paymentList.indices) paymentList[idx].title ?: "" else ""
    }

    fun getSelectedPaymentIcon(): String {
        val idx = selectedPayment.intValue
        return if (idx in paymentList.indices) paymentList[idx].img ?: "" else ""
    }

    /**
     * 当前金额与币种文本，如 "100 TWD"
     */
    fun getSelectedAmountText(): String {
        // Space-separated form, e.g. "100 TWD"; getPayAmountText below gives "100TWD".
        return "${getCurrentAmount()} ${currency.value}"
    }

    fun getPayAmountText(): String {
        return "${getCurrentAmount()}${currency.value}"
    }

    // 已登录且未关闭时，每天（按上海时区）最多拉取并展示一次最近玩过的游戏
    fun showRecentPlayed(act: Activity?) {
        if (!UserInfoModel.getInstance().isLogined) return
        if (act == null) return

        val mmkv = MMKV.defaultMMKV()
        // The DISABLE_RECENT_GAME flag turns the sheet off permanently.
        if (mmkv.decodeBool("DISABLE_RECENT_GAME", false)) return

        val lastShowTimeKey = "LAST_SHOW_TIME_RECENT_GAME"
        val lastTime = mmkv.decodeString(lastShowTimeKey, "") ?: ""

        // A fixed Asia/Shanghai zone makes the day boundary the same on every device.
        val time = Clock.System.now().toLocalDateTime(TimeZone.of("Asia/Shanghai"))
        // Unpadded year-month-day key, compared as text with the stored value.
        val todayKey = "${time.year}-${time.month.number}-${time.day}"

        if (lastTime.isNotBlank() && todayKey == lastTime) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            // The day key is written only when the list is non-empty, so an empty result allows
            // another try the same day.
            ApiV2Manager.getInstance().getRecentPlayedGameList { list ->
                if (list.isNotEmpty()) {
                    // The sheet is opened on the main dispatcher because it changes Compose state.
                    viewModelScope.launch(Dispatchers.Main) {
                        RechargeVMRecentPlayed(this@RechargeVM, list)()
                    }
                    mmkv.encode(lastShowTimeKey, todayKey)
                }
            }
        }
    }

    /**
     * One option per server currency, with rateText preformatted by buildCurrencyOptions for the
     * selection dialog.
     */
    data class CurrencyOption(
        val code: String,
        val name: String,
        val symbol: String,
        val rateText: String
    )

}
