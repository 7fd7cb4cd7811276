/*
 * Loads new-game home data and a day-grouped list of first-release games, exposing both as Compose
 * state. initData fetches once, stores the response in data and copies its hot list into
 * AppModel.YZRMXY. xinyou pages through the server until four distinct day labels are gathered,
 * merging games that share a label. fillLists then copies the first three days into list, list1
 * and list2, with titles made relative by getLabel.
 */
package com.sy277.app2.jp.home.xinyou

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.AppModel
import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.app2.utils.I18nHelper
import com.sy277.response.api.JPApiHelper
import com.sy277.jp.vm.BaseJPVM
import kotlin.time.Clock
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

class XinYouVM : BaseJPVM() {

    val data = mutableStateOf<XYGameDataKt?>(null)
    val list = mutableStateListOf<GameInfoVo>()
    val list1 = mutableStateListOf<GameInfoVo>()
    val list2 = mutableStateListOf<GameInfoVo>()

    val title = mutableStateOf("")
    val title1 = mutableStateOf("")
    val title2 = mutableStateOf("")

    /**
     * Day groups in server order, one per distinct label; only the first three reach the UI lists.
     */
    private val dayGroupsList = mutableStateListOf<GameFirstGroupVo>()

    /**
     * Only a digits-dash-digits-dash-digits label is treated as a date; anything else is shown as
     * it stands.
     */
    val regex = Regex("\\d+-\\d+-\\d+")

    fun initData() {
        // A failed or empty response leaves data null, so a later call fetches again.
        if (null != data.value) return
        launch(block = {
            val map = newMap()
            map["api"] = "index_new_game"

            // 使用序列化API调用
            val response = JPApiHelper.apiCallWithSerialization<XYGameDataKt>(map)

            response.data?.let { gameData ->
                data.value = gameData
                var list1 = gameData.indexPageHot?.list?.map { it } ?: ArrayList()
                AppModel.YZRMXY.clear();
                AppModel.YZRMXY.addAll(list1)
            }
        }, error = { })
    }

    fun xinyou() {
        if (dayGroupsList.isNotEmpty()) return
        launch(block = {
            val map = java.util.LinkedHashMap<String, MutableList<GameInfoVo>>()
            var page = 1

            // 循环拉取数据，直到收集到足够的4天数据
            while (true) {
                val params = newMap()
                params["api"] = "gamelist_first"
                params["page"] = page.toString()
                params["pagecount"] = "12"
                val response = JPApiHelper.apiCallWithSerialization<List<GameFirstGroupKt>>(params)
                // A null body ends the coroutine with dayGroupsList still empty, so the next
                // xinyou call starts over.
                val groups = response.data ?: return@launch

                if (groups.isEmpty()) break

                for (group in groups) {
                    // Null entries become default GameInfoVo objects instead of being dropped.
                    val gameList = group.list?.map { it ?: GameInfoVo() }?.toMutableList() ?: mutableListOf()
                    if (gameList.isEmpty()) continue

                    // Groups without a label all share the empty-string key.
                    val key = group.time_lable ?: ""

                    // 如果是新的一天
                    if (map[key] == null) {
                        // 如果已经拿够4天了，停止处理本页剩余数据
                        if (map.size >= 4) break
                        map[key] = mutableListOf()
                    }
                    // Repeated labels merge, e.g. a day split across the end of page 1 and the
                    // start of page 2 becomes one list.
                    map[key]?.addAll(gameList)
                }

                // 循环内检查是否达到4天目标
                if (map.size >= 4) break

                page++
            }

            // 填充到类内的响应式列表
            for ((key, value) in map) {
                val gameFirstGroupVo = GameFirstGroupVo()
                gameFirstGroupVo.time_lable = key
                gameFirstGroupVo.list = value
                dayGroupsList.add(gameFirstGroupVo)
            }

            fillLists()

        }, error = { })
    }

    private fun fillLists() {
        // With fewer than three days, the missing slots keep their previous lists and titles.
        dayGroupsList.getOrNull(0)
            ?.let {
                list.clear()
                list.addAll(it.list ?: ArrayList())
                title.value = getLabel(it.time_lable ?: "")
            }
        dayGroupsList.getOrNull(1)
            ?.let {
                list1.clear()
                list1.addAll(it.list ?: ArrayList())
                title1.value = getLabel(it.time_lable ?: "")
            }
        dayGroupsList.getOrNull(2)
            ?.let {
                list2.clear()
                list2.addAll(it.list ?: ArrayList())
                title2.value = getLabel(it.time_lable ?: "")
            }
    }

    private fun getLabel(label: String): String {
        // 1. 如果不符合日期正则，直接返回原字符串
        if (!regex.matches(label)) return label

        // 2. 将 label 字符串转为 LocalDate
        val targetDate = LocalDate.parse(label)

        // 3. 获取当前日期 (UTC+8)
        val today = Clock.System.todayIn(TimeZone.of("Asia/Shanghai"))

        // 4. 计算差值
        val diff = targetDate.toEpochDays() - today.toEpochDays()

        // A label equal to today's Shanghai date gives diff 0; one or two days earlier map to
        // their strings; three days back or any future day shows the raw label.
        return when (diff) {
            0L -> I18nHelper.getStr(R.string.jinrishoufa)
            -1L -> I18nHelper.getStr(R.string.zuorishoufa)
            -2L -> I18nHelper.getStr(R.string.qianrishoufa)
            else -> label
        }
    }
}
