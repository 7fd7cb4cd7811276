/*
 * Hands the measurer to semantics as its designInfoProvider. The class is a function type, so it
 * can be passed where a semantics block is expected.
 */
package com.sy277.app2.jp.compounent

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer2
import androidx.constraintlayout.compose.designInfoProvider

/**
 * 디자인 정보 제공자 설정.
 */
internal class ConstraintLayoutDesignInfo(
    private val measurer: Measurer2
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.designInfoProvider = measurer
    }
}
