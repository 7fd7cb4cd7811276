/*
 * Semantics callback that sets the layout's Measurer2 as the node's designInfoProvider, exposing
 * its design information through semantics.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 * ConstraintLayout 内部回调：设置设计信息提供者
 */
internal class BookDialogSuccessConstraintLayout4(
    private val measurer: Measurer2
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semanticsPropertyReceiver: SemanticsPropertyReceiver) {
        semanticsPropertyReceiver.designInfoProvider = measurer
    }
}
