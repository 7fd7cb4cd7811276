/*
 * Shows a GuideS's text at 14sp in colour C3 as one list row.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app1.model.game.GuideS
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.C3
import com.sy277.jp.white

/** A paragraph of a guide. */
class GuidePHolder(c: Context) : ComposeItemHolder<GuideS>(c, {
    /**
     * The background is set before the padding, so the white band spans the full width and the
     * text sits 15dp in from each side.
     */
    T(it.text, 14f, C3, Modifier.fillMaxWidth().background(white).padding(horizontal = 15.dp, vertical = 6.dp))
})
