/*
 * Turns a jump description (a page type plus a parameter object) into navigation inside the app.
 * `from` builds an instance from JSON text, and any parse or decode failure yields an empty
 * instance. `jump(Activity)`, `jump(BaseFragment)` and `jumpAudit` each start by requiring a
 * non-blank `pageType`, then switch on it. Each case sends the user to a container route through
 * `launch`, a dedicated activity, an in-app or system browser, an EventBus event, or a share
 * sheet. Many cases first pass through `checkLogin`, which opens the auth screen instead of the
 * target when no user is logged in.
 */
package com.sy277.app.core.kt

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.sy277.app.base.BaseActivity
import com.sy277.app.base.BaseFragment
import com.sy277.app.config.InviteConfig
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.app.share.ShareHelper
import com.sy277.app1.AppModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.model.jsons.GlobalLenientParser
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.app2.wv.ui.NoTitleBrowserActivity
import com.sy277.jp.page.plus.JPPlusActivity
import com.sy277.jp.page.vip88.JP88VipActivity
import com.sy277.util.Logger
import com.sy277.v21.event.FindEvent
import com.sy277.v21.ui.NewFindGameCenterFragment
import com.sy277.v31.vip.JPVipActivity
import org.greenrobot.eventbus.EventBus

/**
 * Serializable data holder whose fields all default to empty values, so a default instance has a
 * blank `pageType` and every jump method returns at once for it. `jump_target` and `page_type`
 * carry names for both kotlinx.serialization and Gson, while `param` carries only the Gson name.
 */
@kotlinx.serialization.Serializable()
open class JumpKt(
    @kotlinx.serialization.SerialName("jump_target") @com.google.gson.annotations.SerializedName("jump_target") var jumpTarget: String = "",
    @kotlinx.serialization.SerialName("page_type") @com.google.gson.annotations.SerializedName("page_type") var pageType: String = "",
    @com.google.gson.annotations.SerializedName("param") var param: JumpParmasKt = JumpParmasKt()
) {
    companion object {
        /**
         * Parsing is done in two steps so that a JSON syntax error is logged on its own and
         * returns early. A structurally valid element that `decodeElement` cannot map (null
         * result) also falls back to `JumpKt()`. For example, `from("{bad")` returns an instance
         * with `pageType` "", so a later `jump` call does nothing.
         */
        fun from(json: String): JumpKt {
            val jsonElement = try {
                GlobalLenientParser.json.parseToJsonElement(json)
            } catch (e: Exception) {
                Log.e("KSJ", "❌ JSON 语法错误: ${e.message}")
                return JumpKt()
            }
            return GlobalLenientParser.decodeElement(jsonElement, JumpKt.serializer()) ?: JumpKt()
        }
    }

    /**
     * Gate shared by all three jump methods: a `pageType` of "" or only whitespace stops dispatch
     * before any navigation or login prompt.
     */
    private fun check(): Boolean {
        return pageType.isNotBlank()
    }

    /**
     * Dispatches on the exact, case-sensitive `pageType` string. A case wrapped in `checkLogin`
     * opens the auth screen instead of its target when the user is not logged in, and the target
     * is not opened in that call. "mainpage" is matched but deliberately does nothing, so it does
     * not reach the unknown-type log.
     */
    fun jump(act: Activity) {
        if (!check()) {
            return
        }
        when (pageType) {
            "mainpage" -> {
            }

            "appopinion" -> {
                if (checkLogin(act)) {
                    launch(act, "app_opinion")
                }
            }

            "kefu" -> {
                launch(act, "kefu")
            }

            "transfer" -> {
                if (checkLogin(act)) {
                    launch(act, "transfer")
                }
            }

            "trade" -> {
                if (checkLogin(act)) {
                    launch(act, "trade")
                }
            }

            "reward" -> {
                if (checkLogin(act)) {
                    launch(act, "reward")
                }
            }

            "points_mall" -> {
                if (checkLogin(act)) {
                    launch(act, "points_mall")
                }
            }

            "my_daibi" -> {
                if (checkLogin(act)) {
                    launch(act, "my_daibi")
                }
            }

            "my_fulibi" -> {
                if (checkLogin(act)) {
                    launch(act, "my_fulibi")
                }
            }

            "daily_task" -> {
                if (checkLogin(act)) {
                    launch(act, "daily_task")
                }
            }

            "wxminigame" -> {
                // The mini-game route opens only when `AppModel.isCN()` is true and the activity
                // has not been destroyed. Otherwise the jump is silently dropped.
                if (AppModel.isCN() && !act.isDestroyed) {
                    launch(act, "wx_minigame")
                }
            }

            "trial" -> {
                // `trialList` 1 opens the trial list, 0 opens one trial's detail, and any other
                // value opens nothing. The id is converted to Int for the bundle. Any exception
                // from that conversion or from the launch is caught and printed, so a bad id
                // results in no navigation rather than a crash.
                try {
                    if (param.trialList == 1) {
                        launch(act, "trial_list")
                    } else if (param.trialList == 0) {
                        launch(act, "trial_detail", bundleOf("trial_id" to param.trialId.toInt()))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            "login" -> {
                // The boolean result is ignored: a logged-in user stays where they are, and anyone
                // else is sent to the auth screen.
                checkLogin(act)
            }

            "my_page" -> {
                JPActivity.jump(PageRoutes.ME, act, true)
            }

            "url" -> {
                // `targetUrl` wins when it has text, and `browserUrl` is the fallback. If both are
                // blank, no browser opens.
                val url = if (param.targetUrl.isNullOrBlank()) param.browserUrl else param.targetUrl
                if (!url.isNullOrBlank()) {
                    BrowserActivity.newInstance(act, url)
                }
            }

            "strategy_list" -> {
                launch(act, "strategy_list")
            }

            "strategy_info" -> {
                if (param.newsid.isNotBlank()) {
                    // Works with or without a session. With no auth object, uid becomes 0 and
                    // token becomes "", and the page still opens with those values inserted into
                    // the query as they are.
                    val userAuth = UserInfoModel.getInstance().userAuth
                    val uid = userAuth?.uid ?: 0
                    val token = userAuth?.token ?: ""
                    val url = "https://mobile.gamesite.example/index.php/Index/view/?id=${param.newsid}&uid=${uid}&token=${token}"
                    BrowserActivity.newInstance(act, url)
                }
            }

            "gamecenter" -> {
                // No activity is started here. The static default genre is set to "0" before the
                // event is posted, so it is already in place whenever a subscriber handles the
                // event.
                NewFindGameCenterFragment.defaultGenreId = "0"
                EventBus.getDefault().post(FindEvent.game())
            }

            "sdkGameCenter" -> {
                // These SDK-style entry routes all pass `from_sdk` = true as their only argument.
                launch(act, "sdk_game_center", bundleOf("from_sdk" to true))
            }

            "tuijian" -> {
                launch(act, "tuijian", bundleOf("from_sdk" to true))
            }

            "xinyou" -> {
                launch(act, "xinyou", bundleOf("from_sdk" to true))
            }

            "jphy" -> {
                launch(act, "jphy", bundleOf("from_sdk" to true))
            }

            "yun" -> {
                launch(act, "yun", bundleOf("from_sdk" to true))
            }

            "paihangbang" -> {
                launch(act, "paihangbang", bundleOf("from_sdk" to true))
            }

            "gonglv" -> {
                launch(act, "gonglv")
            }

            "card_record" -> {
                if (checkLogin(act)) {
                    // The `tab` argument selects the initial tab: 1 here, while the favorites
                    // route below passes 0.
                    launch(act, "card_record", bundleOf("tab" to 1))
                }
            }

            "vip_card" -> {
                if (checkLogin(act)) {
                    // The destroyed check returns from the whole `jump` call, so nothing is
                    // started on a dead activity.
                    if (act.isDestroyed) return
                    act.startActivity(Intent(act, JPVipActivity::class.java))
                }
            }

            "points_turntable" -> {
                if (checkLogin(act)) {
                    launch(act, "points_turntable")
                }
            }

            "user_cert" -> {
                if (checkLogin(act)) {
                    JPActivity.jump(PageRoutes.SMRZ, act, true)
                }
            }

            "gold" -> {
                JPActivity.jump(PageRoutes.ZF, act, true)
            }

            "starcoin" -> {
                if (checkLogin(act)) {
                    JPActivity.jump(PageRoutes.VIP_FULICARD, act, true)
                }
            }

            "money" -> {
                JPActivity.jump(PageRoutes.WELFARE, act, true)
            }

            "gameinfo" -> {
                // Both values go through the local `bundleOf`, which keeps only Int, Boolean,
                // String and Long values. A value of any other type is left out of the bundle.
                launch(act, "game_info", bundleOf(
                    "gameid" to param.gameid,
                    "game_type" to param.gameType))
            }

            "gamelist" -> {
                launch(act, "game_list", bundleOf("game_list_id" to param.gameListId))
            }

            "favorite_game" -> {
                if (checkLogin(act)) {
                    launch(act, "favorite", bundleOf("tab" to 0))
                }
            }

            "vip_center" -> {
                if (checkLogin(act)) {
                    JPPlusActivity.jump(act)
                }
            }

            "year_vip" -> {
                if (checkLogin(act)) {
                    JP88VipActivity.jump(act)
                }
            }

            "newcomer_task" -> {
                if (checkLogin(act)) {
                    launch(act, "newcomer_task")
                }
            }

            "inivite" -> {
                if (checkLogin(act)) {
                    // Share-only invites need a fragment's view model, so nothing happens here
                    if (!InviteConfig.isJustShare()) {
                        launch(act, "invite")
                    }
                }
            }

            "coupon_record" -> {
                if (checkLogin(act)) {
                    launch(act, "coupon_record")
                }
            }

            "web_no_title" -> {
                // Uses the same URL choice as the "url" case (`targetUrl` first, then
                // `browserUrl`), but opens the page without a title bar.
                val url = if (param.targetUrl.isNullOrBlank()) param.browserUrl else param.targetUrl
                if (!url.isNullOrBlank()) {
                    NoTitleBrowserActivity.newInstance(act, url)
                }
            }

            "openBrowser" -> {
                // 兼容 browserUrl 和 targetUrl 字段
                val url = param.browserUrl.ifBlank { param.targetUrl }
                // Unlike "url" and "web_no_title", this case prefers `browserUrl` and falls back
                // to `targetUrl`. It hands the URL to whatever external app handles ACTION_VIEW,
                // and when no app can handle it, the `ActivityNotFoundException` is caught and
                // printed.
                if (!url.isNullOrBlank()) {
                    try {
                        act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            "share_web_page" -> {
                // Every share field comes from `param`. See `shareWebPage`.
                shareWebPage(act, param)
            }

            else -> {
                // Unrecognised types are only logged at debug level. No navigation or error
                // reaches the user.
                Logger.d("JumpKt: unknown page_type=${pageType}")
            }
        }
    }

    /**
     * Handles the same set of page types as `jump(Activity)`, with the same behaviour in each case
     * except share-only invites, which need the fragment itself. All navigation runs against the
     * fragment's host activity.
     */
    fun jump(fragment: BaseFragment<*>) {
        if (!check()) {
            return
        }
        // A fragment with no host activity (for example, one already detached) ends the jump
        // silently.
        val act = fragment.activity ?: return
        when (pageType) {
            "my_page" -> {
                JPActivity.jump(PageRoutes.ME, act, true)
            }

            "paihangbang" -> {
                launch(act, "paihangbang", bundleOf("from_sdk" to true))
            }

            "login" -> {
                checkLogin(act)
            }

            "kefu" -> {
                launch(act, "kefu")
            }

            "mainpage" -> {}
            "trade" -> {
                if (checkLogin(act)) {
                    launch(act, "trade")
                }
            }

            "transfer" -> {
                if (checkLogin(act)) {
                    launch(act, "transfer")
                }
            }

            "starcoin" -> {
                if (checkLogin(act)) {
                    JPActivity.jump(PageRoutes.VIP_FULICARD, act, true)
                }
            }

            "money" -> {
                JPActivity.jump(PageRoutes.WELFARE, act, true)
            }

            "gold" -> {
                JPActivity.jump(PageRoutes.ZF, act, true)
            }

            "appopinion" -> {
                if (checkLogin(act)) {
                    launch(act, "app_opinion")
                }
            }

            "gameinfo" -> {
                launch(act, "game_info", bundleOf(
                    "gameid" to param.gameid,
                    "game_type" to param.gameType))
            }

            "gamelist" -> {
                launch(act, "game_list", bundleOf("game_list_id" to param.gameListId))
            }

            "vip_card" -> {
                if (checkLogin(act)) {
                    if (act.isDestroyed) return
                    act.startActivity(Intent(act, JPVipActivity::class.java))
                }
            }

            "card_record" -> {
                if (checkLogin(act)) {
                    launch(act, "card_record", bundleOf("tab" to 1))
                }
            }

            "trial" -> {
                try {
                    if (param.trialList == 1) {
                        launch(act, "trial_list")
                    } else if (param.trialList == 0) {
                        launch(act, "trial_detail", bundleOf("trial_id" to param.trialId.toInt()))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            "points_turntable" -> {
                if (checkLogin(act)) {
                    launch(act, "points_turntable")
                }
            }

            "user_cert" -> {
                if (checkLogin(act)) {
                    JPActivity.jump(PageRoutes.SMRZ, act, true)
                }
            }

            "points_mall" -> {
                if (checkLogin(act)) {
                    launch(act, "points_mall")
                }
            }

            "reward" -> {
                if (checkLogin(act)) {
                    launch(act, "reward")
                }
            }

            "favorite_game" -> {
                if (checkLogin(act)) {
                    launch(act, "favorite", bundleOf("tab" to 0))
                }
            }

            "my_daibi" -> {
                if (checkLogin(act)) {
                    launch(act, "my_daibi")
                }
            }

            "my_fulibi" -> {
                if (checkLogin(act)) {
                    launch(act, "my_fulibi")
                }
            }

            "coupon_record" -> {
                if (checkLogin(act)) {
                    launch(act, "coupon_record")
                }
            }

            "daily_task" -> {
                if (checkLogin(act)) {
                    launch(act, "daily_task")
                }
            }

            "newcomer_task" -> {
                if (checkLogin(act)) {
                    launch(act, "newcomer_task")
                }
            }

            "gonglv" -> {
                launch(act, "gonglv")
            }

            "inivite" -> {
                if (checkLogin(act)) {
                    if (InviteConfig.isJustShare()) {
                        // In share-only mode, the fragment's view model is asked for share data
                        // instead of opening the invite route.
                        getInviteData(fragment)
                    } else {
                        launch(act, "invite")
                    }
                }
            }

            "wxminigame" -> {
                if (AppModel.isCN() && !act.isDestroyed) {
                    launch(act, "wx_minigame")
                }
            }

            "gamecenter" -> {
                NewFindGameCenterFragment.defaultGenreId = "0"
                EventBus.getDefault().post(FindEvent.game())
            }

            "tuijian" -> {
                launch(act, "tuijian", bundleOf("from_sdk" to true))
            }

            "xinyou" -> {
                launch(act, "xinyou", bundleOf("from_sdk" to true))
            }

            "jphy" -> {
                launch(act, "jphy", bundleOf("from_sdk" to true))
            }

            "yun" -> {
                launch(act, "yun", bundleOf("from_sdk" to true))
            }

            "sdkGameCenter" -> {
                launch(act, "sdk_game_center", bundleOf("from_sdk" to true))
            }

            "url" -> {
                val url = if (param.targetUrl.isNullOrBlank()) param.browserUrl else param.targetUrl
                if (!url.isNullOrBlank()) {
                    BrowserActivity.newInstance(act, url)
                }
            }

            "strategy_info" -> {
                if (param.newsid.isNotBlank()) {
                    val userAuth = UserInfoModel.getInstance().userAuth
                    val uid = userAuth?.uid ?: 0
                    val token = userAuth?.token ?: ""
                    val url = "https://mobile.gamesite.example/index.php/Index/view/?id=${param.newsid}&uid=${uid}&token=${token}"
                    BrowserActivity.newInstance(act, url)
                }
            }

            "web_no_title" -> {
                val url = if (param.targetUrl.isNullOrBlank()) param.browserUrl else param.targetUrl
                if (!url.isNullOrBlank()) {
                    NoTitleBrowserActivity.newInstance(act, url)
                }
            }

            "strategy_list" -> {
                launch(act, "strategy_list")
            }

            "vip_center" -> {
                if (checkLogin(act)) {
                    JPPlusActivity.jump(act)
                }
            }

            "year_vip" -> {
                if (checkLogin(act)) {
                    JP88VipActivity.jump(act)
                }
            }

            "share_web_page" -> {
                shareWebPage(act, param)
            }

            "openBrowser" -> {
                // 兼容 browserUrl 和 targetUrl 字段
                val url = param.browserUrl.ifBlank { param.targetUrl }
                if (!url.isNullOrBlank()) {
                    try {
                        act.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                Logger.d("JumpKt: unknown page_type=${pageType}")
            }
        }
    }

    /**
     * Restricted variant: only game detail and game list are honoured, with no login check. Every
     * other non-blank type is ignored without logging.
     */
    fun jumpAudit(act: Activity) {
        if (!check()) {
            return
        }
        when (pageType) {
            "gameinfo" -> {
                launch(act, "game_info", bundleOf(
                    "gameid" to param.gameid,
                    "game_type" to param.gameType))
            }

            "gamelist" -> {
                launch(act, "game_list", bundleOf("game_list_id" to param.gameListId))
            }

            else -> {}
        }
    }

    /**
     * Returns silently unless the fragment's `viewModel` is a `BaseViewModel` and its
     * `stateEventKey` is a String. The request is keyed by that state-event key.
     */
    private fun getInviteData(fragment: BaseFragment<*>) {
        val viewModel = fragment.viewModel as? BaseViewModel ?: return
        val key = fragment.stateEventKey as? String ?: return
        viewModel.getShareData(key)
    }

    private fun shareWebPage(act: Activity, p: JumpParmasKt) {
        // The listener callbacks for success, error and cancel are all empty, so the outcome of a
        // share produces no reaction here.
        val shareHelper = ShareHelper(act, object : ShareHelper.OnShareListener {
            override fun onSuccess() {
            }

            override fun onError(error: String?) {
            }

            override fun onCancel() {
            }
        })
        (act as? BaseActivity<*>)?.shareHelper = shareHelper
        // Title, text, target URL and image are passed straight from the jump parameters, in that
        // order.
        shareHelper.showNormalShare(p.shareTitle, p.shareText, p.shareTargetUrl, p.shareImage)
    }

    /**
     * 检查用户是否已登录
     *
     * @param act Activity 当前活动上下文，用于在登录失败时跳转到登录页面
     * @return Boolean 返回用户是否已登录，true表示已登录，false表示未登录
     */
    private fun checkLogin(act: Activity): Boolean {
        // Login state is read once. When it is false, the auth screen is opened and false is still
        // returned, so the calling case skips its target even if the user logs in afterwards.
        val isLogined = UserInfoModel.getInstance().isLogined
        if (!isLogined) {
            AuthActivity.jump(act)
        }
        return isLogined
    }

    private fun launch(act: Activity, route: String, args: Bundle? = null) {
        // Every route-based jump goes through the shared fragment container activity with a route
        // name and optional arguments. The fourth argument is always "".
        AppFragmentContainerActivity.launch(act, route, args, "")
    }

    /**
     * Values are copied by runtime type: Int, Boolean, String and Long are stored, and anything
     * else, such as a Double, is dropped without error. If a key appears twice, the later pair
     * overwrites the earlier one.
     */
    private fun bundleOf(vararg pairs: Pair<String, Any>): Bundle {
        val bundle = Bundle()
        pairs.forEach { (key, value) ->
            when (value) {
                is Int -> bundle.putInt(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                is String -> bundle.putString(key, value)
                is Long -> bundle.putLong(key, value)
            }
        }
        return bundle
    }
}
