/*
 * Builds the layout for a lazy-list item: a header row followed by two rows of three cards each.
 * The header row and the two card rows are emitted one after another with no wrapping container.
 * Each card is drawn by PlusQuanYiItem1, which divides its row's width equally with its two
 * siblings.
 */
package com.sy277.jp.page.plus

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.RCS14B
import com.sy277.jp.RCS14T
import com.sy277.jp.c2
import com.sy277.jp.c3
import com.sy277.jp.f5
import com.sy277.jp.white

/**
 * PLUS权益：标题行与两行权益卡片
 */
@Composable
fun LazyItemScope.PlusQuanYi1() {
    // The background comes before the padding, so the white fill spans the full width and the
    // 11.5dp inset moves only the icon and title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(43.dp)
            .background(white, RCS14T)
            .padding(horizontal = 11.5f.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon is stretched with FillBounds into a fixed 6dp by 15dp box, so the image's own
        // aspect ratio is ignored.
        Image(
            painterResource(R.mipmap.plus_lead0),
            null,
            Modifier
                .padding(end = 6.5f.dp)
                .size(6.dp, 15.dp),
            contentScale = ContentScale.FillBounds,
        )
        T(I18nHelper.getStr(R.string.code_68a822a8), fontSize = 16f, color = c3, modifier = Modifier, medium = true)
    }
    // Both paddings follow the white background, so the row's side and bottom margins still show
    // white rather than what lies behind.
    Row(
        modifier = Modifier
            .background(white)
            .padding(horizontal = 13.dp)
            .padding(bottom = 10.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        PlusQuanYiItem1(R.mipmap.plus1, I18nHelper.getStr(R.string.code_68a822a9), I18nHelper.getStr(R.string.code_68a822aa))
        PlusQuanYiItem1(R.mipmap.plus2, I18nHelper.getStr(R.string.code_68a822ab), I18nHelper.getStr(R.string.code_68a822ac))
        PlusQuanYiItem1(R.mipmap.pluscloud, I18nHelper.getStr(R.string.code_68a822ad), I18nHelper.getStr(R.string.code_68a822ae))
    }
    // This row ends the block with the extra bottom padding, and its background shape differs from
    // the header's.
    Row(
        modifier = Modifier
            .background(white, RCS14B)
            .padding(horizontal = 13.dp)
            .padding(bottom = 18.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Passing 0.86f makes these cards taller than wide: for an 86dp card width the height
        // becomes 86 / 0.86 = 100dp, while the first row stays square.
        PlusQuanYiItem1(R.mipmap.plus5, I18nHelper.getStr(R.string.code_68a822af), I18nHelper.getStr(R.string.hc_plus_quanyi1), 0.86f)
        PlusQuanYiItem1(R.mipmap.plus6, I18nHelper.getStr(R.string.code_68a822b1), I18nHelper.getStr(R.string.hc_plus_quanyi2), 0.86f)
        PlusQuanYiItem1(R.mipmap.plus3, I18nHelper.getStr(R.string.code_68a822b3), I18nHelper.getStr(R.string.hc_plus_quanyi3), 0.86f)
    }
}

/**
 * Draws one card with an icon, a title t1 and a subtitle t2; ratio is width divided by height for
 * the card's shaded area.
 */
@Composable
fun RowScope.PlusQuanYiItem1(img: Int, t1: String, t2: String, ratio: Float = 1f) {
    // Every card in a row has weight 1, so each gets an equal share. The 5dp side padding is
    // applied before aspectRatio and the background, which leaves a 10dp unshaded gap between
    // neighbouring cards and sizes the shaded area from the width left inside the padding.
    Column(
        Modifier
            .weight(1f)
            .padding(horizontal = 5.dp)
            .aspectRatio(ratio)
            .background(f5, RCS10),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The gradient circle fills the whole 46dp first, and the 10dp padding after it shrinks
        // the drawn image to 26dp inside the circle.
        Image(
            painterResource(img), null, Modifier
                .size(46.dp)
                .background(
                    brush = Brush.linearGradient(
                        listOf(Color(0xfff9d490), Color(0xffe2a73f))
                    ),
                    shape = CircleShape
                )
                .padding(10.dp)
        )
        // The top and bottom padding set the spacing between the icon, this title and the subtitle
        // below.
        T(
            t1,
            fontSize = 13f,
            color = c2,
            medium = true,
            modifier = Modifier.padding(top = 5.dp, bottom = 2.dp)
        )
        T(t2, fontSize = 9f, color = Color(0xff7d818f), modifier = Modifier)
    }
}
