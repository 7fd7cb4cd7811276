package com.sy277.app2.jp.home

/**
 * 首页网格单项
 * @param dot 角标类型
 */
private data class GridItem(
    val icon: Int,
    val label: String,
    val dot: Int = 0,
    val onClick: () -> Unit
)
