/*
 * Routes a user's download tap for a game: it checks online time, game type, storage permission,
 * login and network before handing the GameInfoVo to DlManager, or else launching or installing
 * the app. Most of the work runs on GlobalScope IO coroutines, and UI steps switch to Main. The
 * usual path is clickDownload, then PermissionHelper.check, then the network branch, then ready
 * (directly or through the network dialog), and finally DlManager.addTask and register. Two pieces
 * of state are shared: the holder map keyed by game id, and the is5GCanDownload flag, which lets
 * later clicks skip the network check once it is set. resumeState rebuilds a button label from
 * stored task progress and registers listeners again, and detach unregisters them.
 */
package com.sy277.v24

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.widget.TextView
import cn.cj.dl.listener.EasyDlListener
import cn.cj.dl.model.DlProgress
import cn.cj.dl.model.DlTask
import cn.cj.dl.task.DlManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.hjq.toast.Toaster
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.tool.AppUtil
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app.utils.TimeManager
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.tencent.mmkv.MMKV
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OneKeyDownloadHelper {
    /**
     * Holds one holder per game id; addDl replaces any earlier entry for the same id, and
     * resumeState registers whatever is stored here with DlManager again.
     */
    private val map = HashMap<Int, HolderDLEasyDlListener>()
    /**
     * Starts false and is set true only by the dialog's continue or neutral buttons. From then on
     * both clickDownload variants skip the WiFi check for the life of this object.
     */
    var is5GCanDownload = false

    fun getDL(gameId: Int): HolderDLEasyDlListener? {
        return map[gameId]
    }

    fun clear() {
        map.clear()
    }

    fun addDl(gameId: Int, dl: HolderDLEasyDlListener) {
        map[gameId] = dl
    }

    /**
     * All checks run on an IO coroutine. A null context returns at once, and a null vo does
     * nothing.
     */
    fun clickDownload(c: Context?, vo: GameInfoVo?, dl: EasyDlListener) {
        if (c == null) return

        GlobalScope.launch(Dispatchers.IO) {
            vo?.let { v ->
                // 检查游戏是否已上线，还没上线的话还不能下载
                val nowT = TimeManager.getCurrentTime() / 1000
                val onT = v.online_time?.toLongOrNull() ?: 0L
                if (onT > nowT) {
                    ToastT.warning(I18nHelper.getStr(R.string.hc_game_not_online))
                    return@launch
                }

                // 类型为3或9的游戏：已登录则用浏览器打开，否则跳转登录
                if (v.game_type == 3 || v.game_type == 9) {
                    if (UserInfoModel.getInstance().isLogined) {
                        // Here c must be an Activity, because of the cast.
                        BrowserActivity.newInstance(
                            c as Activity,
                            v.gameDownloadUrl, true,
                            v.gamename_a, v.gameid.toString()
                        )
                    } else {
                        // Navigation is posted to Main because this block runs on IO.
                        GlobalScope.launch(Dispatchers.Main) { AuthActivity.jump(c) }
                    }
                    return@launch
                }

                // 申请存储权限
                PermissionHelper.check(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    {
                        // The switch defaults to true when unset, so logged-out users are sent to
                        // AuthActivity unless the stored value is false. For example, a stored
                        // false with no login proceeds, while an unset value with no login goes to
                        // login.
                        val isUnlogin = MMKV.defaultMMKV()
                            .decodeBool("unlogin_download_open", true)
                        val isLogin = UserInfoModel.getInstance().isLogined
                        if (!isUnlogin || isLogin) {
                            GlobalScope.launch(Dispatchers.IO) {
                                /**
                                 * 判断网络状态，给出提示
                                 */
                                when {
                                    // WiFi, or earlier consent through the flag, goes straight to
                                    // ready with pausing allowed; otherwise the dialog is shown on
                                    // Main because it is UI.
                                    NetworkUtils.isWifiAvailable() -> ready(v, dl)
                                    is5GCanDownload -> ready(v, dl)
                                    else -> withContext(Dispatchers.Main) {
                                        showNetworkDownloadDialog(c, v, dl)
                                    }
                                }
                            }
                        } else {
                            GlobalScope.launch(Dispatchers.Main) { AuthActivity.jump(c) }
                        }
                    },
                    {
                        Toaster.showLong(I18nHelper.getStr(R.string.hc_permission_denied_save))
                    }
                )
            }
        }
    }

    /**
     * A quiet variant: it skips the online-time check and shows no dialog or toasts here, and a
     * permission denial does nothing. On mobile data without the flag nothing happens. ready is
     * called with isCanPause false, so an existing task is always added again rather than paused
     * or installed.
     */
    fun clickDownload1(c: Context?, vo: GameInfoVo?, dl: EasyDlListener) {
        if (c == null) return

        GlobalScope.launch(Dispatchers.IO) {
            vo?.let { v ->
                // 类型为3或9的游戏不处理
                if (v.game_type == 3 || v.game_type == 9) return@launch

                // 申请存储权限，失败直接返回
                PermissionHelper.check(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    {
                        val isUnlogin = MMKV.defaultMMKV()
                            .decodeBool("unlogin_download_open", true)
                        val isLogin = UserInfoModel.getInstance().isLogined
                        if (!isUnlogin || isLogin) {
                            GlobalScope.launch(Dispatchers.IO) {
                                /**
                                 * 判断网络状态
                                 */
                                when {
                                    NetworkUtils.isWifiAvailable() -> ready(v, dl, false)
                                    is5GCanDownload -> ready(v, dl, false)
                                }
                            }
                        }
                    },
                    {
                    }
                )
            }
        }
    }

    /**
     * An anonymous subclass that overrides nothing, so DlManager receives a listener with only the
     * base class behaviour.
     */
    private fun createDownloadListener(): EasyDlListener =
        object : EasyDlListener() {}

    fun clickDownload(url: String, gid: Int, pkgn: String?, vo: GameInfoVo?) {
        PermissionHelper.check(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                GlobalScope.launch(Dispatchers.IO) {
                    // This path acts only for logged-in users; for others the coroutine ends
                    // without a message.
                    if (UserInfoModel.getInstance().isLogined) {
                        val dl: EasyDlListener = createDownloadListener()
                        val task = DlTask.getTask(gid.toLong())
                        // With no existing task, an installed app is launched by pkgn. Otherwise a
                        // new task is built from vo, and a null vo does nothing.
                        if (task == null) {
                            // 已安装的直接启动
                            if (checkInstalled(gid, pkgn)) {
                                AppUtil.playGame(BaseApp.instance(), pkgn)
                            } else {
                                vo?.let {
                                    val tk = it.toApkDlTask()
                                    DlManager.addTask(tk)
                                    DlManager.register(gid.toLong(), dl)
                                    Toaster.show(I18nHelper.getStr(R.string.code_68a82329))
                                }
                            }
                        } else {
                            DlManager.addTask(task)
                            DlManager.register(gid.toLong(), dl)
                            Toaster.show("${I18nHelper.getStr(R.string.code_68a82333)}${I18nHelper.getStr(R.string.hc_download)}")
                        }
                    }
                }
            },
            {
                Toaster.showLong(I18nHelper.getStr(R.string.hc_permission_denied_save))
            }
        )
    }

    /**
     * Prefers the package name passed in and falls back to the name ApkDBHelper stored for gameId.
     * Returns false when both are null or empty.
     */
    fun checkInstalled(gameId: Int, pkgn: String?): Boolean {
        if (!pkgn.isNullOrEmpty()) {
            return AppUtils.isAppInstalled(pkgn)
        } else {
            val pkg = ApkDBHelper.instance
                .getPackageName(gameId)
            if (!pkg.isNullOrEmpty()) {
                return AppUtils.isAppInstalled(pkg)
            }
        }
        return false
    }


    /**
     * Acts as a toggle for one game and returns silently when gameDownloadUrl is null.
     */
    private fun ready(vo: GameInfoVo, dl: EasyDlListener, isCanPause: Boolean = true) {
        GlobalScope.launch(Dispatchers.IO) {
            val gameid = vo.gameid
            vo.gameDownloadUrl ?: return@launch

            if (checkInstalled(gameid, vo.client_package_name)) {
                // Resolves the package the same way checkInstalled does, so the launched package
                // is the one found installed.
                val packageName = vo.client_package_name?.takeIf { it.isNotEmpty() }
                    ?: ApkDBHelper.instance.getPackageName(gameid)
                AppUtils.launchApp(packageName)
            } else {
                val task = DlTask.getTask(gameid.toLong())
                //添加任务
                if (task == null) {
                    val tk = vo.toApkDlTask()
                    DlManager.addTask(tk)
                    // 注册监听器
                    DlManager.register(gameid.toLong(), dl)
                    Toaster.show(I18nHelper.getStr(R.string.code_68a82329))
                } else {
                    // A missing progress record is replaced by a fresh DlProgress, whose status
                    // then picks the branch below.
                    val progress = DlProgress.get(gameid.toLong())
                        ?: DlProgress()
                    // With isCanPause, status 5 installs the file DlManager reports, status 3 adds
                    // the task again, and any other status pauses it.
                    if (isCanPause) {
                        when (progress.status) {
                            5 -> {
                                val dlFile = DlManager.getDlFile(gameid.toLong())
                                install(dlFile)
                            }
                            3 -> {
                                DlManager.addTask(task)
                                Toaster.show("${I18nHelper.getStr(R.string.code_68a82333)}${I18nHelper.getStr(R.string.hc_download)}")
                            }
                            else -> {
                                DlManager.pauseTask(gameid.toLong())
                                Toaster.show(I18nHelper.getStr(R.string.code_68a8232e))
                            }
                        }
                    } else {
                        DlManager.addTask(task)
                        Toaster.show("${I18nHelper.getStr(R.string.code_68a82333)}${I18nHelper.getStr(R.string.hc_download)}")
                    }
                    // The caller's listener is registered for this id in every existing-task
                    // branch, including after an install or a pause.
                    DlManager.register(gameid.toLong(), dl)
                }
            }
        }
    }

    /**
     * This touches the TextView directly, so callers must be on the main thread. A null tv does
     * nothing, and ids of 0 or below for other game types leave the text unchanged.
     */
    fun resumeState(tv: TextView?, vo: GameInfoVo, dl: EasyDlListener) {
        tv?.let {
            val gameid = vo.gameid

            when (vo.game_type) {
                3, 9 -> {
                    tv.text = I18nHelper.getStr(R.string.hc_start_play)
                    return@let
                }
                else -> if (gameid > 0) {

                    //判断该任务是否安装
                    if (checkInstalled(gameid, vo.client_package_name)) {
                        tv.text = I18nHelper.getStr(R.string.hc_start_play)
                    } else {
                        //恢复下载状态，新增进度监听
                        val task = DlTask.getTask(gameid.toLong())
                        if (task != null) {
                            val progress = DlProgress.get(gameid.toLong()) ?: DlProgress()
                            // Status 5, 3 and 2 get their own labels; any other status, including
                            // that of a fresh DlProgress, shows the download label.
                            tv.text = when (progress.status) {
                                5 -> I18nHelper.getStr(R.string.hc_install)
                                3 -> I18nHelper.getStr(R.string.code_68a82333)
                                2 -> I18nHelper.getStr(R.string.code_68a82334)
                                else -> I18nHelper.getStr(R.string.hc_download)
                            }
                            DlManager.register(gameid.toLong(), dl)
                        } else {
                            tv.text = I18nHelper.getStr(R.string.hc_download)
                        }
                    }

                    // After the label is set, the holder stored by addDl for this id, if any, is
                    // also registered, on an IO coroutine.
                    GlobalScope.launch(Dispatchers.IO) {
                        getDL(gameid)?.let { holder -> DlManager.register(gameid.toLong(), holder) }
                    }
                    return@let
                }
            }
        }
    }

    private fun showNetworkDownloadDialog(c: Context?, vo: GameInfoVo?, dl: EasyDlListener) {
        c?.let {
            // The positive button only dismisses. The negative and neutral buttons both set the
            // flag and call ready with pausing allowed, and neutral also stores DOWNLOAD_ON_5G in
            // MMKV, which this object never reads.
            val dialog = AlertDialog.Builder(it)
                .setTitle(I18nHelper.getStr(R.string.code_68a82337))
                .setMessage(
                    "${I18nHelper.getStr(R.string.code_68a82338)}${I18nHelper.getStr(R.string.code_68a82339)}${I18nHelper.getStr(R.string.code_68a8233a)}${
                        I18nHelper.getStr(
                            R.string.code_68a8233b
                        )
                    }"
                )
                .setPositiveButton(I18nHelper.getStr(R.string.code_68a8233c)) { di, _ ->
                    di.dismiss()
                }
                .setNegativeButton(I18nHelper.getStr(R.string.jixuxiazai)) { di, _ ->
                    di.dismiss()
                    is5GCanDownload =  true
                    vo?.let { v -> ready(v, dl) }
                }
                .setNeutralButton(I18nHelper.getStr(R.string.code_68a8233e)) { di, _ ->
                    di.dismiss()
                    is5GCanDownload =  true
                    MMKV.defaultMMKV().encode("DOWNLOAD_ON_5G", true)
                    vo?.let { v -> ready(v, dl) }
                }
                .create()
            // 防止用户点击框外
            dialog.setCancelable(false)
            // Combined with setCancelable(false), which also blocks the back key, the dialog can
            // close only through one of its three buttons.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }


    }


    /**
     * Only DlManager is told; the map entry stays, so a later resumeState registers that holder
     * again.
     */
    fun detach(gameId: Int) {
        DlManager.unRegister(gameId.toLong())
    }

    fun install(file: File?) {
        // A null or missing file does nothing; otherwise installation goes through
        // AppUtil.installUpdate with the application instance.
        file?.let {
            if (it.exists()) {
                AppUtil.installUpdate(BaseApp.mInstance, it)
            }
        }
    }
}
