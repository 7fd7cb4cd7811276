/*
 * Builds two centered modal dialogs whose content is Jetpack Compose UI placed in a ComposeView
 * inside a ComposeDialog. Each method sizes the dialog window with AdaptScreenUtils.pt2Px, using
 * the same numbers the Compose Column uses as its dp size. It then builds the layout and passes
 * the view to dialog.show. One dialog lists the VIP tier descriptions and can only be
 * acknowledged. The other warns about an upgrade and runs a caller callback only if the user
 * chooses to continue. No state is kept between calls, and each call creates a new dialog.
 */
package com.sy277.app2.jp.pages.flk

import android.app.Activity
import android.view.Gravity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.blankj.utilcode.util.AdaptScreenUtils
import com.sy277.app.R
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.jp.compounent.Tm
import com.sy277.app2.jp.pages.game.ComposeDialog
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CE
import com.sy277.jp.CFF5342
import com.sy277.jp.RCS10
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.white
import com.sy277.jp.ext.click

/**
 * Holds no fields, so one instance can show any number of dialogs, one per call.
 */
class FlkDialog {
    /**
     * Shows a centered bold title, then the five tier descriptions from bronze to king, each
     * indented 40dp. The bottom text is the only way to close the dialog.
     */
    fun showUserLevelDialog(act: Activity) {
        // The window is 286 by 220 in pt, matching the Column's 286 by 220 dp. Change both pairs
        // together when resizing.
        val w = AdaptScreenUtils.pt2Px(286f)
        val h = AdaptScreenUtils.pt2Px(220f)
        val dialog = ComposeDialog(act, w, h, Gravity.CENTER)
        // With both flags off, neither the back key nor a tap outside closes the dialog. Only the
        // click handlers inside the content call dismiss.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val composeView = ComposeView(act)
        composeView.setContent {
            Column(
                modifier = Modifier
                    .width(286.dp)
                    .height(220.dp)
                    .background(color = white, shape = RCS10),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Space(height = 16)
                TB(
                    text = I18nHelper.getStr(R.string.hc_user_level_info),
                    fontSize = 15f,
                    color = c3,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                Space(height = 12)
                T(
                    text = I18nHelper.getStr(R.string.hc_vip_bronze_desc),
                    fontSize = 14f,
                    color = c6,
                    modifier = Modifier.padding(start = 40.dp)
                )
                Space(height = 6)
                T(
                    text = I18nHelper.getStr(R.string.hc_vip_silver_desc),
                    fontSize = 14f,
                    color = c6,
                    modifier = Modifier.padding(start = 40.dp)
                )
                Space(height = 6)
                T(
                    text = I18nHelper.getStr(R.string.hc_vip_gold_desc),
                    fontSize = 14f,
                    color = c6,
                    modifier = Modifier.padding(start = 40.dp)
                )
                Space(height = 6)
                T(
                    text = I18nHelper.getStr(R.string.hc_vip_diamond_desc),
                    fontSize = 14f,
                    color = c6,
                    modifier = Modifier.padding(start = 40.dp)
                )
                Space(height = 6)
                T(
                    text = I18nHelper.getStr(R.string.hc_vip_king_desc),
                    fontSize = 14f,
                    color = c6,
                    modifier = Modifier.padding(start = 40.dp)
                )
                // This weighted empty Box takes all the height left in the fixed 220dp column.
                // That pushes the acknowledge text to the bottom edge whatever the length of the
                // descriptions.
                Box(modifier = Modifier.weight(1f))
                T5(
                    text = I18nHelper.getStr(R.string.hc_i_know),
                    fontSize = 14f,
                    color = CFF5342,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .click {
                            // Dismissing is the whole action here; nothing is reported back to the
                            // caller.
                            dialog.dismiss()
                        }
                        .padding(16.dp)
                )
            }
        }
        // The ComposeView is handed to the dialog only after setContent, so its content is already
        // defined when the dialog shows it.
        dialog.show(composeView)
    }

    /**
     * Asks the user to confirm before continuing. The callback cb runs only from the right-hand
     * button; the left-hand button just closes the dialog.
     */
    fun showHignLevelDialog(act: Activity, level: Int, cb: () -> Unit) {
        // Maps level to a localized tier name. Any value outside 2 to 5, including 1, 0 or a
        // negative number, gives the bronze text. For example, level 3 gives the gold text, which
        // getStr1 then inserts into the upgrade message.
        val hignText = when (level) {
            2 -> I18nHelper.getStr(R.string.hc_silver_vip)
            3 -> I18nHelper.getStr(R.string.hc_gold_vip)
            4 -> I18nHelper.getStr(R.string.hc_diamond_vip)
            5 -> I18nHelper.getStr(R.string.hc_king_vip)
            else -> I18nHelper.getStr(R.string.hc_bronze_vip)

        }
        // The window is 148 pt tall, matching the Column's 148 dp height. The same 286 width is
        // used as in the other dialog.
        val w = AdaptScreenUtils.pt2Px(286f)
        val h = AdaptScreenUtils.pt2Px(148f)
        val dialog = ComposeDialog(act, w, h, Gravity.CENTER)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        val composeView = ComposeView(act)
        composeView.setContent {
            Column(
                modifier = Modifier
                    .width(286.dp)
                    .height(148.dp)
                    .background(color = white, shape = RCS10),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Space(height = 16)
                TB(
                    text = I18nHelper.getStr(R.string.hc_warm_tip),
                    fontSize = 15f,
                    color = c3,
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
                Space(height = 16)
                // The weighted Box takes the height left after the 16dp top gap, the title, the
                // 16dp gap, the 1dp divider and the 42dp button row. The message is centered in
                // that space with 16dp side margins.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Tm(
                        text = I18nHelper.getStr1(R.string.hc_fmt_vip_upgrade, hignText),
                        fontSize = 14f,
                        color = c6,
                    )
                }
                // This 1dp full-width line separates the message from the button row.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(color = CE)
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // This half has weight 1, like the right half, so the two buttons split the
                    // row equally around the 1dp divider.
                    Box(modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .click {
                            // Choosing a higher level only closes the dialog; cb is not called.
                            dialog.dismiss()
                        }, contentAlignment = Alignment.Center) {
                        T5(
                            text = I18nHelper.getStr(R.string.hc_choose_higher),
                            color = CFF5342,
                            fontSize = 14f
                        )
                    }
                    // This 1dp vertical line, colored CE like the horizontal divider, separates
                    // the two buttons.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp)
                            .background(color = CE)
                    )
                    Box(modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .click {
                            // The dialog is dismissed before cb runs, so cb starts after dismiss
                            // has already been called.
                            dialog.dismiss()
                            cb()
                        }, contentAlignment = Alignment.Center) {
                        T5(
                            text = I18nHelper.getStr(R.string.hc_continue_buy),
                            color = c3,
                            fontSize = 14f
                        )
                    }
                }
            }
        }
        dialog.show(composeView)
    }
}
