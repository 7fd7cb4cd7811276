package com.sy277.app.core.data.repository.recycle

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.recycle.XhRecycleRecordListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/** Recycled sub-accounts: the records, buying one back and deleting a record. */
class RecycleRepository : BaseRepository() {

    fun getXhRecycleRecord(page: Int, pageCount: Int, cb: OnCallback<XhRecycleRecordListData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "xh_recycle_record"
        map["page"] = "$page"
        map["pagecount"] = "$pageCount"
        launchWithParser(map, cb)
    }

    fun xhRecycleDelete(rid: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "xh_recycle_delete"
        map["rid"] = rid
        launchWithParser(map, cb)
    }

    /** Buys a recycled sub-account back for the gold that was paid for it. */
    fun xhRecycleRansom(xhUsername: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "xh_recycle_ransom"
        map["xh_username"] = xhUsername
        launchWithParser(map, cb)
    }
}
