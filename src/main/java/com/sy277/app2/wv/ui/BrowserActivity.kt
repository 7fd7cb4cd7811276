/*
 * Shows a general-purpose web page on top of AbstractWebActivity. It builds the URL from intent
 * extras: either a bundled asset, served through the asset-loader origin when available and
 * otherwise as a file URL, or a remote URL. In H5 game mode it hides the title bar, goes full
 * screen and asks for confirmation before any exit. The companion object builds the launch
 * intents, and every normal, pay and H5 overload funnels into one method that checks the activity
 * and URL.
 */
package com.sy277.app2.wv.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.databinding.ActivityBrowserBinding
import com.sy277.app2.wv.tool.WebViewAssetLoaderHelper
import java.util.Locale

class BrowserActivity : AbstractWebActivity() {

    /**
     * Bound before super.initViews, because the parent calls getWebViewContainer during its own
     * initialisation.
     */
    private lateinit var vb: ActivityBrowserBinding

    /**
     * Set inside getUrl and later read by setH5FullScreen and handleBack; local pages return
     * early, so it stays false for them.
     */
    private var isH5Flag = false
    private var gamename = ""

    override fun getLayoutId() = R.layout.activity_browser

    override fun getWebViewContainer(): FrameLayout = vb.container

    override fun getUrl(): String? {
        // The local branch ignores url, isH5Game and gamename entirely.
        val isLocal = intent.getBooleanExtra("isLocal", false)
        if (isLocal) {
            val assetsFile = intent.getStringExtra("assetsFile") ?: ""
            // When the helper is available, the page uses the local https origin; otherwise it
            // falls back to the android_asset file URL. A missing assetsFile gives the bare assets
            // path.
            return if (WebViewAssetLoaderHelper.getInstance().isAvailable()) {
                "https://local.app.example/assets/$assetsFile"
            } else {
                "file:///android_asset/$assetsFile"
            }
        }

        val url = intent.getStringExtra("url")
        isH5Flag =
            intent.getBooleanExtra("isH5Game", false) || url?.uppercase(Locale.US)?.contains("H5SDK") == true
        gamename = intent.getStringExtra("gamename") ?: ""
        return url
    }

    override fun isPayPage(): Boolean {
        // Defaults to false when the extra is absent, as it is for the openUrl and openLocal
        // intents.
        return intent.getBooleanExtra("pay", false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // this.content is the root view inflated by the base class.
        vb = ActivityBrowserBinding.bind(this.content)
        super.initViews(savedInstanceState)

        // isH5Flag 在父类初始化（getUrl）时确定，之后再调整UI
        setH5FullScreen()

    }

    /**
     * Both buttons are wired only once the WebView exists; the back icon goes through handleBack,
     * so H5 pages show the exit dialog.
     */
    override fun onWebViewReady() {
        // 在 WebView 初始化完成后设置标题监听
        vb.tvClosePage.setOnClickListener { finish() }
        vb.ivBack.setOnClickListener { if (!handleBack()) finish() }

        // Titles from this event and from the chrome client both go to setTitle, so whichever
        // arrives last is shown.
        val titleEvent = registerObserver("WEBVIEW_TITLE", String::class.java)
        titleEvent.observe(this) { title -> title?.let { setTitle(it) } }
    }

    override fun onTitleChanged(title: String) {
        setTitle(title)
    }

    override fun handleBack(): Boolean {
        // In H5 mode back is always consumed and never walks the web history; only the dialog's
        // positive button finishes.
        if (isH5Flag) {
            confirmExitH5Game()
            return true
        }

        return core?.onBack() ?: false;
    }

    private fun confirmExitH5Game() {
        // The message concatenates the prompt text, the game name and "?"; an empty gamename
        // leaves just the prompt.
        AlertDialog.Builder(this)
            .setTitle(getS(R.string.tishi))
            .setMessage(getS(R.string.shifoutuichu) + gamename + "?")
            .setPositiveButton(getS(R.string.shi)) { d, _ ->
                d.dismiss()
                finish()
            }
            .setNegativeButton(getS(R.string.fou)) { d, _ -> d.dismiss() }
            .show()
    }

    /**
     * Runs after super.initViews, so isH5Flag has already been set by getUrl.
     */
    private fun setH5FullScreen() {
        if (isH5Flag) {
            vb.rlTitleBar.visibility = View.GONE
            vb.v.visibility = View.GONE;
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    companion object {
        /**
         * Type values for toService; type 4 is handled there without a named constant.
         */
        const val SERVICE_PRIVACY = 1
        const val SERVICE_AGREEMENT = 2
        const val SERVICE_SERVER = 3

        /**
         * 打开普通网页
         */
        fun newInstance(activity: Activity?, url: String?) {
            // Null or blank input is ignored quietly, and no page opens.
            if (activity == null || url.isNullOrBlank()) return
            newInstance(activity, url, false, "", "", false)
        }

        /**
         * 【支付专用入口】
         * @param activity 当前上下文
         * @param url 支付订单的 URL 地址
         */
        fun newPayInstance(activity: Activity, url: String) {
            // No checks here; the final overload drops a blank URL.
            newInstance(activity, url, false, "", "", true)
        }

        /**
         * 【H5 游戏专用】
         * 适用场景：应用内部开启网页游戏
         * @param isH5Game 是否标识为 H5 游戏（影响顶部标题栏的隐藏逻辑）
         */
        fun newInstance(
            activity: Activity?,
            url: String?,
            isH5Game: Boolean,
            gamename: String?,
            gameid: String?
        ) {
            // Opens without pay mode.
            newInstance(activity, url, isH5Game, gamename, gameid, false)
        }

        /**
         * 【统一底层入口】
         * 其余所有 newInstance 和 newPayInstance 最终都会调到这里
         * 负责构建 Intent 并通过 startActivity 启动页面
         */
        fun newInstance(
            activity: Activity?,
            url: String?,
            isH5Game: Boolean,
            gamename: String?,
            gameid: String?,
            isPay: Boolean
        ) {
            // Every public newInstance path ends here, and a null activity or blank URL means
            // nothing starts.
            if (activity == null || url.isNullOrBlank()) return
            activity.startActivity(Intent(activity, BrowserActivity::class.java).apply {
                putExtra("url", url)    // 核心加载地址
                putExtra("isH5Game", isH5Game) // H5游戏标记
                putExtra("gameid", gameid ?: "")
                putExtra("gamename", gamename ?: "")
                putExtra("pay", isPay)    // 支付模式开关
            })
        }

        /**
         * Any type other than 1–4 does nothing.
         */
        fun toService(activity: Activity, type: Int) {
            when (type) {
                SERVICE_PRIVACY -> {
                    // USE_ONLINE_HTML chooses the remote URL; otherwise the bundled asset page
                    // opens.
                    if (AppBuildConfig.USE_ONLINE_HTML) openUrl(activity, AppBuildConfig.privacyPolicy)
                    else openLocal(activity, "policy.html")
                }
                SERVICE_AGREEMENT -> {
                    if (AppBuildConfig.USE_ONLINE_HTML) openUrl(activity, AppBuildConfig.userAgreement)
                    else openLocal(activity, "agreement.html")
                }
                SERVICE_SERVER -> {
                    if (AppBuildConfig.USE_ONLINE_HTML) openUrl(activity, AppBuildConfig.serverPolicy)
                    else openLocal(activity, "server.html")
                }
                // Always loaded online, whatever USE_ONLINE_HTML is.
                4 -> openUrl(activity, AppBuildConfig.sdkManifest)
            }
        }

        /**
         * No blank check here: a null or blank URL reaches initViews, which finishes the activity.
         */
        private fun openUrl(activity: Activity, url: String?) {
            activity.startActivity(Intent(activity, BrowserActivity::class.java).apply {
                putExtra("url", url)
            })
        }

        /**
         * Only the local extras are set, so H5 mode and pay mode both stay off.
         */
        private fun openLocal(activity: Activity, assetsFile: String) {
            activity.startActivity(Intent(activity, BrowserActivity::class.java).apply {
                putExtra("isLocal", true)
                putExtra("assetsFile", assetsFile)
            })
        }
    }
}
