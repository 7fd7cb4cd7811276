/*
 * Measures the children by passing the incoming constraints to the Measurer2, then places them
 * with it in the layout phase. The two state reads in measure subscribe it to content changes and
 * to remeasure requests.
 */
package com.sy277.v27.search

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

internal class SearchConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // Filled by performMeasure and read back by performLayout, tying each child to its
        // placeable.
        val placeableMap = mutableMapOf<Measurable, Placeable>()
        // read so that measuring follows content changes
        contentTracker.value
        val size = measurer.performMeasure(
            constraints, layoutDirection, constraintSet, measurables,
            placeableMap, optimizationLevel
        )
        // read so that flipping this state triggers a new measure
        remeasureRequesterState.value
        // The reported size is what performMeasure returned, so the parent sees exactly the size
        // the solver computed.
        return layout(size.width, size.height) {
            with(
                receiver = measurer
            ) { performLayout(measurables, placeableMap) }
        }
    }
}
