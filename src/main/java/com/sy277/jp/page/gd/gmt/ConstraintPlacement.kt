/*
 * Adapts a Measurer2 into a placement lambda, so a layout's placement pass can position the given
 * measurables using their stored placeables.
 */
package com.sy277.jp.page.gd.gmt

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Placement runs inside the measurer's scope, with the map filled during measuring.
        with(measurer) { scope.performLayout(measurables, placeableMap) }
    }
}
