package com.sy277.v27.search

import androidx.compose.runtime.MutableState

/**
 * No-argument callback that passes false for deleteState to setDeleteState.
 */
private class HideDeleteState(private val deleteState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setDeleteState(deleteState, false)
    }
}
