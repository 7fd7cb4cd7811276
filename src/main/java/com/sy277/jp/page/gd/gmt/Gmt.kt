/*
 * Draws a white card listing four assistant features, each as an icon, a title and a short
 * description. DetailGmtBox lays out a heading above a tinted, rounded inner column and calls
 * GmtBoxItem1 once per feature in a fixed order: speed, click, window, record. Each call passes
 * three resource ids: a mipmap icon, a title string and a description string. GmtBoxItem1 keeps no
 * state and only turns those ids into an image and text looked up through I18nHelper.getStr.
 * Adding a feature takes one more mipmap, two string resources and another call with a spacer.
 */
package com.sy277.jp.page.gd.gmt

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.black1
import com.sy277.jp.c1
import com.sy277.jp.c6
import com.sy277.jp.cf3fdff
import com.sy277.jp.white

@Composable
fun DetailGmtBox() {
    val ctx: Context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp)
            .padding(bottom = 13.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        T6(text = I18nHelper.getStr(R.string.youxizhushou), fontSize = 16f, color = black1)
        Space(height = 10)
        // The background with the RCS10 shape is applied before the padding, so the tint also
        // covers the 12dp padded area, and wrapContentHeight lets the panel grow with its rows.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(cf3fdff, shape = RCS10)
                .padding(12.dp)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Spacers sit only between rows and never after the last one, so the panel's own 12dp
            // padding sets its bottom gap.
            GmtBoxItem1(R.mipmap.gmt_speed, R.string.gmt_speed, R.string.gmt_speed1)
            Space(height = 13)

            GmtBoxItem1(R.mipmap.gmt_click, R.string.gmt_click, R.string.gmt_click1)
            Space(height = 13)
            GmtBoxItem1(R.mipmap.gmt_window, R.string.gmt_window, R.string.gmt_window1)
            Space(height = 13)
            GmtBoxItem1(R.mipmap.gmt_record, R.string.gmt_record, R.string.gmt_record1)
        }
    }
}

@Composable
fun GmtBoxItem1(icon: Int, txt: Int, txt2: Int) {
    // The row height is fixed at 20dp, so it does not grow for longer text, and its children are
    // centred vertically.
    Row(Modifier.fillMaxWidth().height(20.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(16.dp))
        Space(11)
        T(text = I18nHelper.getStr(txt), fontSize = 13.5f, color = c1)
        Space(7)
        // A literal bar separates the title from the description; it matches the title's 13.5 size
        // and c1 colour, while the description uses 12.5 and c6.
        T(text = "|", fontSize = 13.5f, color = c1)
        Space(7)
        T(text = I18nHelper.getStr(txt2), fontSize = 12.5f, color = c6)
    }
}
