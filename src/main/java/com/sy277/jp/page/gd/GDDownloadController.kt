/*
 * Drives the download, favorite, comment and cloud-play controls of a game detail screen, reaching
 * every view through the fragment it is given. bindGameDownloadViews wires the click handlers. A
 * download click passes optional login gating in onDownloadClick. clickDownload then opens a
 * browser page, launches the installed app, or runs download(), which validates the game, asks for
 * storage permission and creates or resumes a DlTask. DlManager reports progress back through
 * downloadListener, which rewrites the button label and progress bar, and resumeDownloadTask
 * restores that state for an existing task. isGameFavorite is shared between the favorite handlers
 * and the view updater, and setCloudGame decides whether the cloud button appears.
 */
package com.sy277.jp.page.gd

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.core.app.ActivityCompat
import cn.cj.dl.listener.EasyDlListener
import cn.cj.dl.model.DlProgress
import cn.cj.dl.model.DlTask
import cn.cj.dl.task.DlManager
import com.blankj.utilcode.util.AppUtils
import com.hjq.toast.Toaster
import com.sy277.app.BaseApp
import com.sy277.app.R
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.AppUtil
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.community.comment.WriteCommentsFragment
import com.sy277.app.model.UserInfoModel
import com.sy277.app.network.utils.AppChannelUtils
import com.sy277.app.utils.CommonUtils
import com.sy277.app1.AppModel
import com.sy277.app1.core.view.dlg.DownloadChooseHelper
import com.sy277.app1.utils.DecimalUtils
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.v24.OneKeyDownloadHelper
import com.sy277.v24.PermissionHelper
import com.sy277.v28.ui.CloudGameLandscapeActivity
import com.sy277.v28.ui.CloudGamePortraitActivity
import com.sy277.v28.widget.CustomButtonEvent
import com.sy277.v30.cloud.model.CloudGameHelper
import com.tencent.mmkv.MMKV
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GDDownloadController(
    private val fragment: GameDetailFragment,
) {
    /**
     * Mirrors the favorite icon state; only setGameViewFavorite writes it, and the favorite click
     * handler reads it to choose between favoriting and unfavoriting.
     */
    var isGameFavorite: Boolean = false

    /**
     * Copied from the isShowTips argument so the asynchronous callback knows whether to toast; a
     * second call before the first callback returns overwrites it for both.
     */
    private var isShowGameFavoriteTips: Boolean = false

    /**
     * Time in milliseconds of the last download() call that passed the debounce; it starts at 0,
     * so the first click always passes.
     */
    private var lastClick: Long = 0
    /**
     * Set to true only by setCloudGame, and only when the cloud code is all digits; nothing here
     * resets it.
     */
    var isCloudGame: Boolean = false
    /**
     * Holds the digits-only cloud code and is passed to CloudGameHelper when the game declares no
     * orientation.
     */
    var cloudGameId: String = ""

    // ── downloads ──────────────────────────────────────────────────

    fun bindGameDownloadViews() {
        // Reads the fragment's view binding, so it must run only after the fragment's views exist.
        val vb = fragment.vb

        vb.cdgb.setOnClick(object : CustomButtonEvent {
            override fun onEvent() {
                onDownloadClick()
            }
        })
        // Game types 3 and 9 take the browser path in clickDownload, so they get no long-press
        // channel dialog and the button shows kaishiwan instead of the download label; the dialog
        // callback ignores the chosen channel.
        if (fragment.game_type != 3 && fragment.game_type != 9){
            vb.cdgb.setOnLongClickListener { view: View ->
                DownloadChooseHelper().showDialog(fragment.act) { channel: Int -> }
                true
            }
        }
        if (fragment.game_type != 3 && fragment.game_type !=9){
            setGameTag()
        }else{
            vb.cdgb.setText(fragment.getS(R.string.kaishiwan ))
        }

        // Requires login and a loaded game; a favorited game is unfavorited, otherwise it is
        // favorited with tips and type 1, while clickDownload's silent auto-favorite uses type 2.
        vb.tvGameDetailFavorite.setOnClickListener { view: View ->
            if (!fragment.checkLogin()) return@setOnClickListener
            if (fragment.mGameVo == null) return@setOnClickListener

            if (isGameFavorite) {
                setGameUnFavorite(fragment.gameid)
                return@setOnClickListener
            }

            setGameFavorite(true, fragment.gameid, 1)
        }


        // Paints the icon and label from the current flag, which stays false until a favorite call
        // succeeds or another caller sets it.
        setGameViewFavorite(isGameFavorite)

        // The share view opens WriteCommentsFragment for a result under ACTION_WRITE_COMMENT,
        // passing the game id as a string and the game name.
        vb.tvGameDetailShare.setOnClickListener { view: View ->
            if (!fragment.checkLogin()) return@setOnClickListener
            if (fragment.mGameVo == null) return@setOnClickListener

            fragment.startForResult(
                WriteCommentsFragment.newInstance(
                    fragment.gameid.toString(),
                    fragment.mGameVo?.gamename_a
                ),
                ACTION_WRITE_COMMENT
            )
        }

    }

    /**
     * Does nothing when the view model is null. On success it marks the view favorited and sets
     * is_favorite to 1, so later clickDownload calls skip the auto-favorite. Failures toast only
     * when tips are on and the message is not blank.
     */
    fun setGameFavorite(isShowTips: Boolean, gameid: Int, type: Int) {
        if (fragment.vm == null) return

        isShowGameFavoriteTips = isShowTips

        fragment.vm?.setGameFavorite(gameid, type, object : OnBaseCallback<String>() {
            override fun onSuccess(data: String?) {
                setGameViewFavorite(true)

                if (fragment.mGameVo != null) {
                    fragment.mGameVo?.is_favorite = 1
                }

                if (isShowGameFavoriteTips) ToastT.success(
                    fragment.act,
                    R.string.string_game_favorite_success
                )
            }

            override fun onFailure(message: String?) {
                super.onFailure(message)
                if (isShowGameFavoriteTips && !message.isNullOrBlank()) ToastT.error(message)
            }
        })
    }

    /**
     * Unlike setGameFavorite, this toasts on both outcomes and falls back to hc_unlike_failed when
     * the failure message is null.
     */
    fun setGameUnFavorite(gameid: Int) {
        if (fragment.vm != null) {
            fragment.vm?.setGameUnFavorite(gameid, object : OnBaseCallback<String>() {
                override fun onSuccess(data: String?) {
                    setGameViewFavorite(false)

                    if (fragment.mGameVo != null) {
                        fragment.mGameVo?.is_favorite = 0
                    }

                    ToastT.success(
                        fragment.act,
                        R.string.string_game_cancel_favorite_success
                    )
                }

                override fun onFailure(message: String?) {
                    super.onFailure(message)
                    ToastT.error(message ?: I18nHelper.getStr(R.string.hc_unlike_failed))
                }
            })
        }
    }

    /**
     * Changes that go through here keep the flag, drawable and label in step: favorited shows
     * ic_game_favorite_2 and cancel, unfavorited shows ic_game_favorite_1 and shoucang.
     */
    fun setGameViewFavorite(isFavorite: Boolean) {
        isGameFavorite = isFavorite
        val icon =
            if (isGameFavorite) R.mipmap.ic_game_favorite_2 else R.mipmap.ic_game_favorite_1

        fragment.vb.tvGameDetailFavorite.setCompoundDrawablesWithIntrinsicBounds(
            null,
            ActivityCompat.getDrawable(fragment.act,icon),
            null,
            null
        )

        fragment.vb.tvGameDetailFavorite.text = fragment.getS(
            if (isGameFavorite) R.string.cancel else R.string.shoucang
        )
    }

    fun setGameTag() {
        fragment.vb.cdgb.setText(fragment.getS(R.string.lijixiazai))
    }

    /**
     * A null or empty package name counts as not installed without asking AppUtils.
     */
    fun checkInstalledGame(pn: String?): Boolean {
        return !pn.isNullOrEmpty() && AppUtils.isAppInstalled(pn)
    }

    /**
     * Restores the button when the page shows. An installed app takes priority; otherwise an
     * existing task's stored progress sets the percentage and label, and the listener is
     * registered again so later updates reach this button.
     */
    fun resumeDownloadTask() {
        val vo = fragment.mGameVo ?: return
        if (checkInstalledGame(vo.client_package_name)) {
            fragment.vb.cdgb.setText(fragment.getS(R.string.dakaiyouxi))
            return
        }
        val task = DlTask.getTask(vo.gameid.toLong())
        if (task != null) {
            var progress = DlProgress.get(vo.gameid.toLong())
            if (progress == null) {
                progress = DlProgress()
            }
            // The size check prevents a division by zero; for example, current 25 of size 100
            // gives 25.0, and the bar is set to 25.
            if (progress.size > 0) {
                val value =
                    abs(progress.current * 100.0 / progress.size)
                fragment.vb.cdgb.setProgress(value.toInt())
            }
            // Status 5 shows the open or install label and status 3 shows hc_continue_download;
            // every other status, including a default DlProgress, shows hc_tap_pause.
            if (progress.status == 5) {
                val isInstall =
                    checkInstalledGame(vo.client_package_name)
                if (isInstall) {
                    fragment.vb.cdgb.setText(fragment.getS(R.string.dakaiyouxi))
                } else {
                    fragment.vb.cdgb.setText(I18nHelper.getStr(R.string.hc_tap_install))
                }
            } else if (progress.status == 3) {
                fragment.vb.cdgb.setText(I18nHelper.getStr(R.string.hc_continue_download))
            } else {
                fragment.vb.cdgb.setText(I18nHelper.getStr(R.string.hc_tap_pause))
            }


            DlManager.register(vo.gameid.toLong(), downloadListener)
        } else {
            // Without a task, only the installed case changes the label; otherwise the button
            // keeps its current text.
            if (checkInstalledGame(vo.client_package_name)) {
                fragment.vb.cdgb.setText(fragment.getS(R.string.dakaiyouxi))
            }
        }
    }


    fun onDownloadClick() {
        // The unlogin_download_open flag defaults to true when absent; only while it is true must
        // the user pass checkLogin before clickDownload runs.
        val mmkv = MMKV.defaultMMKV()
        val unlogin_download_open = mmkv.decodeBool(
            "unlogin_download_open", true
        )
        if (unlogin_download_open) {
            if (fragment.checkLogin()) clickDownload()
        } else {
            clickDownload()
        }

    }

    /**
     * Requires login and a positive gameid. A declared orientation of landscape or portrait picks
     * the activity directly. Otherwise CloudGameHelper is queried with cloudGameId, and its
     * boolean result picks landscape for true and portrait for false.
     */
    fun onCloudClick() {

        if (! fragment.checkLogin()) return
        if ((fragment.mGameVo?.gameid ?: 0) <= 0) return

        var orientation = fragment.mGameVo?.client_extendinfo?.orientation
        if (orientation == "landscape"){
            CloudGameLandscapeActivity.startGame(fragment.act, fragment.mGameVo?.gameid ?: 0)
            return
        }
        if (orientation == "portrait"){
            CloudGamePortraitActivity.startGame(fragment.act, fragment.mGameVo?.gameid ?: 0)
            return
        }

        CloudGameHelper().getCloudGameInfo(cloudGameId) {
            // The helper's result is posted onto the main dispatcher before an activity is
            // started.
            CoroutineScope(Dispatchers.Main).launch {
                if (it){
                    CloudGameLandscapeActivity.startGame(fragment.act, fragment.mGameVo?.gameid ?: 0)
                }else{
                    CloudGamePortraitActivity.startGame(fragment.act, fragment.mGameVo?.gameid ?: 0)
                }
            }
        }

    }

    /**
     * Book games and missing data return before anything happens. After whichever branch runs,
     * including the browser branch, a logged-in user whose game has is_favorite 0 is favorited
     * silently, with no tips and type 2.
     */
    fun clickDownload() {
        if (fragment.mGameVo == null) return
        if (fragment.isBookGame) return
        if (fragment.game_type == 3 || fragment.game_type == 9){
            BrowserActivity.newInstance(
                fragment.act,   fragment.mGameVo?.gameDownloadUrl,true, fragment.mGameVo?.gamename_a,fragment.gameid.toString()
            )
        }else{
            if (OneKeyDownloadHelper.checkInstalled(fragment.gameid, fragment.mGameVo?.client_package_name)) {
                AppUtils.launchApp(fragment.mGameVo?.client_package_name)
            } else{
                download()
            }
        }

        if (fragment.mGameVo != null && fragment.mGameVo?.is_favorite == 0) {
            if (UserInfoModel.getInstance().isLogined) {
                setGameFavorite(false, fragment.mGameVo?.gameid ?: 0, 2)
            }
        }
    }

    /**
     * The checks run in order: debounce, is_deny() equal to 1, iOS-only, a non-empty
     * game_download_error shown verbatim, then URL verification; the first failure toasts and
     * stops. With the debounce, clicks at 1000 and 1400 ms leave the second ignored, while a click
     * at 1600 passes because 600 > 500. lastClick updates before the later checks, so a rejected
     * click still restarts the window.
     */
    fun download() {
        val now = System.currentTimeMillis()
        if (now - lastClick <= 500) return
        lastClick = now
        if (fragment.mGameVo != null && fragment.mGameVo?.is_deny() == 1) {
            ToastT.warning(fragment.getS(R.string.down1))
            return
        }
        if (fragment.mGameVo != null && fragment.mGameVo?.isIOSGameOnly == true) {
            ToastT.warning(fragment.getS(R.string.down2))
            return
        }
        if (!TextUtils.isEmpty(fragment.mGameVo?.game_download_error)) {
            ToastT.warning(fragment.mGameVo?.game_download_error)
            return
        }
        val url = fragment.mGameVo?.gameDownloadUrl
        if (!CommonUtils.downloadUrlVerification(url)) {
            ToastT.warning(fragment.getS(R.string.down3))
            return
        }
        // The work runs only after WRITE_EXTERNAL_STORAGE is granted; a denial shows
        // hc_permission_denied_save. The installed check is repeated inside the grant callback.
        PermissionHelper.check("android.permission.WRITE_EXTERNAL_STORAGE", {
            if (OneKeyDownloadHelper.checkInstalled(fragment.gameid, fragment.mGameVo?.client_package_name)) {
                AppUtils.launchApp(fragment.mGameVo?.client_package_name)
                return@check
            }
            var dlTask = DlTask.getTask(fragment.gameid.toLong())
            // An existing task gets the listener registered and is then toggled by processTask.
            // Otherwise a new task is built from mGameVo, with nulls replaced by 0 or empty
            // strings and the channel JSON as extra, added to DlManager, and the listener
            // registered.
            if (dlTask != null) {
                DlManager.register(fragment.gameid.toLong(), downloadListener)
                processTask(dlTask)
            } else {
                val gameId = fragment.mGameVo?.gameid?.toLong() ?: 0L
                val packageName = fragment.mGameVo?.client_package_name ?: ""
                val type = fragment.mGameVo?.game_type ?: 0

                val name = fragment.mGameVo?.gamename_a ?: ""
                val logo = fragment.mGameVo?.gameicon ?: ""
                val extra = AppChannelUtils.getChannelJson()
                dlTask = DlTask(
                    gameId, url ?: "", packageName,
                    type,
                    name,
                    logo,
                    extra
                )

                DlManager.addTask(dlTask)
                DlManager.register(fragment.gameid.toLong(), downloadListener)
            }
        }, {
            Toaster.showLong( I18nHelper.getStr(R.string.hc_permission_denied_save))
        })
    }

    /**
     * Acts on the stored progress status. Status 5 launches or installs the file, or removes the
     * task when the file is gone. Status 3 re-adds the task and shows paiduizhong. Any other
     * status pauses the task when size is positive, and adds it when size is 0.
     */
    fun processTask(task: DlTask) {

        var progress = DlProgress.get(task.gameId)
        if (progress == null) {
            progress = DlProgress()
        }

        if (progress.status == 5) {
            val file = DlManager.getDlFile(task.gameId)
            if (file.exists()) {
                //已copy文件，并已安装，点击启动游戏，否则安装
                val isInstall =
                    AppUtil.checkInstall(BaseApp.mInstance, task.packageName)
                if (isInstall) {
                    AppUtil.playGame(BaseApp.mInstance, task.packageName)
                } else {
                    AppUtil.installUpdate(BaseApp.mInstance, file)
                }
            } else {
                //文件不存在，移除任务
                DlManager.removeTask(task.gameId)
            }

        } else {
            if (progress.status == 3) {
                //继续下载，刷新状态为排队中
                DlManager.addTask(task)
                fragment.vb.cdgb.setText(fragment.getS(R.string.paiduizhong))
            } else {
                // A positive size with a status other than 3 or 5 is treated as an active
                // download, so this click pauses it and shows zantingzhong.
                if (progress.size > 0) {
                    DlManager.pauseTask(task.gameId)
                    fragment.vb.cdgb.setText(fragment.getS(R.string.zantingzhong))
                }else {
                    //开始下载，刷新状态为排队中
                    DlManager.addTask(task)
                    fragment.vb.cdgb.setText(fragment.getS(R.string.paiduizhong))
                }
            }
        }
    }

    /**
     * The getter builds a new listener object on each access, so every register call passes a
     * distinct instance; all callbacks write only to fragment.vb.cdgb.
     */
    val downloadListener: EasyDlListener
        get() = object : EasyDlListener() {
            @SuppressLint("SetTextI18n")
            override fun onProgress(progress: DlProgress) {
                super.onProgress(progress)


                // With size 0 no percentage can be computed, so download0 is shown. For example,
                // current 512 of size 2048 gives 25.0, the label becomes download4 plus the
                // formatted value plus %, and the bar is set to 25.
                if (progress.size == 0L) {
                    fragment.vb.cdgb.setText(fragment.getS(R.string.download0))
                    return
                }
                val value =
                    abs(progress.current * 100.0 / progress.size)
                val format = DecimalUtils.formatDouble2String(value)
                fragment.vb.cdgb.setText(fragment.getS(R.string.download4) + format + "%")
                fragment.vb.cdgb.setProgress(value.toInt())
            }

            override fun onPause(progress: DlProgress) {
                super.onPause(progress)
                fragment.vb.cdgb.setText(fragment.getS(R.string.download2))
            }

            // The package name is read from the finished file. If that package is installed the
            // label becomes kaishiyouxi; otherwise the installer starts from fragment.act, whereas
            // processTask passes BaseApp.mInstance.
            override fun onFinish(file: File) {
                super.onFinish(file)
                fragment.vb.cdgb.setText(fragment.getS(R.string.lijianzhuang))

                //下载完成，未安装则安装应用
                val packageName: String = AppUtil.getPackageName(
                    BaseApp.mInstance,
                    file.absolutePath
                )
                val isInstall =
                    AppUtil.checkInstall(BaseApp.mInstance, packageName)
                if (isInstall) {
                    fragment.vb.cdgb.setText(fragment.getS(R.string.kaishiyouxi))
                } else {
                    AppUtil.installUpdate(fragment.act, file)
                }
            }

            override fun onWait() {
                super.onWait()
                fragment.vb.cdgb.setText(fragment.getS(R.string.download6))
            }

            override fun onFailure(msg: String) {
                super.onFailure(msg)
                fragment.vb.cdgb.setText(fragment.getS(R.string.download3))
            }

            override fun onRemove() {
                // Resets the label to lijixiazai, the same text setGameTag sets, without calling
                // super.
                fragment.vb.cdgb.setText(fragment.getS(R.string.lijixiazai))
            }
        }

    fun setCloudGame(){
        // Cloud mode needs cloudGameOpen, isCloudGame() true and a non-empty, all-digit
        // game_cloud_code_4. In that case cdgb.init(false) runs and ccgb is shown and wired to
        // onCloudClick; every other case runs init(true) and hides ccgb.
        if (AppModel.cloudGameOpen && fragment.mGameVo?.isCloudGame() == true){
            var gameId = fragment.mGameVo?.game_cloud_code_4 ?: ""
            if (!TextUtils.isEmpty(gameId)&& TextUtils.isDigitsOnly(gameId)){
                isCloudGame = true
                cloudGameId = gameId
                fragment.vb.run {
                    cdgb.init(false)
                    ccgb.visibility = View.VISIBLE
                    ccgb.setOnEvent(object : CustomButtonEvent {
                        override fun onEvent() {
                            onCloudClick()
                        }
                    })
                }
            }else{
                fragment.vb.cdgb.init(true)
                fragment.vb.ccgb.visibility = View.GONE
            }
        }else{
            fragment.vb.cdgb.init(true)
            fragment.vb.ccgb.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Request code passed to startForResult when the comment page opens from the share view.
         */
        private const val ACTION_WRITE_COMMENT = 1092
    }
}
