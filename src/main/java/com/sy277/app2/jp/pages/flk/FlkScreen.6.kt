package com.sy277.app2.jp.pages.flk

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.jp.compounent.T9
import com.sy277.jp.RCS12
import com.sy277.jp.RCS6
import com.sy277.jp.c1F49EF
import com.sy277.jp.c3
import com.sy277.jp.c63c8f4
import com.sy277.jp.c65B3FB
import com.sy277.jp.c8f5ff
import com.sy277.jp.cMain
import com.sy277.jp.ceffcff
import com.sy277.jp.ext.click
import com.sy277.jp.white

// Draws a single day tile: a gradient card with a highlighted border when
// selected, the day count, the price, the bonus text and a small label,
// laid out with constraints.
@Composable
fun DayItem(
    select: Boolean,
    data: FlkPrice,
    action: () -> Unit
) {
    // The tile is 140dp tall but the card is only 130dp and pinned to the top, so the bottom 10dp
    // of the tile stays empty.
    ConstraintLayout(
        modifier = Modifier
            .size(98.dp, 140.dp)
            .click { action() }
    ) {
        val (lbLabel, lbDay, lyPrice, lyPriceNum, lyZS, z, lbZS, lyZS1) = createRefs()
        // A packed chain centers "¥" and the price as one group. Only the price carries a vertical
        // anchor, and "¥" follows it.
        createHorizontalChain(lyPrice, lyPriceNum, chainStyle = ChainStyle.Packed)
        // The three parts of the bonus line are centered as one group. lyZS alone sets the
        // vertical position, and its two labels align to its top and bottom.
        createHorizontalChain(lbZS, lyZS, lyZS1, chainStyle = ChainStyle.Packed)

        Box(
            modifier = Modifier
                .constrainAs(z) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .background(
                    brush = Brush.horizontalGradient(listOf(ceffcff, c8f5ff)),
                    shape = RCS12
                )
                .let {
                    // Selected tiles get a 2.5dp gradient border and others a 0.5dp flat one. Both
                    // use RCS12 so the border follows the background's corners.
                    if (select) {
                        it.border(
                            2.5.dp,
                            Brush.verticalGradient(listOf(c63c8f4, cMain)),
                            RCS12
                        )
                    } else {
                        it.border(
                            0.5.dp,
                            c63c8f4,
                            RCS12
                        )
                    }
                }
                .fillMaxWidth()
                .height(130.dp)
        )
        T5(
            text = stringResource(R.string.f1tian, data.days),
            fontSize = 15f,
            textColor = c3,
            modifier = Modifier.constrainAs(lbDay) {
                top.linkTo(z.top, 5.dp)
                start.linkTo(z.start)
                end.linkTo(z.end)
            }
        )
        T9(
            text = "¥",
            fontSize = 21f,
            textColor = if (select) cMain else c3,
            modifier = Modifier.constrainAs(lyPrice) {
                // Linking both edges to the number centers the smaller "¥" on the larger digits.
                top.linkTo(lyPriceNum.top)
                bottom.linkTo(lyPriceNum.bottom)
            }
        )
        T9(
            text = data.price.toString(),
            fontSize = 36f,
            textColor = if (select) cMain else c3,
            modifier = Modifier.constrainAs(lyPriceNum) {
                // This 40dp offset fixes the price row's height in the tile, since "¥" copies this
                // vertical position.
                top.linkTo(parent.top, 40.dp)
                start.linkTo(lyPrice.end, 1.dp)
                end.linkTo(parent.end)
            }
        )
        T5(
            text = stringResource(R.string.zs),
            fontSize = 12f,
            textColor = c3,
            modifier = Modifier.constrainAs(lbZS) {
                top.linkTo(lyZS.top)
                bottom.linkTo(lyZS.bottom)
            }
        )
        T6(
            text = data.flb.toString(),
            fontSize = 12f,
            textColor = cMain,
            modifier = Modifier.constrainAs(lyZS) {
                bottom.linkTo(z.bottom, 8.dp)
                start.linkTo(lbZS.end)
                end.linkTo(lyZS1.start)
            }
        )
        T5(
            text = stringResource(R.string.fulibi),
            fontSize = 12f,
            textColor = c3,
            modifier = Modifier.constrainAs(lyZS1) {
                top.linkTo(lyZS.top)
                bottom.linkTo(lyZS.bottom)
            }
        )
        // The label is declared last, so it draws over the card's top edge and the day text.
        Box(
            modifier = Modifier
                .constrainAs(lbLabel) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start, 8.dp)
                    end.linkTo(parent.end, 8.dp)
                }
                .background(
                    brush = Brush.horizontalGradient(listOf(c65B3FB, c1F49EF)),
                    shape = RCS6
                )
                .padding(horizontal = 4.dp)
                .height(20.dp)
                .wrapContentWidth(),
            contentAlignment = Alignment.Center
        ) {
            T5(data.value, 11f, white)
        }
    }
}
