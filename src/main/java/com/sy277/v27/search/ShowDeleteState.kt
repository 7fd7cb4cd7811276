package com.sy277.v27.search

import androidx.compose.runtime.MutableState

/**
 * No-argument callback that passes true for deleteState to setDeleteState.
 */
private class ShowDeleteState(private val deleteState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setDeleteState(deleteState, true)
    }
}
