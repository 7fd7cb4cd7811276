/*
 * Composes the system-notification section, a title and a reminder text, inside a ConstraintLayout
 * scope. It writes contentTracker, resets the scope and recreates two refs. After composition it
 * calls onHelpersChanged, but only when the scope's helpersHashCode has changed during this pass.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1
import com.sy277.jp.c3

/**
 * 预约成功对话框 ConstraintLayout10 内容块
 */
class BookDialogSuccessConstraintLayout10(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit
) {
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Captured before reset so it can be compared with the hash after the new constraints are
        // declared.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        with(scope) {
            T5(I18nHelper.getStr(R.string.hc_system_notification), 15.5f, c1, Modifier.constrainAs(createRef(), remember { ParentStartTopConstraint2 }))
            T(I18nHelper.getStr(R.string.hc_msg_reminder), 11.5f, c3, Modifier.constrainAs(createRef(), remember { ParentStartBottomConstraint2 }))
        }
        // Equal hashes skip the callback, so unchanged helpers cause no extra work.
        if (scope.helpersHashCode != helpersHashCode) SideEffect(onHelpersChanged)
    }
}
