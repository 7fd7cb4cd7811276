/*
 * Pages through one community user's comments in a recycler list. initView loads page 1, and each
 * onLoadMore advances page and loads again. The callback clears the list on page 1 and then
 * appends the page's comments. When a page comes back short, it appends an empty-data or no-more
 * marker and stops load-more. Each response also sets the title to the user's nickname.
 */
package com.sy277.app.core.view.community.user

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseListFragment
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.data.model.community.comment.UserCommentData
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.community.comment.CommentViewModel
import com.sy277.app1.core.view.game.holder.NewCommentItemHolder

/** A user's page in the community: the comments the user (uid) wrote, a page at a time. */
class CommunityUserFragment : BaseListFragment<CommentViewModel>() {

    /**
     * Read from the arguments that newInstance sets. Without arguments it is 0.
     */
    private val uid get() = arguments?.getInt("uid") ?: 0
    /**
     * The 1-based page to request next. onLoadMore advances it before calling load().
     */
    private var page = 1

    override fun createAdapter(): BaseRecyclerAdapter<*> = BaseRecyclerAdapter.Builder<Any>()
        .bind(CommentInfoData::class.java, NewCommentItemHolder(_mActivity))
        .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(_mActivity))
        .bind(EmptyDataVo::class.java, EmptyItemHolder(_mActivity))
        .build().setTag(R.id.tag_fragment, this)

    override fun createLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(_mActivity)

    override fun isAddStatusBarLayout(): Boolean = true

    override fun initView(state: Bundle?) {
        super.initView(state)
        // The title stays blank until a response supplies the nickname.
        initActionBackBarAndTitle("")
        setLoadingMoreEnabled(true)
        load()
    }

    override fun onLoadMore() {
        page++
        load()
    }

    private fun load() {
        mViewModel?.getUserCommentList(uid, page, pageCount, object : OnBaseCallback<UserCommentData>() {
            override fun onSuccess(data: UserCommentData?) {
                showSuccess()
                data?.community_info?.let { setTitle(it.user_nickname) }
                val list = data?.list.orEmpty()
                // Only a first page replaces what is shown; later pages append.
                if (page == 1) clearData()
                addAllData(list)
                // Example: with pageCount 12, a page of 5 ends the list. A full page of 12 keeps
                // load-more on, and if the next page is empty, that page ends the list instead.
                val noMore = list.size < pageCount
                // The empty-data picture appears only when the very first page is empty. Otherwise
                // the no-more footer closes the list.
                if (noMore) addData(if (page == 1 && list.isEmpty()) EmptyDataVo(R.mipmap.img_empty_data_2) else NoMoreDataVo())
                setListNoMore(noMore)
                notifyData()
            }

            override fun onAfter() {
                // Ends the refresh and load-more indicators once the request finishes.
                refreshAndLoadMoreComplete()
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(uid: Int) = CommunityUserFragment().apply { arguments = Bundle().apply { putInt("uid", uid) } }
    }
}
