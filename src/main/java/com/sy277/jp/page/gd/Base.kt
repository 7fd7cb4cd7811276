/*
 * Draws the white, top-rounded header card of a game detail page from a DetailBaseVo and an
 * optional string pair. The top part overlays the icon with a text column showing the names, the
 * genre with a link that opens an info dialog, and a tag or intro row. A free badge can sit on the
 * right. When the pair is present, its first value is formatted under the badge and its second
 * fills a panel below the header. One remembered flag, show, is shared between the badge's click,
 * which flips it, and that panel's visibility.
 */
package com.sy277.jp.page.gd

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app1.model.game.DetailBaseVo
import com.sy277.app1.view.dialog.DetailGameInfoDialog
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.Tm
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.black1
import com.sy277.jp.c6
import com.sy277.jp.c8
import com.sy277.jp.cMain
import com.sy277.jp.ext.click
import com.sy277.jp.RCS10
import com.sy277.jp.RCS18T
import com.sy277.jp.RCS2
import com.sy277.jp.white
import com.sy277.v26.widget.DiscountTag
import kotlin.Pair

@Composable
fun GDBase(
    item: DetailBaseVo,
    base: Pair<String, String>?
) {
    val c = LocalContext.current
    // Starts true, so the panel under the header is visible on first composition until the badge
    // is tapped. Being remembered, the flag keeps its value across recompositions.
    var show by remember { mutableStateOf(true) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentSize()
            .background(white, RCS18T),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Space(12)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(86.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // The icon is 86dp wide after 11.5dp of start padding, so it ends at 97.5dp. The text
            // column below uses exactly that start offset, so the text begins at the icon's right
            // edge.
            NetImage(
                item.icon,
                modifier = Modifier
                    .padding(start = 11.5.dp)
                    .clip(RCS10)
                    .size(86.dp),
                contentScale = ContentScale.FillBounds,
            )

            // The extra 10dp horizontal padding sets a gap between the icon and the text. It also
            // keeps the text off the right edge of the Box.
            Column(
                modifier = Modifier
                    .padding(start = 97.5.dp)
                    .padding(horizontal = 10.dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    T(item.name1, 17f, black1, bold = true)
                    Box(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .background(Color(0xFFF4F5F6), RCS2)
                            .padding(horizontal = 4.dp, vertical = 2.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Forced to a single line so that a long second name stays a compact grey
                        // chip beside the bold first name.
                        T(item.name2, 10f, c8, singleLine = true)
                    }
                }
                Spacer(Modifier.size(6.dp))
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    T5(item.genre, 11.5f, c8)
                    // Keyed on both the context and the item. Without item as a key, the dialog
                    // could keep showing the description of an earlier item after the data
                    // changes.
                    val onClick = remember(c, item) {
                        {
                            DetailGameInfoDialog().show(
                                c,
                                item.description
                            )
                        }
                    }
                    Box(
                        modifier = Modifier
                            .click(onClick)
                            .padding(start = 8.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The link text comes from a string resource through I18nHelper. Tapping
                        // anywhere in this Box, including the 8dp start padding, runs the dialog
                        // lambda.
                        T(I18nHelper.getStr(R.string.hex_68a81eb5), 11.5f, c8)
                    }
                }
                Spacer(Modifier.size(6.dp))
                Row(
                    modifier = Modifier.wrapContentSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Counts how many tags this row shows. The discount tag and the speed icon
                    // each add one, so the count ends between 0 and 2.
                    var ch = 0
                    // An empty discount string shows no tag and skips the 8dp gap that would
                    // otherwise separate it from the speed icon.
                    if (item.discount.isNotEmpty()) {
                        DiscountTag(item.discount)
                        ch++
                        Space(8)
                    }
                    if (item.jiasu) {
                        // FillHeight with a fixed 20dp height scales the icon's width from its
                        // aspect ratio. This keeps it the same height as the discount tag row.
                        Image(
                            painter = painterResource(R.mipmap.yxitem_tag_speed),
                            modifier = Modifier
                                .height(20.dp)
                                .wrapContentWidth(),
                            contentDescription = null,
                            contentScale = ContentScale.FillHeight,
                        )
                        ch++
                    }
                    // The intro is shown only when no tag was shown
                    if (ch == 0) {
                        T(item.intro, 11.5f, c8)
                    }
                }
            }

            // The badge is drawn only for free items. It is aligned to the end of the same Box
            // that holds the icon and the text, so it overlaps the right side of the header.
            if (item.free) {
                // Remembered without keys because it only flips the delegated show state. Flipping
                // show adds or removes the panel below the header.
                val onClick = remember {
                    {
                        show = !show
                    }
                }
                // The click gets base != null as its first argument, so the toggle is tied to
                // whether the pair exists. The badge itself is shown for any free item.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .click(base != null, onClick)
                        .padding(end = 12.dp)
                        .wrapContentSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(R.mipmap.yxitem_tag_mfb),
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .width(59.dp),
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                    )
                    if (base != null) {
                        Space(2)
                        // base.first is passed to getStr1 with a format string resource. The
                        // result appears in the main colour under the badge image.
                        T5(I18nHelper.getStr1(R.string.hc_fmt_daily_gift, base.first), 12f, cMain)
                    }
                }
            }
        }

        // Both conditions must hold. For example, a free item whose base is non-null shows the
        // panel at first, and one tap on the badge hides it. When base is null, the panel never
        // appears, whatever show holds.
        if (base != null && show) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = painterResource(R.drawable.gd_mfb_what),
                    modifier = Modifier.fillMaxWidth(),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds,
                )
                // The 53dp top padding places the text over the background image, below its top
                // part. The image stretches to the Box's full width with FillBounds.
                Tm(
                    base.second,
                    12.5f,
                    c6,
                    modifier = Modifier
                        .padding(horizontal = 13.dp)
                        .padding(top = 53.dp)
                        .fillMaxWidth(),
                )
            }
        }
        // Matches the 12dp spacer at the top, so the card has equal space above and below its
        // content.
        Space(12)
    }
}
