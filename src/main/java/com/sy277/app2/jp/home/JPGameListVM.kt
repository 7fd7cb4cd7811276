/*
 * Holds one tab's banner and game lists as Compose state and fills them once from getExtendData.
 */
package com.sy277.app2.jp.home

import android.app.Application

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.main.BtGameViewModel
import com.sy277.v21.data.ExtendData

class JPGameListVM(
    app: Application,
) : BtGameViewModel(app) {

    /**
     * Set before the request is sent, so any later load on this instance returns immediately, even
     * if the request produced no data.
     */
    private var hasInit = false

    var sliderList by mutableStateOf(emptyList<BannerVo>())
        private set

    var gameList by mutableStateOf(emptyList<GameInfoVo>())
        private set

    fun load(
        extendId: Int,
        sliderId: String,
    ) {
        if (hasInit) return
        hasInit = true
        getExtendData(extendId, sliderId, object : OnBaseCallback<ExtendData?>() {
            override fun onSuccess(d: ExtendData?) {
                // A null payload leaves both lists as they were; missing sub-lists become empty.
                d ?: return
                sliderList = d.slider_list ?: emptyList()
                gameList = d.game_data?.list ?: emptyList()
            }
        })

    }

}
