/*
 * Builds request parameters for several transfer-related server calls and passes each map, with
 * the caller's callback, to launchWithParser inherited from BaseRepository. Each method creates
 * its own TreeMap, so entries stay ordered by key. The "api" entry names the server action, and
 * the other entries carry that action's arguments. The methods share no state and need no
 * particular call order.
 */
package com.sy277.app.core.data.repository.transfer

import com.sy277.app.core.data.BaseRepository
import com.sy277.app.core.data.model.transfer.TransferActionData
import com.sy277.app.core.data.model.transfer.TransferGameData
import com.sy277.app.core.data.model.transfer.TransferGameItemData
import com.sy277.app.core.data.model.transfer.TransferRecordData
import com.sy277.app.core.data.model.transfer.TransferRecordListData
import com.sy277.app.core.inner.OnCallback
import java.util.TreeMap

class TransferRepository : BaseRepository() {

    fun getTransferGameMainData(page: Int, pageCount: Int, cb: OnCallback<TransferGameData>) {
        val sd = TreeMap<String, String>()
        sd["api"] = "transfer_gamelist"
        // Numbers become decimal strings through templates, so page 2 with pageCount 20 sends "2"
        // and "20". No range check is done here.
        sd["page"] = "$page"
        sd["pagecount"] = "$pageCount"
        launchWithParser(sd, cb)
    }

    fun getTransferInfoData(gameid: Int, cb: OnCallback<TransferGameItemData>) {
        val sd = TreeMap<String, String>()
        sd["api"] = "transfer_gameinfo"
        sd["gameid"] = "$gameid"
        launchWithParser(sd, cb)
    }

    fun getTransferRewardInfoData(id: String, cb: OnCallback<TransferActionData>) {
        val sd = TreeMap<String, String>()
        sd["api"] = "transfer_apply_reward"
        // The id is forwarded unchanged, with no empty or null check.
        sd["index_id"] = id
        launchWithParser(sd, cb)
    }

    fun applyTransferReward(
        indexId: String,
        servername: String,
        rolename: String,
        roleId: String,
        xhUsername: String,
        xhUid: String,
        cb: OnCallback<String?>
    ) {
        val sd = TreeMap<String, String>()
        sd["api"] = "transfer_apply_do"
        sd["index_id"] = indexId
        sd["servername"] = servername
        sd["rolename"] = rolename
        // Only a non-empty roleId adds role_id. An empty string leaves the key out rather than
        // sending a blank value.
        if (roleId.isNotEmpty()) sd["role_id"] = roleId
        sd["xh_username"] = xhUsername
        sd["xh_uid"] = xhUid
        launchWithParser(sd, cb)
    }

    /**
     * Paging works as in getTransferGameMainData, but this callback is typed for a list of
     * records.
     */
    fun getTransferListData(page: Int, pageCount: Int, cb: OnCallback<List<TransferRecordListData>>) {
        val sd = TreeMap<String, String>()
        sd["api"] = "transfer_points_record"
        sd["page"] = "$page"
        sd["pagecount"] = "$pageCount"
        launchWithParser(sd, cb)
    }

    fun getTransferRecordData(indexId: String, cb: OnCallback<TransferRecordData>) {
        val sd = TreeMap<String, String>()
        sd["api"] = "transfer_apply_info"
        sd["index_id"] = indexId
        launchWithParser(sd, cb)
    }
}
