/*
 * Passes each comment request straight to CommentRepository with its arguments and callback
 * unchanged. The view model adds no state, threading or checks, so results reach callers only
 * through the OnCallback. If mRepository were null, every call would do nothing and no callback
 * would run.
 */
package com.sy277.app.core.vm.community.comment

import android.app.Application
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.comment.CommentInfoData
import com.sy277.app.core.data.model.community.comment.ReplyInfoVo
import com.sy277.app.core.data.model.community.comment.UserCommentData
import com.sy277.app.core.data.repository.community.comment.CommentRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import java.io.File

/**
 * Has no fields of its own; its only state is the inherited mRepository.
 */
class CommentViewModel(application: Application) : BaseViewModel<CommentRepository>(application) {

    init {
        // Creates the repository only when BaseViewModel has not already supplied one.
        if (mRepository == null) mRepository = CommentRepository()
    }

    fun getCommentDetailData(cid: Int, page: Int, pageCount: Int, cb: OnCallback<CommentInfoData>) {
        mRepository?.getCommentDetailData(cid, page, pageCount, cb)
    }

    fun getCommentReplyData(cid: Int, page: Int, pageCount: Int, cb: OnCallback<List<ReplyInfoVo>>) {
        mRepository?.getCommentReplyData(cid, page, pageCount, cb)
    }

    fun setCommentLike(cid: Int, cb: OnCallback<String>) {
        mRepository?.setCommentLike(cid, cb)
    }

    fun setReplyLike(rid: Int, cb: OnCallback<String>) {
        mRepository?.setReplyLike(rid, cb)
    }

    fun setCommentReply(cid: Int, content: String, rid: String, cb: OnCallback<String>) {
        mRepository?.setCommentReply(cid, content, rid, cb)
    }

    /**
     * cid may be null and is passed on as it is, together with the picture files.
     */
    fun submitComment(gameid: String, content: String, cid: String?, files: List<File>, cb: OnCallback<BaseVo?>) {
        mRepository?.submitComment(gameid, content, cid, files, cb)
    }

    fun getUserCommentList(uid: Int, page: Int, pageCount: Int, cb: OnCallback<UserCommentData>) {
        mRepository?.getUserCommentList(uid, page, pageCount, cb)
    }

    fun deleteCommentPic(cid: String?, pid: String, cb: OnCallback<String?>) {
        mRepository?.deleteCommentPic(cid, pid, cb)
    }
}
