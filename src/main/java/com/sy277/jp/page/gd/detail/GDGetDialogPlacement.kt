/*
 * Performs the placement step of the layout. When invoked in a placement scope, it hands the
 * measurables and the placeables already stored in placeableMap to the measurer's performLayout.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Positions the elements in the Layout
 */
internal class GDGetDialogPlacement internal constructor(
    private val measurer: Measurer2,
    private val measurables: List<@JvmSuppressWildcards Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        with(measurer) { p1.performLayout(measurables, placeableMap) }
    }
}
