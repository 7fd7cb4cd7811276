package com.sy277.v26.widget

import androidx.constraintlayout.compose.ConstrainScope

/** The icon of an H5 item: at the top, centred across the item. */
internal fun ConstrainScope.H5ItemIconConstraints() {
    top.linkTo(parent.top)
    centerHorizontallyTo(parent)
}
