package com.sy277.app2.jp.pages.flk

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 左侧区域顶部样式约束（以父容器为参照）
 * 顶部边距22.dp，起始边距70.dp
 */
internal val FlkTopStartToParent: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top, margin = 22.dp)
    start.linkTo(parent.start, margin = 70.dp)
}
