package com.sy277.app1.core.view.game.holder

import android.content.Context
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.v26.compose.TimeLabel

/** The day label above the games that went online that day. */
class GameFirstTitleHolder(c: Context) : ComposeItemHolder<String>(c, { TimeLabel(it) })
