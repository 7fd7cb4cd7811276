/*
 * Base view model that drives the download-button labels for the game held in the shared companion
 * field gg. resumeDownload rebuilds the main label from install state and the stored DlProgress.
 * handleDownloadAction either opens an installed app or registers a listener and then starts,
 * pauses, installs or re-adds a download task. The listener then updates both dlTxt and dlTxt1 as
 * download events arrive. gg must be set before either method does anything, and dlGid records
 * which game the listener was last registered for.
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import cn.cj.dl.listener.EasyDlListener
import cn.cj.dl.model.DlProgress
import cn.cj.dl.model.DlTask
import cn.cj.dl.task.DlManager
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.AppUtil
import com.sy277.app.core.tool.ToastT
import com.sy277.app.utils.TimeManager
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.vm.BaseJPVM
import java.io.File

open class BaseJPGameVM : BaseJPVM() {
    companion object {
        /**
         * Shared by every instance; both public methods return at once while it is null.
         */
        var gg: GameInfoVo? = null
    }

    // 下载按钮状态
    val dlTxt: MutableState<String> = mutableStateOf(I18nHelper.getStr(R.string.xiazaiyouxi) ?: "")
    /**
     * Short label variant, changed only by the listener; resumeDownload updates dlTxt alone.
     */
    val dlTxt1: MutableState<String> = mutableStateOf(I18nHelper.getStr(R.string.xiazai) ?: "")

    /**
     * 恢复下载状态检查
     */
    fun resumeDownload() {
        val g = gg ?: return
        // Converted to Long because DlTask and DlProgress are looked up by this id.
        val gameId = g.gameid.toLong()
        if (
            AppUtil.checkInstall(BaseApp.instance(), g.client_package_name)
        ) {
            dlTxt.value = I18nHelper.getStr(R.string.kaishiyouxi)
            return
        }

        // Default label set first, so the early returns below for a missing task or missing
        // progress leave it showing download game.
        dlTxt.value = I18nHelper.getStr(R.string.xiazaiyouxi)
        DlTask.getTask(gameId) ?: return
        val progress = DlProgress[gameId] ?: return
        // Status codes map to labels: 5 install, 3 continue, 1 waiting, 0 download, 4 retrying;
        // any other status falls through to the percentage branch.
        if (progress.status == 5) {
            dlTxt.value = I18nHelper.getStr(R.string.lijianzhuang)
            return
        }
        if (progress.status == 3) {
            dlTxt.value = I18nHelper.getStr(R.string.jixuxiazai)
            return
        }
        if (progress.status == 1) {
            dlTxt.value = I18nHelper.getStr(R.string.dengdaixiazai)
            return
        }
        if (progress.status == 0) {
            dlTxt.value = I18nHelper.getStr(R.string.xiazaiyouxi)
            return
        }
        if (progress.status == 4) {
            dlTxt.value = I18nHelper.getStr(R.string.chongshizhong)
            return
        }

        val sP = progress.size
        // Skips the percentage when the size is zero or unknown, avoiding division by zero and
        // keeping the default label.
        if (sP <= 0) return
        // Integer percentage, e.g. current 512 of size 2048 gives 25; a value of 100 or more shows
        // the fixed 99% label instead.
        val cPu = progress.current * 100 / sP
        if (cPu >= 100) {
            dlTxt.value = I18nHelper.getStr(R.string.yxz99p)
            return
        }
        dlTxt.value = I18nHelper.getStr1(R.string.yxzf1p, progress.current * 100 / sP)
    }

    // 监听器当前所注册任务的游戏 ID
    private var dlGid = 0L

    // 下载监听器
    private val listener = object : EasyDlListener() {
        override fun onWait() {
            dlTxt.value = I18nHelper.getStr(R.string.dengdaixiazai)
            dlTxt1.value = I18nHelper.getStr(R.string.download6)
        }

        override fun onProgress(progress: DlProgress) {
            val sP = progress.size
            if (sP <= 0) return
            // Same percentage rule as resumeDownload, but here both labels are updated and the
            // value is passed as a string.
            val cPu = progress.current * 100 / sP
            if (cPu >= 100) {
                dlTxt.value = I18nHelper.getStr(R.string.yxz99p)
                dlTxt1.value = "99%"
                return
            }
            dlTxt.value = I18nHelper.getStr1(R.string.yxzf1p, cPu.toString())
            dlTxt1.value = "$cPu%"
        }

        override fun onFailure(msg: String) {
            // Removes the task last registered under dlGid.
            super.onFailure(msg)
            dlTxt.value = I18nHelper.getStr(R.string.chongshizhong)
            dlTxt1.value = I18nHelper.getStr(R.string.chongshi)
            DlManager.removeTask(dlGid)
        }

        override fun onFinish(file: File) {
            dlTxt.value = I18nHelper.getStr(R.string.yiwancheng)
            dlTxt1.value = I18nHelper.getStr(R.string.wancheng)
        }

        override fun onRemove() {
            dlTxt.value = I18nHelper.getStr(R.string.xiazaiyouxi)
            dlTxt1.value = I18nHelper.getStr(R.string.xiazai)
        }

        override fun onPause(progress: DlProgress) {
            dlTxt.value = I18nHelper.getStr(R.string.jixuxiazai)
            dlTxt1.value = I18nHelper.getStr(R.string.jixu)
        }
    }

    /**
     * 下载按钮点击处理
     */
    fun handleDownloadAction() {
        val g = gg ?: return
        // Milliseconds are divided by 1000 to compare in seconds with online_time; a missing or
        // non-numeric online_time counts as 0, so the game is treated as already online.
        val currentTimeSec = TimeManager.getCurrentTime() / 1000
        val onlineTime = g.online_time?.toLongOrNull() ?: 0L
        if (onlineTime > currentTimeSec) {
            // 游戏还未上线
            ToastT.warning(I18nHelper.getStr(R.string.hc_game_not_online))
            return
        }
        if (BaseApp.instance().let { AppUtil.checkInstall(it, g.client_package_name ?: "") }) {
            AppUtil.open(BaseApp.instance(), g.client_package_name)
        } else {
            val gid = g.gameid.toLong()
            // Stored before registering so that onFailure removes this same game's task.
            dlGid = gid
            DlManager.register(gid, listener)
            val task = DlTask.getTask(gid)
            if (task == null) {
                DlManager.addTask(g.toApkDlTask())
            } else {
                // If a task exists but has no progress record, the click does nothing.
                val progress = DlProgress[gid] ?: return
                // A click pauses at status 1 or 2, installs the downloaded file at status 5, and
                // re-adds the existing task for any other status.
                if (progress.status == 1 || progress.status == 2) {
                    DlManager.pauseTask(gid)
                } else if (progress.status == 5) {
                    AppUtil.installUpdate(BaseApp.instance(), DlManager.getDlFile(gid))
                } else {
                    DlManager.addTask(task)
                }
            }
        }
    }
}
