/*
 * Shows a GuideP's picture, loaded from its url through NetImage, as one list row.
 */
package com.sy277.app1.core.view.game.holder

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app1.model.game.GuideP
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.jp.white

/** A picture of a guide, as wide as the page. */
class GuideImageHolder(c: Context) : ComposeItemHolder<GuideP>(c, {
    /**
     * The background comes before the padding, so the white fills the margin around the picture,
     * and FillWidth scales the picture to the row's width less the 15dp sides.
     */
    NetImage(it.url, Modifier.fillMaxWidth().background(white).padding(horizontal = 15.dp, vertical = 6.dp), 6, ContentScale.FillWidth)
})
