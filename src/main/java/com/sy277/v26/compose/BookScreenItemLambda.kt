/*
 * Renders one lazy-list row by taking the book at the given index and handing both to YYItem.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.sy277.app1.model.game.ComposeBookVo

class BookScreenItemLambda(private val items: List<ComposeBookVo>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val vo = items[index]
        YYItem(index, vo)
    }
}
