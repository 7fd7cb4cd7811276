/*
 * Turns a navigation request, given as JSON text or as an already decoded JumpKt, into a screen
 * change started from the held Activity. The string entry point parses the text leniently, decodes
 * it into JumpKt, and passes the result to the object entry point, which switches on pageType.
 * Most page types launch SdkFragmentContainerActivity with a route from SdkRoute, a localized
 * title and an optional Bundle. The others open browser, compose, VIP or auth screens, post an
 * EventBus event, or show a share sheet. Many branches call checkLogin first, which sends a
 * logged-out user to the auth screen and skips the jump.
 */
package com.sy277.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.sy277.app.R
import com.sy277.app.config.InviteConfig
import com.sy277.app.core.kt.JumpKt
import com.sy277.app.core.kt.JumpParmasKt
import com.sy277.app.model.UserInfoModel
import com.sy277.app.share.ShareHelper
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.app2.wv.ui.NoTitleBrowserActivity
import com.sy277.jp.page.plus.JPPlusActivity
import com.sy277.jp.page.vip88.JP88VipActivity
import com.sy277.util.Logger
import com.sy277.v21.event.FindEvent
import com.sy277.v31.vip.JPVipActivity

import org.greenrobot.eventbus.EventBus

/**
 * SDK 跳转动作处理类
 *
 * 用途：根据 pageType 处理各种页面跳转请求
 */
class SdkJumpAction(private val activity: Activity) {

    /**
     * jumpAction入口 - JSON 字符串格式
     */
    fun jumpAction(json: String) {
        // The outer try covers the jumpAction(jumpKt) call, which runs after getOrNull and so
        // outside runCatching; any Exception thrown while navigating is printed here instead of
        // reaching the caller.
        try {
            // runCatching wraps only parsing and decoding. A structural mismatch thrown by
            // decodeElement is printed in onFailure, and getOrNull then yields null, so no jump
            // happens.
            runCatching {
                // JSON 语法错误时只记录日志并返回 null
                val element = try {
                    // Malformed text throws here. It is caught just below, so bad syntax yields
                    // null and ends the call quietly after a log line.
                    GlobalLenientParser.json.parseToJsonElement(json)
                } catch (e: Exception) {
                    Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                    null
                }
                // Decoding runs only when parsing succeeded. A null element skips it and the whole
                // chain ends with no navigation.
                element?.let { GlobalLenientParser.decodeElement(it, JumpKt.serializer()) }
            }.onFailure { e ->
                e.printStackTrace()
            }.getOrNull()?.let { jumpKt ->
                jumpAction(jumpKt) // 调用 JumpKt 版本的 jumpAction
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * jumpAction入口 - JumpKt版本
     */
    fun jumpAction(bean: JumpKt?) {
        // A null bean or a null pageType does nothing at all, with no log and no error.
        bean?.let { json ->
            json.pageType?.let { pageType ->
                val params: JumpParmasKt? = json.param

                // Matching is on exact, case-sensitive strings. Any value not listed here falls to
                // the else branch and is only logged.
                when (pageType) {
                    // ====== FragmentActivity(容器) Fragments ======
                    "gonglv" -> openFragment(
                        SdkRoute.GONGLV,
                        I18nHelper.getStr(R.string.hc_save_money_guide)
                    )

                    "wxminigame" -> openFragment(
                        SdkRoute.WX_MINIGAME,
                        I18nHelper.getStr(R.string.hc_wx_mini_game)
                    )

                    "tuijian" -> openFragment(
                        SdkRoute.TUIJIAN,
                        I18nHelper.getStr(R.string.hc_recommend),
                        bundleOf(SdkRoute.ARG_FROM_SDK to true)
                    )

                    "paihangbang" -> openFragment(
                        SdkRoute.PAIHANGBANG,
                        I18nHelper.getStr(R.string.hc_leaderboard),
                        bundleOf(SdkRoute.ARG_FROM_SDK to true)
                    )

                    "xinyou" -> openFragment(
                        SdkRoute.XINYOU,
                        I18nHelper.getStr(R.string.hc_new_game),
                        bundleOf(SdkRoute.ARG_FROM_SDK to true)
                    )

                    "yun" -> openFragment(
                        SdkRoute.YUN,
                        I18nHelper.getStr(R.string.hc_cloud_game),
                        bundleOf(SdkRoute.ARG_FROM_SDK to true)
                    )

                    "jphy" -> openFragment(
                        SdkRoute.JPHY,
                        I18nHelper.getStr(R.string.hc_premium_games),
                        bundleOf(SdkRoute.ARG_FROM_SDK to true)
                    )

                    "sdkGameCenter" -> openFragment(
                        SdkRoute.SDK_GAME_CENTER,
                        I18nHelper.getStr(R.string.hc_game_hall),
                        bundleOf(SdkRoute.ARG_FROM_SDK to true)
                    )

                    // 主页：不处理
                    "mainpage" -> {
                        // Returns from jumpAction without opening anything, so a mainpage request
                        // is a no-op.
                        return
                    }

                    "gameinfo" -> {
                        // Game detail needs params; without them nothing opens. The title is
                        // passed as an empty string, and gameid and gameType go into the Bundle
                        // only if bundleOf accepts their types.
                        if (null != params) {
                            openFragment(
                                SdkRoute.GAME_INFO,
                                "",
                                bundleOf(
                                    SdkRoute.ARG_GAMEID to params.gameid,
                                    SdkRoute.ARG_GAME_TYPE to params.gameType
                                )
                            )
                        }
                    }

                    "gamelist" -> {
                        // Without params nothing opens. gameListId is stored under
                        // ARG_GAME_LIST_ID, subject to the same type filtering in bundleOf.
                        if (null != params) {
                            openFragment(
                                SdkRoute.GAME_LIST,
                                I18nHelper.getStr(R.string.hc_game_collection),
                                bundleOf(SdkRoute.ARG_GAME_LIST_ID to params.gameListId)
                            )
                        }
                    }

                    "kefu" -> openFragment(
                        SdkRoute.KEFU,
                        I18nHelper.getStr(R.string.hc_service_center)
                    )

                    "appopinion" -> {
                        // When the user is logged out, checkLogin has already started the auth
                        // screen and returns false, so this page is not opened in this call. The
                        // same pattern holds for every checkLogin-guarded branch below.
                        if (checkLogin()) openFragment(
                            SdkRoute.APP_OPINION,
                            I18nHelper.getStr(R.string.hc_feedback)
                        )
                    }

                    "my_fulibi" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.MY_FULIBI,
                            I18nHelper.getStr(R.string.hc_my_flcoin)
                        )
                    }

                    "my_daibi" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.MY_DAIBI,
                            I18nHelper.getStr(R.string.hc_my_dcoin)
                        )
                    }

                    "points_mall" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.POINTS_MALL,
                            I18nHelper.getStr(R.string.hc_point_mall)
                        )
                    }

                    "coupon_record" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.COUPON_RECORD,
                            I18nHelper.getStr(R.string.hc_my_coupons)
                        )
                    }

                    "newcomer_task" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.NEWCOMER_TASK,
                            I18nHelper.getStr(R.string.hc_novice_task)
                        )
                    }

                    "trade" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.TRADE,
                            I18nHelper.getStr(R.string.hc_trade_records)
                        )
                    }

                    "transfer" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.TRANSFER,
                            I18nHelper.getStr(R.string.hc_shutdown_transfer)
                        )
                    }

                    "points_turntable" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.POINTS_TURNTABLE,
                            I18nHelper.getStr(R.string.hc_point_wheel)
                        )
                    }

                    "card_record" -> {
                        // Passes tab index 1 so the container page starts on its second tab.
                        if (checkLogin()) openFragment(
                            SdkRoute.CARD_RECORD,
                            I18nHelper.getStr(R.string.hc_my_gifts),
                            bundleOf(SdkRoute.ARG_TAB to 1) // tabLayout index
                        )
                    }

                    "reward" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.REWARD,
                            I18nHelper.getStr(R.string.hc_apply_rebate)
                        )
                    }

                    "strategy_list" -> openFragment(
                        SdkRoute.STRATEGY_LIST,
                        I18nHelper.getStr(R.string.hc_guide)
                    )

                    "favorite_game" -> {
                        // Passes tab index 0, so the first tab is selected.
                        if (checkLogin()) openFragment(
                            SdkRoute.FAVORITE,
                            I18nHelper.getStr(R.string.hc_my_favorites),
                            bundleOf(SdkRoute.ARG_TAB to 0) // tabLayout index
                        )
                    }

                    "daily_task" -> {
                        if (checkLogin()) openFragment(
                            SdkRoute.DAILY_TASK,
                            I18nHelper.getStr(R.string.hc_daily_task)
                        )
                    }

                    "trial" -> {
                        if (null != params) {
                            try {
                                // trialList equal to 1 opens the list and ignores trialId. Any
                                // other value treats the request as a detail page, for example a
                                // trialId that converts to 15 puts 15 under ARG_TRIAL_ID.
                                if (params.trialList == 1) {
                                    // 试玩列表
                                    openFragment(
                                        SdkRoute.TRIAL_LIST,
                                        I18nHelper.getStr(R.string.hc_try_task)
                                    )
                                } else {
                                    // 试玩详情
                                    val trialId = params.trialId.toInt()
                                    // If the toInt conversion above throws, control jumps to the
                                    // catch before this call, so no detail page opens.
                                    openFragment(
                                        SdkRoute.TRIAL_DETAIL,
                                        I18nHelper.getStr(R.string.hc_try_task),
                                        bundleOf(SdkRoute.ARG_TRIAL_ID to trialId)
                                    )
                                }
                            } catch (e: Exception) {
                                // Conversion errors are only printed; the user sees no page and no
                                // message.
                                e.printStackTrace()
                            }
                        }
                    }

                    "share_web_page" -> {
                        if (null != params) {
                            // Requires params only; the share fields themselves are not checked
                            // here.
                            shareWebPage(params)
                        }
                    }

                    // ====== 需要跳转新 Activity 的页面（兼容 WebView）======

                    // 无标题浏览器页面
                    "web_no_title" -> {
                        if (null != params) {
                            // targetUrl wins and browserUrl is the fallback. For example,
                            // targetUrl "" with browserUrl "x" opens "x".
                            val targetUrl = if (!TextUtils.isEmpty(params.targetUrl)) {
                                params.targetUrl
                            } else {
                                params.browserUrl
                            }
                            // When both URL fields are empty the branch does nothing.
                            if (targetUrl.isNotEmpty()) {
                                NoTitleBrowserActivity.newInstance(activity, targetUrl)
                            }
                        }
                    }

                    // 系统浏览器打开
                    "openBrowser" -> {
                        if (null != params) {
                            // The priority is the reverse of web_no_title and url: browserUrl
                            // first, then targetUrl.
                            val browserUrl = if (!TextUtils.isEmpty(params.browserUrl)) {
                                params.browserUrl
                            } else {
                                params.targetUrl
                            }
                            if (browserUrl.isNotEmpty()) {
                                // ACTION_VIEW lets any installed app that handles the URI open it.
                                // If none does, Android's startActivity throws
                                // ActivityNotFoundException, which the string entry point catches
                                // and prints.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl))
                                activity.startActivity(intent)
                            }
                        }
                    }

                    "strategy_info" -> {
                        // Needs both params and a non-empty newsid, otherwise nothing opens.
                        if (null != params && !TextUtils.isEmpty(params.newsid)) {
                            val auth = UserInfoModel.getInstance().userAuth
                            // A logged-out user, or one with no auth, still gets a URL, with uid 0
                            // and an empty token.
                            val uid = auth?.uid ?: 0
                            val token = auth?.token ?: ""
                            // The URL is built by string interpolation, so newsid, uid and token
                            // are inserted as they are, without encoding.
                            val url = "https://mobile.portal.example/index.php/Index/view/?id=${params.newsid}&uid=$uid&token=$token"
                            BrowserActivity.newInstance(activity, url)
                        }
                    }

                    "inivite" -> {
                        // Login is required before either invite path. InviteConfig.isJustShare
                        // decides whether shareInvite runs or the invite route opens directly.
                        if (checkLogin()) {
                            if (InviteConfig.isJustShare()) {
                                // 仅分享
                                shareInvite()
                            } else {
                                openFragment(
                                    SdkRoute.INVITE,
                                    I18nHelper.getStr(R.string.hc_invite_friends)
                                )
                            }
                        }
                    }

                    "url" -> {
                        // Same URL choice as web_no_title (targetUrl first, then browserUrl), but
                        // it opens the titled BrowserActivity.
                        if (null != params) {
                            val targetUrl = if (!TextUtils.isEmpty(params.targetUrl)) {
                                params.targetUrl
                            } else {
                                params.browserUrl
                            }
                            if (targetUrl.isNotEmpty()) {
                                BrowserActivity.newInstance(activity, targetUrl)
                            }
                        }
                    }

                    // ====== SdkJetpackComposeActivity ======
                    "user_cert" -> {
                        // The integer is the route passed to SdkJetpackComposeActivity. Each
                        // compose branch picks its own number along with a localized title.
                        if (checkLogin()) openCompose(
                            9,
                            I18nHelper.getStr(R.string.hc_real_name_auth)
                        )
                    }

                    "starcoin" -> {
                        if (checkLogin()) openCompose(
                            1,
                            I18nHelper.getStr(R.string.hc_flcard)
                        )
                    }

                    "money" -> {
                        if (checkLogin()) openCompose(
                            7,
                            I18nHelper.getStr(R.string.hc_welfare_center)
                        )
                    }

                    // ====== 其它特殊分支 ======

                    // 去登录页面
                    "login" -> {
                        // checkLogin is called only for its side effect. A logged-in user gets no
                        // navigation, and a logged-out user is sent to AuthActivity.
                        checkLogin()
                    }

                    // 去底部导航栏 相应的页面
                    "gamecenter" -> {
                        // SDK users get the container game center route flagged as from SDK.
                        // Everyone else gets a FindEvent.game() posted to the default EventBus,
                        // and this class starts no activity for them.
                        if (UserInfoModel.isSdkUser()) {
                            // SDK 用户进入SDK游戏中心
                            openFragment(
                                SdkRoute.GAME_CENTER,
                                I18nHelper.getStr(R.string.hc_game_hall),
                                bundleOf(SdkRoute.ARG_FROM_SDK to true)
                            )
                        } else {
                            // 非 SDK 用户进入主界面的游戏列表
                            EventBus.getDefault().post(FindEvent.game())
                        }
                    }

                    // 金币页面
                    "gold" -> {
                        // No login check here; the jump goes through JPActivity with the ZF route.
                        JPActivity.jump(PageRoutes.ZF, activity, true)
                    }

                    // 年卡会员页面
                    "year_vip" -> {
                        // Year VIP, vip_center and vip_card are all login-gated and start their
                        // own activities, not the fragment container.
                        if (checkLogin()) JP88VipActivity.jump(activity)
                    }

                    // Vip 页面
                    "vip_center" -> {
                        if (checkLogin()) JPPlusActivity.jump(activity)
                    }

                    // vip 会员权益页面
                    "vip_card" -> {
                        if (checkLogin()) {
                            // Uses a plain explicit Intent with no extras.
                            val intent = Intent(activity, JPVipActivity::class.java)
                            activity.startActivity(intent)
                        }
                    }

                    // 我的页面
                    "my_page" -> {
                        // Opens the ME route through JPActivity without requiring login.
                        JPActivity.jump(PageRoutes.ME, activity, true)
                    }

                    else -> {
                        // Unknown page types are only logged at debug level, so a misspelled
                        // pageType fails silently for the user.
                        Logger.d("SdkJumpAction: unknown page_type=$pageType")
                    }
                }
            }
        }
    }

    // ==================== 通用方法 ====================

    /**
     * 跳转到 SdkFragmentContainerActivity
     */
    private fun openFragment(route: String, title: String, args: Bundle? = null) {
        // The argument order differs from this method's own: args comes before title. args may be
        // null when a route needs no extras.
        SdkFragmentContainerActivity.launch(activity, route, args, title)
    }

    /**
     * 跳转到 SdkJetpackComposeActivity
     */
    private fun openCompose(route: Int, title: String) {
        // Forwards the numeric route and title unchanged; no Bundle is used on this path.
        SdkJetpackComposeActivity.launch(activity, route, title)
    }

    /**
     * 检查登录
     * @return true=已登录，false=未登录（已跳转登录页）
     */
    private fun checkLogin(): Boolean {
        // Reads the current login flag once; the result decides both the redirect and the return
        // value.
        val isLogined = UserInfoModel.getInstance().isLogined
        if (!isLogined) {
            // The redirect happens as a side effect, so callers only need to test the returned
            // Boolean to skip their page.
            AuthActivity.jump(activity)
        }
        // true means logged in and the caller may proceed; false means AuthActivity was started.
        return isLogined
    }

    /**
     * 分享网页
     */
    private fun shareWebPage(params: JumpParmasKt) {
        // All three listener callbacks are empty, so the outcome of sharing is not acted on here.
        val shareHelper = ShareHelper(activity, object : ShareHelper.OnShareListener {
            override fun onSuccess() {}
            override fun onError(error: String) {}
            override fun onCancel() {}
        })

        // The four share fields go to ShareHelper exactly as received in params.
        shareHelper.showNormalShare(
            params.shareTitle,
            params.shareText,
            params.shareTargetUrl,
            params.shareImage
        )
    }

    /**
     * 分享邀请
     */
    private fun shareInvite() {
        // 直接跳转邀请页面
        val title = I18nHelper.getStr(R.string.hc_invite_friends)
        // Opens the same invite route and title as the non-share branch of inivite.
        openFragment(SdkRoute.INVITE, title)
    }

    /**
     * 创建 Bundle
     */
    private fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
        // A new Bundle is built on every call; entries are added in argument order, so a repeated
        // key keeps its last supported value.
        val bundle = Bundle()
        for ((key, value) in pairs) {
            // Only Int, String, Boolean and Long values are stored. Any other type, and null,
            // match no branch and are skipped without error, so that key is simply absent.
            when (value) {
                is Int -> bundle.putInt(key, value)
                is String -> bundle.putString(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is Long -> bundle.putLong(key, value)
            }
        }
        // Returns the Bundle even when every pair was skipped, so callers always receive a
        // non-null, possibly empty Bundle.
        return bundle
    }
}
