/*
 * Forwards server list and ranking requests to a ServerRepository, and results reach the caller
 * only through the OnCallback passed in.
 */
package com.sy277.app.core.vm.server

import android.app.Application
import com.sy277.app.core.data.repository.server.ServerRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel
import com.sy277.app2.jp.home.rank.PHBDataVo
import com.sy277.app2.jp.pages.kfb.ServerListKt

/** The server list's and the rankings' requests. */
class ServerViewModel(application: Application) : BaseViewModel<ServerRepository>(application) {
    /**
     * Creates the repository only when mRepository is still unset.
     */
    init {
        if (mRepository == null) mRepository = ServerRepository()
    }

    /**
     * Arguments keep their order into the repository. If mRepository is null, the call returns
     * null and cb is never called.
     */
    fun getServerList(gameType: Int, dt: String, page: Int, pageCount: Int, cb: OnCallback<List<ServerListKt>>) =
        mRepository?.getServerList(gameType, dt, page, pageCount, cb)

    fun getRankList(page: Int, cb: OnCallback<PHBDataVo>) = mRepository?.getRankList(page, cb)
}
