/*
 * Maps fully qualified fragment class names to factory lambdas that build a SupportFragment and
 * attach a caller-supplied Bundle as its arguments. The object's init block fills the map with a
 * fixed set of entries, and register can add or replace entries afterwards. Callers pass a
 * class-name string to contains to test for an entry, or to create to get a new instance. create
 * returns null for any name with no registered factory, so a string can be turned into a fragment
 * without reflection.
 */
package com.sy277.sdk

import android.os.Bundle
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
import com.sy277.v21.ui.NewFindGameCenterFragment
import com.sy277.v26.ui.JPHYGameListFragment
import com.sy277.v30.cloud.CloudGameFragment
import com.sy277.v30.welfare.WelfareMainFragment
import com.sy277.v30.wx.WXGameFragment
import ui.fragment.SupportFragment

/**
 * Sdk 模块Fragment注册
 */
object SdkFragmentRegistry {
    /**
     * Keys are Class.getName values, e.g. "com.sy277.app1.view.GameDetailFragment", so a caller
     * must pass the full package-qualified name; a simple name such as "GameDetailFragment" finds
     * nothing.
     */
    private val factories = HashMap<String, (Bundle?) -> SupportFragment>()

    /**
     * 注册Fragment
     */
    fun register(className: String, factory: (Bundle?) -> SupportFragment) {
        // A second call with the same name overwrites the earlier factory, so the last
        // registration wins, including over entries added in init.
        factories[className] = factory
    }

    /**
     * 创建Fragment
     */
    fun create(className: String, args: Bundle?): SupportFragment? {
        // The factory is invoked on every call, so each call returns a new fragment instance
        // rather than a shared one. A missing key yields null instead of throwing, and a null args
        // is passed through and set as the fragment's arguments.
        return factories[className]?.invoke(args)
    }

    /**
     * 是否包含Fragment
     */
    fun contains(className: String): Boolean = factories.containsKey(className)

    /**
     * Runs when the object is first initialized, so the first call to create or contains already
     * sees these entries. Each key is taken from the same class its lambda instantiates, which
     * keeps the lookup name and the created type in step.
     */
    init {
        register(GameDetailFragment::class.java.name) {
            // apply sets the Bundle on the newly built instance before it is returned, while it is
            // not yet attached to any FragmentManager.
            GameDetailFragment().apply { arguments = it }
        }
        register(GameGuideListFragment::class.java.name) {
            GameGuideListFragment().apply { arguments = it }
        }
        register(AutoRebateFragment::class.java.name) {
            AutoRebateFragment().apply { arguments = it }
        }
        register(GameCollectionListFragment::class.java.name) {
            GameCollectionListFragment().apply { arguments = it }
        }
        register(DiscountStrategyFragment::class.java.name) {
            DiscountStrategyFragment().apply { arguments = it }
        }
        register(NewKeFuCenterFragment::class.java.name) {
            NewKeFuCenterFragment().apply { arguments = it }
        }
        register(InviteFriendFragment::class.java.name) {
            InviteFriendFragment().apply { arguments = it }
        }
        register(FeedBackFragment::class.java.name) {
            FeedBackFragment().apply { arguments = it }
        }
        register(TransferMainFragment::class.java.name) {
            TransferMainFragment().apply { arguments = it }
        }
        register(TryGamePlayListFragment::class.java.name) {
            TryGamePlayListFragment().apply { arguments = it }
        }
        register(TryGameDetailFragment::class.java.name) {
            TryGameDetailFragment().apply { arguments = it }
        }
        register(MyCouponsListFragment::class.java.name) {
            MyCouponsListFragment().apply { arguments = it }
        }

        register(GameWelfareFragment::class.java.name) {
            GameWelfareFragment().apply { arguments = it }
        }
        register(WelfareMainFragment::class.java.name) {
            WelfareMainFragment().apply { arguments = it }
        }
        register(CurrencyMainFragment::class.java.name) {
            CurrencyMainFragment().apply { arguments = it }
        }
        register(WXGameFragment::class.java.name) {
            WXGameFragment().apply { arguments = it }
        }
        register(CommunityIntegralMallFragment::class.java.name) {
            CommunityIntegralMallFragment().apply { arguments = it }
        }
        register(PlusActiveFragment::class.java.name) {
            PlusActiveFragment().apply { arguments = it }
        }
        register(NewTaskDailyFragment::class.java.name) {
            NewTaskDailyFragment().apply { arguments = it }
        }
        register(NewTaskRookieFragment::class.java.name) {
            NewTaskRookieFragment().apply { arguments = it }
        }
        register(TransactionMainFragment::class.java.name) {
            TransactionMainFragment().apply { arguments = it }
        }
        //精品
        register(JPXyFragment::class.java.name) {
            // Same pattern as above; the key depends only on this class's full name, not on the
            // grouping comment.
            JPXyFragment().apply { arguments = it }
        }
        // Its package differs from the neighbouring JP fragments, so callers must use this class's
        // own qualified name.
        register(JPHYGameListFragment::class.java.name) {
            JPHYGameListFragment().apply { arguments = it }
        }
        register(JPTuiJianFragment::class.java.name) {
            JPTuiJianFragment().apply { arguments = it }
        }
        register(JPPHBFragment::class.java.name) {
            JPPHBFragment().apply { arguments = it }
        }
        register(CloudGameFragment::class.java.name) {
            CloudGameFragment().apply { arguments = it }
        }
        register(NewFindGameCenterFragment::class.java.name) {
            // Last built-in entry; a later register call with this class name would replace it.
            NewFindGameCenterFragment().apply { arguments = it }
        }
    }
}
