/*
 * Forwards paged favourite-game loading and un-favouriting to a MyFavouriteGameRepository, created
 * in init only if the base class left none; answers arrive via the callbacks.
 */
package com.sy277.app.core.vm.user.welfare

import android.app.Application

import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.repository.user.welfare.MyFavouriteGameRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.BaseViewModel

class MyFavouriteGameViewModel(application: Application) : BaseViewModel<MyFavouriteGameRepository>(application) {

    init {
        if (mRepository == null) mRepository = MyFavouriteGameRepository()
    }

    fun getMyFavouriteGameData(page: Int, pageCount: Int, cb: OnCallback<List<GameInfoVo>>) {
        // Both methods do nothing, and never call cb, while mRepository is null.
        mRepository?.getMyFavouriteGameData(page, pageCount, cb)
    }

    fun setGameUnFavorite(gameid: Int, cb: OnCallback<String>) {
        mRepository?.setGameUnFavorite(gameid, cb)
    }
}
