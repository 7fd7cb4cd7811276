/*
 * Draws a single clickable row that shows the chosen server, and opens a server dialog when
 * tapped. A null pair shows a 60dp label and an automatic-server text in grey. A non-null pair
 * shows an 80dp label and the pair's two strings in black. A tap reads the state list at that
 * moment: an empty list shows a toast, and any other list opens DetailServerDialog with it.
 */
package com.sy277.jp.page.gd

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app.core.data.model.game.ServerListBean
import com.sy277.app.core.tool.ToastT
import com.sy277.app1.view.dialog.DetailServerDialog
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.black1
import com.sy277.jp.c8
import com.sy277.jp.ext.click
import com.sy277.jp.RCS
import com.sy277.jp.RCS12
import com.sy277.jp.RCS2
import com.sy277.jp.white

@Composable
fun GDServer(pair: Pair<String, String>?, list: SnapshotStateList<ServerListBean>) {
    val context = LocalContext.current
    // Modifier order matters here. The outer padding comes before the tinted rounded background,
    // so a white margin stays around the box. The click sits after the border, so the whole box
    // responds to taps, including the inner 11dp padding added after it.
    val modifier = Modifier
        .background(white)
        .padding(bottom = 11.dp)
        .padding(horizontal = 12.dp)
        .background(Color(0xFFF7F8FF), RCS12)
        .border(1.dp, Color(0xFFC9D0FF), RCS12)
        .fillMaxWidth()
        .click {
            // The list is read when the tap happens, not when the row is composed.
            if (list.isEmpty()) {
                ToastT.show(I18nHelper.getStr(R.string.code_68a82204))
            } else {
                DetailServerDialog().show(context, list)
            }
        }
        .padding(horizontal = 11.dp)
        .height(34.dp)
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // Only the label width differs between the two branches: 60dp or 80dp.
        if (pair == null) {
            Box(
                Modifier
                    .width(60.dp)
                    .wrapContentHeight(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // The 7dp bar is drawn first and bottom-aligned, so the label drawn after it
                // overlaps its lower part.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(7.dp)
                        .background(Color(0xFFCED4FF), RCS2)
                )
                TB(I18nHelper.getStr(R.string.hex_68a81ebc), 13.5f, black1)
            }
        } else {
            Box(
                Modifier
                    .width(80.dp)
                    .wrapContentHeight(),
                contentAlignment = Alignment.BottomCenter
            ) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(7.dp)
                        .background(Color(0xFFCED4FF), RCS2)
                )
                TB(I18nHelper.getStr(R.string.jckxf), 13.5f, black1)
            }
        }
        Box(
            Modifier
                .padding(horizontal = 7.dp)
                .width(1.dp)
                .height(16.dp)
                .background(Color(0xFFDACEC4), RCS)
        )
        if (pair == null) {
            T(I18nHelper.getStr(R.string.server_auto), 12.5f, c8)
        } else {
            // For example, a pair of "S1" and "East" shows as "S1 East".
            T(pair.first + " " + pair.second, 12.5f, black1)
        }
        // The weighted spacer takes the free width and pushes ">" to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        T(">", 12.5f, c8)
    }
}
