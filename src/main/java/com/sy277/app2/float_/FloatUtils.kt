/*
 * Stores bubble positions in MMKV keyed by id, and works out where a released bubble should sit
 * vertically so it avoids the other bubbles on the same side. loadLocation returns null until
 * saveLocation has written the x key for that id, so callers can fall back to a default position.
 * calculateVerticalStacking clamps the target into a band that starts 100 px from the top and ends
 * 100 px above the lowest on-screen position. It then scans downward and upward past overlapping
 * neighbours and keeps the nearer scan that stays in the band.
 */
package com.sy277.app2.float_

import androidx.compose.ui.geometry.Offset
import com.tencent.mmkv.MMKV
import kotlin.math.abs

object FloatUtils {
    
    /**
     * Lazy, so the default instance is only fetched on first use, after MMKV has been initialized.
     */
    private val kv: MMKV by lazy { MMKV.defaultMMKV() }

    // 存储位置
    fun saveLocation(id: String, x: Float, y: Float) {
        kv.putFloat("${id}_x", x)
        kv.putFloat("${id}_y", y)
    }

    // 读取位置
    fun loadLocation(id: String): Offset? {
        // 核心：检查是否存在记录
        if (!kv.contains("${id}_x")) return null
        
        // 安全读取
        val x = kv.getFloat("${id}_x", 0f)
        // Only the x key is checked, so a missing y falls back to 200.
        val y = kv.getFloat("${id}_y", 200f)
        return Offset(x, y)
    }

    // 计算垂直堆叠位置
    // 包含所有数学参数，纯函数
    fun calculateVerticalStacking(
        isLeftTarget: Boolean,
        targetY: Float,
        itemSize: Int,
        myId: String,
        allItems: List<FloatItemState>,
        screenHeight: Float,
        screenWidth: Float
    ): Float {
        val padding = 10f
        val topSafeZone = 100f // 顶部禁区
        
        val maxScreenY = screenHeight - itemSize
        // Example: screenHeight 800, itemSize 100 gives maxScreenY 700 and bottomLimit 600.
        val bottomLimit = maxScreenY - 100f // 底部留 100 的余量
        
        // 如果屏幕太小，放不下安全区域，则垂直居中
        if (topSafeZone > bottomLimit) {
            return (screenHeight - itemSize) / 2f
        }

        // 限制初始目标必须在安全区域内 (100 ~ bottomLimit)
        val safeTargetY = targetY.coerceIn(topSafeZone, bottomLimit)

        // 筛选出同列的其他按钮
        val neighbors = allItems.filter {
            // The side is judged by each item's centre, using itemSize for every item.
            val isItemLeft = (it.currentX + (itemSize/2).toFloat()) < (screenWidth/2)
            it.id != myId && isItemLeft == isLeftTarget
        }.sortedBy { it.currentY }

        // 策略 A: 向下缓冲 
        var scanY_Down = safeTargetY
        // Ascending order lets each push meet the next neighbour below; target 300 with a
        // neighbour at 250 moves to 350 + 10 = 360.
        for (neighbor in neighbors) {
            val top = neighbor.currentY
            val bottom = neighbor.currentY + itemSize
            if (scanY_Down < bottom && scanY_Down + itemSize > top) {
                scanY_Down = bottom + padding
            }
        }
        val downAvailable = scanY_Down <= bottomLimit

        // 策略 B: 向上缓冲 
        var scanY_Up = safeTargetY
        val sortedDesc = neighbors.sortedByDescending { it.currentY }
        for (neighbor in sortedDesc) {
            val top = neighbor.currentY
            val bottom = neighbor.currentY + itemSize
            if (scanY_Up < bottom && scanY_Up + itemSize > top) {
                // The same neighbour at 250 moves the upward scan to 250 - 100 - 10 = 140.
                scanY_Up = top - itemSize - padding
            }
        }
        
        // 检查向上是否会撞到顶部禁区 (Y < 100)
        val upAvailable = scanY_Up >= topSafeZone

        // 两个方向都可用时选择离目标更近的，否则选可用的方向
        return when {
            downAvailable && upAvailable ->
                if (abs(scanY_Down - safeTargetY) < abs(scanY_Up - safeTargetY)) scanY_Down else scanY_Up

            downAvailable -> scanY_Down
            
            upAvailable -> scanY_Up
            
            else -> {
                // When neither scan fits, the bubble is pinned to the top of the band, even if
                // that overlaps a neighbour.
                topSafeZone
            }
        }
    }
}
