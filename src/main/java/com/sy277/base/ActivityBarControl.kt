package com.sy277.base

/**
 * How an activity sets the system bars: with [immersionBar] the content goes under a status bar
 * of its own colour ([transparentStatusBar] clears it) and the icons are dark with
 * [statusBarDarkFont] (light otherwise), the navigation bar's with [navigationBarDarkIcon];
 * [keyboardEnable] resizes the window for the soft keyboard.
 */
data class ActivityBarControl @JvmOverloads constructor(
    val immersionBar: Boolean = true,
    val transparentStatusBar: Boolean = true,
    val statusBarDarkFont: Boolean = true,
    val navigationBarDarkIcon: Boolean = false,
    val keyboardEnable: Boolean = false,
)
