/*
 * Shows a fixed list of games taken from the companion's shared list and makes no network request.
 * Tapping a game opens its detail page inside FragmentHolderActivity. The list is copied into the
 * adapter only once, in initView, and refresh and loading-more are both off. Callers must
 * therefore fill list before the fragment's view is created, and later changes to it do not
 * appear.
 */
package com.sy277.app1.core.view.game

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app1.core.view.game.holder.NewGameCouponItemHolder
import com.sy277.app1.view.GameDetailFragment

class NewGameCouponFragment : BaseListFragment<GameViewModel>() {

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        // The built adapter carries this fragment under R.id.tag_fragment.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(GameInfoVo::class.java, NewGameCouponItemHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .build().setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(R.string.xinyouzhuliqibu)
        setTitleBold()
        showSuccess()
        mRecyclerView.setBackgroundColor(Color.parseColor("#f3f3f3"))
        setPullRefreshEnabled(false)
        setLoadingMoreEnabled(false)

        clearData()
        addAllData(list)
        notifyData()

        // Only GameInfoVo rows react to a tap, so a tap on the empty-state row does nothing.
        setOnItemClickListener { _, _, item ->
            if (item is GameInfoVo) {
                FragmentHolderActivity.startFragmentInActivity(
                    _mActivity as Activity,
                    GameDetailFragment.newInstance(item.gameid, item.game_type)
                )
            }
        }
    }

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

    companion object {
        /**
         * This list is held in the companion, so every instance shares it for as long as the
         * process lives.
         */
        var list: MutableList<GameInfoVo> = ArrayList()
    }

}
