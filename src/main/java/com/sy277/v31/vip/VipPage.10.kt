package com.sy277.v31.vip

import androidx.compose.runtime.MutableIntState

/**
 * Writes through intValue without boxing; composables reading this state recompose on change.
 */
private fun setPart1StateValue(state: MutableIntState, value: Int) {
    state.intValue = value
}
