/*
 * Draws one lazy-list row from a pair at the index. The first part is shown as a ServerItem and
 * the second as a ServerList.
 */
package com.sy277.app2.jp.pages.kfb

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ZXKFScreenItemContent<T>(val items: List<T>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val itemData = items[index] as Pair<*, *>
        ServerItem((itemData.first) as ServerListKt)
        ServerList(itemData.second as List<T>)
    }
}
