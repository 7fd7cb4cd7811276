/*
 * Keeps three lazy-list item lambdas as object properties, so each header or footer item reuses
 * one shared lambda instance.
 */
package com.sy277.app2.jp.pages.buy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsBaseBuyScreen {
    val goodHeaderItem: @Composable LazyItemScope.() -> Unit = {
        GoodHeader()
    }

    val dealFooterItem: @Composable LazyItemScope.() -> Unit = {
        DealFooter()
    }
    val dealHeaderItem: @Composable LazyItemScope.() -> Unit = {
        DealHeader()
    }
}
