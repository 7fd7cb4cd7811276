/*
 * Backs a game detail screen with Compose state. init stores the game id and starts independent
 * loaders, most on IO coroutines, and each loader fills its own state fields from game info,
 * recommendations, banner, free-description, trade and chat sources. The game info call also
 * supplies the coupon and card lists, and their setters recompute welfareState from the items
 * worth 648; getX claims those items. pair2 is written in halves by handlePair2 and getGameInfo,
 * so whichever finishes last completes it. Most writes compare with the current value first, so
 * unchanged data does not notify observers.
 */
package com.sy277.app2.model

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.sy277.app.R
import com.sy277.app.core.data.model.game.CardlistBean
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.NewslistBean
import com.sy277.app.core.data.model.game.ServerListBean
import com.sy277.app.core.data.model.jump.AdDataKt
import com.sy277.app.core.data.model.transaction.TradeData
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app1.model.game.DetailActivityVo
import com.sy277.app1.model.game.DetailBaseVo
import com.sy277.app1.model.game.DetailCpVo
import com.sy277.app1.model.game.DetailFuliVo
import com.sy277.app1.model.game.DetailLikeVo
import com.sy277.app1.model.game.DetailOnlineVo
import com.sy277.app1.model.main.recommend.CouponInfoVo
import com.sy277.app2.jp.pages.game.BaseJPGameVM
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.model.kt.ChatMessage
import com.sy277.app2.model.kt.ChatR
import com.sy277.app2.model.kt.GameFreeDescDataKt
import com.sy277.app2.model.kt.GameInfoRecommendDataKt
import com.sy277.app2.utils.GmControlHelper
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.response.api.RR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.minus
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.builtins.nullable
import okhttp3.Request
import java.io.IOException
import java.util.Locale
import java.util.TreeMap
import kotlin.time.Clock
import kotlin.time.Instant

class GameVM : BaseJPGameVM() {
    /**
     * Game id read by every loader, so init must set it before starting any of them.
     */
    private var tmpGid = 0
    /**
     * Last loaded game info; handlePair2 does nothing until getGameInfo has stored it here.
     */
    private var tmpVo: GameInfoVo? = null

    //详情
    val wutu = mutableStateListOf<String>()

    /**
     * Video url paired with its cover image; stays null when the game has no video url or
     * GMControl is set.
     */
    val video = mutableStateOf<Pair<String, String>?>(null)

    //简介 jfsc 活动tab显示数量
    val pair2 = mutableStateOf<Pair<Int, Int>?>(null)
    /**
     * Turns true only when a non-blank video url is found; it is never reset to false here.
     */
    val picTab = mutableStateOf(false)
    val gmtBoxOpen = mutableStateOf(false)
    val base = mutableStateOf<DetailBaseVo?>(null)
    /**
     * Amount and description from getFuliDesc, in that order, with ".00" stripped.
     */
    val base1 = mutableStateOf<Pair<String, String>?>(null)
    val server = mutableStateListOf<ServerListBean>()
    val like = mutableStateOf<DetailLikeVo?>(null)
    val online = mutableStateOf<DetailOnlineVo?>(null)
    val welfare = mutableStateOf<DetailFuliVo?>(null)
    /**
     * Formatted opening time of the server chosen by handleServer, paired with that server's name;
     * null when no server qualifies.
     */
    val kf = mutableStateOf<Pair<String, String>?>(null)
    /**
     * Codes for the extra welfare entries: 1 when signCount > 0, 2 when swCount > 0, 3 when
     * isApplyCoupon01 is set.
     */
    val welfare2 = mutableStateListOf<Int>()
    val cp = mutableStateOf<DetailCpVo?>(null)
    val activities = mutableStateListOf<NewslistBean>()

    val ad = mutableStateOf<AdDataKt?>(null)
    val tradeData = mutableStateOf<TradeData?>(null)
    val chatData = mutableStateListOf<ChatMessage>()

    val navData = mutableStateOf(true)

    //优惠券
    private var _couponList: List<CouponInfoVo> = arrayListOf()
    /**
     * Backing lists; assign through couponList and cardList so that handle648 runs after each real
     * change.
     */
    private var _cardList: List<CardlistBean> = arrayListOf()
    fun changeNav(tmp: Boolean) {
        navData.value = tmp
    }

    /**
     * Claims every 648 coupon and card that can still be claimed, then reports on the main thread
     * how many coupons were counted as claimed and which card codes were collected. Coupons that
     * succeed are marked status 10 in _couponList. Cards that already hold a libaoma are added to
     * the result without a request. The card request receives whether no coupon has been counted
     * so far. If a card request reports failure, the loop stops before the next card.
     */
    fun getX(cb: (Int, List<String>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            var success = true
            var totalCoupons = 0
            val cardStrings = arrayListOf<String>()

            // canGetCoupon648 is read once at loop start, so status changes made by the callbacks
            // do not alter this iteration.
            for (vo in canGetCoupon648) {
                if (vo.status == 1) {
                    CommonHelper.getCoupon(vo.coupon_id.toString()) { r ->
                        if (r) {
                            _couponList.find { it.coupon_id == vo.coupon_id }?.status = 10
                            totalCoupons += 1
                        }
                    }
                }
            }

            val cards = arrayListOf<CardlistBean>()
            cards.addAll(canGetCard648)
            // Already-claimed cards are included so that their stored codes also reach the
            // callback.
            cards.addAll(getedCard648)

            for (vo in cards) {
                if (!success) break
                if (vo.libaoma.isBlank()) {
                    CommonHelper.getCard(totalCoupons == 0, vo.cardid.toString()) { r, tmp ->
                        if (r) {
                            val idx = _cardList.indexOfFirst { it.cardid == vo.cardid }
                            if (idx != -1) {
                                // The code is written into the item of _cardList, so cardList and
                                // the 648 lists see it without reassigning the list.
                                _cardList.find { it.cardid == vo.cardid }?.libaoma = tmp
                            }
                            cardStrings.add(tmp)
                        } else {
                            success = false
                        }
                    }
                } else {
                    cardStrings.add(vo.libaoma)
                }
            }
            // Refreshes welfareState only when something was obtained; for example, one coupon
            // claimed and no cards still triggers it, because that coupon's status is now 10.
            if (totalCoupons > 0 || cardStrings.isNotEmpty()) {
                handle648()
            }
            withContext(Dispatchers.Main) {
                cb(totalCoupons, cardStrings)
            }
        }
    }

    /**
     * The setter ignores a list that matches the current one by isCouponSame, stores a mutable
     * copy, and then recomputes welfareState.
     */
    var couponList: List<CouponInfoVo>
        get() {
            return _couponList
        }
        set(value) {
            if (isCouponSame(_couponList, value)) return
            _couponList = value.toMutableList()
            handle648()
        }

    /**
     * Same pattern as couponList, with equality judged by isCardSame.
     */
    var cardList: List<CardlistBean>
        get() {
            return _cardList
        }
        set(value) {
            if (isCardSame(_cardList, value)) return
            _cardList = value.toMutableList()
            handle648()
        }

    /**
     * Order-sensitive comparison of id and status only; the same coupons in a different order
     * count as changed.
     */
    private fun isCouponSame(self: List<CouponInfoVo>, o: List<CouponInfoVo>): Boolean {
        if (self.size != o.size) return false
        for (i in self.indices) {
            if (self[i].coupon_id != o[i].coupon_id || self[i].status != o[i].status) return false
        }
        return true
    }

    /**
     * Compares cardid and is_get pairwise in order; other fields such as libaoma are ignored.
     */
    private fun isCardSame(self: List<CardlistBean>, o: List<CardlistBean>): Boolean {
        if (self.size != o.size) return false
        for (i in self.indices) {
            if (self[i].cardid != o[i].cardid || self[i].is_get != o[i].is_get) return false
        }
        return true
    }


    /**
     * Matches "648", "648." and "648.0" but not "648.00" or " 648".
     */
    private val regex648 = Regex(pattern = "^648(\\.0?)?$")

    //648的券
    val canGetCoupon648: List<CouponInfoVo>
        get() = couponList.filter { regex648.matches(it.amount) && it.status == 1 }

    val getedCoupon648: List<CouponInfoVo>
        get() = couponList.filter { regex648.matches(it.amount) && it.status != 1 }

    //648的卡
    val canGetCard648: List<CardlistBean>
        get() {
            // A 648 card counts when is648 is 1 and card_type is not 2; is_get splits it into
            // claimable (not 1) and claimed (1).
            return cardList.filter { it.is648 == 1 && it.card_type != 2 && it.is_get != 1 }
        }

    //648的卡
    val getedCard648: List<CardlistBean>
        get() {
            return cardList.filter { it.is648 == 1 && it.card_type != 2 && it.is_get == 1 }
        }

    /**
     * Maps the 648 lists to welfareState: any claimable coupon or card gives (true, false);
     * nothing claimable but something already claimed gives (false, false); no 648 items at all
     * gives null. For example, one coupon with amount "648" and status 1 gives (true, false).
     */
    fun handle648() {
        val tmp: Pair<Boolean, Boolean>? = if (canGetCoupon648.isEmpty() && canGetCard648.isEmpty()) {
            if (getedCoupon648.isEmpty() && getedCard648.isEmpty()) {
                null
            } else {
                Pair(false, false)
            }
        } else {
            Pair(true, false)
        }
        if (welfareState.value != tmp) welfareState.value = tmp
    }

    /**
     * Observed result of handle648; it is written only when the computed pair differs.
     */
    val welfareState = mutableStateOf<Pair<Boolean, Boolean>?>(null)

    /**
     * Type id last used by handlePair2 to filter tmpJFSC; stays -1 until game info is loaded.
     */
    var cmtype = -1

    /**
     * jfsc
     */
    private fun initJFSC() {
        // The mall coupon counts are fetched only while the shared cache is empty, so later
        // screens reuse the first non-empty result.
        viewModelScope.launch(Dispatchers.IO) {
            if (tmpJFSC.isEmpty()) {
                tmpJFSC = CommonHelper.getIntegralMallCoupons()
            }
            handlePair2()
        }
    }

    private fun handlePair2() {
        if (tmpVo != null) {
            // Type 0 applies when isApplyCoupon01 is set; otherwise game_type is used, or 1 when
            // no game info is present.
            val id = if (tmpVo?.isApplyCoupon01 == true) 0 else tmpVo?.game_type ?: 1
            cmtype = id
            // Sums the counts of matching pairs; for example, with [(0,2),(1,3),(0,1)] and id 0
            // the result is 3.
            val filterAndCount = tmpJFSC.filter { it.first == id }.sumOf { it.second }
            // Both initJFSC's coroutine and getGameInfo do a read-modify-write on pair2, so the
            // lock keeps one from overwriting the other's half.
            synchronized(pair2) {
                val currentPair2Value = pair2.value ?: Pair(0, 0)
                pair2.value = currentPair2Value.copy(first = filterAndCount)
            }
        }
    }

    /**
     * jfsc end
     */
    fun init(gid: Int, gt: Int, cb: (GameInfoVo) -> Unit) {
        // Set before any loader starts, because each one builds its request from tmpGid.
        tmpGid = gid
        getGameInfo(cb)
        initJFSC()
        getCards()
        getGameInfoLike()
        getAdData()
        getFuliDesc()
        // Trade goods are loaded only when the deal feature is enabled, the same check that gates
        // gmtBoxOpen.
        if (GmControlHelper().enabledDealFeature()) {
            getTradesGoods()
        }
        getChatData_2()
    }

    fun getGameInfo(cb: (GameInfoVo) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null result leaves all state unchanged and the callback is not invoked.
            CommonHelper.getGameInfo(tmpGid.toString())?.let {
                // The lists are assigned before tmpVo, so each setter runs handle648 with the new
                // data.
                couponList = it.coupon_list
                cardList = it.cardlist
                tmpVo = it
                gg = it
                gmtBoxOpen.value = it.gmtbox_open == 1 && GmControlHelper().enabledDealFeature()
                //截图
                if (!InitDataHelper.GMControl) {
                    // Screenshots and video are populated only when GMControl is off.
                    if (it.video_url.isNotBlank()) {
                        picTab.value = true
                        // A blank cover falls back to an image url built from the game id.
                        val tmp = Pair(
                            it.video_url,
                            if (it.video_cover.isBlank()) "https://mp4.gamehub.example/frame/${tmpGid}.jpeg" else it.video_cover
                        )
                        if (video.value != tmp) video.value = tmp
                    }
                    if (it.screenshot.isNotEmpty()) {
                        updateIfChanged(wutu, it.screenshot.filter { it.isNotEmpty() })
                    }
                }
                //base
                val tmp1 = DetailBaseVo.from(it)
                if (base.value != tmp1) base.value = tmp1
                //福利
                val tmp2 = DetailFuliVo.from(it)
                // The welfare block is published only when there is a card, a coupon, fuLiBiEnable
                // or dot1Coupon; otherwise it keeps its previous value.
                if (cardList.isNotEmpty() || couponList.isNotEmpty() || tmp2.fuLiBiEnable || tmp2.dot1Coupon) {
                    if (welfare.value != tmp2) {
                        welfare.value = tmp2
                    }
                }
                //server
                handleServer(it.serverlist)
                val tmp6 = arrayListOf<Int>()
                if (it.signCount > 0) {
                    tmp6 += 1
                }
                if (it.swCount > 0) {
                    tmp6 += 2
                }
                if (it.isApplyCoupon01)
                    tmp6 += 3
                updateIfChanged(welfare2, tmp6)
                //activity
                val tmp3 = DetailActivityVo.from(it)
                // pair2.second becomes the activity count only for a non-empty list; an empty list
                // leaves both activities and pair2 untouched.
                if (tmp3.list.isNotEmpty()) {
                    updateIfChanged(activities, tmp3.list)
                    synchronized(pair2) {
                        val currentPair2Value = pair2.value ?: Pair(0, 0)
                        val tmp5 = currentPair2Value.copy(second = tmp3.list.size)
                        if (pair2.value != tmp5) pair2.value = tmp5
                    }
                }
                //online
                val tmp4 = DetailOnlineVo.from(it)
                if (tmp4.text.isNotEmpty()) {
                    if (online.value != tmp4) online.value = tmp4
                }
                //cp
                val tmp5 = DetailCpVo.from(it)
                if (tmp5.cs.isNotEmpty()) {
                    if (cp.value != tmp5) cp.value = tmp5
                }

                // Runs again here because initJFSC may have finished before tmpVo was set, when
                // its own call did nothing.
                handlePair2()
                withContext(Dispatchers.Main) {
                    cb(it)
                }
            }
        }
    }

    /**
     * Chooses one server for kf. If any server starts at or after now, the earliest of those is
     * used; otherwise the latest server that started after midnight three days ago is used. If
     * none qualifies, kf is cleared. The full list is still published to server whenever any entry
     * falls in the window.
     */
    private fun handleServer(list: List<ServerListBean>?) {
        if (list.isNullOrEmpty()) {
            if (kf.value != null) kf.value = null
            updateIfChanged(server, emptyList())
        } else {
            //filter 1,2
            val currentEpochSeconds = Clock.System.now()
            val systemTimeZone = TimeZone.of("Asia/Shanghai")
            // Despite its name, this holds epoch seconds for the start of the day three days back
            // in the fixed zone; for example, at 10:00 on day N the cutoff is 00:00 on day N-3.
            val threeDaysAgoMillis =
                currentEpochSeconds.toLocalDateTime(systemTimeZone).date.minus(
                    DatePeriod(days = 3)
                )
                    .atStartOfDayIn(systemTimeZone).epochSeconds
            // A missing or non-numeric begintime counts as 0 and is therefore always excluded.
            val filteredList = list.filter { (it.begintime?.toLongOrNull() ?: 0L) > threeDaysAgoMillis }

            if (filteredList.isEmpty()) {
                if (kf.value != null) kf.value = null
                updateIfChanged(server, emptyList())
            } else {
                //filter3
                val currentTimeSeconds = currentEpochSeconds.epochSeconds
                // Searches the unfiltered list, but any time at or after now is also after the
                // cutoff.
                val futureStartTimes = list.filter { (it.begintime?.toLongOrNull() ?: 0L) >= currentTimeSeconds }
                val targetServer = futureStartTimes.minByOrNull { it.begintime?.toLongOrNull() ?: 0L }
                    ?: filteredList.maxByOrNull { it.begintime?.toLongOrNull() ?: 0L }
                //format
                val timestampSeconds = targetServer?.begintime?.toLongOrNull() ?: 0L
                val localDateTime = Instant.fromEpochSeconds(timestampSeconds).toLocalDateTime(systemTimeZone)
                val hour = localDateTime.time.hour
                val minute = localDateTime.time.minute
                val dayOfYear = localDateTime.dayOfYear
                val currentDayOfYear = currentEpochSeconds.toLocalDateTime(systemTimeZone).dayOfYear

                val timePart = String.format(Locale.CHINA, "%02d:%02d", hour, minute)
                // Chooses among three localized strings by the day-of-year difference (+1, 0, -1)
                // and otherwise uses a month-day text padded to width two with spaces, followed by
                // the time.
                val datePart = when {
                    dayOfYear - currentDayOfYear == 1 -> I18nHelper.getStr1(R.string.code_68a8220b, timePart)
                    dayOfYear == currentDayOfYear -> I18nHelper.getStr1(R.string.code_68a82209, timePart)
                    currentDayOfYear - dayOfYear == 1 -> I18nHelper.getStr1(R.string.code_68a8220a, timePart)
                    else -> String.format(Locale.CHINA, "%2d-%2d", localDateTime.date.month.number, localDateTime.date.day) + " $timePart"
                }

                //update
                val tmp6 = Pair(datePart, targetServer?.servername ?: "")
                if (kf.value != tmp6) kf.value = tmp6
                updateIfChanged(server, list)
            }
        }
    }


    /**
     * 走jp
     */
    fun getGameInfoLike() {
        viewModelScope.launch(Dispatchers.IO) {
            // Requests recommendations for this game and sets like only when the call succeeds and
            // the list is non-empty.
            val tmp = TreeMap<String, String>()
            tmp["api"] = "gameinfo_recommend"
            tmp["gameid"] = "$tmpGid"
            val json = JPApiHelper.apiCallWithSerialization<GameInfoRecommendDataKt>(tmp)
            if (json.state == "ok") {
                val data = json.data
                data?.like_game_list_v2?.let { list ->
                    if (list.isNotEmpty()) {
                        like.value = DetailLikeVo(list.toMutableList())
                    }
                }
            }
        }
    }

    /**
     * Loads the banner for this game; a network IOException ends the load silently, and a body
     * that fails to parse leaves ad unchanged.
     */
    private fun getAdData() {
        viewModelScope.launch(Dispatchers.IO) {
            val request = Request.Builder()
                .get()
                .url("https://appapi.gamehub.example/index.php/Banner/game_banner?gameid=$tmpGid")
                .build()

            val response = try {
                HttpHelper.getInstance().httpClient.newCall(request).execute()
            } catch (e: IOException) {
                return@launch
            }

            if (response.isSuccessful) {
                val rs = response.body!!.string()
                runCatching {
                    GlobalLenientParser.decodeFromStringAllowNulls(RR.serializer(AdDataKt.serializer()), rs)
                }.getOrNull()?.let {
                    ad.value = it.data
                }
            } else {
                // Only the failure branch closes the response explicitly; the success branch
                // consumes the body through string().
                response.close()
            }
        }
    }

    fun getCards() {
        viewModelScope.launch(Dispatchers.IO) {
            // A null list from the helper keeps the current cards; a non-null one goes through the
            // cardList setter.
            CommonHelper.getCards(gameid = tmpGid.toString()) { list ->
                list?.let { cardList = it }
            }
        }
    }

    fun getFuliDesc() {
        viewModelScope.launch(Dispatchers.IO) {
            // Cleared first so a description from an earlier load is not shown while this request
            // runs.
            base1.value = null
            val url = "https://mobapp-nsapi.gamehub.example/index.php/index/gameinfo_free_desc/gameid/$tmpGid?api_version=45"
            HttpHelper.getInstance().doGet(url) {
                try {
                    val rs = it
                    val rr = GlobalLenientParser.decodeFromStringAllowNulls(
                        RR.serializer(GameFreeDescDataKt.serializer()), rs
                    ) ?: RR()
                    if (rr.state == "ok") {
                        rr.data?.let { data ->
                            val tmp1 = data.desc?.replace(".00", "")
                            // Removes every ".00" occurrence, for example "30.00" becomes "30";
                            // both fields must be present for base1 to be set.
                            val tmp2 = data.amount?.replace(".00", "")
                            if (tmp1 != null && tmp2 != null) {
                                base1.value = Pair(tmp2, tmp1)
                            }
                        }
                    }
                } catch (e: Exception) {
                    base1.value = null
                }
            }
        }
    }

    /**
     * Runs the request through the helper's callback without launching a coroutine of its own.
     */
    fun getChatData_2() {
        val url = "https://im-api.playchat.example/api/chat/group/$tmpGid/exists"
        HttpHelper.getInstance().doGet(url) {
            handleChatResponse(it)
        }
    }

    /**
     * Replaces chatData only when the response decodes with code 0 and exists true; any other
     * response keeps the previous messages.
     */
    private fun handleChatResponse(str: String) {
        runCatching {
            GlobalLenientParser.decodeFromStringAllowNulls(ChatR.serializer().nullable, str)
        }.getOrNull()?.let { r ->
            if (r.code == 0 && r.data?.exists == true) {
                chatData.clear()
                // 处理文字消息显示
                if (r.data.messages.isNotEmpty()) {
                    chatData.addAll(r.data.messages)
                } else {
                    // 如果没有消息，显示默认提示
                    chatData.add(ChatMessage(I18nHelper.getStr(R.string.hc_more_in_group)))
                }
            }
        }
    }

    /**
     * Requests the first page of 12 normal-scene trade listings for this game.
     */
    fun getTradesGoods() {
        viewModelScope.launch(Dispatchers.IO) {
            val tmp = TreeMap<String, String>()
            tmp["api"] = "trade_goods_list_v2"
            tmp["pagecount"] = "12"
            tmp["page"] = "1"
            tmp["scene"] = "normal"
            tmp["gameid"] = "$tmpGid"

            val json = JPApiHelper.apiCallWithSerialization<TradeData>(tmp)
            if (json.state == "ok") {
                val data = json.data
                // An empty or missing list stores null, so observers can treat null as having no
                // trades.
                tradeData.value = if (!data?.list.isNullOrEmpty()) data else null
            }
        }
    }

    /**
     * 工具
     */
    private fun <T> updateIfChanged(target: MutableList<T>, newData: List<T>) {
        // Equal size and element-wise equality leave the list untouched, so Compose observers get
        // no change notification.
        if (target.size == newData.size && target.indices.all { target[it] == newData[it] }) return
        target.clear()
        target.addAll(newData)
    }

    companion object {
        /**
         * Shared by every GameVM instance; it holds pairs of type id and count that handlePair2
         * sums.
         */
        var tmpJFSC: List<Pair<Int, Int>> = emptyList()
    }
}
