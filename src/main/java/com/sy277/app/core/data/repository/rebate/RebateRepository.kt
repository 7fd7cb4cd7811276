package com.sy277.app.core.data.repository.rebate

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.rebate.RebateCommitData
import com.sy277.app.core.data.model.rebate.RebateGameListData
import com.sy277.app.core.data.model.rebate.RebateServerItem
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

/** Rebates of a game's recharges: the games, the user's roles in one, applying and recalling. */
class RebateRepository : BaseRepository() {

    fun getRebateGameList(page: Int, pageCount: Int, cb: OnCallback<RebateGameListData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "rebate_gamelist"
        map["page"] = "$page"
        map["pagecount"] = "$pageCount"
        launchWithParser(map, cb)
    }

    /** The user's roles in a game that have recharges a rebate can be asked for. */
    fun getRebateRoleList(gameid: Int, cb: OnCallback<List<RebateServerItem>?>) {
        val map = TreeMap<String, String>()
        map["api"] = "rebate_role_list"
        map["gameid"] = "$gameid"
        launchWithParser(map, cb)
    }

    /** Asks for the rebate of one role's recharges of one day (day_time yyyy-MM-dd). */
    fun applyRebate(gameid: Int, role: RebateServerItem, dayTime: String, remark: String, cb: OnCallback<RebateCommitData?>) {
        val map = TreeMap<String, String>()
        map["api"] = "rebate_apply"
        map["gameid"] = "$gameid"
        map["servername"] = role.servername
        map["role_name"] = role.role_name
        map["role_id"] = role.role_id
        map["day_time"] = dayTime
        if (remark.isNotEmpty()) map["remark"] = remark
        launchWithParser(map, cb)
    }

    /** Takes back an application that is still waiting. */
    fun recallRebateApply(applyId: String, cb: OnCallback<String?>) {
        val map = TreeMap<String, String>()
        map["api"] = "rebate_apply_recall"
        map["apply_id"] = applyId
        launchWithParser(map, cb)
    }
}
