package com.sy277.app2.float_

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/**
 * 悬浮物品状态管理类
 * 管理单个漂浮物的动画状态和位置
 */
class FloatItemState(
    val id: String,
    val sizeWPx: Int,
    val sizeHPx: Int,
    initialPos: Offset // 初始位置
) {
    /** 当前位置动画值 */
    val animOffset = Animatable(initialPos, Offset.VectorConverter)
    /** 透明度动画值 */
    val animAlpha = Animatable(1f)
    /** 是否处于休眠状态 */
    var isSleeping by mutableStateOf(false)

    /** 获取当前X坐标 */
    val currentX: Float get() = Float.fromBits((animOffset.value.packedValue shr 32).toInt())
    /** 获取当前Y坐标 */
    val currentY: Float get() = Float.fromBits(animOffset.value.packedValue.toInt())

}
