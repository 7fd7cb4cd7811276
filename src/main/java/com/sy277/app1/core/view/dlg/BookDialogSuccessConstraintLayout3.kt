/*
 * Asks for another measure pass: it flips a flag that the measure policy reads and marks the
 * inline constraint set as dirty.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/**
 * ConstraintLayout 内部回调：标记重新测量
 */
internal class BookDialogSuccessConstraintLayout3(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        // Flipping the flag, not setting it to true, makes the value change on every call.
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.knownDirty = true
    }
}
