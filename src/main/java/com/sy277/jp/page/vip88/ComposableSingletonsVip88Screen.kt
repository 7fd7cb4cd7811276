/*
 * Keeps three composable lambdas as single shared instances: a dialog image and two lazy-list item
 * bodies, one showing Qy3 and one a 30-unit Space.
 */
package com.sy277.jp.page.vip88

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.Space

object ComposableSingletonsVip88Screen {
    /**
     * The width is fixed at 300 dp, and FillWidth scales the height to keep the image's aspect
     * ratio.
     */
    internal val dialogImage: @Composable() () -> Unit = {
            Image(
                painter = painterResource(id = R.mipmap.dlg_88vip),
                contentDescription = null,
                modifier = Modifier.width(300.dp),
                contentScale = ContentScale.FillWidth,
            )
    }

    internal val qy3Item: @Composable() LazyItemScope.() -> Unit = {
        Qy3()
    }

    internal val spaceItem: @Composable() LazyItemScope.() -> Unit = {
        Space(height = 30,)
    }
}
