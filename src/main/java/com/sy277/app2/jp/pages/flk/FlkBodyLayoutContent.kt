/*
 * Stacks a full-size mipmap image under two string-resource items in one ConstraintLayout. The
 * first item is linked to the top edge and the second to the bottom edge.
 */
package com.sy277.app2.jp.pages.flk

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.sy277.app.R
import com.sy277.app2.jp.compounent.ResImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.C3
import com.sy277.jp.C6

@Composable
internal fun FlkBodyLayoutContent(modifier: Modifier = Modifier) {
    ConstraintLayout(modifier = modifier) {
        // This child has no constraints and is declared first, so it sits at the top-left, is
        // drawn beneath the later children, and fills the caller's bounds.
        ResImage(
            R.mipmap.flktq2,
            Modifier.fillMaxSize()
        )

        T5(
            stringResource(id = R.string.flksfzsrz),
            13.5f,
            C3,
            Modifier.constrainAs(createRef()) {
                start.linkTo(parent.start, margin = 9.dp)
                end.linkTo(parent.end, margin = 12.dp)
                top.linkTo(parent.top, margin = 17.5.dp)

                // The width spans the space between the two links: the parent width minus 9dp and
                // 12dp, so 21dp narrower.
                width = Dimension.fillToConstraints
            }
        )
        T(
            stringResource(id = R.string.gmflkyhxsrztb),
            12.5f,
            C6,
            Modifier.constrainAs(createRef()) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // This item has no width rule, so it keeps its own size and is centered 19.5dp
                // above the bottom.
                bottom.linkTo(parent.bottom, margin = 19.5.dp)
            }
        )
    }
}
