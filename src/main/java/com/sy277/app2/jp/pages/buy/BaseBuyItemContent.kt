/*
 * Renders one pay-type row of a lazy list from a list of OrderBean, passing whether it is the
 * chosen row and a click handler that calls vm.checked with the row's index and item.
 */
package com.sy277.app2.jp.pages.buy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

import com.sy277.app.core.data.model.pay.OrderBean

internal class BaseBuyItemContent(
    private val items: List<OrderBean>,
    private val vm: JPBuyVM,
    private val ptDelegate: MutableIntState,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Only the row whose index equals ptDelegate's value is checked; if it holds 2, row 2 is
        // checked and every other row is not.
        val checked = index == ptDelegate.intValue
        PayTypeImte(vm,
            item,
            checked,
            { vm.checked(index, item) }
        )
    }
}
