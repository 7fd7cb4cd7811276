/*
 * MeasurePolicy for the dialog's ConstraintLayout. measure passes the children, the incoming
 * constraints, the layout direction, the constraint set and the optimization level to Measurer2
 * for solving. It then sizes the layout to the solved width and height. Placement is done by
 * BookDialogSuccessConstraintLayout2Placement, which receives the same placeable map that
 * measuring filled.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

import java.util.LinkedHashMap

/**
 * ConstraintLayout MeasurePolicy：测量、布局和约束求解
 */
internal class BookDialogSuccessConstraintLayout2(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        list: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Filled by performMeasure and then read by the placement block, so a fresh map is made on
        // every pass.
        val placeableMap: MutableMap<Measurable, Placeable> = LinkedHashMap<Measurable, Placeable>()
        // Reading contentTracker here registers this measure pass to be rerun when the content
        // block writes it.
        contentTracker.value
        val performMeasure = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            list,
            placeableMap,
            optimizationLevel
        )
        // Registers a read of the flag that BookDialogSuccessConstraintLayout3 flips, so each flip
        // forces another measure.
        remeasureRequesterState.value
        return layout(
            width = performMeasure.width,
            height = performMeasure.height,
            placementBlock = BookDialogSuccessConstraintLayout2Placement(measurer, list, placeableMap)
        )
    }
}
