/*
 * Holds the server-list state for a screen. Game type (gt) and the date selection (dt, dt1, dt2)
 * drive freshData, which either restores a cached grouped list or calls getServerList to fetch
 * rows through JPApiHelper in a coroutine. Fetched rows are grouped per game by processGroup and
 * cached under a key made of game type, date index and page. They are published to showList on the
 * main thread only while that selection is still active. updateDateType keeps dt and dt2 in step;
 * this matters because the cache key uses dt while the request sends dt2.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime
import java.util.Locale
import kotlin.time.Clock
import kotlin.time.Instant
import kotlin.math.abs

class ServerVM : BaseJPVM() {

    val gt: MutableIntState = mutableIntStateOf(1)
    private val today = "today"
    private val tomorrow = "tomorrow"
    private val history = "lishi"

    val dt: MutableIntState = mutableIntStateOf(0) // 0-当日，1-明日，2-历史
    val dt1: MutableState<String> = mutableStateOf(I18nHelper.getStr(R.string.jinrikaifu))
    /**
     * The string sent as the "dt" request parameter. It starts as today to match dt's initial 0.
     */
    val dt2: MutableState<String> = mutableStateOf(today)
    val showDt: MutableState<Boolean> = mutableStateOf(false)

    private val list = mutableListOf<ServerListKt>()
    val showList: SnapshotStateList<Pair<ServerListKt, List<Triple<Long, String, String>>>> =
        mutableStateListOf()

    // 缓存数据
    private val cacheMap =
        mutableMapOf<String, List<Pair<ServerListKt, List<Triple<Long, String, String>>>>>()
    // 页码
    private var page = 1

    fun updateGameType(gameType: Int) {
        gt.intValue = gameType
        freshData()
    }

    /**
     * For an index outside 0..2, dt1 and dt2 keep their values but idx is still stored in dt. The
     * cache key then changes while the request parameters stay the same.
     */
    fun updateDateType(idx: Int) {
        dt2.value = when (idx) {
            0 -> {
                dt1.value = I18nHelper.getStr(R.string.jinrikaifu)
                today
            }

            1 -> {
                dt1.value = I18nHelper.getStr(R.string.mingrikaifu)
                tomorrow
            }

            2 -> {
                dt1.value = I18nHelper.getStr(R.string.lishikaifu)
                history
            }

            else -> dt2.value
        }
        dt.intValue = idx
        freshData()
    }

    fun freshData() {
        page = 1
        list.clear()
        // Page is always 1 at this point. For example, game type 1 with today selected gives the
        // key "1_0_1".
        val key = "${gt.intValue}_${dt.intValue}_${page}"
        var cacheData: List<Pair<ServerListKt, List<Triple<Long, String, String>>>>? = null
        if (cacheMap.containsKey(key)) {
            cacheData = cacheMap[key]
        }
        if (null != cacheData) {
            showList.clear()
            showList.addAll(cacheData)
            return
        }
        getServerList()
    }

    fun getServerList() {
        // The key is taken before launching so the main-thread checks below compare against the
        // selection that existed when the request started.
        val key = "${gt.intValue}_${dt.intValue}_$page"
        launch {
            val dataMap = newMap()
            dataMap["api"] = "serverlist"
            dataMap["dt"] = dt2.value
            dataMap["is_all"] = "1"
            dataMap["game_type"] = "${gt.intValue}"
            println("api:serverlist $key")
            val ret = JPApiHelper.apiCallWithSerialization<List<ServerListKt>>(dataMap)
            val data = ret.data
            if (null == data) {
                // Nothing is cached here, so a later freshData call for this key requests again.
                withContext(Dispatchers.Main) {
                    if (key == "${gt.intValue}_${dt.intValue}_$page") {
                        showList.clear()
                    }
                }
                return@launch
            }
            val newList = processGroup(data)
            cacheMap[key] = newList
            // The screen's list changes on the main thread: a change from this IO coroutine could
            // be missed by the list while it is laid out. A response for a selection that is no
            // longer active is cached but not shown.
            withContext(Dispatchers.Main) {
                if (key == "${gt.intValue}_${dt.intValue}_$page") {
                    // Raw rows pile up here until the next freshData clears them.
                    list.addAll(data)
                    showList.clear()
                    showList.addAll(newList)
                }
            }
        }
    }

    /**
     * Groups rows by gameid and turns each row into Triple(seconds until opening, label, server
     * name). The list of groups is then sorted as a whole.
     */
    private fun processGroup(rawList: List<ServerListKt>)
            : List<Pair<ServerListKt, List<Triple<Long, String, String>>>> {
        val now = Clock.System.now()
        val currentServerTime = now.epochSeconds
        val zone = TimeZone.of("Asia/Shanghai")
        // Labels come from the difference in day of year in Shanghai time. If today is day 100, a
        // server opening on day 101 gets the tomorrow label.
        val currentMonthDay = now.toLocalDateTime(zone).dayOfYear
        val groupMap = rawList.groupBy { it.gameid }.map { entry ->
            val serverList = entry.value[0]
            // A linked set keeps insertion order and drops identical triples.
            val timeSet = mutableSetOf<Triple<Long, String, String>>()
            // A server whose begintime equals now counts as already open.
            val (futureList, timeOutList) = entry.value.partition { it.begintime > currentServerTime }
            // With now=1000 and begintimes 900, 1200, 1100, 800, the order becomes 1100, 1200,
            // 900, 800.
            val weightList = futureList.sortedBy { it.begintime } +
                    timeOutList.sortedByDescending { it.begintime }
            weightList.forEach { serverItem ->
                val time = Instant.fromEpochSeconds(serverItem.begintime).toLocalDateTime(zone)
                val openDate = "%02d:%02d".format(
                    Locale.CHINA, time.time.hour, time.time.minute
                )
                // Any other day offset shows month-day padded to width 2, for example " 3- 5
                // 14:00".
                val openState =
                    when (time.dayOfYear - currentMonthDay) {
                        -1 -> {
                            // 昨日开服
                            I18nHelper.getStr1(
                                R.string.code_68a8220a,
                                openDate
                            )
                        }

                        0 -> {
                            // 今日开服
                            I18nHelper.getStr1(
                                R.string.code_68a82209,
                                openDate
                            )
                        }

                        1 -> {
                            // 明日开服
                            I18nHelper.getStr1(
                                R.string.code_68a8220b,
                                openDate
                            )
                        }

                        else -> {
                            "%2d-%2d %s".format(
                                Locale.CHINA, time.date.month.number, time.date.day,
                                openDate
                            )
                        }
                    }
                // Positive values mean the server opens in the future, negative values mean it
                // already opened. The group sort reads this value.
                val openStateTime = serverItem.begintime - currentServerTime
                timeSet.add(
                    Triple(
                        openStateTime, openState,
                        serverItem.servername ?: ""
                    )
                )
            }
            val key = serverList
            Pair(key, timeSet.toMutableList())
        }.sortedWith(
            compareByDescending<Pair<ServerListKt, List<Triple<Long, String, String>>>> {
                // Each group has at least one row, so first() is always present. Games whose first
                // entry is upcoming come before the rest. Among upcoming entries 300 and 600, the
                // one at 300 sorts first, and ties fall back to hot_num, descending.
                it.second.first().first >= 0L
            }.thenBy {
                abs(it.second.first().first)
            }.thenByDescending { it.first.hot_num }
        )
        return groupMap
    }
}
