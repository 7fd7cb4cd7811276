/*
 * Shows games in a three-column grid with two tabs. Each tab has its own page counter, no-more
 * flag and cached list, and the second tab adds fixed filter parameters to the same view-model
 * request. A tab click goes through action, which restyles the tabs and calls resumeData;
 * resumeData either refills the shared adapter from that tab's cache or fetches its first page.
 * Pull-to-refresh resets the active tab's counter to 1, and load-more advances it. A response
 * updates its own tab's cache, but it only reaches the adapter while that tab is still selected.
 */
package com.sy277.v28.ui

import android.content.Intent
import android.graphics.Color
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

import java.util.TreeMap

class FlbSupportGameListFragment : BaseFragment<SearchViewModel>() {

    lateinit var vb: BtGameListBinding
    override fun getLayoutResId(): Int {
        return R.layout.bt_game_list
    }

    override fun getContentResId(): Int {
        return R.id.ll_content_layout
    }

    override fun getStateEventKey(): Nothing? {
        return null
    }

    /**
     * True selects the first tab, which uses the Zk01 state and an unfiltered request. False
     * selects the Bt state. It starts true, so the first load in initList fetches the first tab.
     */
    private var isTypeDot1 = true

    override fun initView(state: Bundle?) {
        super.initView(state)
        setImmersiveStatusBar(true, Color.WHITE)
        showSuccess()
        // The binding must exist before bindView runs, because everything after this point reads
        // vb.
        vb = BtGameListBinding.bind(rootView)
        vb.tvTitle.text = I18nHelper.getStr(R.string.code_68a82411)
        vb.ivBack.setOnClickListener {
            _mActivity.finish()
        }
        vb.llSearch.setOnClickListener {
            JPSearchActivity.searchType = 1
            _mActivity.startActivity(
                Intent(
                    _mActivity,
                    JPSearchActivity::class.java
                )
            )
        }
        bindView()
    }

    /**
     * isLeft true activates the first tab. The active tab's touch area is disabled and the other
     * is enabled, so clicking the tab that is already selected cannot run resumeData again.
     */
    private fun action(isLeft: Boolean) {
        val colorDotColor = Color.parseColor("#288dff")
        val colorTextColor = Color.parseColor("#666666")
        vb.tv1.setTextColor(if (isLeft) colorDotColor else colorTextColor)
        vb.v1.visibility = if (isLeft) View.VISIBLE else View.INVISIBLE
        vb.vAction1.isEnabled = !isLeft
        vb.tv2.setTextColor(if (isLeft) colorTextColor else colorDotColor)
        vb.v2.visibility = if (isLeft) View.INVISIBLE else View.VISIBLE
        vb.vAction2.isEnabled = isLeft
        // The flag must change before resumeData, because resumeData picks the cache, the no-more
        // state and the fetch method from it.
        isTypeDot1 = isLeft
        resumeData()
    }

    private fun bindView() {
        initList()
        vb.vAction1.setOnClickListener { action(true) }
        vb.vAction2.setOnClickListener { action(false) }

    }

    private fun initList() {
        val gridLayoutManager = GridLayoutManager(_mActivity, 3)
        vb.recyclerView.layoutManager = gridLayoutManager
        // GameInfoVo rows are drawn by VipCoinGameHolder and EmptyDataVo rows by the empty
        // placeholder holder. The adapter is tagged with this fragment under R.id.tag_fragment.
        mAdapter = BaseRecyclerAdapter.Builder<Any>()
            .bind(
                GameInfoVo::class.java,
                VipCoinGameHolder(_mActivity)
            )
            .bind(
                EmptyDataVo::class.java,
                EmptyItemHolder(_mActivity)
            )
            .build()
            .setTag(R.id.tag_fragment, this)
        vb.recyclerView.adapter = mAdapter
        vb.recyclerView.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                if (isTypeDot1) {
                    // With the page set back to 1, onSuccess clears both the adapter and the cache
                    // before adding items, and onNetAfter ends the refresh indicator instead of
                    // the load-more one.
                    pageZk01 = 1
                    getGameListZk01()
                } else {
                    pageBt = 1
                    getGameListBt()
                }

            }

            override fun onLoadMore() {
                if (isTypeDot1) {
                    // A counter of -1 marks the last page as loaded, so no request is made. For
                    // example, a first page of 10 items (fewer than 24) sets the counter to -1,
                    // and later load-more gestures do nothing.
                    if (pageZk01 >= 0) {
                        ++pageZk01
                        getGameListZk01()
                    }
                } else {
                    if (pageBt >= 0) {
                        ++pageBt
                        getGameListBt()
                    }
                }
            }
        })
        vb.recyclerView.setRefreshTimeVisible(true)
        vb.recyclerView.setLoadingMoreEnabled(true)
        vb.recyclerView.setPullRefreshEnabled(true)
        // isTypeDot1 is still true at this point, so this fetches page 1 of the first tab.
        if (isTypeDot1) getGameListZk01() else getGameListBt()
    }

    private var mAdapter: BaseRecyclerAdapter<Any>? = null

    private var isNoMoreZk01 = false
    private var isNoMoreBt = false
    /**
     * A response with fewer items than this marks the tab's last page. With 3 columns, a full page
     * of 24 items fills 8 rows.
     */
    private val pageCount = 24
    // a page value of -1 means the last page has been loaded
    private var pageZk01 = 1
    private var pageBt = 1

    /**
     * These lists hold every item loaded for each tab, so resumeData can redraw a tab without a
     * request after the user switches back.
     */
    private val tmpZk01: MutableList<GameInfoVo> = mutableListOf()
    private val tmpBt: MutableList<GameInfoVo> = mutableListOf()

    private fun getGameListBt() {
        if (mViewModel == null) return
        val map = TreeMap<String, String>()
        // The page is captured at request time, so onNetAfter reacts to the page that was asked
        // for even after onSuccess has set pageBt to -1.
        val reqPage = pageBt
        map["page"] = pageBt.toString()
        // These three filters are only sent by this tab. getGameListZk01 sends only page and
        // pagecount.
        map["is_benefits_game"] = "1"
        map["game_type"] = "1"
        map["discount"] = "10"
        map["pagecount"] = pageCount.toString()
        mViewModel.getGameList01(map, object : OnBaseCallback<GameListData>() {
            override fun onBefore() {
                super.onBefore()
            }

            override fun onAfter() {
                super.onAfter()
                onNetAfter(reqPage)
            }

            override fun onSuccess(data: GameListData?) {
                if (null != data) {
                    // The adapter is null when the user has switched to the other tab. The ?.
                    // calls then skip the display, while tmpBt and the paging state are still
                    // updated.
                    val adapter = if (!isTypeDot1) mAdapter else null
                    val gameInfoVos = data.list
                    // An empty list on page 1 shows the empty-data placeholder. On any page it
                    // ends paging.
                    if (gameInfoVos.isEmpty()) {
                        if (pageBt == 1) {
                            adapter?.clear()
                            tmpBt.clear()
                            adapter?.addData(EmptyDataVo(R.mipmap.img_empty_data_1))
                        }

                        pageBt = -1
                        isNoMoreBt = true
                        if (!isTypeDot1) vb.recyclerView.setNoMore(true)
                    } else {
                        if (pageBt == 1) {
                            adapter?.clear()
                            tmpBt.clear()
                        }
                        tmpBt.addAll(gameInfoVos)
                        adapter?.addAllData(gameInfoVos)
                        // For example, 24 items leave paging open, while 23 items set the counter
                        // to -1 and show the no-more footer.
                        if (gameInfoVos.size < pageCount) {
                            pageBt = -1
                            isNoMoreBt = true
                            if (!isTypeDot1) vb.recyclerView.setNoMore(true)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                // A null or blank message shows no toast.
                if (!msg.isNullOrBlank()) {
                    ToastT.error(msg)
                }
            }
        })
    }

    /**
     * Same flow as getGameListBt, but it uses the Zk01 counter, flag and cache and sends no
     * filters.
     */
    private fun getGameListZk01() {
        if (mViewModel == null) return
        val map = TreeMap<String, String>()
        val reqPage = pageZk01
        map["page"] = pageZk01.toString()
        map["pagecount"] = pageCount.toString()
        mViewModel.getGameList01(map, object : OnBaseCallback<GameListData>() {
            override fun onBefore() {
                super.onBefore()
            }

            override fun onAfter() {
                super.onAfter()
                onNetAfter(reqPage)
            }

            override fun onSuccess(data: GameListData?) {
                if (null != data) {
                    // Writes to the adapter only if the first tab is still selected. tmpZk01 is
                    // updated either way.
                    val adapter = if (isTypeDot1) mAdapter else null
                    val gameInfoVos = data.list
                    if (gameInfoVos.isEmpty()) {
                        if (pageZk01 == 1) {
                            adapter?.clear()
                            tmpZk01.clear()
                            adapter?.addData(EmptyDataVo(R.mipmap.img_empty_data_1))
                        }

                        pageZk01 = -1
                        if (isTypeDot1) vb.recyclerView.setNoMore(true)
                        isNoMoreZk01 = true
                    } else {
                        if (pageZk01 == 1) {
                            adapter?.clear()
                            tmpZk01.clear()
                        }
                        tmpZk01.addAll(gameInfoVos)
                        adapter?.addAllData(gameInfoVos)
                        if (gameInfoVos.size < pageCount) {
                            pageZk01 = -1
                            if (isTypeDot1) vb.recyclerView.setNoMore(true)
                            isNoMoreZk01 = true
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onFailure(msg: String?) {
                super.onFailure(msg)
                if (!msg.isNullOrBlank()) {
                    ToastT.error(msg)
                }
            }
        })
    }

    /**
     * Page 1 ends the refresh indicator. Any other requested page ends the load-more indicator.
     */
    private fun onNetAfter(page: Int) {
        if (page == 1) vb.recyclerView.refreshComplete() else vb.recyclerView.loadMoreComplete()
    }

    /**
     * Clears the shared adapter and applies the selected tab's no-more state. It fetches only when
     * that tab has nothing cached and is not yet marked finished, using whatever the tab's page
     * counter currently holds. In every other case it redraws the cached items.
     */
    fun resumeData() {
        mAdapter?.clear()
        vb.recyclerView.setNoMore(if (isTypeDot1) isNoMoreZk01 else isNoMoreBt)
        if (isTypeDot1) {
            if (tmpZk01.isEmpty() && !isNoMoreZk01) {
                getGameListZk01()
            } else {
                mAdapter?.addAllData(tmpZk01)
                mAdapter?.notifyDataSetChanged()
            }
        } else {
            if (tmpBt.isEmpty() && !isNoMoreBt) {
                getGameListBt()
            } else {
                mAdapter?.addAllData(tmpBt)
                mAdapter?.notifyDataSetChanged()
            }
        }

    }

}
