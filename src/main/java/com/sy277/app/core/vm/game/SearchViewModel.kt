/*
 * Adds game-search filter lookups on top of the ClassificationViewModel it extends, typed to a
 * SearchGameRepository that init creates only if none was already set. Both methods forward the
 * caller's callback to the repository and skip the call while it is null.
 */
package com.sy277.app.core.vm.game

import android.app.Application

import com.sy277.app.core.data.model.game.search.GameSearchData
import com.sy277.app.core.data.repository.game.SearchGameRepository
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.vm.classification.ClassificationViewModel

open class SearchViewModel(application: Application) :
    ClassificationViewModel<SearchGameRepository>(application) {
    init {
        if (mRepository == null) {
            mRepository = SearchGameRepository()
        }
    }

    /**
     * 获取游戏搜索条件数据
     */
    fun getGameSearchData(cb: OnCallback<GameSearchData>) {
        mRepository?.getGameSearchData(cb)
    }

    /**
     * 获取游戏搜索条件数据1
     */
    fun getGameSearchData1(cb: OnCallback<GameSearchData?>) {
        // Unlike getGameSearchData, the callback here accepts a null result and the request goes
        // to getGameSearchData1.
        mRepository?.getGameSearchData1(cb)
    }


}
