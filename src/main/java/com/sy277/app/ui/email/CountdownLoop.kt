/*
 * Counts a Compose int state down by one each second and stops once it reaches zero.
 */
package com.sy277.app.ui.email

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun countdownLoop(state: MutableIntState) {
    // A start value of zero or less returns at once without any delay.
    while (state.intValue > 0) {
        delay(1000.milliseconds)
        state.intValue -= 1
    }
}
