/*
 * Hosts one SupportFragment that is opened by a route name or by a fragment class name. launch
 * puts a route, a title and optional arguments into the intent, while launchWithFragment sends the
 * fragment's class name and arguments, or hands off to FragmentHolderActivity when
 * SdkFragmentRegistry lacks the class. On first creation, initViews prefers the class name and
 * otherwise builds the fragment from the route through createFragment. If no fragment results, the
 * activity finishes; otherwise the fragment becomes the root in sdk_content. The title bar stays
 * visible only for route launches with a non-empty title.
 */
package com.sy277.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.sy277.app.R
import com.sy277.app.base.BaseActivity
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment
import com.sy277.app.core.view.community.task.NewTaskDailyFragment
import com.sy277.app.core.view.community.task.NewTaskRookieFragment
import com.sy277.app.core.view.currency.CurrencyMainFragment
import com.sy277.app.core.view.invite.InviteFriendFragment
import com.sy277.app.core.view.kefu.FeedBackFragment
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment
import com.sy277.app.core.view.main.GameCollectionListFragment
import com.sy277.app.core.view.strategy.DiscountStrategyFragment
import com.sy277.app.core.view.transaction.TransactionMainFragment
import com.sy277.app.core.view.transfer.TransferMainFragment
import com.sy277.app.core.view.tryplay.TryGameDetailFragment
import com.sy277.app.core.view.tryplay.TryGamePlayListFragment
import com.sy277.app.core.view.user.welfare.GameWelfareFragment
import com.sy277.app.core.view.user.welfare.MyCouponsListFragment
import com.sy277.app1.core.view.game.GameGuideListFragment
import com.sy277.app1.core.view.plus.PlusActiveFragment
import com.sy277.app1.core.view.rebate.AutoRebateFragment
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.home.rank.JPPHBFragment
import com.sy277.app2.jp.home.xinyou.JPTuiJianFragment
import com.sy277.app2.jp.home.xinyou.JPXyFragment
import com.sy277.base.AbsViewModel
import com.sy277.v21.ui.NewFindGameCenterFragment
import com.sy277.v26.ui.JPHYGameListFragment
import com.sy277.v30.cloud.CloudGameFragment
import com.sy277.v30.welfare.WelfareMainFragment
import com.sy277.v30.wx.WXGameFragment

import kotlin.jvm.JvmStatic

import ui.fragment.SupportFragment

/**
 * SDK 碎片容器 Activity
 */
class SdkFragmentContainerActivity : BaseActivity<AbsViewModel<*>>() {

    companion object {
        /**
         * These intent keys are written by the two launch helpers and read back by initViews and
         * setupTitleBar, so a key must match on both sides.
         */
        private const val EXTRA_ROUTE = "sdk_route"
        private const val EXTRA_ARGS = "sdk_args"
        private const val EXTRA_TITLE = "sdk_title"
        private const val EXTRA_CLASS_NAME = "sdk_class_name"

        /** 通过路由名启动 */
        fun launch(context: Context, route: String, args: Bundle?, title: String) {
            // An unknown route is not rejected here; it makes createFragment return null, and the
            // new activity then finishes at once.
            val intent = Intent(context, SdkFragmentContainerActivity::class.java)
            intent.putExtra(EXTRA_ROUTE, route)
            args?.let { intent.putExtra(EXTRA_ARGS, it) }
            intent.putExtra(EXTRA_TITLE, title)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application context.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** 直接用类名启动 */
        @JvmStatic
        @JvmOverloads
        fun launchWithFragment(
            activity: Activity,
            fragment: SupportFragment,
            isSingle: Boolean = false
        ) {
            // Only the class name and the arguments cross the intent, so the registry builds a
            // fresh instance and any other state on the passed fragment is not carried over.
            val className = fragment.javaClass.name
            if (!SdkFragmentRegistry.contains(className)) {
                // 兜底：不在注册表中，走 startFragmentInActivity
                FragmentHolderActivity.startFragmentInActivity(activity, fragment, isSingle)
                return
            }
            val intent = Intent(activity, SdkFragmentContainerActivity::class.java)
            // isSingle becomes SINGLE_TOP here, while the fallback path above receives it
            // unchanged.
            if (isSingle) {
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            intent.putExtra(EXTRA_CLASS_NAME, className)
            // An empty title together with the class-name extra keeps the title bar hidden.
            intent.putExtra(EXTRA_TITLE, "")
            // 传递 arguments
            fragment.arguments?.let {
                intent.putExtra(EXTRA_ARGS, it)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Pushes the fragment onto this activity's stack. Exceptions are printed and swallowed, so the
     * caller gets no sign of failure.
     */
    fun startChildFragment(fragment: SupportFragment) {
        try {
            @Suppress("DEPRECATION")
            start(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sdk_fragment_container

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setupTitleBar()
        // Skipped on recreation, so a second root is not added on top of the fragment the
        // framework restores.
        if (savedInstanceState == null) {
            // 优先通过类名创建 Fragment
            val className = intent.getStringExtra(EXTRA_CLASS_NAME)
            val fragment: SupportFragment?
            if (className != null) {
                // The class name wins even if a route extra is also present.
                fragment = SdkFragmentRegistry.create(className, intent.getBundleExtra(EXTRA_ARGS))
            } else {
                // 回退到路由名
                val route = intent.getStringExtra(EXTRA_ROUTE) ?: run {
                    finish()
                    return
                }
                fragment = createFragment(route, intent.getBundleExtra(EXTRA_ARGS))
            }
            // A null here comes from an unknown route or from a registry that returned null, and
            // in either case the activity closes.
            fragment ?: run {
                finish()
                return
            }
            loadRootFragment(R.id.sdk_content, fragment)
        }
    }

    private fun setupTitleBar() {
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        // Presence alone decides class mode, whatever the extra's value.
        val isClassMode = intent.hasExtra(EXTRA_CLASS_NAME)

        val ivBack: ImageView = findViewById(R.id.sdk_iv_back)!!
        val tvTitle: TextView = findViewById(R.id.sdk_tv_title)!!
        val titleBar: RelativeLayout = findViewById(R.id.sdk_title_bar)!!

        tvTitle.text = title
        ivBack.setOnClickListener { pop() }

        // 标题为空或通过类名启动时隐藏容器标题栏
        if (title.isEmpty() || isClassMode) {
            titleBar.visibility = View.GONE
        }
    }

    override fun getStateEventKey(): Any? = null

    private fun createFragment(route: String, args: Bundle?): SupportFragment? {
        // Defaults to false when args is null or lacks "from_sdk", and it is passed only to the
        // fragments that take it.
        val fromSdk = args?.getBoolean("from_sdk", false) ?: false
        // Both "sdk_game_center" and "game_center" open the same fragment.
        return when (route) {
            // ── SDK 核心 ──
            "sdk_game_center" -> NewFindGameCenterFragment.newInstance(fromSdk)
            "my_daibi" -> CurrencyMainFragment()
            "my_fulibi" -> WelfareMainFragment()
            "kefu" -> NewKeFuCenterFragment()

            "xinyou" -> JPXyFragment.newInstance(fromSdk)
            "tuijian" -> JPTuiJianFragment.newInstance(fromSdk)
            "paihangbang" -> JPPHBFragment.newInstance(fromSdk)

            // ── 积分板块 ──
            "points_mall" -> CommunityIntegralMallFragment()
            "points_turntable" -> PlusActiveFragment()

            // ── 云游戏 ──
            "yun" -> CloudGameFragment.newInstance(fromSdk)

            // ── 微信小游戏 ──
            "wx_minigame" -> WXGameFragment()

            "jphy" -> JPHYGameListFragment.newInstance(fromSdk)

            "daily_task" -> NewTaskDailyFragment()
            "newcomer_task" -> NewTaskRookieFragment()
            "app_opinion" -> FeedBackFragment()
            "strategy_list" -> GameGuideListFragment()

            "game_center" -> NewFindGameCenterFragment.newInstance(fromSdk)

            "reward" -> AutoRebateFragment()
            "invite" -> InviteFriendFragment()
            "game_list" -> GameCollectionListFragment.newInstance(args?.getInt("game_list_id") ?: 0)
            "card_record" -> GameWelfareFragment.newInstance(args?.getInt("tab") ?: 1)
            "gonglv" -> DiscountStrategyFragment()
            "coupon_record" -> MyCouponsListFragment()
            "game_info" -> GameDetailFragment.newInstance(args?.getInt("gameid") ?: 0, args?.getInt("game_type") ?: 0)

            // 收藏
            "favorite" -> GameWelfareFragment.newInstance(args?.getInt("tab") ?: 0)
            // 试玩
            "trial_list" -> TryGamePlayListFragment.newInstance()
            "trial_detail" -> TryGameDetailFragment.newInstance(args?.getInt("trial_id") ?: 0)
            // 交易
            "trade" -> TransactionMainFragment()
            "transfer" -> TransferMainFragment()
            else -> null
        }
    }
}
