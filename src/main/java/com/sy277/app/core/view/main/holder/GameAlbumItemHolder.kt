package com.sy277.app.core.view.main.holder

import android.content.Context
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder

/** A game album: its picture, title and description. */
class GameAlbumItemHolder(c: Context) :
    ComposeItemHolder<GameAlbumVo>(c, { HomePicItem(it.pic, it.title, it.description, it) })
