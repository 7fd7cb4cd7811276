/*
 * Packages a constraint-layout placement step as a function value: invoking it with a placement
 * scope hands the stored measurables and placeables to the measurer.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class BannerConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Each call passes a fresh mutable copy, so performLayout cannot change the stored
        // placeableMap between invocations.
        with(measurer) { scope.performLayout(measurables, placeableMap.toMutableMap()) }
    }
}
