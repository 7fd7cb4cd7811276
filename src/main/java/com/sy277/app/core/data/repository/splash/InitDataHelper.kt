/*
 * Holds the app's startup configuration and spreads one InitDataKt payload into shared state:
 * theme, menu and floating-item StateFlows, rate lookups, the downloader's DNS list and speed
 * limit, AppModel switches and MMKV flags. initData applies a payload while holding a mutex and
 * marks the data as initialised. resumeInitData parses the embedded JSON and applies it only when
 * no initData call has run yet. processMenu runs from initData right after rawMenu is set, and it
 * refreshes xrfl. getRate and getRateBigDecimal read the initRate table that initData stores.
 */
package com.sy277.app.core.data.repository.splash

import cn.cj.dl.net.DlNetHelper
import cn.cj.dl.task.DlService
import com.sy277.app.R
import com.sy277.app.config.WxControlConfig
import com.sy277.app.core.data.model.core.BottomInfo
import com.sy277.app.core.data.model.core.ExtendItem
import com.sy277.app.core.data.model.core.HeaderInfo
import com.sy277.app.core.data.model.core.InitDataKt
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.AppModel
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.safeBigDecimal

object InitDataHelper {
    /**
     * Fallback payload in the same shape as the server data. It is decoded only by resumeInitData.
     */
    private const val INIT_DATA_JSON =
        """{"menu_extend":{"list":[{"title":"推荐","pic":"","jump_target":"","type_name":"tuijian","begintime":"","client_type":"1","page_type":"no_jump","lb_sort":"10","endtime":"","slider_id":"0","show_area":null,"id_value":"10536","param":null},{"title":"新游","pic":"","jump_target":"","type_name":"xinyou","begintime":"","client_type":"1","page_type":"no_jump","lb_sort":"9","endtime":"","slider_id":"0","show_area":null,"id_value":"10535","param":null},{"title":"排行榜","pic":"","jump_target":"","type_name":"paihangbang","begintime":"","client_type":"3","page_type":"no_jump","lb_sort":"4","endtime":"","slider_id":"0","show_area":"0","id_value":"10538","param":null}]},"video_open":0,"unlogin_download_open":1,"invite_type":0,"is_cn_ip":1,"rate_xx":{"51":1,"7":1,"4":1,"5":1,"57":1,"6":1,"301":1},"android_cloud_game":1,"download_speed_rate":150,"use_custom_download_url":1,"publicDns":{"open":1,"cn":["https:\/\/doh.pub\/dns-query","https:\/\/dns.alidns.com\/dns-query","119.29.29.29","223.6.6.6","223.5.5.5","180.76.76.76","180.184.1.1"],"oversea":["https:\/\/dns.google\/dns-query","https:\/\/1.1.1.1\/dns-query","8.8.8.8","8.8.4.4","1.1.1.1"]},"gm_control":"open"}"""

    // 菜单来源（原始列表，可能为空）
    private var rawMenu: List<ExtendItem>? = null

    // 头部主题
    val headerThemeFlow = MutableStateFlow<HeaderInfo?>(null)

    // 底部栏主题
    val bottomThemeFlow = MutableStateFlow<BottomInfo?>(null)
    var initRate: JsonObject? = null

    val xiuxianlewan = MutableStateFlow("https://mobapp.games-portal.example/#/mini_games?title=mini")
    val menuFlow = MutableStateFlow<List<ExtendItem>?>(null)
    val xrfl = MutableStateFlow<Boolean>(false)

    fun processXRFL() {
        // 从UserInfoModel获取用户信息，判断是否是新用户
        val userInfo = UserInfoModel.getInstance().userInfo
        // A missing user, or a missing isNewUser value, falls back to 1, so that case counts as a
        // new user.
        val isNewUser = (userInfo?.isNewUser ?: 1) == 1
        xrfl.value = isNewUser
    }

    const val XXLW_OLD = "https://mobapp.games-portal.example/#/mini_games?title=mini"
    private const val XXLW_NEW = "https://mobapp.games-portal.example/#/newMiniGame?title=mini"

    private fun processMenu() {
        val currentMenu = menuFlow.value
        // The menu is built only once. A later initData call does not replace a menu that is
        // already non-empty.
        if (!currentMenu.isNullOrEmpty()) return

        val list = rawMenu ?: return

        // 只保留 clientType 为 1 或 3 的项
        val filtered = list.filter { it.clientType == 1 || it.clientType == 3 }.toMutableList()

        // 确保包含“分类”
        // 先定位“新游”的位置
        val idxXinyou = filtered.indexOfLast { it.typeName == "xinyou" }
        // 检查“分类”是否存在
        val hasFenlei = filtered.any { it.typeName == "fenlei" }

        // Example with the embedded data: after filtering, the list is [tuijian, xinyou,
        // paihangbang] and idxXinyou is 1. The category item goes in at index 2, which gives
        // [tuijian, xinyou, fenlei, paihangbang].
        if (!hasFenlei) {
            val fenleiTitle = I18nHelper.getStr(R.string.hc_category)
            val fenleiItem = ExtendItem(
                title = fenleiTitle,
                typeName = "fenlei",
                clientType = 1
            )

            if (idxXinyou < 0) {
                // 若无“新游”，将“分类”置于末尾
                filtered.add(fenleiItem)
            } else {
                // 将“分类”插入到“新游”之后
                filtered.add(idxXinyou + 1, fenleiItem)
            }
        }

        menuFlow.value = filtered
        processXRFL()
    }

    var GMControl = false

    fun getRate(key: Int): Double {
        // The key is looked up as its decimal string, so 51 reads "51". When initRate or the entry
        // is missing, the result is the neutral 1.0.
        return this.initRate?.get(key.toString())?.safeBigDecimal()?.toDouble() ?: 1.0
    }


    /**
     * Same lookup as getRate, but it keeps full decimal precision and defaults to BigDecimal.ONE.
     */
    fun getRateBigDecimal(key: Int): BigDecimal {
        return this.initRate?.get(key.toString())?.safeBigDecimal() ?: BigDecimal.ONE
    }

    private var initTag: AtomicBoolean = AtomicBoolean(false)

    suspend fun initData(d: InitDataKt, isUseDefault: Boolean = false) {
        // 使用互斥锁防止并发初始化
        mutext1.withLock {
            // Marks that initData has run, so a later resumeInitData does not apply the embedded
            // defaults over real data.
            initTag = AtomicBoolean(true)
            // 主题
            d.theme?.let { t ->
                bottomThemeFlow.value = t.appBottomInfo
                headerThemeFlow.value = t.appHeaderInfo
            }
            // 公共 DNS
            d.publicDns.apply {
                // The DNS list is rebuilt only when open is 1. Blank entries are dropped.
                if (1 == open) {
                    val dns1 = mutableListOf<String>()
                    // Order sets priority. For a China IP the cn servers come first and the
                    // oversea ones follow. Otherwise the oversea servers come first.
                    if (1 == d.isCnIp) {
                        cn.forEach { if (it.isNotBlank()) dns1.add(it) }
                        oversea.forEach { if (it.isNotBlank()) dns1.add(it) }
                    } else {
                        oversea.forEach { if (it.isNotBlank()) dns1.add(it) }
                        cn.forEach { if (it.isNotBlank()) dns1.add(it) }
                    }
                    DlNetHelper.updateDns(dns1)
                }
            }
            // 控制
            WxControlConfig.wx_control = d.wxControl
            // 倍率
            initRate = d.rate

            // 自定义下载链接
            AppModel.useCustomDownloadUrl = d.useCustomDownloadUrl == 1

            // 浮标
            d.fubiaoExtend177?.list?.firstOrNull()?.let {
                fubiaoFlow.value = it
            }

            // GMControl is true only when gmControl is exactly "close". Any other value, or null,
            // leaves it false.
            GMControl = "close" == d.gmControl
            // 下载速率限制
            if (d.downloadSpeedRate == 0) {
                // A rate of 0 is treated as unset and replaced by 200. Any other value is passed
                // through unchanged.
                DlService.speedControl = 200
            } else {
                DlService.speedControl = d.downloadSpeedRate
            }
            // 菜单
            rawMenu = d.menuExtend?.list
            processMenu()

            // 云游开关
            AppModel.cloudGameOpen = d.androidCloudGame == 1

            // IP 判断
            if (isUseDefault) {
                // When applying the defaults, the embedded isCnIp is ignored. The region comes
                // from the device locale's three-letter country code, and nothing is saved to
                // MMKV.
                val iso = Locale.getDefault().isO3Country
                AppModel.isChinaIp = "CHN" == iso
            } else {
                MMKV.defaultMMKV().encode("IS_CHINA_IP_INT", d.isCnIp)
                AppModel.isChinaIp = d.isCnIp == 1
            }
            // 海外IP，使用新的小游戏地址
            if (!AppModel.isChinaIp) {
                // The mini-game URL only ever moves to XXLW_NEW here. A later payload for a China
                // IP does not set it back.
                xiuxianlewan.value = XXLW_NEW
            }

            // 视频
            MMKV.defaultMMKV().encode("IS_VIDEO_OPEN", d.videoOpen == 1)
            // 未登录下载
            MMKV.defaultMMKV().encode("unlogin_download_open", d.unloginDownloadOpen == 0)
        }
    }

    private var mutext1 = Mutex()

    val fubiaoFlow = MutableStateFlow<ExtendItem?>(null)

    suspend fun resumeInitData() {
        if (!initTag.get()) {
            // If decoding yields null, nothing is applied and initTag stays false, so the next
            // call tries again.
            val dt = GlobalLenientParser.json.decodeFromString<InitDataKt?>(INIT_DATA_JSON)
            dt?.let {
                initData(it, true)
            }
        }
    }

    fun closeFloat() {
        // Hides the floating item until a later initData supplies a new first fubiao entry.
        fubiaoFlow.value = null
    }
}
