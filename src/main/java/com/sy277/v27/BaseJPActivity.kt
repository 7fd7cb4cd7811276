/*
 * Provides an abstract Compose activity base that locks portrait orientation, draws edge to edge,
 * and wraps each subclass's Content() in a coloured background with an optional top image and
 * optional system-bar padding. On every screen except YqSDKAuthActivity it also overlays a
 * floating layout. onCreate first checks the app status: it either restarts into MainActivity or
 * creates the loading dialog that the loading and loadingComplete helpers rely on. Image picking
 * runs from the camera or gallery through doImageResult into a square UCrop. The crop result
 * arrives in onActivityResult and is handed to onImageSelect. getResources and attachBaseContext
 * fix the font scale, the width adaptation and the language for every resource lookup.
 */
package com.sy277.v27

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AdaptScreenUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.engine.GlideEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.dialog.LoadingDialog
import com.sy277.app.core.view.main.MainActivity
import com.sy277.app2.float_.NewFloatLayout
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.white
import com.sy277.sdk.auth.YqSDKAuthActivity
import com.sy277.v28.ui.AdaptTheme
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseJPActivity : ComponentActivity() {

    /**
     * Only created when the app status is not -1. After a restart it stays null, so every loading
     * helper silently does nothing.
     */
    private var loadingDialog: LoadingDialog? = null

    open val dark: Boolean = false
    /**
     * Zero means no top image. Any positive resource id is drawn full width, behind the content
     * box.
     */
    open val topBgResId: Int = 0
    open val paddingStatusBar: Boolean = true
    open val color: Color = white

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        //锁定竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Runs before initData and setContent, so the loading dialog already exists when subclass
        // init code calls loading().
        validateAppStatus()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        initData()
        setContent {
            AdaptTheme {
                // Keyed on Unit, so the bar styles are applied once when the composition enters.
                // The detect-dark lambdas ignore the system theme and return the dark property.
                // The navigation bar uses the lightScrim and darkScrim values declared below,
                // which are set at construction and so before onCreate.
                DisposableEffect(Unit) {
                    // 根据 dark 配置状态栏和导航栏样式
                    enableEdgeToEdge(
                        statusBarStyle = SystemBarStyle.auto(
                            Color.Transparent.toArgb(),
                            Color.Transparent.toArgb(),
                        ) { dark },
                        navigationBarStyle = SystemBarStyle.auto(
                            lightScrim,
                            darkScrim,
                        ) { dark },
                    )
                    onDispose {}
                }
                Box(
                    modifier = (Modifier)
                        .fillMaxSize()
                        .background(color = color)
                ) {
                    if (topBgResId > 0) {
                        Image(
                            painter = painterResource(topBgResId),
                            contentDescription = null,
                            modifier = Modifier.Companion.fillMaxWidth(),
                            contentScale = ContentScale.FillWidth
                        )
                    }
                    // When paddingStatusBar is false, content draws under both the status and
                    // navigation bars. When true, systemBarsPadding insets it from both.
                    Box(
                        modifier = if (paddingStatusBar) {
                            Modifier
                                .fillMaxSize()
                                .systemBarsPadding()
                        } else {
                            (Modifier)
                                .fillMaxSize()
                        }
                    ) {
                        Content()
                    }
                }
            }
            //悬浮窗
            if (this@BaseJPActivity !is YqSDKAuthActivity) {
                // Composed after AdaptTheme at the top level of setContent, so the floating layout
                // draws above the themed content.
                NewFloatLayout(this@BaseJPActivity)
            }
        }
    }

    /**
     * Hook that runs during onCreate, after the status check and before setContent.
     */
    open fun initData() {}

    @Composable
    abstract fun Content()

    /**
     * 验证应用运行状态
     */
    private fun validateAppStatus() {
        if (AppStatusManager.getInstance().appStatus == -1) {
            restartApp()
        } else {
            initLoading()
        }
    }

    /**
     * 重启应用
     */
    open fun restartApp() {
        try {
            val intent = Intent(this, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so MainActivity becomes the
            // only activity in the new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initLoading() {
        loadingDialog = LoadingDialog(this)
    }

    /**
     * If the dialog is already showing, it returns without changing the tip. The tip is set on the
     * caller's thread, while show is posted to the main thread through lifecycleScope, so the show
     * is cancelled if the lifecycle ends first.
     */
    open fun loading(msg: String) {
        loadingDialog?.let {
            if (it.isShowing) return
            it.setTip(msg)
            lifecycleScope.launch(Dispatchers.Main) {
                this@BaseJPActivity.loadingDialog?.show()
            }
        }
    }

    /**
     * Resolves the string inside a main-thread coroutine and then delegates. That is two main
     * dispatches before the dialog shows.
     */
    open fun loading(resourceId: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            loading(resources.getString(resourceId))
        }
    }

    open fun loading() {
        lifecycleScope.launch(Dispatchers.Main) {
            loading(I18nHelper.getStr(R.string.shujujiazaizhongdian))
        }
    }

    /**
     * The showing check happens on the main thread, after any show queued by an earlier loading
     * call has run.
     */
    open fun loadingComplete() {
        loadingDialog?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                // This second main dispatch matches the two hops that loading(Int) and loading()
                // take, so the check queues behind their show.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (it.isShowing) this@BaseJPActivity.loadingDialog?.dismiss()
                }
            }
        }
    }

    /**
     * Uses the camera without a compress engine. The result returns through forResultActivity.
     */
    fun getImageFromCamera() {
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .forResultActivity(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    doImageResult(result)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Allows a single image. The engine below passes originals through unchanged, so compression
     * is effectively skipped.
     */
    fun getImageFromGallery() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .isOriginalSkipCompress(false)
            .setCompressEngine(engine)
            .isPreviewImage(true)
            .isDisplayCamera(true)
            .setMaxSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    doImageResult(result)
                }

                override fun onCancel() {
                }
            })
    }

    private fun doImageResult(result: ArrayList<LocalMedia>?) {
        if (result.isNullOrEmpty()) {
            return
        }

        // Only the first selected item is used.
        val localMedia = result[0]
        // A null media item or path becomes an empty string, which the blank check then rejects.
        val availablePath = localMedia?.availablePath ?: ""
        Log.e("image", "BaseJPActivity : availablePath ${availablePath}")
        if (availablePath.isBlank()) {
            return
        }
        val file = File(availablePath)
        if (file.exists()) {
            // Uses a fixed file name in the external cache, so each crop overwrites the previous
            // one.
            val destination = Uri.fromFile(
                File(
                    externalCacheDir,
                    "crop_temp.jpeg"
                )
            )
            // Forces a 1:1 ratio capped at 512 pixels per side. For example, a 2000x1500 photo is
            // cropped to a square no larger than 512x512.
            val uCrop = UCrop.of(
                Uri.fromFile(file),
                destination
            ).withMaxResultSize(512, 512)
                .withAspectRatio(1F, 1F)
            // The cropped result returns to onActivityResult with UCrop.REQUEST_CROP.
            uCrop.start(this@BaseJPActivity)
        }
    }

    /**
     * Hook that receives the cropped file's path. The path is an empty string when UCrop returns
     * no output URI.
     */
    open fun onImageSelect(path: String) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A successful crop is handled and the method returns. Any other result falls through to
        // the error check, and super is never called.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                val resultUri = UCrop.getOutput(data)
                val path = resultUri?.path ?: ""
                Log.e("image", "BaseJPActivity : crop ${path}")
                onImageSelect(path)
            }
            return
        }
        // Shows the error toast for any request that returns UCrop.RESULT_ERROR, whatever its
        // request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            ToastT.error(I18nHelper.getStr(R.string.code_68a82381))
        }
    }

    /**
     * Hands every source URI straight back as its own key with a null compressed path.
     */
    private val engine: CompressFileEngine = object : CompressFileEngine {
        override fun onStartCompress(
            context: Context?,
            source: ArrayList<Uri>?,
            call: OnKeyValueResultCallbackListener?
        ) {
            // 不做压缩，原样返回每个文件
            source?.forEach { call?.onCallback(it.toString(), null) }
        }
    }

    /**
     * Scrims are white at alpha 0xe6 for the light navigation bar and near-black at alpha 0x80 for
     * the dark one.
     */
    val lightScrim = android.graphics.Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
    val darkScrim = android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)

    /**
     * 重写此方法以使Activity在AdaptScreen模式下适应。
     *
     * @return Resources 返回适应的Resources对象
     */
    override fun getResources(): Resources {
        // 调用父类的getResources方法获取默认的Resources对象
        val resources = super.getResources()

        // 获取Configuration对象，用于更新Resources对象的配置
        val configuration: Configuration = resources.configuration

        // 强制设置字体比例为标准大小，忽略系统字体比例设置
        configuration.fontScale = 1.0f
        // Mutates the configuration on every getResources call, so system font-size changes never
        // reach this activity.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // 启用屏幕适配，假设设计图宽度为360像素，可根据实际设计稿调整
        return AdaptScreenUtils.adaptWidth(resources, 360)
    }

    //重写 支持多语言
    override fun attachBaseContext(newBase: Context?) {
        // Wraps the context before it is attached, so every later resource lookup, including
        // getResources above, uses the language I18nHelper chooses.
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }
}
