/*
 * Holds fixed composable item lambdas for a lazy list, each built once and kept in a field, so
 * every recomposition gets the same instance instead of a new lambda.
 */
package com.sy277.jp.page.plus

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsPlusScreen {
    @JvmField
    val titleItem: @Composable LazyItemScope.() -> Unit = @Composable {
        PlusTitle()
    }

    @JvmField
    val tipsItem: @Composable LazyItemScope.() -> Unit = @Composable {
        // The 10 dp spacer sits before the tips, so this item carries its own top gap.
        Spacer(Modifier.size(10.dp))
        PlusTips()
    }

    @JvmField
    val spacerItem: @Composable LazyItemScope.() -> Unit = @Composable {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
        )
    }

    @JvmField
    val quanYiItem: @Composable LazyItemScope.() -> Unit = @Composable { PlusQuanYi1() }
}
