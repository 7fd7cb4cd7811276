package com.sy277.base

/** The system bars a fragment asks of its activity while it is shown; see [ActivityBarControl]. */
data class FragmentBarControl @JvmOverloads constructor(
    val immersionBar: Boolean = true,
    val transparentStatusBar: Boolean = true,
    val statusBarDarkFont: Boolean = true,
    val navigationBarDarkIcon: Boolean = false,
    val keyboardEnable: Boolean = false,
)
