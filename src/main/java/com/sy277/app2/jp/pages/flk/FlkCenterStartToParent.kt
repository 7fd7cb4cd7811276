package com.sy277.app2.jp.pages.flk

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 左侧区域居中样式约束（以父容器为参照，垂直居中）
 * 起始边距6.dp
 */
internal val FlkCenterStartToParent: ConstrainScope.() -> Unit = {
    centerVerticallyTo(parent)
    start.linkTo(parent.start, margin = 6.dp)
}
