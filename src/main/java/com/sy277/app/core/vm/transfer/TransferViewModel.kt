/*
 * Forwards the transfer pages' requests to a TransferRepository: the paged game list, one game's
 * details, a reward's details, applying for a reward, the paged record list and one record's
 * details. Every method hands its OnCallback through, so results arrive only via the callback, and
 * a null mRepository means no request is made.
 */
package com.sy277.app.core.vm.transfer

import android.app.Application
import com.sy277.app.core.data.model.transfer.TransferActionData
import com.sy277.app.core.data.model.transfer.TransferGameData
import com.sy277.app.core.data.model.transfer.TransferGameItemData
import com.sy277.app.core.data.model.transfer.TransferRecordData
import com.sy277.app.core.data.model.transfer.TransferRecordListData
import com.sy277.app.core.data.repository.transfer.TransferRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

/** The points transfer's requests. */
class TransferViewModel(application: Application) : BaseViewModel<TransferRepository>(application) {
    /**
     * Creates the repository only when mRepository is still unset.
     */
    init {
        if (mRepository == null) mRepository = TransferRepository()
    }

    fun getTransferGameMainData(page: Int, pageCount: Int, cb: OnCallback<TransferGameData>) = mRepository?.getTransferGameMainData(page, pageCount, cb)

    fun getTransferInfoData(gameid: Int, cb: OnCallback<TransferGameItemData>) = mRepository?.getTransferInfoData(gameid, cb)

    fun getTransferRewardInfoData(id: String, cb: OnCallback<TransferActionData>) = mRepository?.getTransferRewardInfoData(id, cb)

    /**
     * All six identifiers are Strings passed in the same order the repository takes them, so
     * swapping two of them at a call site would still compile.
     */
    fun applyTransferReward(indexId: String, servername: String, rolename: String, roleId: String, xhUsername: String, xhUid: String, cb: OnCallback<String?>) =
        mRepository?.applyTransferReward(indexId, servername, rolename, roleId, xhUsername, xhUid, cb)

    /**
     * page and pageCount pass through unchanged, and the callback receives a non-null list type.
     */
    fun getTransferListData(page: Int, pageCount: Int, cb: OnCallback<List<TransferRecordListData>>) = mRepository?.getTransferListData(page, pageCount, cb)

    fun getTransferRecordData(indexId: String, cb: OnCallback<TransferRecordData>) = mRepository?.getTransferRecordData(indexId, cb)
}
