/*
 * Builds the parameter maps for the activity and announcement lists and hands each, with its
 * callback, to launchWithParser. Numbers go as decimal strings: type 1, page 2 and pageCount 10
 * become type "1", page "2" and pagecount "10".
 */
package com.sy277.app.core.data.repository.activity

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.jp.page.fuli.ActivityInfoKt
import java.util.TreeMap

/** The lists of running activities and of announcements, a page at a time. */
class ActivityRepository : BaseRepository() {

    fun getActivityListData(type: Int, page: Int, pageCount: Int, cb: OnCallback<List<ActivityInfoKt>>) {
        val map = TreeMap<String, String>()
        map["api"] = "huodong_piclist"
        map["type"] = "$type"
        map["page"] = "$page"
        map["pagecount"] = "$pageCount"
        launchWithParser(map, cb)
    }

    fun getAnnouncementListData(kw: String?, type: Int, page: Int, pageCount: Int, cb: OnCallback<List<ActivityInfoKt>>) {
        val map = TreeMap<String, String>()
        map["api"] = "announcement_list"
        // A null or empty kw leaves the key out instead of sending an empty filter.
        if (!kw.isNullOrEmpty()) map["kw"] = kw
        map["type"] = "$type"
        map["page"] = "$page"
        map["pagecount"] = "$pageCount"
        launchWithParser(map, cb)
    }
}
