/*
 * Runs the comment tab of a game detail screen. The tab is a load-more list: the fragment's game
 * data supplies its header rows (activity, Q&A counts, problems, title), and pages of comments
 * from the fragment's view model follow them. initList2 must run first, because every other method
 * uses the lateinit list and adapter it creates. setPage2 adds the header rows once, and each
 * getCommentData call appends one page. Replies and likes go through the view model, and on
 * success the matching CommentInfoData is patched in place and the whole adapter is redrawn, with
 * no refetch.
 */
package com.sy277.jp.page.gd

import android.app.Dialog
import android.graphics.Color
import android.view.View
import com.jcodecraeer.xrecyclerview.WrapContentLinearLM
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.sy277.app.R
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.community.CommunityInfoVo
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.data.model.community.comment.ReplyInfoVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder
import com.sy277.app.core.vm.game.GameViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.core.view.game.holder.NewCommentItemHolder
import com.sy277.app1.model.game.DetailActivityVo
import com.sy277.app1.model.game.DetailFooterVo
import com.sy277.app1.model.game.DetailTitleVo
import com.sy277.app1.model.game.GameQaVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app1.view.detail.DetailActivity2Holder
import com.sy277.app1.view.detail.DetailFooterHolder
import com.sy277.app1.core.view.game.holder.GameQaItemHolder
import com.sy277.app1.core.data.model.game.GameProblemVo
import com.sy277.app1.core.view.game.holder.ProblemHolder
import com.sy277.app1.view.detail.DetailTitleHolder
import com.sy277.app2.utils.I18nHelper
import java.util.concurrent.atomic.AtomicBoolean

class GDCommentController(private val f: GameDetailFragment) {

    /**
     * A 1-based index of the page last requested. The load-more listener raises it before each
     * fetch, and onFailure steps it back.
     */
    private var commentPage = 1
    /**
     * The page size. A response holding exactly this many items is read as "more pages may
     * follow".
     */
    private val commentPageCount = 12

    // ── 评论 list2 ────────────────────────────────────────────────────────
    lateinit var mRecyclerView2: XRecyclerView
        private set
    lateinit var mAdapter2: BaseRecyclerAdapter<Any>
        private set
    /**
     * Makes setPage2 add its header rows at most once. The flag is set before mGameVo is checked,
     * so a first call made while mGameVo is null means the headers are never added.
     */
    private val hasSetPager2 = AtomicBoolean(false)

    fun initList2() {
        // Calling any other method before this one throws, because mRecyclerView2 and mAdapter2
        // are lateinit.
        mRecyclerView2 = XRecyclerView(f.act)
        // The adapter picks a holder by the item's class. Every row type added in this class must
        // be bound here, and the fragment is attached under R.id.tag_fragment.
        mAdapter2 = BaseRecyclerAdapter.Builder<Any>()
            .bind(DetailActivityVo::class.java, DetailActivity2Holder(f.act))
            .bind(GameQaVo::class.java, GameQaItemHolder(f.act))
            .bind(GameProblemVo::class.java, ProblemHolder(f.act))
            .bind(DetailTitleVo::class.java, DetailTitleHolder(f.act))
            .bind(DetailFooterVo::class.java, DetailFooterHolder(f.act))
            .bind(CommentInfoData::class.java, NewCommentItemHolder(f.act))
            .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(f.act))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(f.act))
            .build().setTag(R.id.tag_fragment, f)

        mRecyclerView2.layoutManager = WrapContentLinearLM(f.act)
        mRecyclerView2.adapter = mAdapter2
        mRecyclerView2.setBackgroundColor(Color.parseColor("#f9f9f9"))
        // Pull-to-refresh is off, which is why onRefresh is empty. The only trigger for loading
        // further pages is the load-more listener.
        mRecyclerView2.setPullRefreshEnabled(false)
        mRecyclerView2.setLoadingMoreEnabled(true)
        mRecyclerView2.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {}
            override fun onLoadMore() {
                // The page number is advanced before the request, so a failed load must undo it.
                commentPage++
                getCommentData()
            }
        })
    }

    fun setPage2() {
        if (hasSetPager2.get()) return
        hasSetPager2.set(true)
        val gameVo = f.mGameVo ?: return
        // The activity row is added only when its list has entries.
        DetailActivityVo.from2(gameVo).let {
            if (it.list.isNotEmpty()) mAdapter2.addData(it)
        }
        mAdapter2.addData(
            GameQaVo(
                gameVo.question_count, gameVo.answer_count,
                gameVo.play_count, gameVo.playCountStr.orEmpty(), gameVo.gameid
            )
        )
        mAdapter2.addData(GameProblemVo(gameVo))
        mAdapter2.addData(DetailTitleVo())
        // One full redraw after all the header rows are appended.
        mAdapter2.notifyDataSetChanged()
    }

    fun getCommentData() {
        // When there is no view model, nothing is requested and no callback runs.
        val vm: GameViewModel = f.vm ?: return
        vm.getCommentListData(
            f.gameid, commentPage, commentPageCount,
            object : OnBaseCallback<List<CommentInfoData>>() {
                override fun onSuccess(list: List<CommentInfoData>?) {
                    // With a page size of 12: a reply of 12 items means more may follow, while 5
                    // items or an empty or null reply counts as the last page.
                    val noMore = list.isNullOrEmpty() || list.size != commentPageCount
                    // An empty first page shows the empty-state row. noMore is also true in that
                    // case, so the footer row is appended after it as well.
                    if (commentPage == 1 && list.isNullOrEmpty()) {
                        mAdapter2.addData(EmptyDataVo(R.mipmap.img_empty_data_2))
                    } else if (noMore) {
                        if (list != null) {
                            // On the last page, only the final comment is flagged isLast. For a
                            // 5-item page, that is index 4.
                            for ((i, data) in list.withIndex()) {
                                if (i == list.size - 1) data.isLast = true
                                mAdapter2.addData(data)
                            }
                        }
                    } else {
                        // A full page is appended as it stands, with no isLast flag.
                        mAdapter2.addAllData(list)
                    }
                    // The footer goes after a short page, and setNoMore tells the list whether
                    // more loading should be offered.
                    if (noMore) mAdapter2.addData(DetailFooterVo())
                    mRecyclerView2.setNoMore(noMore)
                }

                override fun onFailure(message: String?) {
                    super.onFailure(message)
                    // The page number is stepped back but never below 1, so the next load-more
                    // asks for the same page again.
                    if (commentPage > 1) commentPage--
                }

                override fun onAfter() {
                    super.onAfter()
                    // Ends the list's loading-more state.
                    mRecyclerView2.loadMoreComplete()
                }
            })
    }

    fun setCommentReply(
        mDialog: Dialog?, clickView: View,
        strContent: String, rid: String?, cid: Int, p: CommentInfoData
    ) {
        val vmLocal = f.vm
        if (vmLocal == null) {
            return
        }
        // A null rid is sent as an empty string.
        vmLocal.setCommentReply(cid, strContent, rid ?: "",
            object : OnBaseCallback<String>() {
                override fun onBefore() {
                    super.onBefore()
                    // The send button stays disabled while the request is in flight, so it cannot
                    // be submitted again; onAfter turns it back on.
                    clickView.isEnabled = false
                    f.loading()
                }

                override fun onSuccess(data: String) {
                    if (mDialog != null && mDialog.isShowing) {
                        mDialog.dismiss()
                    }
                    ToastT.success(f.getS(R.string.huifuchenggong))
                    // The new reply is inserted into the shown comment locally rather than by
                    // reloading the list.
                    refreshCommentReply(strContent, cid, p)
                }

                override fun onFailure(message: String?) {
                    super.onFailure(message)
                    ToastT.error(message ?: I18nHelper.getStr(R.string.hc_reply_failed))
                }

                override fun onAfter() {
                    super.onAfter()
                    f.hostShowSuccess()
                    clickView.isEnabled = true
                    f.loadingComplete()
                }
            })
    }

    fun refreshCommentReply(content: String, cid: Int, p: CommentInfoData) {
        // If nobody is logged in, the local update is skipped even after the server call
        // succeeded. Missing user info fields fall back to uid 0 and empty strings.
        if (!UserInfoModel.getInstance().isLogined()) return
        val uid = UserInfoModel.getInstance().userInfo?.uid ?: 0
        val userName = UserInfoModel.getInstance().userInfo?.userNickname ?: ""
        val userAvatar = UserInfoModel.getInstance().userInfo?.userIcon ?: ""
        try {
            // Only a comment whose cid matches is changed; otherwise nothing happens.
            if (p.cid == cid) {
                val reply = ReplyInfoVo()
                reply.cid = cid
                reply.content = content
                reply.uid = uid
                val community = CommunityInfoVo()
                community.user_id = uid
                community.user_nickname = userName
                community.user_icon = userAvatar
                reply.community_info = community
                // The reply count goes up by one. The new reply goes to index 0 so it shows first,
                // and a null reply list is replaced by a new one holding just this reply.
                p.reply_count = p.reply_count + 1
                if (p.reply_list == null) {
                    val list = ArrayList<ReplyInfoVo>()
                    list.add(reply)
                    p.reply_list = list
                } else {
                    p.reply_list?.add(0, reply)
                }
                mAdapter2.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setCommentLike(cid: Int, p: CommentInfoData) {
        val vmLocal = f.vm
        if (vmLocal == null) {
            return
        }
        vmLocal.setCommentLike(cid, object : OnBaseCallback<String>() {
            override fun onFailure(message: String?) {
                super.onFailure(message)
                ToastT.error(message ?: I18nHelper.getStr(R.string.hc_like_failed))
            }

            override fun onSuccess(data: String) {
                // Passes 1 as the new me_like value.
                refreshCommentList(cid, 1, p)
            }
        })
    }

    fun refreshCommentList(cid: Int, like_shift: Int, p: CommentInfoData) {
        // Skipped when nobody is logged in, just like the reply update.
        if (!UserInfoModel.getInstance().isLogined()) return
        try {
            if (p.cid == cid) {
                // me_like takes the given value and like_count always rises by one, whatever
                // me_like was before. For example, 7 becomes 8.
                p.me_like = like_shift
                p.like_count = p.like_count + 1
                mAdapter2.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
