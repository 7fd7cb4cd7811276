/*
 * Shows one paged list with two tabs in a header: tab 0 loads favourite games through the
 * fragment's own view model, and tab 1 loads claimed gift cards through a second view model.
 * selectTab and onLoadMore set tab and page and then call load, which picks the view model and
 * passes a callback built by callback. That callback remembers the tab and page it was made for
 * and drops results for a tab no longer shown. When a short page arrives, it appends either an
 * empty marker or a no-more marker. In onAfter, it steps page back after a failed load-more.
 */
package com.sy277.app.core.view.user.welfare

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.data.model.welfare.MyGiftCardItem
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.community.user.holder.GameFootPrintItemHolder
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.view.user.welfare.holder.GiftCardItemHolder
import com.sy277.app.core.vm.user.welfare.MyFavouriteGameViewModel
import com.sy277.app.core.vm.user.welfare.MyGiftCardViewModel

/**
 * The user's games and cards: tab 0 the favourite games, tab 1 the gift cards claimed, a page at
 * a time.
 */
class GameWelfareFragment : BaseListFragment<MyFavouriteGameViewModel>() {

    /**
     * Created on first use and scoped to this fragment.
     */
    private val cardViewModel by lazy { ViewModelProvider(this)[MyGiftCardViewModel::class.java] }
    /**
     * 0 is favourites and 1 is cards; any other index also loads cards.
     */
    private var tab = 0
    private var page = 1
    private lateinit var tabs: List<TextView>

    /**
     * Maps each item class to its holder, so the list can mix data rows with the empty and no-more
     * markers.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(GameInfoVo::class.java, GameFootPrintItemHolder(_mActivity))
        .bind(MyGiftCardItem::class.java, GiftCardItemHolder(_mActivity))
        .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(_mActivity))
        .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
        .build().setTag(R.id.tag_fragment, this)

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    override fun isAddStatusBarLayout(): Boolean = true

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(R.string.wodelibao)
        val header = LayoutInflater.from(_mActivity).inflate(R.layout.header_game_welfare, null)
        // The index in this list is the tab number. The !! throws if the header layout lacks
        // either view.
        tabs = listOf(header.findViewById<TextView>(R.id.tv_tab_favourite)!!, header.findViewById<TextView>(R.id.tv_tab_card)!!)
        tabs.forEachIndexed { i, tv -> tv.setOnClickListener { selectTab(i) } }
        addHeaderView(header)
        setLoadingMoreEnabled(true)
        // Defaults to tab 0 when the bundle or the argument is missing.
        selectTab(arguments?.getInt("tab") ?: 0)
    }

    private fun selectTab(index: Int) {
        tab = index
        // Highlights only the selected tab.
        tabs.forEachIndexed { i, tv -> tv.setTextColor(if (i == index) Color.parseColor("#288DFF") else Color.parseColor("#666666")) }
        page = 1
        load()
    }

    override fun onLoadMore() {
        // Raised before the request; the callback's onAfter lowers it again if the request fails.
        page++
        load()
    }

    private fun load() {
        // Captured so a response can be checked against the tab showing when it returns.
        val forTab = tab
        if (forTab == 0) {
            mViewModel?.getMyFavouriteGameData(page, pageCount, callback<GameInfoVo>(forTab))
        } else {
            cardViewModel.getMyGiftCardData(page, pageCount, callback<MyGiftCardItem>(forTab))
        }
    }

    private fun <T> callback(forTab: Int) = object : OnBaseCallback<List<T>>() {
        // The page at request time, so only the request that raised the page rolls it back.
        private val forPage = page
        private var succeeded = false

        override fun onSuccess(data: List<T>?) {
            succeeded = true
            // A late answer for the other tab is ignored, although onAfter still runs.
            if (forTab != tab) return
            showSuccess()
            if (page == 1) clearData()
            if (!data.isNullOrEmpty()) addAllData(data)
            val noMore = (data?.size ?: 0) < pageCount
            // A short first page with no items shows the empty marker; any other short page ends
            // with the no-more marker.
            if (noMore) addData(if (page == 1 && data.isNullOrEmpty()) EmptyDataVo(R.mipmap.img_empty_data_2) else NoMoreDataVo())
            setListNoMore(noMore)
            notifyData()
        }

        override fun onAfter() {
            // Example: page 3 fails while the tab is unchanged and page is still 3, so page
            // becomes 2 and the next load-more asks for 3 again. Page 1 is never lowered.
            if (!succeeded && forTab == tab && forPage > 1 && page == forPage) page--
            refreshAndLoadMoreComplete()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(tab: Int) = GameWelfareFragment().apply { arguments = Bundle().apply { putInt("tab", tab) } }
    }
}
