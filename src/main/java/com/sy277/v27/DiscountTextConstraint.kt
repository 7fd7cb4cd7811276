/*
 * Places the discount text inside its parent. In Chinese, when isChina is set, or when isLow is
 * set, the text is centred. Otherwise it is pinned to the end with top and bottom links.
 */
package com.sy277.v27

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

import com.sy277.app2.utils.I18nHelper

/**
 * @description: 优惠文字的约束，中文环境下居中，否则靠右贴边
 * @param isChina 是否中国
 * @param bean 优惠数据
 */
internal class DiscountTextConstraint(val isChina: Boolean, val isLow: Boolean, val bean: DiscountBean) : Function1<ConstrainScope, Unit> {
    /**
     * The non-centred case uses a bottom margin of 15dp for flash deals and 3dp otherwise, with
     * 15dp at the top. For example, isFlash 1 gives 15dp at both top and bottom.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        if (isChina || isLow || I18nHelper.isZh()) {
            constrainAs.centerTo(constrainAs.parent)
        } else {
            constrainAs.bottom.linkTo(
                constrainAs.parent.bottom,
                margin = if (bean.isFlash == 1) 15f.dp else 3f.dp,
                goneMargin = 0f.dp
            )
            constrainAs.end.linkTo(
                constrainAs.parent.end,
                margin = 3f.dp,
                goneMargin = 0f.dp
            )
            constrainAs.top.linkTo(
                constrainAs.parent.top,
                margin = 15f.dp,
                goneMargin = 0f.dp
            )
        }
    }
}
