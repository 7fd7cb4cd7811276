package com.sy277.app.adapter

import android.content.Context
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.nodata.EmptyDataVo
import com.sy277.app.core.data.model.nodata.NoMoreDataVo
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder
import com.sy277.app.core.view.main.holder.GameNormalItemHolder
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder

/** The adapters that several pages show alike. */
class AdapterPool {

    /** The game list of the game centre: games, the empty row and the end row. */
    fun getGameCenterListAdapter(context: Context): BaseRecyclerAdapter<Any> =
        BaseRecyclerAdapter.Builder<Any>()
            .bind(GameInfoVo::class.java, GameNormalItemHolder(context))
            .bind(EmptyDataVo::class.java, EmptyItemHolder(context))
            .bind(NoMoreDataVo::class.java, GameNoMoreItemHolder(context))
            .build()

    companion object {
        @JvmStatic
        fun newInstance() = AdapterPool()
    }
}
