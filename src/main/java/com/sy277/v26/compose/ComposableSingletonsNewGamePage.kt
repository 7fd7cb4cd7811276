/*
 * Shared pager content lambda that picks a screen by page index: 1 is FirstScreen, 2 is
 * WeekNewScreen, and 0 or any other index falls to BookScreen.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsNewGamePageKt {
  internal val pageContent: @Composable PagerScope.(page: Int) -> Unit = { page ->
    when (page) {
      1 -> FirstScreen()
      2 -> WeekNewScreen()
      else -> BookScreen()
    }
  }
}
