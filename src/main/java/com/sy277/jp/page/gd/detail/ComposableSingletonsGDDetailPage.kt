/*
 * Holds one composable lambda that draws a full-width white spacer row inside a lazy list. Because
 * it is stored as a value in an object, every caller shares the same lambda instance.
 */
package com.sy277.jp.page.gd.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.jp.white

/**
 * Silences the unused warning, since the object is only read through its property.
 */
@Suppress("unused")
object ComposableSingletonsGDDetailPage {
    // Full-width white spacer item, 30dp high
    internal val whiteSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier
            .fillMaxWidth()
            .height(30.dp)
            .background(white))
    }
}
