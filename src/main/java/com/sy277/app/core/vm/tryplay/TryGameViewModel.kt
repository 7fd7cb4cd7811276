/*
 * Forwards the try-play pages' list, detail, reward claim and reward list requests to a
 * TryGameRepository, and results are delivered through each OnCallback.
 */
package com.sy277.app.core.vm.tryplay

import android.app.Application
import com.sy277.app.core.data.model.tryplay.TryGameInfoData
import com.sy277.app.core.data.model.tryplay.TryGameItemKt
import com.sy277.app.core.data.model.tryplay.TryGameRewardListData
import com.sy277.app.core.data.repository.tryplay.TryGameRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

/** The try-play pages' requests. */
class TryGameViewModel(application: Application) : BaseViewModel<TryGameRepository>(application) {
    /**
     * Creates the repository only when mRepository is still unset.
     */
    init {
        if (mRepository == null) mRepository = TryGameRepository()
    }

    fun getTryGameList(page: Int, pageCount: Int, cb: OnCallback<List<TryGameItemKt>?>) = mRepository?.getTryGameList(page, pageCount, cb)

    fun getTryGameInfo(tid: Int, cb: OnCallback<TryGameInfoData?>) = mRepository?.getTryGameInfo(tid, cb)

    /**
     * tid and ttid are both Ints passed in the repository's order, so swapping them at a call site
     * would still compile.
     */
    fun getTryGameReward(tid: Int, ttid: Int, cb: OnCallback<String?>) = mRepository?.getTryGameReward(tid, ttid, cb)

    fun getTryGameRewardList(tid: Int, cb: OnCallback<List<TryGameRewardListData>?>) = mRepository?.getTryGameRewardList(tid, cb)
}
