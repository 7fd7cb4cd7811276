/*
 * Sends the request for the feedback categories and the feedback submission. Each is a TreeMap
 * with an api entry, passed with its callback to launchWithParser.
 */
package com.sy277.app.core.data.repository.kefu

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.kefu.FeedBackCommitData
import com.sy277.app.core.data.model.kefu.FeedBackTypeListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/** The app's feedback (jump type appopinion): its categories, and sending one. */
class FeedBackRepository : BaseRepository() {

    fun getFeedBackCount(cb: OnCallback<FeedBackTypeListData?>) {
        launchWithParser(TreeMap<String, Any>().apply { put("api", "feedback_type_list") }, cb)
    }

    fun commitFeedBack(content: String, qqNumber: String, cateId: String, cb: OnCallback<FeedBackCommitData?>) {
        // All four fields are always sent; an empty qqNumber goes under qq as an empty string.
        val req = TreeMap<String, Any>().apply {
            put("api", "feedback_commit")
            put("content", content)
            put("qq", qqNumber)
            put("cate_id", cateId)
        }
        launchWithParser(req, cb)
    }
}
