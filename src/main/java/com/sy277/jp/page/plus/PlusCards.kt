/*
 * Shows the cards from the view model's card map as a row of equal-width tiles ordered by their
 * days, with a buy button below. Tapping a tile writes its days into select. After each
 * composition a side effect looks those days up in the card map and copies the card's total into
 * price. The button label reads price, and tapping the button hands the view model and both states
 * to PlusPurchaseClick.
 */
package com.sy277.jp.page.plus

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CA36723
import com.sy277.jp.CFEEAB4
import com.sy277.jp.CFFFDF0
import com.sy277.jp.RCS10
import com.sy277.jp.RCS14B
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.vm.PlusJPVM
import com.sy277.jp.white

/**
 * The Plus cards of the centre (keyed by their days) to choose from, and the button that buys the
 * chosen one; [select] holds the chosen card's days and [price] its price.
 */
@Composable
fun PlusCards(vm: PlusJPVM, select: MutableIntState, price: MutableIntState) {
    // Sorting by expiry_time fixes the order from left to right, for example 30, 90, 365, whatever
    // order the map holds.
    val cards = vm.cardMap.values.sortedBy { it.expiry_time }
    // This runs after every successful composition, so price follows select. Days that match no
    // card set price to 0.
    SideEffect { price.intValue = vm.cardMap[select.intValue]?.total ?: 0 }
    Column(
        Modifier
            .fillMaxWidth()
            .background(white, RCS14B)
            .padding(horizontal = 11.5.dp)
            .padding(bottom = 14.5.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            cards.forEach { card ->
                val chosen = card.expiry_time == select.intValue
                // With weight(1f) the tiles share the row evenly: three cards each take a third of
                // the width left after the two 8 dp gaps.
                Column(
                    Modifier
                        .weight(1f)
                        .background(if (chosen) CFFFDF0 else white, RCS10)
                        .border(1.dp, if (chosen) CFEEAB4 else c9, RCS10)
                        .click { select.intValue = card.expiry_time }
                        .padding(vertical = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    T(I18nHelper.getStr1(R.string.hc_fmt_days, card.expiry_time), 13.5f, c3)
                    T("¥${card.total}", 19f, CA36723, bold = true)
                }
            }
        }
        // The click also gets whether any card exists, together with the purchase handler built
        // from the same states.
        Box(
            Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(40.dp)
                .background(CFEEAB4, RCS10)
                .click(cards.isNotEmpty(), PlusPurchaseClick(vm, select, price)),
            contentAlignment = Alignment.Center
        ) {
            // Reading price.intValue here recomposes the label whenever the side effect changes
            // the price.
            T(I18nHelper.getStr(R.string.lijikaitong) + " ¥${price.intValue}", 15f, CA36723, bold = true)
        }
    }
}
