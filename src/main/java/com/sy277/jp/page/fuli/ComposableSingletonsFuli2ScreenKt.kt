/*
 * Keeps two ready-made composable lambdas for lazy list items, each run in a LazyItemScope and
 * calling FuliActiveTitle or FuliSigned with no arguments.
 */
package com.sy277.jp.page.fuli

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFuli2ScreenKt {

    internal val activeTitleItem: @Composable (LazyItemScope.() -> Unit) = {
        FuliActiveTitle()
    }

    internal val signedItem: @Composable (LazyItemScope.() -> Unit) = {
        FuliSigned()
    }

}
