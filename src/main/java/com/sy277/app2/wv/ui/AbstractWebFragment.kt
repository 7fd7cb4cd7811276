/*
 * Fragment counterpart of the web activity. Once the view exists, it creates a file-upload
 * delegate on the host activity and destroys any earlier core. It then binds a new WebXCore with
 * this fragment, routes file-chooser requests to the delegate and attaches the WebView. Finally it
 * observes the user-info LiveData so the page can refresh the login state. A blank URL or a null
 * WebView pops the fragment, and any exception during setup is only printed.
 */
package com.sy277.app2.wv.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import com.sy277.app.core.data.model.user.UserInfoData
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.wv.tool.WebViewFileUploadDelegate
import ui.fragment.SupportFragment

/**
 * ============================================================
 * AbstractWebFragment
 * ============================================================
 * 作用：
 * 1. 提供WebView页面通用能力
 * 2. 统一处理：
 *    - WebView生命周期
 *    - JS桥接
 *    - Chrome交互
 *    - 登录刷新
 *    - 账号切换刷新
 * 3. 子类只需要实现：
 *    - 页面URL
 *    - WebView容器
 *    - 支付页配置
 **/
abstract class AbstractWebFragment: SupportFragment(), Observer<UserInfoData?>  {

    /**
     * Null until initWebView succeeds, after onDestroy, or if setup threw, so every call on it is
     * null-guarded.
     */
    protected var core:WebXCore? = null
        private set

    /**
     * ========================================================
     * 文件上传代理
     * ========================================================
     */
    private var fileUploadDelegate: WebViewFileUploadDelegate? = null

    /**
     * ========================================================
     * 子类提供页面URL
     * ========================================================
     */
    abstract fun getUrl(): String

    /**
     * ========================================================
     * 子类提供WebView容器
     * ========================================================
     */
    abstract fun getWebViewContainer(): FrameLayout

    /**
     * ========================================================
     * 是否为支付页
     * ========================================================
     */
    open fun isPayPage(): Boolean {
        // Read once, while the core is bound.
        return false
    }

    /**
     * ========================================================
     * 初始化WebView
     * ========================================================
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exceptions are printed and swallowed, so the fragment stays on screen with no WebView
        // and a possibly null core.
        try {
            initWebView()
        } catch (e :Exception){
            e.printStackTrace()
        }
    }

    private fun initWebView(){
        val url: String = getUrl()
        if (url.isBlank()) {
            pop()
            return
        }
        // A new delegate is created each time the view is created, and its launchers are
        // registered against the host activity, not the fragment.
        val delegate = WebViewFileUploadDelegate(requireActivity())
        delegate.registerLaunchers(requireActivity())
        fileUploadDelegate = delegate
        /**
         * ====================================================
         * 创建WebViewCore
         * ====================================================
         */
        core?.onDestroy()
        // Any core from an earlier view is destroyed first, so recreating the view never leaves
        // two live cores.
        core = null
        val newCore = WebXCore()
        // Unlike the activity, this passes the fragment itself as the second argument; no title
        // callback is wired.
        newCore.bind(requireActivity(),this,url,isPayPage(),delegate)
        /**
         * ====================================================
         * Chrome文件上传
         * ====================================================
         */
        newCore.chromeClient.fileUploadCallback = { callback, params ->
            delegate.onShowFileChooser(
                callback,
                params
            )
        }

        /**
         * ====================================================
         * 添加WebView
         * ====================================================
         */
        core = newCore

        // Adding the view without explicit params means the WebView's own params, or the
        // FrameLayout defaults, decide its size.
        val currentWv = newCore.wv
        if (currentWv != null) {
            currentWv.visibility = View.VISIBLE
            getWebViewContainer().addView(currentWv)
            newCore.doWebViewInit()
            onWebViewReady()

            // Observation starts only after the WebView is attached and is tied to the view
            // lifecycle, so it stops when the view is destroyed.
            UserInfoModel.getInstance().userInfoLiveData.observe(viewLifecycleOwner, this)
        } else {
            // core already points at newCore, so onDestroy still destroys it after the pop.
            pop()
            return
        }
    }

    /**
     * Called for every user-info change, and for the current value when observation starts; a
     * refresh runs only while the WebView reports isActivated.
     */
    override fun onChanged(value: UserInfoData?) {
        if (core?.wv?.isActivated == true) {
            core?.freshUser()
        }
    }

    open fun onWebViewReady(){
    }

    override fun onBackPressedSupport(): Boolean {
        // False lets the fragment stack handle back when there is no core or the page cannot go
        // back.
        return if (core != null) core!!.onBack() else false
    }

    /**
     * ========================================================
     * Activity生命周期转发
     * ========================================================
     */
    override fun onResume() {
        // Same order as the activity: core first, then super, then a user refresh on every resume.
        core?.onResume()
        super.onResume()
        core?.freshUser()
    }

    override fun onPause() {
        core?.onPause();
        super.onPause()
    }

    /**
     * Releases the core and the delegate, empties the container and also removes the observer
     * directly.
     */
    override fun onDestroy() {
        core?.onDestroy()
        core = null
        fileUploadDelegate = null
        getWebViewContainer().removeAllViews()
        UserInfoModel.getInstance().userInfoLiveData.removeObserver(this)
        super.onDestroy()
    }
}
