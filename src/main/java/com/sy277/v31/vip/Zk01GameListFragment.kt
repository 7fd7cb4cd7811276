/*
 * Loads a paged list of games from SearchViewModel.getGameList01 and shows it in a three-column
 * XRecyclerView grid. Pull-to-refresh resets the page field to 1, and load-more increments it.
 * Each request sends page and pagecount and then reports back through an OnBaseCallback. On
 * success the callback replaces or appends the adapter data, and on failure it rolls the page
 * back. onAfter then stops the matching loading indicator. A page value of -1 marks that the last
 * page has arrived.
 */
package com.sy277.v31.vip

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.game.GameListData
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.SearchViewModel
import com.sy277.app.databinding.BtGameListBinding
import com.sy277.app2.utils.I18nHelper
import com.sy277.v27.JPSearchActivity
import com.sy277.v28.ui.VipCoinGameHolder

import java.util.TreeMap

class Zk01GameListFragment : BaseFragment<SearchViewModel?>() {
    lateinit var vb: BtGameListBinding

    private var mAdapter: BaseRecyclerAdapter<Any>? = null
    /**
     * Page number of the current request. It is set to -1 once a page comes back empty or short,
     * and onLoadMore then ignores calls until a refresh sets it back to 1.
     */
    private var page = 1
    private val pageCount = 24

    override fun getLayoutResId(): Int {
        return R.layout.bt_game_list
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        setImmersiveStatusBar(true, -0x1)
        showSuccess()
        vb = BtGameListBinding.bind(rootView)
        vb.run {
            cl.visibility = View.GONE
            tvTitle.text = I18nHelper.getStr(R.string.code_68a82475)
            ivBack.setOnClickListener { _mActivity.finish() }
            llSearch.setOnClickListener {
                // searchType is set on the shared JPSearchActivity value before the activity
                // starts, so it is in place when the activity opens.
                JPSearchActivity.searchType = 2
                _mActivity.startActivity(Intent(_mActivity, JPSearchActivity::class.java))
            }
        }
        bindView()
    }

    private fun bindView() {
        initList()
    }

    private fun initList() {
        val gridLayoutManager = GridLayoutManager(_mActivity, 3)
        vb.recyclerView.setLayoutManager(gridLayoutManager)
        // The adapter picks a holder by item class: GameInfoVo rows use VipCoinGameHolder and the
        // EmptyDataVo placeholder uses EmptyItemHolder. The fragment is stored under the
        // tag_fragment tag.
        mAdapter = BaseRecyclerAdapter.Builder<Any>()
            .bind(GameInfoVo::class.java, VipCoinGameHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity)).build().setTag(R.id.tag_fragment,this)
        vb.recyclerView.setAdapter(mAdapter)
        vb.recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                page = 1
                getGameList()
            }

            override fun onLoadMore() {
                // A negative page means the end was already reached, so no request is sent.
                if (page < 0) return
                page++
                getGameList()
            }
        })
        vb.recyclerView.setRefreshTimeVisible(true)
        vb.recyclerView.setLoadingMoreEnabled(true)
        vb.recyclerView.setPullRefreshEnabled(true)
        getGameList()
    }

    private fun getGameList() {
        if (mViewModel == null) return
        val map = TreeMap<String, String>()
        map["page"] = page.toString() + ""
        map["pagecount"] = pageCount.toString() + ""
        // This is captured before the call because onSuccess may set page to -1 and onFailure may
        // decrement it. onNetAfter needs to know which page was requested.
        val firstPage = page == 1
        (mViewModel as SearchViewModel).getGameList01(map, object : OnBaseCallback<GameListData>() {
            override fun onBefore() {
                super.onBefore()
            }

            override fun onAfter() {
                super.onAfter()
                onNetAfter(firstPage)
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                // A failed load-more steps page back, so the next load-more asks for the same page
                // again. Page 1 is never lowered.
                if (page > 1) page--
                if (!msg.isNullOrBlank()) {
                    ToastT.error(msg)
                }
            }

            override fun onSuccess(data: GameListData?) {
                if (data == null) return
                var list: List<GameInfoVo?> = data.list
                // An empty first page is replaced by a placeholder item. An empty later page keeps
                // the loaded rows, and both cases mark the end.
                if (list.isEmpty()) {
                    if (page == 1) {
                        mAdapter?.clear()
                        mAdapter?.addData(EmptyDataVo(R.mipmap.img_empty_data_1))
                    }
                    page = -1
                    vb.recyclerView.setNoMore(true)
                } else {
                    if (page == 1) {
                        mAdapter?.clear()
                    }
                    mAdapter?.addAllData(list)
                    // With pageCount 24, a reply of 10 games ends the list at once. A reply of
                    // exactly 24 leaves load-more on, and if the next page is empty it ends the
                    // list there.
                    if (list.size < pageCount) {
                        page = -1
                        vb.recyclerView.setNoMore(true)
                    }
                }
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * The page that the request asked for decides which indicator stops: refresh for the first
     * page, load-more otherwise. refreshComplete clears the no-more state, so a last first page
     * sets it again.
     */
    private fun onNetAfter(firstPage: Boolean) {
        if (firstPage) {
            vb.recyclerView.refreshComplete()
            vb.recyclerView.setNoMore(page < 0)
        } else vb.recyclerView.loadMoreComplete()
    }

    /**
     * Null means this fragment registers no state event key.
     */
    override fun getStateEventKey(): Nothing? {
        return null
    }
}
