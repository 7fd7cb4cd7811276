/*
 * Holds two Compose state lists for a new-game screen: reservation rows flattened from dated
 * groups, and launch rows loaded page by page under date headers. Reservation taps go through
 * doYuYueAction, which opens a detail page, asks for confirmation first, or calls the repository
 * directly. The server result replaces the tapped row and is copied into AppModel.reserveData.
 * xysf sets the today, tomorrow and yesterday labels and requests page xyPage; addData turns each
 * group into one header row and its game rows.
 */
package com.sy277.v26.vm

import android.content.Context

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.hjq.toast.Toaster
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameAppointmentOpData
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.dlg.BookDialogHelper
import com.sy277.app1.model.game.ComposeBookVo
import com.sy277.app1.model.game.ComposeFirstVo
import com.sy277.app1.model.game.GameBookGroupVo
import com.sy277.app1.model.game.GameFirstGroupVo
import com.sy277.app1.model.main.recommend.ReserveData
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.utils.I18nHelper

import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

import kotlin.time.Clock
import kotlin.time.Instant

import ui.fragment.SupportFragment

/**
 * 新游中心 ViewModel
 * 管理新游预约和首发游戏数据
 */
class NewGameViewModel : ViewModel() {

    val repo = NewGameRepository()

    // ==================== 新游预约 ====================
    val index = mutableIntStateOf(0)
    /**
     * Each row keeps its group index and its position in that group, and only the first row of a
     * group carries the time label.
     */
    val yyList = mutableStateListOf<ComposeBookVo>()
    /**
     * Page counter read only by xysf and xysfLoadMore; the reservation list always requests page
     * 1.
     */
    private var xyPage = 1

    fun getXinYouYuYueList() {
        repo.xyyy(1, object : OnBaseCallback<MutableList<GameBookGroupVo>?>() {
            override fun onSuccess(data: MutableList<GameBookGroupVo>?) {
                yyList.clear()
                // Example: groups A (2 games), B (0 games), C (1 game) give rows (0,0,label A),
                // (0,1), (2,0,label C). B adds no rows but keeps index 1, so each groupIndex still
                // matches its position in reserveData.
                data?.forEachIndexed { parentIndex, vo ->
                    if (vo.list.isNotEmpty()) {
                        vo.list.forEachIndexed { childIndex, data ->
                            if (childIndex == 0) {
                                yyList.add(ComposeBookVo(data, parentIndex, childIndex, vo.time_lable ?: ""))
                            } else {
                                yyList.add(ComposeBookVo(data, parentIndex, childIndex))
                            }
                        }
                    }
                    // Mirrors the groups in the same order, so a row's groupIndex and listIndex
                    // can address this copy later.
                    AppModel.reserveData = data.map { ReserveData(it.time_lable, it.list) }
                }
            }
        })
    }

    fun doYuYueAction(ctx: Context?, index: Int) {
        val vo = yyList[index].copy()
        // Integer.valueOf throws NumberFormatException if gameid or game_type is not numeric.
        if (vo.item.status == 10 && ctx != null) {
            FragmentHolderActivity.startFragmentInActivity(
                ctx,
                GameDetailFragment.newInstance(
                    Integer.valueOf(vo.item.gameid),
                    Integer.valueOf(vo.item.game_type)
                ) as SupportFragment
            )
            return
        }
        if (vo.item.status == 1) {
            // With a null ctx, a row with status 1 gets no action at all.
            ctx?.let { BookDialogHelper().showUnBookCheckDialog(it) { doRealYuYueAction(ctx, index) } }
            return
        }
        doRealYuYueAction(ctx, index)
    }

    private fun doRealYuYueAction(ctx: Context?, index: Int) {
        // copy() is shallow, so vo.item is the same object held by the list row, and the status
        // changes below also change that row's item.
        val vo = yyList[index].copy()
        viewModelScope.launch(Dispatchers.IO) {
            repo.yy(vo.item.gameid, object : OnBaseCallback<GameAppointmentOpData?>() {
                override fun onSuccess(data: GameAppointmentOpData?) {
                    data?.let {
                        // The operation the server reports decides the new state, not the status
                        // the row had before.
                        when (it.op) {
                            "reserve" -> {
                                vo.item.status = 1
                                vo.item.reserve_count++
                                ctx?.let {
                                    // The dialog is built from a coroutine on the Main dispatcher
                                    // because it creates UI.
                                    viewModelScope.launch(Dispatchers.Main) {
                                        val bookDialog = BookDialogHelper()
                                        bookDialog.showBookSuccessDialog(
                                            it,
                                            vo.item.gameicon,
                                            vo.item.gamename_a,
                                            vo.item.gameid.toIntOrNull() ?: 0,
                                            vo.item.online_time_time.toLongOrNull() ?: 0L
                                        )
                                    }
                                }
                            }

                            "cancel" -> {
                                Toaster.show(I18nHelper.getStr(R.string.code_68a8236c))
                                vo.item.status = 0
                                vo.item.reserve_count--
                                ctx?.let { c ->
                                    val eventUtil = CalendarEventUtil(c)
                                    // Removes the game's calendar entry; the callback result is
                                    // ignored.
                                    eventUtil.deleteGameReverse(
                                        vo.item.gameid.toIntOrNull() ?: 0,
                                        vo.item.gamename
                                    ) { _ -> }
                                }
                            }
                        }

                        // Changing fields on item is not seen by the state list, so removing and
                        // reinserting the row at the same index makes Compose redraw it.
                        yyList.removeAt(index)
                        yyList.add(index, vo)

                        if (AppModel.reserveData.size > vo.groupIndex) {
                            AppModel.reserveData[vo.groupIndex].list
                                ?.get(vo.listIndex)?.status = vo.item.status
                            AppModel.reserveData[vo.groupIndex].list
                                ?.get(vo.listIndex)?.reserve_count = vo.item.reserve_count
                        }
                    }
                }
            })
        }
    }

    fun xysfLoadMore() {
        // Increments before loading, so each call requests the page after the last one.
        xyPage++
        xysf()
    }

    // ==================== 新游首发 ====================
    val sfList = mutableStateListOf<ComposeFirstVo>()
    /**
     * Header labels already inserted, so groups with the same label on different pages share one
     * header.
     */
    private val set: HashSet<String> = HashSet()
    private var today = ""
    private var tomorrow = ""
    private var yesterday = ""

    internal fun addData(vo: GameFirstGroupVo) {
        var timeLable = vo.time_lable ?: ""
        // A year-month-day label splits into three parts, and month and day are fed to
        // hc_fmt_month_day. Labels without exactly three parts are kept as they are.
        val arr = timeLable.split("-")
        if (arr.size == 3) {
            timeLable = I18nHelper.getStr1(R.string.hc_fmt_month_day, arr[1], arr[2])
            // Only matches when the hc_fmt_month_day output has the same text as the hc_date_month
            // pattern output.
            if (timeLable == today) {
                timeLable = I18nHelper.getStr(R.string.hc_today_launch)
            } else {
                if (timeLable == yesterday) {
                    timeLable = I18nHelper.getStr(R.string.hc_yesterday_launch)
                } else if (timeLable == tomorrow) {
                    timeLable = I18nHelper.getStr(R.string.hc_tomorrow_launch)
                }
            }
        }
        // A group with a null list still adds its header row.
        val dataList: List<GameInfoVo> = vo.list ?: mutableListOf()
        if (!set.contains(timeLable)) {
            set.add(timeLable)
            sfList.add(ComposeFirstVo(timeLable))
        }
        dataList.forEach { c ->
            val dataVo = ComposeFirstVo(null, c)
            sfList.add(dataVo)
        }
    }

    fun xysf() {
        viewModelScope.launch {
            val now: Instant = Clock.System.now()
            // All three dates use the fixed Asia/Shanghai zone, so the day boundaries do not
            // follow the device's time zone.
            val local = now.toLocalDateTime(TimeZone.of("Asia/Shanghai"))
            val localTomorrow = now.plus(1, DateTimeUnit.DAY, TimeZone.of("Asia/Shanghai"))
                .toLocalDateTime(TimeZone.of("Asia/Shanghai"))
            val localYesterday = now.plus(-1, DateTimeUnit.DAY, TimeZone.of("Asia/Shanghai"))
                .toLocalDateTime(TimeZone.of("Asia/Shanghai"))
            val formatter = DateTimeFormatter.ofPattern(I18nHelper.getStr(R.string.hc_date_month))
            today = local.toJavaLocalDateTime().format(formatter)
            tomorrow = localTomorrow.toJavaLocalDateTime().format(formatter)
            yesterday = localYesterday.toJavaLocalDateTime().format(formatter)
        }

        repo.xysf(xyPage, object : OnBaseCallback<MutableList<GameFirstGroupVo>?>() {
            override fun onSuccess(data: MutableList<GameFirstGroupVo>?) {
                // Page 1 resets both the list and the header set, and later pages append to them.
                if (xyPage == 1) {
                    set.clear()
                    sfList.clear()
                }
                // A null or empty page adds nothing, and xyPage keeps its incremented value.
                if (!data.isNullOrEmpty()) {
                    data.forEach { vo ->
                        addData(vo)
                    }
                }
            }
        })
    }
}
