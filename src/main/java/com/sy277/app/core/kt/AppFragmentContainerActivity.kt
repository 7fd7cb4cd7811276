/*
 * Opens one SupportFragment full-screen under an optional title bar, chosen either by a route
 * string or by a fragment class name. launch writes route-mode extras and launchWithFragment
 * writes class-mode extras, or hands off to FragmentHolderActivity when the class is not
 * registered. On first creation, initViews reads those extras and builds the fragment through
 * SdkFragmentRegistry.create or createFragment. It finishes the activity when nothing can be
 * built; otherwise it loads the fragment into sdk_content. setupTitleBar shows the bar only for
 * route launches with a non-empty title.
 */
package com.sy277.app.core.kt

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
import com.sy277.sdk.SdkFragmentRegistry
import com.sy277.v21.ui.NewFindGameCenterFragment
import com.sy277.v26.ui.JPHYGameListFragment
import com.sy277.v30.cloud.CloudGameFragment
import com.sy277.v30.welfare.WelfareMainFragment
import com.sy277.v30.wx.WXGameFragment

import ui.fragment.SupportFragment

/**
 * App module fragment container — extends the app's BaseActivity.
 * Provides SDK access to app-specific Fragments (e.g. TransactionMainFragment).
 */
class AppFragmentContainerActivity : BaseActivity<AbsViewModel<*>>() {

    /**
     * These keys are shared by the launch helpers, initViews and setupTitleBar; launchWithFragment
     * writes the same keys as string literals, so a renamed constant must be changed there too.
     */
    companion object {
        private const val EXTRA_ROUTE = "sdk_route"
        private const val EXTRA_ARGS = "sdk_args"
        private const val EXTRA_TITLE = "sdk_title"
        private const val EXTRA_CLASS_NAME = "sdk_class_name"

        /**
         * Route-mode launch: route selects a branch of createFragment, args are attached only when
         * non-null, and an empty title leaves the title bar hidden.
         */
        fun launch(
            context: Context,
            route: String,
            args: Bundle?,
            title: String
        ) {
            val intent = Intent(context, AppFragmentContainerActivity::class.java).apply {
                putExtra(EXTRA_ROUTE, route)
                if (args != null) putExtra(EXTRA_ARGS, args)
                putExtra(EXTRA_TITLE, title)
                // A context that is not an Activity has no task to start into, so Android requires
                // FLAG_ACTIVITY_NEW_TASK here.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            context.startActivity(intent)
        }

        /**
         * Only the class name and the fragment's arguments travel in the intent; initViews builds
         * a new instance from the name, so any state held in the passed fragment other than its
         * arguments is not carried over.
         */
        @JvmStatic
        @JvmOverloads
        fun launchWithFragment(activity: Activity, fragment: SupportFragment, isSingle: Boolean = false) {
            val className = fragment.javaClass.name
            // Class mode is used only for names the registry knows, because initViews rebuilds the
            // fragment through SdkFragmentRegistry.create; any other class goes to the fallback
            // branch.
            if (SdkFragmentRegistry.contains(className)) {
                val intent = Intent(activity, AppFragmentContainerActivity::class.java).apply {
                    if (isSingle) {
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    putExtra("sdk_class_name", className)
                    // The empty title does not change the bar, since setupTitleBar hides the bar
                    // whenever a class name extra is present.
                    putExtra("sdk_title", "")
                    val args = fragment.getArguments()
                    if (args != null) {
                        putExtra("sdk_args", args)
                    }
                }
                activity.startActivity(intent)
            } else {
                // Fallback: load fragment into an Activity container
                FragmentHolderActivity.startFragmentInActivity(activity, fragment, isSingle)
            }
        }
    }

    /**
     * Pushes a fragment onto this activity's stack; any exception is printed and swallowed, so the
     * caller gets no signal that the push failed.
     */
    fun startChildFragment(fragment: SupportFragment) {
        try {
            this.start(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_sdk_fragment_container

    override fun getStateEventKey(): Any? = null

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        setupTitleBar()

        // The root fragment is built only on first creation; on recreation it is not loaded again,
        // so a second root is never added.
        if (savedInstanceState == null) {
            val className = intent.getStringExtra(EXTRA_CLASS_NAME)
            // A class name wins over a route; an intent from launchWithFragment carries a class
            // name and no route.
            val fragment: SupportFragment? = if (className != null) {
                SdkFragmentRegistry.create(className, intent.getBundleExtra(EXTRA_ARGS))
            } else {
                // A route-mode intent with no route has nothing to show, so the activity finishes
                // and initViews returns early.
                val route = intent.getStringExtra(EXTRA_ROUTE) ?: run { finish(); return }
                val args = intent.getBundleExtra(EXTRA_ARGS)
                createFragment(route, args)
            }
            // Both an unknown route (createFragment returns null) and a null from the registry end
            // here, so the user never sees an empty container.
            if (fragment == null) {
                finish()
                return
            }
            loadRootFragment(R.id.sdk_content, fragment)
        }
    }

    /**
     * The non-null assertions require the layout to contain all three ids, or this throws during
     * initViews; the back arrow calls pop() on this activity.
     */
    private fun setupTitleBar() {
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val isClassMode = intent.hasExtra(EXTRA_CLASS_NAME)
        val ivBack = findViewById<ImageView>(R.id.sdk_iv_back)!!
        val tvTitle = findViewById<TextView>(R.id.sdk_tv_title)!!
        val titleBar = findViewById<RelativeLayout>(R.id.sdk_title_bar)!!

        tvTitle.text = title
        ivBack.setOnClickListener { pop() }
        // Hide title bar when no title is set
        // or when launched via class name
        if (title.isEmpty() || isClassMode) {
            titleBar.visibility = View.GONE
        }
    }

    /**
     * Maps a route to a new fragment and returns null for unknown routes. Missing ints fall back
     * to 0, so "game_info" with null args opens game 0.
     */
    private fun createFragment(route: String, args: Bundle?): SupportFragment? {
        // Both null args and a missing "from_sdk" key give false; this flag is passed only to the
        // list and center fragments.
        val fromSdk = args?.getBoolean("from_sdk", false) ?: false
        // "game_center" and "sdk_game_center" build the same fragment. For "card_record", null
        // args give tab 1, but args without "tab" give 0, because Bundle.getInt returns 0 for a
        // missing key.
        return when (route) {
            // Community module
            "daily_task" -> NewTaskDailyFragment()
            "newcomer_task" -> NewTaskRookieFragment()
            "points_mall" -> CommunityIntegralMallFragment()

            // Game module extras
            "game_info" -> GameDetailFragment.newInstance(
                args?.getInt("gameid", 0) ?: 0,
                args?.getInt("game_type", 0) ?: 0
            )
            "game_list" -> GameCollectionListFragment.newInstance(
                args?.getInt("game_list_id", 0) ?: 0
            )

            // Welfare module
            "my_fulibi" -> WelfareMainFragment()
            "card_record" -> GameWelfareFragment.newInstance(args?.getInt("tab") ?: 1)
            "favorite" -> GameWelfareFragment.newInstance(args?.getInt("tab") ?: 0)
            "coupon_record" -> MyCouponsListFragment()

            // Home lists and guides
            "xinyou" -> JPXyFragment.newInstance(fromSdk)
            "jphy" -> JPHYGameListFragment.newInstance(fromSdk)
            "paihangbang" -> JPPHBFragment.newInstance(fromSdk)
            "tuijian" -> JPTuiJianFragment.newInstance(fromSdk)
            "gonglv" -> DiscountStrategyFragment()
            "strategy_list" -> GameGuideListFragment()

            // Money module
            "my_daibi" -> CurrencyMainFragment()
            "transfer" -> TransferMainFragment()

            // Game module
            "game_center" -> NewFindGameCenterFragment.newInstance(fromSdk)
            "sdk_game_center" -> NewFindGameCenterFragment.newInstance(fromSdk)
            "yun" -> CloudGameFragment.newInstance(fromSdk)

            // Try playing module
            "trial_list" -> TryGamePlayListFragment.newInstance()
            "trial_detail" -> TryGameDetailFragment.newInstance(args?.getInt("trial_id", 0) ?: 0)

            // Other fragments
            "reward" -> AutoRebateFragment()
            "trade" -> TransactionMainFragment()
            "points_turntable" -> PlusActiveFragment()
            "wx_minigame" -> WXGameFragment()
            "invite" -> InviteFriendFragment()
            "kefu" -> NewKeFuCenterFragment()
            "app_opinion" -> FeedBackFragment()

            else -> null
        }
    }

}
