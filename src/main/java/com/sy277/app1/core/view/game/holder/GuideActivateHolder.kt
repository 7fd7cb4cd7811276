/*
 * Shows a GuideA's text as one list row through ComposeItemHolder's composable, at 13sp in colour
 * C3.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app1.model.game.GuideA
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.C3
import com.sy277.jp.RCS10

/** The guide's extra note, in a tinted box under its head. */
class GuideActivateHolder(c: Context) : ComposeItemHolder<GuideA>(c, {
    /**
     * The outer padding comes before the background, so the tint with RCS10's shape sits inside a
     * 15dp/6dp margin, and the last 10dp padding keeps the text off the tint's edge.
     */
    T(it.text, 13f, C3, Modifier.padding(horizontal = 15.dp, vertical = 6.dp).fillMaxWidth().background(Color(0xFFFFF4E5), RCS10).padding(10.dp))
})
