package com.sy277.app2.jp.pages.flk

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * 左侧区域底部样式约束（以父容器为参照）
 * 底部边距22.dp，起始边距70.dp
 */
internal val FlkBottomStartToParent: ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom, margin = 22.dp)
    start.linkTo(parent.start, margin = 70.dp)
}
