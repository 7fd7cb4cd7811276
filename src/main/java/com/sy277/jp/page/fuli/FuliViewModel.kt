/*
 * Loads the sign-in page, records a daily sign-in and pages through an activity list, exposing
 * every result as Compose state. `init` starts the first loads. `requestSign` fills `signList`,
 * `sign`, `banners` and the paged menu entries from one response, and sets `todayReward` along the
 * way. `actionSign` updates that state locally after a successful call, without reloading. `more`
 * advances `page` and fetches the next activity page until `noMore` is set.
 */
package com.sy277.jp.page.fuli

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import kotlinx.serialization.json.JsonElement

class FuliViewModel : BaseJPVM() {

    val ruleDlg = mutableStateOf(false)

    // ===== 活动列表 =====
    var page = 1
    val list = mutableStateListOf<ActivityInfoKt>()
    val noMore = mutableStateOf(false)

    companion object {
        private const val HD_CACHE_KEY = "huodong_piclist"
        private const val HD_TTL = 10 * 60 * 1000L
    }

    // ===== 签到信息 =====
    val sign = mutableStateOf(FuliSignVo(0, 0, false, 0))
    val signList = mutableStateListOf<FuliSignDayVo>()

    // ===== 签到页面板块 =====
    val banners = mutableStateListOf<FlBannerItem>()
    val entrys = mutableStateListOf<List<FlBannerItem>>()

    /**
     * Runs both loads only while `signList` is empty, so calls made after a successful sign load
     * do nothing; the activity fetch is also skipped if `list` already has items.
     */
    fun init() {
        if (signList.isEmpty()) {
            requestSign()
            if (list.isEmpty()) requestHuodong()
        }
    }

    private fun requestSign() {
        launch({
            // Checked again inside the coroutine, because another load may have filled the list
            // before this one runs.
            if (signList.isNotEmpty()) return@launch
            val map = newMap()
            map["api"] = "community_sign_page"
            val rr = JPApiHelper.apiCallWithSerialization<FlDataVo>(map)
            if (rr.isOk()) {
                rr.data?.let { data ->
                    val sp = ArrayList<FuliSignDayVo>()
                    var isTodaySign = false
                    for (item in data.signList) {
                        val isSign = item.isSign.toInt() == 1
                        val isToday = item.isToday.toInt()
                        // today's sign state follows the entry flagged as today
                        if (isToday == 1) {
                            isTodaySign = isSign
                            // The reward credited on sign-in comes from the entry flagged as
                            // today; if no entry is today, it stays at its default.
                            todayReward = item.integral.toInt()
                        }
                        sp.add(FuliSignDayVo(item.dayTime, isSign, item.integral.toInt(), isToday))
                    }
                    signList.clear()
                    signList.addAll(sp)
                    sign.value = FuliSignVo(data.continuedDays.toInt(), data.signedDays.toInt(), isTodaySign, data.todaySignTotal.toInt())
                    val entrys = data.menuBtn.list.sortedBy { it.lbSort }.toMutableList()
                    var size = entrys.size
                    // Entries are split into pages of four. For example, 10 entries give total 2;
                    // the remainder 2 raises total to 3 and adds 2 filler items, making size 12.
                    var total = size / 4
                    // pad the last page of menu entries up to 4 items
                    if ((size % 4) > 0) {
                        total++
                        val tsize = 4 - (size % 4)
                        for (i in 0 until tsize) {
                            entrys.add(FlBannerItem(title = "emptyxxempty"))
                            size++
                        }
                    }
                    val entrysPage = ArrayList<List<FlBannerItem>>(total)
                    for (i in 0 until total) {
                        val start = i * 4
                        // Pages are [0,4), [4,8) and [8,12) in the example; after padding, the
                        // last page's end equals start + 4.
                        val end = if (i < total - 1) (start + 4) else size
                        val subList = entrys.subList(start, end).toMutableList()
                        entrysPage.add(subList)
                    }
                    // Applies the banner and entry changes as one snapshot, so observers never see
                    // one list cleared while the other is already filled.
                    Snapshot.withMutableSnapshot {
                        banners.clear()
                        banners.addAll(data.banner.list)
                        this@FuliViewModel.entrys.clear()
                        this@FuliViewModel.entrys.addAll(entrysPage)
                    }
                }
            }
        })
    }

    fun actionSign() {
        launch({
            val map = newMap()
            map["api"] = "community_sign"
            val rr = JPApiHelper.apiCallWithSerialization<JsonElement>(map)
            if (rr.isOk()) {
                ToastT.success(I18nHelper.getStr(R.string.code_68a82268))
                val cui = sign.value.copy()
                // Local counters and today's flag change only on the first successful sign of the
                // day; the continued days, total days and today's total each rise by one.
                if (!cui.isTodaySign) {
                    sign.value = FuliSignVo(cui.continueDays+1,cui.totalDays+1,true, cui.total + 1)
                    // Index 3 is treated as today's entry, so `signList` must hold at least four
                    // entries.
                    val today = signList[3]
                    signList.removeAt(3)
                    // Replaces the element with a copy so the state list records a change while
                    // keeping the order.
                    signList.add(3, today.copy(isSign = true))
                    UserInfoModel.getInstance().userInfo?.let { it.integral += todayReward }
                }
            } else {
                ToastT.success(I18nHelper.getStr(R.string.code_68a82269))
            }
        }, { })
    }

    private fun requestHuodong() {
        launch({
            // The page is captured before the call, so the `p == 1` clear applies to the page this
            // request actually asked for.
            val p = page
            val map = newMap()
            map["api"] = "huodong_piclist"
            map["page"] = p.toString()
            map["pagecount"] = "12"
            val rr = JPApiHelper.apiCallWithSerialization<List<ActivityInfoKt>>(map)
            if (rr.isOk()) {
                rr.data?.let {
                    // A page shorter than 12 items marks the end; a failed call also stops further
                    // paging.
                    if (it.size < 12) noMore.value = true
                    if (p == 1) list.clear()
                    list.addAll(it)
                }
            } else {
                noMore.value = true
            }
        })
    }

    fun more() {
        if (!noMore.value) {
            page++
            requestHuodong()
        }
    }

    fun showRule() {
        ruleDlg.value = true
    }

    /**
     * Default reward, overwritten by `requestSign` when today's entry is found.
     */
    private var todayReward: Int = 10
}
