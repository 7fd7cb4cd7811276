package com.sy277.app2.jp.compounent

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object BannerIndicatorConstraints: (ConstrainScope) -> Unit {
    /**
     * Passed directly as a constrainAs block: centred horizontally, 2dp above the parent's bottom.
     */
    override fun invoke(res: ConstrainScope) {
        res.centerHorizontallyTo(res.parent)
        res.bottom.linkTo(res.parent.bottom, margin = 2.dp)
    }
}
