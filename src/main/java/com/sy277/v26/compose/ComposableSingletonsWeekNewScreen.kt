/*
 * Two lazy-list item lambdas built once in this object: one draws EmptyComposeView, the other a
 * blank spacer.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsWeekNewScreenKt {
  internal val emptyItem: @Composable LazyItemScope.() -> Unit = {
    EmptyComposeView()
  }

  /**
   * Modifier.size sets width and height alike, so this spacer takes 50 dp on both axes.
   */
  internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(50.dp))
  }
}
