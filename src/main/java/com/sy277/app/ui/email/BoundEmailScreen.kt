/*
 * Renders the screen for an account that already has an email bound. It shows a card with a drawn
 * check badge, the address read from the view model, a button that calls vm.startChange(), and a
 * shared notes footer. BoundEmailScreen only reads vm.boundEmail and calls startChange, so the
 * view model owns the state and decides what happens next. EmailTipsFooter is public and takes
 * showCouponTips, so the same numbered notes can render in a longer or shorter form. The screen
 * passes it the activity so the footer's link can call KefuUtils.toKefu.
 */
package com.sy277.app.ui.email

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.core.view.kefu.KefuUtils
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C2
import com.sy277.jp.C3
import com.sy277.jp.C6
import com.sy277.jp.C8
import com.sy277.jp.CMain
import com.sy277.jp.RCS10
import com.sy277.jp.RCS8
import com.sy277.jp.cf2
import com.sy277.jp.white
import com.sy277.jp.ext.click

/**
 * Declared as an extension on ColumnScope, so callers must invoke it from inside a Column.
 */
@Composable
fun ColumnScope.BoundEmailScreen(vm: BindEmailVM) {
    // Reading through the delegate subscribes this composable to the state, so it recomposes
    // whenever the bound address changes.
    val boundEmail by vm.boundEmail
    // This can be null when no activity hosts the composition, so it is forwarded unchanged and
    // the footer guards each use with ?.let.
    val activity = LocalActivity.current
    // The first padding sits outside the white rounded background and acts as a margin, and the
    // second pads content inside it. Swapping their order would paint the 11.5dp margin white too.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(11.5.dp)
            .background(color = white, shape = RCS10)
            .padding(horizontal = 15.dp, vertical = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(72.dp).clip(CircleShape).background(Color(0xFF4CAF50)),
            contentAlignment = Alignment.Center
        ) {
            // Checkmark drawn as two rounded strokes
            Canvas(modifier = Modifier.size(36.dp)) {
                // Converted to pixels because drawLine takes strokeWidth in px, not dp.
                val stroke = 4.dp.toPx()
                // Both strokes share the point (0.4, 0.75), about (14.4dp, 27dp) on the 36dp
                // canvas, so their round caps merge into a single corner. The short arm starts
                // near (5.4dp, 18dp), and the long arm ends near (30.6dp, 9dp).
                drawLine(
                    color = Color.White,
                    start = Offset(size.width * 0.15f, size.height * 0.5f),
                    end = Offset(size.width * 0.4f, size.height * 0.75f),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round
                )
                drawLine(
                    color = Color.White,
                    start = Offset(size.width * 0.4f, size.height * 0.75f),
                    end = Offset(size.width * 0.85f, size.height * 0.25f),
                    strokeWidth = stroke,
                    cap = StrokeCap.Round
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        T(
            text = I18nHelper.getStr(R.string.hc_bound_email),
            fontSize = 16f,
            textColor = C2,
            fontWeight = true
        )
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = cf2, shape = RCS8)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            T(text = I18nHelper.getStr(R.string.hc_email_label), fontSize = 14f, textColor = C3, fontWeight = true)
            Spacer(Modifier.width(24.dp))
            // Shows whatever string the view model holds, with no formatting or empty-value
            // fallback applied here.
            T(text = boundEmail, fontSize = 14f, textColor = C6)
        }
        Spacer(Modifier.height(20.dp))
        // Because click comes before padding, the tappable area includes the 14dp vertical padding
        // as well as the label.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = CMain, shape = RCS8)
                .click { vm.startChange() }
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center
        ) {
            T(text = I18nHelper.getStr(R.string.hc_change_email), fontSize = 16f, textColor = white, fontWeight = true)
        }
        Spacer(Modifier.height(12.dp))
        T(text = I18nHelper.getStr(R.string.hc_change_email_note), fontSize = 12f, textColor = C8)
        Spacer(Modifier.height(12.dp))
        // Passing false selects the two-item notes, which omit notes 1 and 2.
        EmailTipsFooter(showCouponTips = false, activity = activity)
    }
}

/**
 * Item numbers are written by hand into each string, so adding or removing a note means
 * renumbering the prefixes in both branches.
 */
@Composable
fun EmailTipsFooter(showCouponTips: Boolean, activity: Activity?) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
            // The long form lists notes 1 to 4. The short form drops notes 1 and 2 and renumbers
            // note3 and note4 as 1 and 2.
            if (showCouponTips) {
                T(text = "1.${I18nHelper.getStr(R.string.hc_email_bind_note1)}", fontSize = 13f, textColor = C6)
                Spacer(Modifier.height(8.dp))
                T(text = "2.${I18nHelper.getStr(R.string.hc_email_bind_note2)}", fontSize = 13f, textColor = C6)
                Spacer(Modifier.height(8.dp))
                T(text = "3.${I18nHelper.getStr(R.string.hc_email_bind_note3)}", fontSize = 13f, textColor = C6)
                Spacer(Modifier.height(8.dp))
                // The Row keeps the last note, the coloured link text and the closing full stop on
                // one line, aligned to the top so a wrapping note lines up with the link's first
                // line.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    T(text = "4.${I18nHelper.getStr(R.string.hc_email_bind_note4)}", fontSize = 13f, textColor = C6)
                    T(
                        text = I18nHelper.getStr(R.string.hc_contact_support),
                        fontSize = 13f,
                        textColor = CMain,
                        modifier = Modifier.click {
                            // If the activity is null the tap does nothing. Otherwise the activity
                            // is passed to KefuUtils.toKefu along with false.
                            activity?.let { KefuUtils.toKefu(it, false) }
                        }
                    )
                    T(text = "。", fontSize = 13f, textColor = C6)
                }
            } else {
                T(text = "1.${I18nHelper.getStr(R.string.hc_email_bind_note3)}", fontSize = 13f, textColor = C6)
                Spacer(Modifier.height(8.dp))
                // This mirrors the long branch's last row, so any change to the link or its click
                // handler must be made in both places.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    T(text = "2.${I18nHelper.getStr(R.string.hc_email_bind_note4)}", fontSize = 13f, textColor = C6)
                    T(
                        text = I18nHelper.getStr(R.string.hc_contact_support),
                        fontSize = 13f,
                        textColor = CMain,
                        modifier = Modifier.click {
                            activity?.let { KefuUtils.toKefu(it, false) }
                        }
                    )
                    T(text = "。", fontSize = 13f, textColor = C6)
                }
            }
    }
}
