/*
 * Callback that copies the boolean it receives into the shared checked state.
 */
package com.sy277.app1.core.view.dlg

import androidx.compose.runtime.MutableState

internal class ReverseAddCallback(val checked: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        checked.value = isChecked
    }
}
