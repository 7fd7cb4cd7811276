/*
 * Shows a paged list of rebate games: a header, then the user's own rebate games when the server
 * returns any, then a title followed by the hot rebate games. Each time the fragment becomes
 * visible it refreshes. onRefresh resets to page 1, and getData asks the view model for the
 * current page. Page 1 rebuilds every section from scratch, and later pages only append games.
 * myGame and games keep the loaded items, so onExpand can rebuild the list without a new request
 * and switch between showing three own games and all of them.
 */
package com.sy277.app1.core.view.rebate

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.VHolder
import com.sy277.app.core.data.model.rebate.RebateEmptyDataVo
import com.sy277.app.core.data.model.rebate.RebateGameListData
import com.sy277.app.core.data.model.rebate.RebateInfoData
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.rebate.holder.RebateEmptyItemHolder
import com.sy277.app.core.vm.rebate.RebateViewModel
import com.sy277.app1.core.holder.rebate.RebateExpandHolder
import com.sy277.app1.core.holder.rebate.RebateGameHolder
import com.sy277.app1.core.holder.rebate.RebateHeaderHolder
import com.sy277.app1.core.holder.rebate.RebateTitleHolder
import com.sy277.app1.model.rebate.RebateExpandVo
import com.sy277.app1.model.rebate.RebateHeaderVo
import com.sy277.app1.model.rebate.RebateTitleVo

class AutoRebateFragment : BaseListFragment<RebateViewModel>() {

    /**
     * The adapter holds mixed row types, and each bound model class picks its holder. The adapter
     * is tagged with this fragment under R.id.tag_fragment, so code that reads that tag can reach
     * it.
     */
    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(RebateHeaderVo::class.java, RebateHeaderHolder(_mActivity))
            .bind(RebateTitleVo::class.java, RebateTitleHolder(_mActivity))
            .bind(RebateExpandVo::class.java, RebateExpandHolder(_mActivity))
            .bind(RebateInfoData::class.java, RebateGameHolder(_mActivity))
            .bind(RebateEmptyDataVo::class.java, RebateEmptyItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    /**
     * One-based page number passed to getRebateGameList. The value 1 also tells onSuccess to
     * rebuild the top sections.
     */
    private var page: Int = 1

    override fun initView(state: Bundle?) {
        super.initView(state)
        showSuccess()

        initActionBackBarAndTitle(getS(R.string.zizhushengqing))

        setLoadingMoreEnabled(true)
        mRecyclerView?.setLoadingMoreEnabled(true)
        setPullRefreshEnabled(true)
    }

    /**
     * Runs every time the fragment becomes visible, so the list reloads from page 1 when the user
     * returns to it.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        setRefresh()
    }

    /**
     * The page number goes up before the request, so the callback sees the number of the page it
     * asked for.
     */
    override fun onLoadMore() {
        super.onLoadMore()
        page++
        getData()
    }

    /**
     * Turns paging back on and clears the no-more flag, which an earlier empty or failed page may
     * have set.
     */
    override fun onRefresh() {
        super.onRefresh()
        page = 1
        setLoadingMoreEnabled(true)
        setListNoMore(false)
        getData()
    }

    /**
     * Own rebate games from the latest page-1 response that had any. onExpand reads this list.
     */
    private var myGame = mutableListOf<RebateInfoData>()
    /**
     * Hot rebate games, appended page by page so onExpand can show them again.
     */
    private var games = mutableListOf<RebateInfoData>()

    private fun getData() {
        mViewModel?.getRebateGameList(page, object : OnBaseCallback<RebateGameListData?>() {
            override fun onSuccess(d: RebateGameListData?) {
                // A null response adds nothing, but onAfter still ends the loading indicators.
                d ?: return
                if (page == 1) {
                    clearData()
                    addData(RebateHeaderVo())
                    d.my_rebate.also {
                        if (it.isNotEmpty()) {
                            myGame.clear()
                            games.clear()
                            myGame.addAll(it)
                            addData(RebateTitleVo(getS(R.string.wokeshengqinghuikuideyouxi)))
                            // Only the first three are shown until the list is expanded
                            if (myGame.size > 3) {
                                // For example, with five own games, rows for items 0 to 2 are
                                // shown, followed by a collapsed expand row.
                                addAllData(it.subList(0, 3))
                                addData(RebateExpandVo(false))
                            } else {
                                addAllData(it)
                            }
                        }
                    }
                    addData(RebateTitleVo(getS(R.string.remenshenqinghuikuiyouxi)))
                }
                // An empty page marks the end of the list and stops further load-more calls.
                // notifyData still runs, so page-1 sections still appear.
                val rebates = d.rebate_gamelist
                if (!rebates.isEmpty()) {
                    games.addAll(rebates)
                    addAllData(rebates)
                } else {
                    setListNoMore(true)
                    setLoadingMoreEnabled(false)
                }
                notifyData()
            }

            // A failed request also stops load-more until the next refresh, and the error text or
            // "error" is shown as a toast.
            override fun onFailure(message: String?) {
                super.onFailure(message)
                setListNoMore(true)
                setLoadingMoreEnabled(false)
                ToastT.error(message ?: "error")
            }

            // Ends the refresh and load-more indicators once the request finishes.
            override fun onAfter() {
                super.onAfter()
                refreshAndLoadMoreComplete()
            }
        })
    }

    /**
     * Rebuilds the whole list from the cached lists. A true value shows all own games with an
     * expanded toggle row, and false shows the first three with a collapsed one.
     */
    fun onExpand(expand: Boolean) {
        clearData()
        addData(RebateHeaderVo())
        if (myGame.isNotEmpty()) {
            addData(RebateTitleVo(getS(R.string.wodeyouxi)))
            if (expand) {
                addAllData(myGame)
                addData(RebateExpandVo(true))
            } else {
                addAllData(myGame.subList(0, 3))
                addData(RebateExpandVo(false))
            }
        }
        addData(RebateTitleVo(getS(R.string.remenshenqinghuikuiyouxi)))
        // With no cached hot games, the list is marked as finished so no further load is tried.
        if (games.isNotEmpty()) {
            addAllData(games)
        } else {
            setListNoMore(true)
            setLoadingMoreEnabled(false)
        }
        notifyData()
    }

    override fun getStateEventKey(): Void? {
        return null
    }

    override fun getPageCount(): Int = 12

    override fun isAddStatusBarLayout(): Boolean {
        return true
    }
}
