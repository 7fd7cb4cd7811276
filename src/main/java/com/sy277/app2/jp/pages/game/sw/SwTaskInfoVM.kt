/*
 * Loads task data for the current game and user and sorts the task titles of the first data entry
 * into three tabs by their type. It keeps the items of the selected tab in taskList for the UI.
 * getSwData clears and refills the tab lists, sums every item's bonus into total, then keeps the
 * chosen tab or picks one. changeTab and changeTab1 copy from the lists getSwData built, so they
 * rely on it having run first. A successful claim in lingqu reloads everything through getSwData.
 */
package com.sy277.app2.jp.pages.game.sw

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.pages.game.BaseJPGameVM
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonHelper
import kotlinx.serialization.json.safe
import kotlinx.serialization.json.safeInt
import kotlinx.serialization.json.safeObject
import kotlinx.serialization.json.safeString

class SwTaskInfoVM : BaseJPGameVM() {

    //0 未选择 1/2/3 对应 task1s/task2/task3, 为0时切换到第一个存在的tab
    val tab = mutableIntStateOf(0)
    /**
     * Index into task1s of the sub-tab shown while tab is 1. It is reset to 0 when a reload leaves
     * fewer titles.
     */
    val tab1 = mutableIntStateOf(0)
    /**
     * Sum of every item's userBonusMoney over all titles, as plain decimal text without exponent.
     */
    val total = mutableStateOf("")
    /**
     * Set only when the server's role has a non-blank field, so otherwise an earlier role stays
     * shown.
     */
    val roleInfo = mutableStateOf<SwRole?>(null)

    /**
     * True when at least one title of the matching tab arrived in the last load.
     */
    val isTab1 = mutableStateOf(false)
    val isTab2 = mutableStateOf(false)
    val isTab3 = mutableStateOf(false)

    /**
     * These are plain lists, not observable state. The UI sees their contents only through
     * taskList, which changeTab and changeTab1 copy from them.
     */
    val task1s = mutableListOf<SwTaskListTitle>()
    val task2 = mutableListOf<SwTaskListTitle>()
    val task3 = mutableListOf<SwTaskListTitle>()
    val taskList = mutableStateListOf<SwDataItem>()
    val task = mutableStateOf<SwDataItem?>(null)
    val lessDay = mutableStateOf("")

    /**
     * Tabs 2 and 3 show only the items of their first title, and first() throws if that list is
     * empty. Any other t leaves taskList empty but still stores t.
     */
    fun changeTab(t: Int) {
        taskList.clear()
        when (t) {
            1 -> {
                changeTab1(tab1.intValue)
            }

            2 -> {
                taskList.addAll(task2.first().list)
            }

            3 -> {
                taskList.addAll(task3.first().list)
            }
        }
        tab.intValue = t
    }

    /**
     * t1 must be a valid index into task1s.
     */
    fun changeTab1(t1: Int) {
        taskList.clear()
        taskList.addAll(task1s[t1].list)
        tab1.intValue = t1
    }

    /**
     * 功能说明: 获取sw数据
     */
    fun getSwData() {
        this.launch {
            // Stops without a request when there is no game id or no logged-in user.
            val cGameId = gg?.gameid ?: return@launch
            val cUid = UserInfoModel.getInstance().getUserInfo()?.uid ?: return@launch
            val url = "https://activity.gamehub.example/preTasks/byGameId?game_id=$cGameId&uid=$cUid"
            HttpHelper.getInstance().doGet(
                url
            ) { response ->
                try {
                    val r = SWBR.fromJson(JsonHelper.parse(response))
                    // A code other than 200 shows the server message and leaves all state as it
                    // was.
                    if (r.code.toInt() != 200) return@doGet ToastT.info(r.message)
                    // An empty list also keeps the previous data.
                    if (r.data.list.isEmpty()) return@doGet
                    if (r.data.roleInfo.isValied()) roleInfo.value = r.data.roleInfo
                    val d = r.data.list.first()
                    var allTotal = BigDecimal.ZERO
                    taskList.clear()
                    task1s.clear()
                    task2.clear()
                    task3.clear()
                    isTab1.value = false
                    isTab2.value = false
                    isTab3.value = false
                    // Type 4 goes to tab 2, type 5 to tab 3, and type 1 or any other type to tab
                    // 1.
                    d.taskList.forEach t@{
                        when (it.type.toInt()) {
                            1 -> {
                                isTab1.value = true
                                task1s.add(it)
                            }
                            5 -> {
                                isTab3.value = true
                                task3.add(it)
                            }
                            4 -> {
                                isTab2.value = true
                                task2.add(it)
                            }
                            else -> {
                                isTab1.value = true
                                task1s.add(it)
                            }
                        }
                        // Every item counts toward total whatever its tab. For example, bonuses
                        // 1.5 and 2 under two titles give "3.5".
                        it.list.forEach t@{ t0 ->
                            allTotal = allTotal.add(t0.userBonusMoney)
                        }
                    }
                    total.value = allTotal.toPlainString()
                    // A selected tab whose type is gone falls back to the first non-empty tab.
                    if ((tab.intValue == 1 && !isTab1.value) || (tab.intValue == 2 && !isTab2.value) ||
                        (tab.intValue == 3 && !isTab3.value)
                    ) tab.intValue = 0
                    // For example, if tab1 was 2 and only two titles of tab 1 remain, index 0 is
                    // used instead.
                    if (tab1.intValue >= task1s.size) tab1.intValue = 0
                    // With no valid selection, the first tab with titles, in order 1, 2, 3, is
                    // chosen and its first title's items are shown. If no tab has titles, tab
                    // stays 0 and taskList stays empty. Otherwise changeTab refills the kept tab.
                    if (tab.intValue == 0) {
                        if (isTab1.value) {
                            tab.intValue = 1
                            taskList.addAll(task1s.first().list)
                        } else if (isTab2.value) {
                            tab.intValue = 2
                            taskList.addAll(task2.first().list)
                        } else if (isTab3.value) {
                            tab.intValue = 3
                            taskList.addAll(task3.first().list)
                        }
                    } else {
                        changeTab(tab.intValue)
                    }
                    // Only the first data entry is kept; its surplusDays is stored as text.
                    task.value = d
                    lessDay.value = "${d.surplusDays}"
                    //恢复下载
                    resumeDownload()
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * A task's button: a reached task (complete 1) gives its reward; one not done yet starts the
     * game, where it is done.
     */
    fun onTaskClick(context: Context, task: SwDataItem) {
        // Values of complete other than 0 and 1 do nothing.
        when (task.complete.toInt()) {
            1 -> lingqu(task) { ToastT.success(I18nHelper.getStr(R.string.trial_claimed)) }
            0 -> handleDownloadAction()
        }
    }

    /**
     * 功能说明: 获取奖励
     */
    fun lingqu(task: SwDataItem, cb: () -> Unit) {
        // Returns without a request when no user is logged in.
        launch t@{
            val uid = UserInfoModel.getInstance().getUserInfo()?.uid ?: return@t
            val url = "https://activity.gamehub.example/preTasks/getReward"

            val map = newMap()
            map["uid"] = "$uid"
            // The id is sent in plain decimal form, never in exponent notation.
            map["task_id"] = task.id.toPlainString()

            HttpHelper.getInstance().doPost(
                url, map
            ) { response ->
                try {
                    val jo = GlobalLenientParser.json.parseToJsonElement(response).safeObject()
                    // A missing or unreadable code reads as 0 and so counts as a failure.
                    val code = jo.safe("code")?.safeInt(0) ?: 0
                    if (code == 200) {
                        // Reloads all task data so the claimed item and the total update. The
                        // callback and the toasts below run on the main dispatcher.
                        getSwData()
                        viewModelScope.launch(Dispatchers.Main) { cb() }
                    } else {
                        // Falls back to the generic failure text when the message is absent.
                        val msg =
                            jo.safe("message")?.safeString(I18nHelper.getStr(R.string.hc_claim_failed))
                                ?: I18nHelper.getStr(R.string.hc_claim_failed)
                        viewModelScope.launch(Dispatchers.Main) { ToastT.info(msg) }
                    }
                } catch (_: Exception) {
                    // Any error while parsing the response shows the generic failure text.
                    viewModelScope.launch(Dispatchers.Main) {
                        ToastT.info(I18nHelper.getStr(R.string.hc_claim_failed))
                    }
                }
            }
        }
    }
}
