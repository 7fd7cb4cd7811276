package com.sy277.app.core.view.main.holder

import android.content.Context
import com.sy277.app.core.data.model.video.GameVideoInfoVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder

/** A game video: its cover, title and subtitle. */
class GameVideoJZItemHolder(c: Context) :
    ComposeItemHolder<GameVideoInfoVo>(c, { HomePicItem(it.pic, it.title, it.title2, it) })
