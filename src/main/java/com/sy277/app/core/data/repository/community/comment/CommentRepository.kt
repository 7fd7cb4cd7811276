/*
 * Puts each comment action into a TreeMap of string parameters whose "api" entry names the call.
 * The map then goes to launchWithParser or to a launcher started on the main-thread scope. A
 * review with pictures instead goes out as a multipart request through the Rx service, with a
 * subscriber. Reads and replies are paged by page and pagecount.
 */
package com.sy277.app.core.data.repository.community.comment

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.data.model.community.comment.ReplyInfoVo
import com.sy277.app.core.data.model.community.comment.UserCommentData
import com.sy277.app.core.inner.OnCallback
import com.sy277.http.URL
import com.sy277.http.rx.RxSchedulers
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A game's comments: one comment with its replies, replying, likes, writing a review with
 * pictures.
 */
class CommentRepository : BaseRepository() {
    /**
     * Each launch in this class starts its coroutine on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * Every value is turned into its toString, so params("reply_like", "rid" to 7) gives
     * {api=reply_like, rid="7"}. A pair keyed "api" would replace the api name.
     */
    private fun params(api: String, vararg pairs: Pair<String, Any>) =
        TreeMap<String, String>().apply { put("api", api); pairs.forEach { put(it.first, it.second.toString()) } }

    /**
     * The cast changes only the static type: the same map comes back and its values are still
     * Strings.
     */
    @Suppress("UNCHECKED_CAST")
    private fun anyParams(api: String, vararg pairs: Pair<String, Any>) = params(api, *pairs) as TreeMap<String, Any?>

    fun getCommentDetailData(cid: Int, page: Int, pageCount: Int, cb: OnCallback<CommentInfoData>) =
        launchWithParser(params("comment_info", "cid" to cid, "page" to page, "pagecount" to pageCount), cb)

    fun getCommentReplyData(cid: Int, page: Int, pageCount: Int, cb: OnCallback<List<ReplyInfoVo>>) {
        scope.launch { CommentReplyLauncher(cb, anyParams("comment_reply_list", "cid" to cid, "page" to page, "pagecount" to pageCount)).launch() }
    }

    fun setCommentReply(cid: Int, content: String, rid: String, cb: OnCallback<String>) {
        scope.launch { CommentReplyLauncher(cb, anyParams("comment_reply", "cid" to cid, "content" to content, "rid" to rid)).run() }
    }

    fun setCommentLike(cid: Int, cb: OnCallback<String>) {
        @Suppress("UNCHECKED_CAST")
        val map = params("comment_like", "cid" to cid) as TreeMap<String, Any>
        scope.launch { setCommentLikeLaunch(cb, map) }
    }

    fun setReplyLike(rid: Int, cb: OnCallback<String>) {
        scope.launch { SetReplyLikeLauncher(cb, params("reply_like", "rid" to rid)).launch() }
    }

    /** A new review when [cid] is empty, else an edit of that one; [files] are its pictures. */
    fun submitComment(gameid: String, content: String, cid: String?, files: List<File>, cb: OnCallback<BaseVo?>) {
        val params = params("comment_submit", "gameid" to gameid, "content" to content)
        // A null or empty cid leaves the key out, and that is what makes the request a new review.
        if (!cid.isNullOrEmpty()) params["cid"] = cid
        val fileParams = TreeMap<String, File>()
        // Pictures are keyed from 1 in list order, so two files become pic1 and pic2.
        files.forEachIndexed { i, f -> fileParams["pic${i + 1}"] = f }
        @Suppress("UNCHECKED_CAST")
        val subscriber = SubmitCommentSubscriber(params, cb as OnCallback<BaseVo>).addListener(cb) as SubmitCommentSubscriber
        addDisposable(
            iApiService.postClaimDataWithPic(
                URL.getHttpRequestApi(params), createPostPicData(createPostData(params as TreeMap<String, String?>)),
                createAESToken(), createPostPicPartData(fileParams)
            ).compose(RxSchedulers.io_main()).subscribeWith(subscriber)
        )
    }

    /**
     * uid is sent under the key user_id.
     */
    fun getUserCommentList(uid: Int, page: Int, pageCount: Int, cb: OnCallback<UserCommentData>) {
        scope.launch { launchUserCommentRequest(cb, anyParams("user_comment_list", "user_id" to uid, "page" to page, "pagecount" to pageCount)) }
    }

    /**
     * A null cid is sent as an empty string, so the key is always present.
     */
    fun deleteCommentPic(cid: String?, pid: String, cb: OnCallback<String?>) =
        launchWithParser(params("comment_pic_delete", "cid" to (cid ?: ""), "pic_id" to pid), cb)
}
