/*
 * The class is a bridge that page script inside a WebView can call. Methods marked
 * @JavascriptInterface either return a value directly (language, app id, version code, install
 * check) or start native screens, sharing and payment. Results go back to the page by loading
 * "javascript:" URLs that call page functions such as getUser, freshUser, backtogame and
 * onShareResult. The host Activity, an optional fragment and an optional WebView are the shared
 * state. Payment outcomes from AliPayInstance callbacks, and results handed in through
 * onWechatPayBack, are mapped to a status code and a channel type before they are sent back.
 */
package com.sy277.app2.wv.tool

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.core.data.model.user.PayInfoData
import com.sy277.app.core.inner.AbsAliPayCallback
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.pay.alipay.AliPayInstance
import com.sy277.app.core.tool.AppUtil
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.ui.eventbus.WxPayCallBack
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.kefu.KefuUtils
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.AppModel
import com.sy277.app1.utils.ShareUtils
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.gsonextra.GsonFactory
import com.sy277.response.api.JPApiHelper

import org.json.JSONObject

import ui.fragment.SupportFragment

/**
 * Open, so it can be subclassed. When mWebView is null, every reply to the page is skipped without
 * error. When mFragment is null, back navigation finishes the Activity instead.
 */
open class WvJSImpl(
    protected val mActivity: Activity,
    protected val mFragment: SupportFragment?,
    protected val mWebView: WebView?
) {
    protected val TAG = "JS_INTERFACE"

    private val interfaceName = "sdkcall"

    @JavascriptInterface
    fun getInterface(): String {
        return interfaceName
    }

    @JavascriptInterface
    fun JumpAppAction(json: String) {
        val parser = GlobalLenientParser
        // A parse failure is logged and becomes null. A null element, or a null decode result,
        // then ends the call at the elvis return without any jump.
        val element = try {
            parser.json.parseToJsonElement(json)
        } catch (e: Exception) {
            Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
            null
        }
        val jumpAction: JumpKt = element?.let { parser.decodeElement(it, JumpKt.serializer()) } ?: return
        // Bridge methods run off the main thread, so the jump is posted to the UI thread.
        mActivity.runOnUiThread {
            jumpAction.jump(mActivity)
        }
    }

    @JavascriptInterface
    fun JumpAppPayment(url: String) {
        BrowserActivity.newInstance(mActivity, url, false, "", "", true)
    }

    @JavascriptInterface
    fun getAppLanguage(): String {
        return I18nHelper.getCurrentLang()
    }

    @JavascriptInterface
    fun getAppId(): String {
        return AppBuildConfig.APP_UPDATE_ID
    }

    @JavascriptInterface
    fun isGameInstalled(packagename: String): Boolean {
        return AppUtil.isAppAvailable(mActivity, packagename)
    }

    @JavascriptInterface
    fun goToGiftPage(gameid: String) {
        // Only non-empty, all-digit ids are used. For example, "123" opens game 123 with type 1,
        // while "" or "12a" does nothing.
        if (!TextUtils.isEmpty(gameid) && TextUtils.isDigitsOnly(gameid)) {
            val gid = gameid.toInt()
            FragmentHolderActivity.startFragmentInActivity(
                mActivity,
                GameDetailFragment.newInstance(
                    gid,
                    1,
                    false
                )
            )
        }

    }

    @JavascriptInterface
    fun goToH5Reward() {

    }

    @JavascriptInterface
    fun h5Goback() {
        if (mFragment != null) {
            mFragment.pop()
        } else {
            mActivity.finish()
        }
    }

    @JavascriptInterface
    fun goGameDetail(gameid: String, game_type: String) {
        // game_type defaults to 1. For example, ("55", "2") opens game 55 with type 2, while
        // ("55", "x") falls back to type 1.
        var gameType = 1
        if (!TextUtils.isEmpty(game_type) && TextUtils.isDigitsOnly(game_type)) {
            gameType = game_type.toInt()
        }
        if (!TextUtils.isEmpty(gameid) && TextUtils.isDigitsOnly(gameid)) {
            val gid = gameid.toInt()
            FragmentHolderActivity.startFragmentInActivity(
                mActivity,
                GameDetailFragment.newInstance(gid, gameType, false)
            )
        }
    }

    @JavascriptInterface
    fun jump(jump_type: String, url: String, game_type: String) {
        // Only "gameinfo" is handled, and in that case url carries the game id.
        if (jump_type == "gameinfo") {
            goGameDetail(url, game_type)
        }
    }

    @JavascriptInterface
    fun payCallBack(json: String) {
        Log.e(TAG, "payCallback json: $json")
        try {
            // Only state "1" counts as success; any other value, or a missing one, shows the
            // failure toast. The fragment is popped in both cases, but invalid JSON is only
            // printed and nothing is popped.
            val jsonObject = JSONObject(json)
            val state = jsonObject.optString("state")
            if (state == "1") {
                ToastT.payInfo(I18nHelper.getStr(R.string.chuzhichenggong))
            } else {
                ToastT.payError(I18nHelper.getStr(R.string.chuzhishibai))
            }
            mFragment?.pop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun systemShare(text: String, url: String) {
        // Both parts must be non-empty and are joined with a full-width period, so "Hi" and "x"
        // are shared as "Hi。x".
        if (text.isNotEmpty() && url.isNotEmpty()) {
            ShareUtils().share(mActivity, "$text。$url")
        }
    }

    @JavascriptInterface
    fun getClientType() {

    }

    @JavascriptInterface
    fun close() {
        mActivity.finish()
    }

    @JavascriptInterface
    fun getUserIdToken() {
        // The answer is sent through postJs rather than returned, as "uid#token"; uid 42 with
        // token "abc" sends "42#abc". If the user is logged in but userAuth is null, nothing is
        // sent.
        if (UserInfoModel.getInstance().isLogined) {
            val userInfo = UserInfoModel.getInstance().userAuth
            if (userInfo != null) {
                val data = userInfo.uid.toString() + "#" + userInfo.token
                postJs("getUser", data)
            }
        } else {
            postJs("getUser", "no_login")
        }
    }

    //获取用户信息
    fun freshUser() {
        if (UserInfoModel.getInstance().isLogined) {
            val userInfo = UserInfoModel.getInstance().userAuth
            if (userInfo != null) {
                val data = userInfo.uid.toString() + "#" + userInfo.token
                postJs("freshUser", data)
            }
        } else {
            postJs("freshUser", "no_login")
        }
    }

    @JavascriptInterface
    fun getAndroidAppVersion(): Int {
        return AppUtil.getVersionCode(mActivity)
    }

    @JavascriptInterface
    fun isOverSeaPackage(): Int {
        // Returns 1 when AppModel.isCN() is false, otherwise 0.
        return if (!AppModel.isCN()) 1 else 0
    }

    /**
     * Builds javascript:m("p"), placing p inside double quotes as it is, and loads it on the UI
     * thread.
     */
    fun postJs(m: String, p: String) {
        mActivity.runOnUiThread { mWebView?.loadUrl("javascript:$m(\"$p\")") }
    }


    @JavascriptInterface
    fun getUserToken(): String {
        // Returns an empty string when there is no userAuth.
        return UserInfoModel.getInstance().userAuth?.token ?: ""
    }


    @JavascriptInterface
    fun goToAppKefuCenterPage() {
        KefuUtils.toKefu(mActivity, false)
    }

    @JavascriptInterface
    fun aliPay(json: String) {
        // A null parse result is ignored, and exceptions are only printed, so the page gets no
        // reply in either case.
        mActivity.runOnUiThread {
            try {
                val dataBean = JPApiHelper.javaParsePayInfo(json)
                if (dataBean != null) {
                    doAliPay(dataBean)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun doAliPay(dataBean: PayInfoData) {
        // Status codes sent to the page are 1 for success, 3 for cancel and 2 for failure, with
        // resultStatus appended to the failure message. Type 1 marks this payment channel.
        val callback: AbsAliPayCallback = object : AbsAliPayCallback() {
            override fun onAliPaySuccess() {
                ToastT.success(I18nHelper.getStr(R.string.zhifuchenggong))
                onH5PayBack(1, I18nHelper.getStr(R.string.zhifubaochongzhichenggong), 1)
            }

            override fun onCancel() {
                ToastT.normal(I18nHelper.getStr(R.string.zhifuquxiao))
                onH5PayBack(3, I18nHelper.getStr(R.string.zhifubaozhifuquxiao), 1)
            }

            override fun onFailure(resultStatus: String) {
                ToastT.normal(I18nHelper.getStr(R.string.zhifushibai))
                onH5PayBack(2, I18nHelper.getStr(R.string.code_68a820f9) + resultStatus, 1)
            }
        }
        // The version is matched ignoring case. Any value other than v1 or v2 starts no payment,
        // and the page gets no reply.
        if ("v1".equals(dataBean.version, ignoreCase = true)) {
            AliPayInstance.getInstance().pay(mActivity, dataBean.pay_str, callback)
        } else if ("v2".equals(dataBean.version, ignoreCase = true)) {
            AliPayInstance.getInstance().payV2(mActivity, dataBean.pay_str, callback)
        }
    }

    fun onWechatPayBack(wxPayCallBack: WxPayCallBack) {
        // Type 3 marks this channel. Success and cancel send return_code as the message, while
        // failure sends return_msg. Any other code produces neither a toast nor a reply.
        if ("SUCCESS".equals(wxPayCallBack.return_code, ignoreCase = true)) {
            ToastT.success(I18nHelper.getStr(R.string.zhifuchenggong))
            onH5PayBack(1, wxPayCallBack.return_code, 3)
        } else if ("FAIL".equals(wxPayCallBack.return_code, ignoreCase = true)) {
            ToastT.normal(I18nHelper.getStr(R.string.zhifushibai))
            onH5PayBack(2, wxPayCallBack.return_msg, 3)
        } else if ("CANCEL".equals(wxPayCallBack.return_code, ignoreCase = true)) {
            ToastT.normal(I18nHelper.getStr(R.string.zhifuquxiao))
            onH5PayBack(3, wxPayCallBack.return_code, 3)
        }
    }

    /**
     * Serialized by Gson into the JSON string passed to backtogame; type defaults to 0.
     */
    data class PayResultInfo(
        val status: Int,
        val msg: String,
        val type: Int = 0
    )

    /**
     * Same as the three-argument form with type 0.
     */
    fun payBackToH5(status: Int, msg: String) {
        payBackToH5(status, msg, 0)
    }

    fun payBackToH5(status: Int, msg: String, type: Int) {
        val json = GsonFactory.getSingletonGson().toJson(PayResultInfo(status, msg, type))
        Log.e(TAG, "payBackToH5:json = $json")
        // The JSON sits inside single quotes. Unlike postJs, this loads directly, so the caller
        // must already be on the UI thread.
        mWebView?.loadUrl("javascript:backtogame('$json')")
    }

    /**
     * Sends the same backtogame call as payBackToH5 but without logging, and is reached only from
     * the payment callbacks.
     */
    private fun onH5PayBack(status: Int, msg: String, type: Int) {
        val resultInfo = PayResultInfo(status, msg, type)
        val json = GsonFactory.getSingletonGson().toJson(resultInfo)
        mWebView?.loadUrl("javascript:backtogame('$json')")
    }

    fun onShareResultToJs(type: String) {
        // The share result type is passed to the page function onShareResult inside single quotes,
        // loaded directly on the caller's thread.
        mWebView?.loadUrl("javascript:onShareResult('$type')")
    }
}
