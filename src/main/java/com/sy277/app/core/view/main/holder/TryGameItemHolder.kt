package com.sy277.app.core.view.main.holder

import android.content.Context
import com.sy277.app.core.data.model.tryplay.TryGameItemVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder

/** The games open for trial play. */
class TryGameItemHolder(c: Context) : ComposeItemHolder<TryGameItemVo>(c, { vo ->
    HomeGameRow("", vo.tryGameList, { it.gameicon }, { it.gamename_a }, { it.gameid to it.game_type })
})
