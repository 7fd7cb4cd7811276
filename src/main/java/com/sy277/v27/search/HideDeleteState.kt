package com.sy277.v27.search

import androidx.compose.runtime.MutableState

/**
 * No-argument callback that sets deleteState to false.
 */
private class HideDeleteState(private val deleteState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        deleteState.value = false
    }
}
