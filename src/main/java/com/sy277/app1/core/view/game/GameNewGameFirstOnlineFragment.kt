/*
 * Lists first-online games in groups: each GameFirstGroupVo becomes its time_lable string as a
 * title row, followed by its games. getFirstOnlineGameList requests page and pageCount from
 * GameViewModel; page 1 replaces the list and later pages append to it. page also serves as an end
 * marker: it is set to -1 after an empty later page, and onLoadMore then does nothing until
 * initData sets it back to 1. initData runs on the first view, on refresh, on state refresh and on
 * re-login. Once isInit is set, each return to view calls setRefresh.
 */
package com.sy277.app1.core.view.game

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app1.core.view.game.holder.GameFirstNormalItemHolder
import com.sy277.app1.core.view.game.holder.GameFirstTitleHolder
import com.sy277.app1.model.game.GameFirstGroupVo

class GameNewGameFirstOnlineFragment : BaseListFragment<GameViewModel>() {
    private var page = 1
    private var pageCount = 12
    /**
     * Set after the first successful response, empty or not; until then, becoming visible does not
     * trigger setRefresh.
     */
    private var isInit = false
    override fun getStateEventKey(): Void? {
        return null
    }

    override fun isAddStatusBarLayout(): Boolean {
        return false
    }

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        // Group titles are plain String rows, so any String added to the adapter is drawn with the
        // title holder.
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(String::class.java, GameFirstTitleHolder(_mActivity))
            .bind(GameInfoVo::class.java, GameFirstNormalItemHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return LinearLayoutManager(_mActivity)
    }

    override fun initView(state: Bundle?) {
        super.initView(state)
        mRecyclerView.setBackgroundColor(
            ContextCompat.getColor(
                _mActivity,
                R.color.color_efefef
            )
        )
        setPullRefreshEnabled(true)
        setLoadingMoreEnabled(false)
        showSuccess()
        hideTitle()
        initData()
    }

    override fun onStateRefresh() {
        super.onStateRefresh()
        initData()
    }

    override fun onRefresh() {
        super.onRefresh()
        initData()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // A page of -1 means a later page came back empty, so no further requests are made until
        // initData resets it.
        if (page < 0) return
        page += 1
        getFirstOnlineGameList()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (isInit) setRefresh()
    }

    override fun onUserReLogin() {
        super.onUserReLogin()
        initData()
    }

    override fun getPageCount(): Int {
        return pageCount
    }

    private fun initData() {
        page = 1
        getFirstOnlineGameList()
    }

    private fun getFirstOnlineGameList() {
        mViewModel?.getFirstOnline(page, pageCount, object :
            OnBaseCallback<List<GameFirstGroupVo>>() {

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                ToastT.error(msg ?: getS(R.string.weizhicuowu))
            }

            override fun onAfter() {
                super.onAfter()
                // Runs after both success and failure, so the content is shown and the indicators
                // are closed either way.
                showSuccess()
                refreshAndLoadMoreComplete()
            }

            override fun onSuccess(data: List<GameFirstGroupVo>?) {
                // An empty first page replaces the list with the empty-data image; an empty later
                // page only marks the end.
                if (data.isNullOrEmpty()) {
                    if (page == 1) {
                        clearData()
                        addData(EmptyDataVo(R.mipmap.img_empty_data_2))
                    } else {
                        page = -1
                    }
                    setListNoMore(true)
                    notifyData()
                } else {
                    if (page == 1) {
                        clearData()
                    }
                    // This counts groups, not games: a response of 11 groups ends paging however
                    // many games they hold, while 12 or more groups leave it open.
                    if (data.size < 12) {
                        setListNoMore(true)
                    }
                    for (vo in data) {
                        addData(vo.time_lable)
                        addAllData(vo.list)
                    }
                    notifyData()
                }
                isInit = true
            }
        })
    }
}
