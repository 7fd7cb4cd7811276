/*
 * Draws a white card for official trading: a heading string above a rounded panel 66 dp high that
 * holds an icon, a title, a slogan and a small button. All text is read from string resources
 * through I18nHelper each time the card composes. The only interaction is the button, which runs
 * the caller's onClick; the default lambda does nothing, so the card can be shown without a
 * handler. Children of the panel are placed by ConstraintLayout references, not by the order they
 * are declared in.
 */
package com.sy277.jp.page.gd

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.black1
import com.sy277.jp.c1
import com.sy277.jp.c2d8cfe
import com.sy277.jp.c3
import com.sy277.jp.cedfaff
import com.sy277.jp.RCS10
import com.sy277.jp.white
import com.sy277.jp.ext.click

/*
* 官方交易
* */
@Composable
fun GDTransaction(
    onClick:()->Unit={}
) {
    // The white background comes before both paddings, so it fills the padded area, including the
    // 13 dp strip at the bottom.
    Column(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp)
            .padding(bottom = 13.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        T6(
            text = I18nHelper.getStr(R.string.vip88_51),
            fontSize = 16f,
            color = black1
        )
        10.Space()
        // With the height fixed at 66 dp, the title pinned 14 dp from the top and the slogan
        // pinned 16 dp from the bottom share 36 dp; neither is linked to the other, so long text
        // or a large font scale can make them overlap.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .background(cedfaff, RCS10)
                .padding(horizontal = 13.dp),
        ) {
            // Destructuring gives four references, one for each child below, and each constrainAs
            // call uses a different one.
            val (icon, title, desc, btn) = createRefs()
            Image(
                painter = painterResource(R.mipmap.gd_transaction),
                contentDescription = null,
                modifier = Modifier
                    .size(36.5.dp)
                    .constrainAs(icon) {
                        // The icon is centred vertically and sits at the panel's start, just
                        // inside its 13 dp horizontal padding.
                        centerVerticallyTo(parent)
                        start.linkTo(parent.start)
                    },
                contentScale = ContentScale.Crop
            )

            T5(
                text = I18nHelper.getStr(R.string.hc_official_trade_safe),
                fontSize = 14.5f,
                color = c1,
                modifier = Modifier.constrainAs(title){
                    top.linkTo(parent.top, 14.dp)
                    // The title and the slogan both start 3 dp after the icon ends, so they line
                    // up in one column.
                    start.linkTo(icon.end, 3.dp)
                }
            )

            T(
                text = I18nHelper.getStr(R.string.hc_trade_slogan),
                fontSize = 11f,
                color = c3,
                modifier = Modifier.constrainAs(desc){
                    bottom.linkTo(parent.bottom, 16.dp)
                    start.linkTo(icon.end, 3.dp)
                })

            // The click handler is attached only to this 56 by 24 dp box, so taps elsewhere on the
            // card do nothing.
            Box(
                modifier = Modifier
                    .width(56.dp)
                    .height(24.dp)
                    .background(c2d8cfe, RCS10)
                    .click {
                        onClick()
                    }
                    .constrainAs(btn) {
                        // The button is centred vertically and pinned to the panel's end,
                        // mirroring the icon on the start side.
                        centerVerticallyTo(parent)
                        end.linkTo(parent.end)
                    },
                contentAlignment = Alignment.Center
            ) {
                T(
                    text = I18nHelper.getStr(R.string.hc_go_trade),
                    fontSize = 11f,
                    color = white,
                    modifier = Modifier
                )
            }
        }

    }
}
