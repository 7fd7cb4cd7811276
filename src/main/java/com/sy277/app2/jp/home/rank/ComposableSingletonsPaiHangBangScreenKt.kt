/*
 * Holds a shared composable lambda that draws a fixed 100 dp spacer inside a lazy list item.
 */
package com.sy277.app2.jp.home.rank

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because this is an object, the lambda is created once and reused by every caller.
 */
internal object ComposableSingletonsPaiHangBangScreenKt {
    /** Bottom spacer item for the ranking list. */
    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier.size(100.dp)
        )
    }
}
