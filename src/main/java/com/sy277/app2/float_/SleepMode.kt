package com.sy277.app2.float_

/**
 * How a float bubble rests after 3 s without a touch: half hidden past the edge, half hidden and
 * faded, or at the edge and faded.
 */
enum class SleepMode {
    HalfHidden,
    HiddenAndTransparent,
    SemiTransparent,
}
