/*
 * Hosts a WebView driven by a WebXCore for subclasses that supply a URL, a container and an
 * optional pay flag. During initViews it registers the file-upload launchers, asks for the URL and
 * binds a new WebXCore with it. It then routes the chrome client's file-chooser and title
 * callbacks back into this class and inserts the core's WebView into the container at full size. A
 * blank URL or a missing WebView finishes the activity instead. After that, resume, pause,
 * destroy, the back key and the share-result event are all forwarded to the stored core.
 */
package com.sy277.app2.wv.ui

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.sy277.app.base.BaseActivity
import com.sy277.app.config.Constants
import com.sy277.app2.wv.tool.WebViewFileUploadDelegate
import com.sy277.base.AbsViewModel
import com.sy277.base.ActivityBarControl

/**
 * ============================================================
 * AbstractWebActivity
 * ============================================================
 * 作用：
 * 1. 提供WebView页面通用能力
 * 2. 统一处理：
 *    - WebView生命周期
 *    - JS桥接
 *    - Chrome交互
 *    - 登录刷新
 * 3. 子类只需要实现：
 *    - 页面URL
 *    - WebView容器
 *    - 支付页配置
 **/
abstract class AbstractWebActivity :
    BaseActivity<AbsViewModel<*>>() {

    /**
     * Assigned only in initViews and cleared in onDestroy, so it is null before init, after
     * destroy, or when initViews stopped on a blank URL; every use therefore goes through ?.
     */
    protected var core:
            WebXCore? = null
        private set

    /**
     * ========================================================
     * 文件上传代理
     * ========================================================
     */
    private val fileUploadDelegate:
            WebViewFileUploadDelegate by lazy {
        // Created on first use so that it receives a fully constructed activity; this one instance
        // is both passed to bind and used for the chooser callback, so both share the same
        // registered launchers.
        WebViewFileUploadDelegate(this)
    }

    /**
     * ========================================================
     * 子类提供页面URL
     * ========================================================
     */
    abstract fun getUrl():
        String?

    override fun barControl():
            ActivityBarControl {
        return ActivityBarControl(
            true,
            true,
            true,
            false,
            true
        )
    }
    /**
     * ========================================================
     * 子类提供WebView容器
     * ========================================================
     */
    abstract
    fun getWebViewContainer():
            FrameLayout

    /**
     * ========================================================
     * 是否为支付页
     * ========================================================
     */
    open fun isPayPage():
            Boolean {

        return false
    }
    override fun getStateEventKey():
            Any? {

        return null
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        // Set before super.onCreate: ADJUST_RESIZE shrinks the window above the keyboard so
        // focused web inputs stay in view, and STATE_HIDDEN keeps the keyboard closed when the
        // page opens.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        super.onCreate(savedInstanceState)

        setImmersiveStatusBar(
            true,
            Color.WHITE
        )
    }

    /**
     * ========================================================
     * 初始化WebView
     * ========================================================
     */
    override fun initViews(
        savedInstanceState: Bundle?
    ) {
        super.initViews(
            savedInstanceState
        )

        showSuccess()

        /**
         * ====================================================
         * 必须在ACTIVITY创建阶段注册
         * ====================================================
         */
        fileUploadDelegate
            .registerLaunchers(this)

        // Subclasses may derive state inside getUrl (BrowserActivity sets its H5 flag here), so
        // anything reading that state must run after this call.
        val url = getUrl()

        if (
            url.isNullOrBlank()
        ) {
            // Returning here leaves core null, which turns every later lifecycle forward and
            // handleBack into a no-op.
            finish()
            return
        }

        /**
         * ====================================================
         * 创建WebViewCore
         * ====================================================
         */
        val xCore = WebXCore()

        // No fragment is passed as the second argument, unlike AbstractWebFragment; isPayPage is
        // read only once, here.
        xCore.bind(
            this,
            null,
            url,
            isPayPage(),
            fileUploadDelegate
        )

        /**
         * ====================================================
         * Chrome文件上传
         * ====================================================
         */
        xCore.chromeClient
            .fileUploadCallback = { callback, params ->

                fileUploadDelegate
                    .onShowFileChooser(
                        callback,
                        params
                    )
            }

        /**
         * ====================================================
         * 标题刷新
         * ====================================================
         */
        xCore.chromeClient
            .titleCallback = { title ->

                onTitleChanged(title)
            }

        // Stored before the WebView null check, so even if the activity finishes below, onDestroy
        // still destroys this core.
        core = xCore

        /**
         * ====================================================
         * 添加WebView
         * ====================================================
         */
        val currentWv = xCore.wv
            ?: run {
                finish()
                return
            }

        // The WebView fills the container; it is attached and made visible before doWebViewInit
        // and onWebViewReady run.
        getWebViewContainer()
            .addView(
                currentWv,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        currentWv.visibility = View.VISIBLE
        core?.doWebViewInit()
        onWebViewReady()
    }

    open
    /**
     * Called once, after the WebView is attached and initialised; subclasses can safely set up
     * their UI here.
     */
    fun onWebViewReady() {
    }

    /**
     * ========================================================
     * 默认标题
     * ========================================================
     */
    open
    /**
     * Receives each title reported by the chrome client's title callback; the default ignores it.
     */
    fun onTitleChanged(
        title: String
    ) {
    }

    /**
     * ========================================================
     * 监听事件
     * ========================================================
     */
    override fun dataObserver() {
        super.dataObserver()

        // Each share result posted under this key is passed as a string to the JS bridge; results
        // arriving while core is null are dropped.
        val liveData =
            registerObserver(
                Constants.EVENT_KEY_BROWSER_SHARE_CALLBACK,
                String::class.java
            )

        liveData.observe(this) {
            core?.js
                ?.onShareResultToJs(
                    it.toString()
                )
        }
    }

    /**
     * ========================================================
     * 返回键
     * ========================================================
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Only a BACK press with ACTION_DOWN consults handleBack; true consumes the key, while
        // false or any other key falls through to the default handling, which closes the activity
        // on BACK.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (
                    event?.action ==
                    KeyEvent.ACTION_DOWN
                ) {
                    // 返回事件已被页面处理（比如网页可以往回退）
                    if (handleBack()) {
                        true // 不执行退出逻辑
                    } else {
                        super.onKeyDown(keyCode, event)
                    }
                }else {
                    super.onKeyDown(keyCode, event)
                }
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Returns false when there is no core, so the back key then closes the page.
     */
    open fun handleBack(): Boolean {
        // 默认实现是询问 WebX 引擎是否能回退
        return core?.onBack() ?: false
    }

    /**
     * ========================================================
     * Activity生命周期转发
     * ========================================================
     */
    override fun onResume() {
        // The core resumes before the base class; the user refresh runs afterwards, on every
        // return to this screen.
        core?.onResume()
        super.onResume()
        core?.freshUser()
    }

    override fun onPause() {
        core?.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        // The core is torn down and released before its WebView is detached from the container and
        // before super.onDestroy.
        core?.onDestroy()
        core = null

        getWebViewContainer()
            .removeAllViews()

        super.onDestroy()
    }
}
