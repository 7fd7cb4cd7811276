package com.sy277.app2.jp.pages.game.sw

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.jp.c3
import com.sy277.jp.cff4f5b
import com.sy277.jp.ext.click
import com.sy277.jp.RCS
import com.sy277.jp.white
import com.sy277.app2.jp.compounent.T5

@Composable
fun GameTaskSteps(vm: SwTaskInfoVM) {
    // LocalActivity is null when the composable is not hosted in an activity, so this falls back
    // to the plain context for the click handler.
    val ctx = LocalActivity.current ?: LocalContext.current

    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .height(150.dp)
            .background(white)
    ) {
        val (img_step1_r, img_tx1_r, img_tx2_r, img_tx3_r, img_tx4_r, img_tx5_r, tx_tx1_r, tx_tx2_r) = createRefs()

        Box(
            modifier = Modifier
                .constrainAs(img_step1_r) {
                    start.linkTo(parent.start, 12.5f.dp)
                    top.linkTo(parent.top, 6.dp)
                }
                .size(9.dp)
                .background(cff4f5b, CircleShape))

        T5(
            text = stringResource(id = R.string.rwlc),
            fontSize = 15.5f,
            color = c3,
            modifier = Modifier.constrainAs(createRef()) {
                start.linkTo(img_step1_r.end, 5.5f.dp)
                // The title is centred on the 9dp dot so the dot acts as its bullet.
                centerVerticallyTo(img_step1_r)
            },
        )

        Box(
            modifier = Modifier
                .constrainAs(createRef()) {
                    centerVerticallyTo(img_step1_r)
                    // The end margin matches the dot's 12.5dp start margin, keeping the header row
                    // symmetric.
                    end.linkTo(parent.end, 12.5f.dp)
                }
                .width(58.dp)
                .height(22.dp)
                .background(white, RCS)
                .border(0.5.dp, cff4f5b, RCS)
                .click { gameTaskStepsClick(ctx) },
            contentAlignment = Alignment.Center
        ) {
            T5(
                stringResource(id = R.string.wenxintishi),
                fontSize = 11.5f,
                color = cff4f5b,
            )
        }

        // Packed keeps the five icons adjacent as one group. The 26dp margins on the first and
        // last icon set the group's outer edges.
        createHorizontalChain(
            img_tx1_r,
            img_tx2_r,
            img_tx3_r,
            img_tx4_r,
            img_tx5_r,
            chainStyle = ChainStyle.Packed
        )

        Image(
            painter = painterResource(R.mipmap.swinfo_download),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx1_r) {
                    // All five icons are placed 20dp below the step dot by their tops. Because the
                    // 36dp arrows are taller than the 33.5dp icons, tops line up rather than
                    // centres.
                    top.linkTo(img_step1_r.bottom, 20.dp)
                    start.linkTo(parent.start, 26.dp)
                }
                .size(33.5.dp))

        // Padding is applied outside and inside the fixed width. The slot is 15 + 60 + 15 = 90dp
        // wide, and the arrow draws in 60 - 2×14 = 32dp, scaled to that width by FillWidth.
        Image(
            painter = painterResource(R.mipmap.swinfo_arrow),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx2_r) {
                    top.linkTo(img_step1_r.bottom, 20.dp)
                }
                .padding(horizontal = 15.dp)
                .width(60.dp)
                .padding(horizontal = 14.dp)
                .height(36.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth
        )

        Image(
            painter = painterResource(R.mipmap.swinfo_ok),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx3_r) {
                    top.linkTo(img_step1_r.bottom, 20.dp)
                }
                .size(33.5.dp))

        Image(
            painter = painterResource(R.mipmap.swinfo_arrow),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx4_r) {
                    top.linkTo(img_step1_r.bottom, 20.dp)
                }
                .padding(horizontal = 15.dp)
                .width(60.dp)
                .padding(horizontal = 14.dp)
                .height(36.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth
        )

        Image(
            painter = painterResource(R.mipmap.swinfo_card),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(img_tx5_r) {
                    top.linkTo(img_step1_r.bottom, 20.dp)
                    end.linkTo(parent.end, 26.dp)
                }
                .size(33.5.dp))

        T5(
            text = stringResource(id = R.string.xzb),
            fontSize = 11.5f,
            color = c3,
            modifier = Modifier.constrainAs(tx_tx1_r) {
                start.linkTo(img_tx1_r.start, 2.dp)
            },
        )

        T5(
            text = stringResource(id = R.string.cjyxjs),
            fontSize = 11.5f,
            color = c3,
            modifier = Modifier.constrainAs(tx_tx2_r) {
                top.linkTo(img_tx1_r.bottom, 4.dp)
                // This shares the first label's start so the two lines stay left-aligned.
                start.linkTo(tx_tx1_r.start, 0.dp)
            },
        )

        T5(
            text = stringResource(id = R.string.wcrw),
            fontSize = 11.5f,
            color = c3,
            modifier = Modifier.constrainAs(createRef()) {
                // Linking to the top of the first label and the bottom of the second centres this
                // single line against the two-line label block.
                top.linkTo(tx_tx1_r.top)
                bottom.linkTo(tx_tx2_r.bottom)
                centerHorizontallyTo(img_tx3_r)
            },
        )

        T5(
            text = stringResource(id = R.string.lqjl),
            fontSize = 11.5f,
            color = c3,
            modifier = Modifier.constrainAs(createRef()) {
                top.linkTo(tx_tx1_r.top)
                bottom.linkTo(tx_tx2_r.bottom)
                centerHorizontallyTo(img_tx5_r)
            },
        )

        T5(
            text = stringResource(id = R.string.zgmdxhwfcyswhd),
            fontSize = 11.5f,
            color = cff4f5b,
            modifier = Modifier.constrainAs(createRef()) {
                // The note sits under the two-line label block and shares its left edge.
                top.linkTo(tx_tx2_r.bottom, 4.dp)
                start.linkTo(tx_tx2_r.start)
            },
        )
    }
}
