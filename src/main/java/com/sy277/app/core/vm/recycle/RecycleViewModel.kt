/*
 * Forwards the recycle records page's list, delete and ransom requests to a RecycleRepository, and
 * results come back through each OnCallback.
 */
package com.sy277.app.core.vm.recycle

import android.app.Application
import com.sy277.app.core.data.model.recycle.XhRecycleRecordListData
import com.sy277.app.core.data.repository.recycle.RecycleRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

/** The recycle records page's requests. */
class RecycleViewModel(application: Application) : BaseViewModel<RecycleRepository>(application) {
    /**
     * Creates the repository only when mRepository is still unset.
     */
    init {
        if (mRepository == null) mRepository = RecycleRepository()
    }

    /**
     * page and pageCount pass through unchanged. If mRepository is null, no request is made and cb
     * is never called.
     */
    fun getXhRecycleRecord(page: Int, pageCount: Int, cb: OnCallback<XhRecycleRecordListData?>) = mRepository?.getXhRecycleRecord(page, pageCount, cb)

    fun xhRecycleDelete(rid: String, cb: OnCallback<String?>) = mRepository?.xhRecycleDelete(rid, cb)

    fun xhRecycleRansom(xhUsername: String, cb: OnCallback<String?>) = mRepository?.xhRecycleRansom(xhUsername, cb)
}
