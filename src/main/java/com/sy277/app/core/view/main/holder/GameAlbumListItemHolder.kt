package com.sy277.app.core.view.main.holder

import android.content.Context
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumListVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder

/** A titled album of games. */
class GameAlbumListItemHolder(c: Context) : ComposeItemHolder<GameAlbumListVo>(c, { vo ->
    HomeGameRow(vo.title, vo.game_items.orEmpty(), { it.gameicon }, { it.gamename_a }, { it.gameid to it.game_type })
})
