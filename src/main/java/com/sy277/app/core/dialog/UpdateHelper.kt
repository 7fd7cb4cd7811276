/*
 * Runs an in-app APK update: it shows an update dialog, downloads the package with OkHttp on a
 * background thread, and passes the file to the system installer. startUpdate picks the path. A
 * forced update opens a dialog that cannot be cancelled, and its button starts the download or,
 * under some build and install conditions, uninstalls this app. A non-forced update downloads with
 * no dialog unless "Later" was pressed earlier the same day. Download callbacks post messages to a
 * main-thread Handler, which updates the inner UpdateDialog and either installs at once or asks
 * first.
 */
package com.sy277.app.core.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SizeUtils
import com.sy277.app.AppBuildConfig
import com.sy277.app.core.ui.dialog.CustomDialog
import com.sy277.app.databinding.DialogUpdateNew1Binding
import com.sy277.app2.utils.I18nHelper
import com.sy277.http.HttpHelper
import com.tencent.mmkv.MMKV
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import lib.core.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

/**
 * 自定义升级弹窗
 */
class UpdateHelper(
    val context: Context,
    private val versionName: String,
    private val force: Boolean,
    private val url: String,
    private val txt: String,
    private val uninstall: Boolean = false,
) {

    companion object {
        /**
         * MMKV key for the day stamp saved when "Later" is pressed; startUpdate skips the download
         * while it equals today's stamp, and confirming an install removes it.
         */
        const val DATE_VERSION: String = "DATE_VERSION"

        /**
         * Codes the download callback posts to mainHandler; progress carries the percent in arg1,
         * and success carries the downloaded File in obj.
         */
        const val MSG_PROGRESS: Int = 1
        const val MSG_SUCCESS: Int = 2
        const val MSG_ERROR: Int = 3
        const val MSG_COMPLETE_UI: Int = 4
    }

    private var mmkv: MMKV = MMKV.defaultMMKV()
    /**
     * Set when a download starts; downloadApk returns early while it is true, so repeated calls or
     * taps start only one request.
     */
    private var isDownloadNow = false
    /**
     * Copied from force in startUpdate; the Handler reads it to choose between installing at once
     * and asking first.
     */
    private var isForce = false
    var updateDialog: UpdateDialog? = null

    private val dtStr: String
    private val mainHandler: Handler
    private val client: OkHttpClient

    init {
        // The stamp uses Shanghai time, so "today" does not depend on the device time zone; day 32
        // of a year gives "<year>-32". It is only compared for equality.
        val time = Clock.System.now().toLocalDateTime(TimeZone.of("Asia/Shanghai"))
        dtStr = "${time.year}-${time.dayOfYear}"
        // 初始化Handler
        mainHandler = object : Handler(Looper.getMainLooper()) {
            // Runs on the main looper, so dialog views are touched only on the UI thread even
            // though download callbacks arrive on OkHttp threads.
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    MSG_PROGRESS -> {
                        val progress = msg.arg1
                        updateDialog?.updateProgress(progress)
                    }

                    MSG_SUCCESS -> {
                        val apkFile = msg.obj as File
                        // Forced: the button becomes an install trigger and the installer opens at
                        // once, so the user can start it again if they back out.
                        if (isForce) {
                            updateDialog?.setCompleteState {
                                installApk(apkFile)
                            }
                            //强制更新无需二次退出
                            installApk(apkFile)
                        } else {
                            // Non-forced downloads ran with no dialog on screen, so a new dialog
                            // asks before installing.
                            showInstallConfirmDialog(apkFile)
                        }
                    }

                    MSG_ERROR -> {
                        updateDialog?.dismiss()
                    }
                }
            }
        }

        // 先获取原始客户端
        client = HttpHelper.instance.httpClientBuilder
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .connectTimeout(5, TimeUnit.MINUTES)
            .callTimeout(5, TimeUnit.MINUTES)
            .build()
    }

    /**
     * Entry point. Forced updates always show the dialog. Non-forced ones start a background
     * download with no dialog, unless the stored stamp equals today's.
     */
    fun startUpdate() {
        val url = this.url
        this.isForce = force
        if (isForce) {// 强制更新直接显示对话框
            showForceUpdateDialog(url)
            return
        }
        // With the empty default, a missing key never matches today, so the download goes ahead.
        val cache: String = mmkv.getString(DATE_VERSION, "") ?: ""
        // 非强制更新则检查当天是否提示过
        if (this.dtStr != cache) {
            downloadApk(url)
        }
    }

    private fun showForceUpdateDialog(apkUrl: String) {
        // The force and uninstall flags decide the button layout, and fresh may relabel the button
        // to uninstall.
        this.updateDialog = UpdateDialog(context, force, txt, versionName, uninstall)
        this.updateDialog?.show()
        if (uninstall) {
            this.updateDialog?.fresh()
        }
        this.updateDialog?.setOnUpdateClickListener {
            // When the build id is not "1", the uninstall flag is set and the named package is
            // installed, the button removes this app instead of downloading.
            if (AppBuildConfig.APP_UPDATE_ID != "1" && uninstall && AppUtils.isAppInstalled("com.rallavan.btgame")) {
                AppUtils.uninstallApp(context.packageName)
            } else {
                downloadApk(apkUrl)
            }
        }
    }

    private fun showInstallConfirmDialog(apkFile: File) {
        updateDialog = UpdateDialog(context, false, txt, versionName)
        updateDialog?.setOnUpdateClickListener {
            // Removing the stamp means a later startUpdate on the same day is not suppressed.
            mmkv.remove(DATE_VERSION)
            installApk(apkFile)
        }
        updateDialog?.show()
    }

    private fun downloadApk(url: String) {
        if (isDownloadNow) {
            return
        }
        isDownloadNow = true

        // 下载到外部存储的应用私有目录
        val downloadDir =
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)

        // The file name is fixed, so each download replaces the previous one.
        val apkFile = File(downloadDir, "app_update.apk")

        // 如果文件已存在，先删除
        if (apkFile.exists()) {
            apkFile.delete()
        }

        val request = Request.Builder()
            .url(url)
            .build()

        // enqueue runs these callbacks off the main thread, so all UI work is posted through
        // mainHandler.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.obtainMessage(MSG_ERROR, e).sendToTarget()
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx response is closed and reported as an error; sendToTarget returns
                // Unit, so it can serve as the return value.
                if (!response.isSuccessful) {
                    response.close()
                    return mainHandler.obtainMessage(MSG_ERROR).sendToTarget()
                }
                val body = response.body ?: return mainHandler.obtainMessage(MSG_ERROR).sendToTarget()
                // The length is -1 when the server sends none; progress then stays 0 throughout.
                val totalSize = body.contentLength()
                val sink: BufferedSink = apkFile.sink().buffer()
                val source = body.source()

                try {
                    var downloadedSize = 0L
                    var bytesRead = 0L
                    val buffer = ByteArray(8192)

                    // read returns -1 at the end of the stream; each pass copies up to 8192 bytes.
                    while ((source.read(buffer).also { bytesRead = it.toLong() }) != -1) {
                        sink.write(buffer, 0, bytesRead.toInt())
                        downloadedSize += bytesRead

                        // 更新进度
                        val progress = if (totalSize > 0) {
                            (downloadedSize * 100 / totalSize).toInt()
                        } else {
                            0
                        }

                        // One message per chunk. For example, 4,096,000 of 10,240,000 bytes gives
                        // 4096000*100/10240000 = 40. The multiply happens in Long before the
                        // divide, so it neither overflows Int nor truncates to 0.
                        mainHandler.obtainMessage(MSG_PROGRESS, progress, 0).sendToTarget()
                    }

                    // Flush and close before posting success, so the installer only sees a fully
                    // written file.
                    sink.flush()
                    sink.close()
                    mainHandler.obtainMessage(MSG_SUCCESS, apkFile).sendToTarget()
                } catch (e: Exception) {
                    // Close quietly so a cleanup failure does not replace the original error.
                    runCatching { sink.close() }
                    mainHandler.obtainMessage(MSG_ERROR, e).sendToTarget()
                } finally {
                    // Runs on both the success and the failure path once the body is being read.
                    response.close()
                }
            }
        })
    }

    @Suppress("DEPRECATION")
    private fun installApk(apkFile: File) {
        println(apkFile.absolutePath)

        val intent = Intent(Intent.ACTION_VIEW)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// >= API 24
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
        } else {// < API 24
            Uri.fromFile(apkFile)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // The read grant lets the installer open the content URI; NEW_TASK is needed because
        // context may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * An inner class, so it can read the outer mmkv, dtStr, force and updateDialog. It wraps a
     * centred CustomDialog 316dp wide.
     */
    inner class UpdateDialog(context: Context, isForceUpdate: Boolean, txt: String, version: String, uninstall: Boolean = false) {
        val vb = DialogUpdateNew1Binding.inflate(LayoutInflater.from(context))
        private val dialog: CustomDialog
        private val progressBar: ProgressBar = vb.pb
        private var onCompleteAction: (() -> Unit)? = null

        init {
            val dialogWidth = SizeUtils.dp2px(316f)
            dialog = CustomDialog(
                context,
                vb.root,
                dialogWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
                R.style.common_dialog
            )
            vb.tvContent.text = txt
            // Neither back nor an outside touch closes it; only the buttons do.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)

            // Forced updates hide "Later" with INVISIBLE, which keeps its space in the layout.
            if (isForceUpdate) {
                vb.tvNext.visibility = View.INVISIBLE
                vb.tvNext.isEnabled = false
            } else {
                vb.tvDownload.text = I18nHelper.getStr(com.sy277.app.R.string.hc_install_now)
                vb.tvNext.visibility = View.VISIBLE
                vb.tvNext.isEnabled = true
            }
            vb.tvVersion.text = version
            // 默认行为
            vb.tvDownload.setOnClickListener {
                // "immediate" button is clicked.
            }
            // Saves today's stamp so startUpdate skips the download for the rest of the day.
            vb.tvNext.setOnClickListener {
                // "Later" button is clicked.
                mmkv.putString(DATE_VERSION, dtStr)
                dismiss()
            }
        }

        fun show() {
            dialog.show()
        }

        fun dismiss() {
            dialog.dismiss()
        }

        /**
         * Replaces the default listener. The button is disabled and shows the preparing label
         * before the action runs, so a double tap cannot fire it twice.
         */
        fun setOnUpdateClickListener(action: () -> Unit) {
            vb.tvDownload.setOnClickListener {
                // "Immediate" button is clicked.
                vb.tvDownload.isEnabled = false
                vb.tvDownload.text = I18nHelper.getStr(com.sy277.app.R.string.zhunbeizhong)
                action()
            }
        }

        // 进度更新方法
        fun updateProgress(progress: Int) {
            // Called through the Handler for every chunk; the same percent also appears as the
            // button text.
            progressBar.progress = progress
            vb.tvDownload.text = "$progress%"
        }

        // 添加完成状态更新
        fun setCompleteState(action: () -> Unit) {
            // Fills the bar and re-enables the button, so the user can open the installer again
            // after leaving it.
            onCompleteAction = action
            vb.pb.max = 100
            vb.pb.progress = 100
            vb.tvDownload.text = I18nHelper.getStr(com.sy277.app.R.string.hc_install_now)
            vb.tvDownload.isEnabled = true
            // Forced updates keep the dialog open after the installer opens, so the app stays
            // blocked; other updates dismiss it.
            vb.tvDownload.setOnClickListener {
                // 执行安装操作
                action()
                //强制更新需要二次退出
                if (!force) {
                    dismiss()
                }
            }
        }

        //强制卸载老包
        fun fresh(){
            // Acts only on forced uninstall dialogs when the build id is not "1". The relabel and
            // listener swap run on the main thread.
            if (AppBuildConfig.APP_UPDATE_ID != "1" && uninstall && force) {
                CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        // 切换为卸载状态
                        vb.tvDownload.text = I18nHelper.getStr(com.sy277.app.R.string.hc_uninstall_now)
                        updateDialog?.setOnUpdateClickListener {
                            AppUtils.uninstallApp(context.packageName)
                        }
                    }
                }
            }
        }
    }
}
