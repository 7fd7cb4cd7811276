/*
 * One shared lazy-list item lambda, created once in this object, that draws EmptyComposeView.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsBookScreenKt {
  internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
    EmptyComposeView()
  }
}
