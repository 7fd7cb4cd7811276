/*
 * Writes (value, flag) pairs into a Compose int state: when the flag is set, it stores the value
 * capped at 255, otherwise it stores 255.
 */
package com.sy277.jp.page.fuli

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

private class AlphaCollector<T>(private val alpha: MutableIntState) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        if (value.second) {
            alpha.intValue = if (value.first >= 255) 255 else value.first
        } else {
            alpha.intValue = 255
        }
    }
}
