package com.sy277.app1.model.test

import android.content.Context
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app2.jp.home.PlayerUrlPlaceholder

/** A video plaque row, shown by its cover frame. */
class PlayerHolder(c: Context) : ComposeItemHolder<PlayerUrlVo>(c, { PlayerUrlPlaceholder(it) })
