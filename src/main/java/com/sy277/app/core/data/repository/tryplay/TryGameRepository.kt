/*
 * Builds the string parameters of each try-play request and passes them, with the callback, to
 * launchWithParser. Numbers go as decimal text and api names the call.
 */
package com.sy277.app.core.data.repository.tryplay

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.tryplay.TryGameInfoData
import com.sy277.app.core.data.model.tryplay.TryGameItemKt
import com.sy277.app.core.data.model.tryplay.TryGameRewardListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/** Try-play: the trials, one trial with its tasks, claiming a task's reward and the claims made. */
class TryGameRepository : BaseRepository() {

    /**
     * The trial list is paged, and the list that reaches the callback may be null.
     */
    fun getTryGameList(page: Int, pageCount: Int, cb: OnCallback<List<TryGameItemKt>?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trial_list"
        map["page"] = "$page"
        map["pagecount"] = "$pageCount"
        launchWithParser(map, cb)
    }

    /**
     * One trial by its tid, with the tasks that getTryGameReward claims by ttid.
     */
    fun getTryGameInfo(tid: Int, cb: OnCallback<TryGameInfoData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trial_info"
        map["tid"] = "$tid"
        launchWithParser(map, cb)
    }

    /** Claims the points of task [ttid] of trial [tid]. */
    fun getTryGameReward(tid: Int, ttid: Int, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trial_reward"
        map["tid"] = "$tid"
        map["ttid"] = "$ttid"
        launchWithParser(map, cb)
    }

    /**
     * The claims made under one trial. Only tid is sent, so this list is not paged.
     */
    fun getTryGameRewardList(tid: Int, cb: OnCallback<List<TryGameRewardListData>?>) {
        val map = TreeMap<String, String>()
        map["api"] = "trial_reward_list"
        map["tid"] = "$tid"
        launchWithParser(map, cb)
    }
}
