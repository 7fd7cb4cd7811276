/*
 * Placement callback that hands layout to Measurer2.performLayout, passing the measured children
 * and a fresh mutable copy of their placeable map.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) { scope.performLayout(measurables, placeableMap.toMutableMap()) }
    }
}
