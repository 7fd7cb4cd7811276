/*
 * Relays feedback requests from the UI to a FeedBackRepository: one call returns
 * FeedBackTypeListData and one submits content, QQ number and category id, each answered through
 * its callback.
 */
package com.sy277.app.core.vm.kefu

import android.app.Application

import com.sy277.app.core.data.model.kefu.FeedBackCommitData
import com.sy277.app.core.data.model.kefu.FeedBackTypeListData
import com.sy277.app.core.data.repository.kefu.FeedBackRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class FeedBackViewModel(application: Application) :
    BaseViewModel<FeedBackRepository?>(application) {
    init {
        if (mRepository == null) {
            mRepository = FeedBackRepository()
        }
    }

    fun getFeedBackCount(cb: OnCallback<FeedBackTypeListData?>) {
        mRepository?.getFeedBackCount(cb)
    }

    fun commitFeedBack(
        content: String,
        qqNumber: String,
        cateId: String,
        cb: OnCallback<FeedBackCommitData?>
    ) {
        // The four arguments pass through unchanged and in this order; if mRepository is null,
        // nothing is sent and cb is never called.
        mRepository?.commitFeedBack(content, qqNumber, cateId, cb)
    }
}
