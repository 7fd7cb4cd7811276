package com.sy277.app2.jp.pages.flk

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 右侧区域居中样式约束（以父容器为参照，垂直居中）
 * 结束边距15.dp
 */
internal val FlkCenterEndToParent: ConstrainScope.() -> Unit = {
    centerVerticallyTo(parent)
    end.linkTo(parent.end, margin = 15.dp)
}
