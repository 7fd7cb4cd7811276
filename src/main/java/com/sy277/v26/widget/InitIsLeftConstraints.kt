/*
 * Places a view 18 dp below the parent's top and centers it horizontally on hot when isLeft is
 * true, otherwise on new.
 */
package com.sy277.v26.widget

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class InitIsLeftConstraints(
    val isLeft: MutableState<Boolean>,
    val hot: ConstrainedLayoutReference,
    val new: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top, 18.dp)
        // isLeft is read each time the constraints are applied.
        if(isLeft.value){
            scope.centerHorizontallyTo(hot)
        }else{
            scope.centerHorizontallyTo(new)
        }
    }
}
