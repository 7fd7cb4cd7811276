/*
 * Forces a fresh ConstraintLayout measure. It flips the boolean the measure policy reads and marks
 * the constraint set dirty.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * remeasureRequester 구현.
 */
internal class ConstraintLayoutRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        // Toggling guarantees the value changes on every call, so each invocation invalidates the
        // measure that read it.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
