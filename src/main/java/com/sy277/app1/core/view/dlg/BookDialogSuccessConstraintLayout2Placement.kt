/*
 * Placement callback that passes the measurables, and the placeables stored for them during
 * measure, to Measurer2, which positions them within the placement scope.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * ConstraintLayout 内部回调：执行约束布局的放置
 */
internal class BookDialogSuccessConstraintLayout2Placement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // Depends on placeableMap already being filled by the measure pass for this same list.
        with(measurer) { placementScope.performLayout(measurables, placeableMap) }
    }
}
