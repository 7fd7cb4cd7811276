/*
 * Draws one row of equal-width buttons for a game's extra welfare entries, one button per code, in
 * the list's order. Each code picks a label string and an action together. Codes 1 and 2 open app
 * pages through JPActivity.jump, and any other value opens the VIP page.
 */
package com.sy277.jp.page.gd

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.JPActivity
import com.sy277.app2.jp.PageRoutes
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v31.vip.JPVipActivity

/**
 * The game's other welfare entries (GameVM.welfare2): 1 its sign-in gifts, 2 its try-play tasks,
 * 3 0.1折 coupons of the VIP card.
 */
@Composable
fun GDFuli2(act: Activity, codes: List<Int>) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp)
            .padding(bottom = 13.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // An empty list leaves the row with no buttons. With three codes, each button gets a third
        // of the width that remains after two 8dp gaps.
        codes.forEach { code ->
            val (label, open) = when (code) {
                // The label and the action are chosen as a pair, so a button's text always matches
                // where a tap goes.
                1 -> R.string.meiriqiandao to { JPActivity.jump(PageRoutes.GAME_SIGN, act, true) }
                2 -> R.string.hc_try_task to { JPActivity.jump(PageRoutes.GAME_SHIWAN, act, true) }
                else -> R.string.code_68a8218b to { JPVipActivity.jump(act) }
            }
            // Weight 1 on every box splits the row evenly. The click covers the whole 36dp rounded
            // box, not just the text.
            Box(
                Modifier
                    .weight(1f)
                    .height(36.dp)
                    .background(Color(0xFFFFF7F6), RCS10)
                    .click(open),
                Alignment.Center
            ) {
                T(I18nHelper.getStr(label), 12.5f, Color(0xFFF16D49))
            }
        }
    }
}
