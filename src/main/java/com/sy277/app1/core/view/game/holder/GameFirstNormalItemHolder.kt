package com.sy277.app1.core.view.game.holder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.jp.component.GameItem
import com.sy277.jp.white

/** A game that went online on the day above it; a tap opens the game. */
class GameFirstNormalItemHolder(c: Context) : ComposeItemHolder<GameInfoVo>(c, {
    GameItem(it, Modifier.background(white).fillMaxWidth().padding(horizontal = 11.5.dp, vertical = 6.dp).height(72.dp))
})
