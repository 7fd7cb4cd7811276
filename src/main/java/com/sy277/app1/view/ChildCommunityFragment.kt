/*
 * Shows a game's comments as a paged list beneath header rows built from the game's info. Two
 * inputs arrive independently. Comment pages come from GameViewModel through getNetWorkData, and
 * the GameInfoVo comes through freshData. updateData inserts the header rows at index 0 only once
 * both the adapter and the game info exist, so the headers stay on top whichever input arrives
 * first. commentPage and loadedPage track paging, and each successful page appends its rows plus
 * an end marker when the page comes back short.
 */
package com.sy277.app1.view

import android.graphics.Color
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app1.core.view.game.holder.NewCommentItemHolder
import com.sy277.app1.model.game.DetailActivityVo
import com.sy277.app1.model.game.DetailTitleVo
import com.sy277.app1.model.game.GameQaVo
import com.sy277.app1.view.detail.DetailActivity2Holder
import com.sy277.app1.core.view.game.holder.GameQaItemHolder
import com.sy277.app1.view.detail.DetailTitleHolder

class ChildCommunityFragment : BaseListFragment<GameViewModel>() {

    /**
     * Read from the "id" argument in onLazyInitView. It stays 0 when no argument was given.
     */
    private var gameId = 0
    /**
     * Makes sure the header rows are inserted only once, even if updateData runs again.
     */
    private var isSetData = false
    private var vo: GameInfoVo? = null

    /**
     * The page being requested. loadedPage below is the last page that actually succeeded.
     */
    private var commentPage = 1
    private var loadedPage = 0
    private val commentPageCount = 12

    private val list: List<CommentInfoData> = ArrayList()

    companion object {
        fun newInstance(id: Int): ChildCommunityFragment {
            val fragment = ChildCommunityFragment()
            val bundle = Bundle()
            bundle.putInt("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createAdapter(): BaseRecyclerAdapter<*> {
        return BaseRecyclerAdapter.Builder<Any>()
            .bind(
                DetailActivityVo::class.java,
                DetailActivity2Holder(_mActivity)
            )
            //问答
            .bind(GameQaVo::class.java, GameQaItemHolder(_mActivity))
            //社区标题
            .bind(DetailTitleVo::class.java, DetailTitleHolder(_mActivity))
            .bind(CommentInfoData::class.java, NewCommentItemHolder(_mActivity))
            .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(_mActivity))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
            .build()
            .setTag(R.id.tag_fragment, this)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(_mActivity)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        gameId = arguments?.getInt("id") ?: 0
        setListViewBackgroundColor(Color.WHITE)
        setPullRefreshEnabled(false)
        setLoadingMoreEnabled(true)

        updateData()
        getNetWorkData()
    }

    override fun onLoadMore() {
        super.onLoadMore()
        // The next page comes from the last successful one, so a failed request is retried. If
        // page 2 loaded and page 3 failed, loadedPage is still 2 and the next load-more asks for 3
        // again.
        commentPage = loadedPage + 1
        getNetWorkData()
    }

    private fun getNetWorkData() {
        mViewModel?.getCommentListData(
            gameId,
            commentPage,
            commentPageCount,
            object : OnBaseCallback<List<CommentInfoData>>() {
                override fun onAfter() {
                    super.onAfter()
                    showSuccess()
                    refreshAndLoadMoreComplete()
                }

                override fun onSuccess(l: List<CommentInfoData>?) {
                    loadedPage = commentPage
                    // Only a full page suggests there is more to load. With a count of 12, a page
                    // of 12 rows gives false, while 7 rows, an empty page or null gives true.
                    val isNoMore = !(!l.isNullOrEmpty() && l.size == commentPageCount)
                    // The empty placeholder appears only for page 1. An empty later page adds just
                    // the no-more marker.
                    if (commentPage == 1 && l.isNullOrEmpty()) {
                        //无数据
                        addData(EmptyDataVo(R.mipmap.img_empty_data_2))
                    } else {
                        if (l != null) {
                            for (b in l) {
                                addData(b)
                            }
                        }
                    }
                    // The end of the list is shown as a row of its own. On an empty first page it
                    // follows the EmptyDataVo placeholder.
                    if (isNoMore) {
                        addData(NoMoreDataVo())
                    }
                    setListNoMore(isNoMore)
                }
            })
    }

    /**
     * Only the first GameInfoVo is kept, and any later call is ignored.
     */
    fun freshData(gameInfoVo: GameInfoVo) {
        if (vo == null) {
            vo = gameInfoVo
            updateData()
        }
    }

    private fun updateData() {
        // Returns early while the adapter is not created yet. onLazyInitView calls this again
        // later, so game info delivered before view setup is still used.
        if (null == mDelegateAdapter || isSetData || vo == null) return
        isSetData = true
        vo?.let { vo ->
            // The header rows go above any comments that arrived first.
            var at = 0
            val detailActivityVo = DetailActivityVo.from2(vo)
            // The index counts the rows already inserted. With an activity row, the Q&A row goes
            // to 1 and the title to 2. Without it, they go to 0 and 1.
            if (detailActivityVo.list.isNotEmpty()) {
                mDelegateAdapter?.addData(at++, detailActivityVo)
            }

            // A null playCountStr is passed as an empty string.
            val qaGameInfoVo = GameQaVo(
                vo.question_count,
                vo.answer_count,
                vo.play_count,
                vo.playCountStr ?: "",
                vo.gameid
            )
            mDelegateAdapter?.addData(at++, qaGameInfoVo)
            mDelegateAdapter?.addData(at, DetailTitleVo())

            notifyData()
            showSuccess()
        }
    }

    override fun getStateEventKey(): Any? {
        return null
    }
}
