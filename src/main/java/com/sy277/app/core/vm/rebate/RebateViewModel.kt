/*
 * Gives the rebate pages four requests, each handing its arguments and OnCallback straight to a
 * RebateRepository, so results reach the caller through the callback and not through the return
 * value.
 */
package com.sy277.app.core.vm.rebate

import android.app.Application
import com.sy277.app.core.data.model.rebate.RebateCommitData
import com.sy277.app.core.data.model.rebate.RebateGameListData
import com.sy277.app.core.data.model.rebate.RebateServerItem
import com.sy277.app.core.data.repository.rebate.RebateRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

/** The rebate pages' requests (12 games a page). */
class RebateViewModel(application: Application) : BaseViewModel<RebateRepository>(application) {
    /**
     * Keeps a repository that mRepository already holds and creates one only when none is set, so
     * the calls below have a target.
     */
    init {
        if (mRepository == null) mRepository = RebateRepository()
    }

    /**
     * The page size is fixed rather than taken from the caller. The safe call means that if
     * mRepository is null, nothing is requested and cb is never called.
     */
    fun getRebateGameList(page: Int, cb: OnCallback<RebateGameListData?>) = mRepository?.getRebateGameList(page, 12, cb)

    fun getRebateRoleList(gameid: Int, cb: OnCallback<List<RebateServerItem>?>) = mRepository?.getRebateRoleList(gameid, cb)

    fun applyRebate(gameid: Int, role: RebateServerItem, dayTime: String, remark: String, cb: OnCallback<RebateCommitData?>) =
        mRepository?.applyRebate(gameid, role, dayTime, remark, cb)

    fun recallRebateApply(applyId: String, cb: OnCallback<String?>) = mRepository?.recallRebateApply(applyId, cb)
}
