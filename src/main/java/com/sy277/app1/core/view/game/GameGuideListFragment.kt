/*
 * Drives the guide list through BaseListFragment paging: each getData call requests the current
 * page from GameViewModel, and the response either replaces the list on page 1 or appends to it.
 * page is shared by onRefresh, which resets it to 1 and re-enables loading, and onLoadMore, which
 * advances it before fetching. An empty page turns loading off until the next refresh. onAfter
 * closes the refresh and load-more indicators whether the request succeeded or failed.
 */
package com.sy277.app1.core.view.game

import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app1.core.view.game.holder.GuideHeaderHolder
import com.sy277.app1.core.view.game.holder.GuideItemHolder
import com.sy277.app1.model.game.GameGuideDataVo
import com.sy277.app1.model.game.GameGuideItemVo
import com.sy277.app1.model.game.GuideHeaderVo

/**
 * Paged guide list. Page 1 may start with a recommended header, and tapping an item opens the
 * guide's page in the app.
 */
class GameGuideListFragment : BaseListFragment<GameViewModel>() {

    /**
     * 攻略列表
     */

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        // Header, guide and empty rows each get their own holder, and the fragment is stored on
        // the adapter under tag_fragment.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(GuideHeaderVo::class.java, GuideHeaderHolder(_mActivity))
            .bind(GameGuideItemVo::class.java, GuideItemHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(_mActivity)
    }

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }

    override fun initView(state: Bundle?) {
        super.initView(state)

        showSuccess()
        initActionBackBarAndTitle(getS(R.string.youxigonglue))
        setPullRefreshEnabled(true)
        setLoadingMoreEnabled(true)
        setListNoMore(false)
        mRecyclerView.setLoadingListener(this)
        mRecyclerView.setBackgroundColor(Color.parseColor("#f8f8f8"))

        getData()

        // Only guide rows open a detail page, passing their news_id; taps on the header row do
        // nothing.
        setOnItemClickListener { _, _, item ->
            if (item is GameGuideItemVo) {
                startFragment(GameGuideInfoFragment.newInstance(item.news_id))
            }
        }
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // The page number is advanced before the request is sent.
        page++
        getData()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Refreshing undoes the end-of-list state that an empty page set earlier.
        setLoadingMoreEnabled(true)
        setListNoMore(false)
        page = 1
        getData()
    }

    private var page: Int = 1
    override fun getPageCount(): Int {
        // Page size reported to BaseListFragment; getData does not send it with the request.
        return 12
    }

    private fun getData() {
        mViewModel?.getGameGuideList(page, object : OnBaseCallback<GameGuideDataVo>() {
            override fun onSuccess(data: GameGuideDataVo?) {
                // Page 1 clears old rows first, so the recommended header, when present, is always
                // the first row.
                if (page == 1) {
                    clearData()
                    if (null != data && null != data.strategy_recommend && data.strategy_recommend.isNotEmpty()) {
                        val vo = GuideHeaderVo()
                        vo.list = data.strategy_recommend
                        addData(vo)
                    }
                }

                val list = data?.list
                // A null or empty list marks the end and disables load more, even on page 1, where
                // the list then holds at most the header.
                if (list?.isNotEmpty() == true) {
                    addAllData(list)
                } else {
                    setListNoMore(true)
                    setLoadingMoreEnabled(false)
                }
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                ToastT.error(msg ?: getS(R.string.weizhicuowu))
            }

            override fun onAfter() {
                super.onAfter()
                refreshAndLoadMoreComplete()
            }
        })
    }

}
