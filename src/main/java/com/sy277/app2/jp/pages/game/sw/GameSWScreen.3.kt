package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C3
import com.sy277.jp.RCS14T
import com.sy277.jp.RCS16
import com.sy277.jp.c6
import com.sy277.jp.cc3c2c2
import com.sy277.jp.ce82d2d
import com.sy277.jp.white

// One task card: banner, game icon and names, remaining days, coin icon and task period.
@Composable
fun SwGameInfoItem(
    task: SwDataItem,
    g: GameInfoVo?,
    total: String,
    lessDay: String
) {
    // The card is 268dp tall, the 160dp banner is pinned to the top and the 111dp name panel to
    // the bottom, so they overlap by 3dp (160 + 111 − 268).
    ConstraintLayout(modifier = Modifier
        .fillMaxWidth()
        .height(268.dp)) {
        val (
            banner,
            icon,
            nameBg,
            anchor,
            nameA,
            nameB,
            days,
            coinText,
            coinImg,
            divider,
            period
        )=createRefs()

        // With no g, the banner url and every name fall back to an empty string.
        NetImage(url = g?.getBanner_pic()?:"", modifier = Modifier
            .background(C3)
            .constrainAs(banner) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            }
            .fillMaxWidth()
            .height(160.dp), 0, contentScale = ContentScale.FillWidth)
        // This panel is drawn after the banner, so it covers the banner's lowest 3dp.
        Box(modifier = Modifier
            .constrainAs(nameBg) {
                bottom.linkTo(parent.bottom)
            }
            .fillMaxWidth()
            .height(111.dp)
            .background(white, RCS14T))

        // The icon is pinned to the card's top-start and drawn after the panel, so it sits over
        // both the banner and the panel.
        NetImage(
            url = g?.gameicon ?: "",
            modifier = Modifier
                .constrainAs(icon) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .size(79.dp)
                .border(
                    2.dp,
                    white,
                    RCS16
                ),
            16,
        )
        T6(
            g?.getGamename_a() ?: "",
            15.5f,
            C3,
            Modifier.constrainAs(nameA) {
                top.linkTo(nameBg.top)
                start.linkTo(icon.end)
            })

        val gamenameB = g?.getGamename_b() ?: ""
        // isNotBlank means a second name of only spaces is treated as missing.
        if (gamenameB.isNotBlank()) {
            T(
                gamenameB, 10f, c6,
                Modifier
                    .widthIn(max = 200.dp)
                    .constrainAs(nameB) {
                        top.linkTo(nameA.bottom)
                        start.linkTo(icon.end)
                    }
            )
        } else {
            // A blank second name still puts an empty text in the nameB slot, with no top link.
            T(
                "",
                11.5f,
                c6,
                Modifier.constrainAs(nameB) {
                    start.linkTo(icon.end)
                })
        }
        Text(
            text = I18nHelper.getStr1(R.string.syxtjs, lessDay),
            modifier = Modifier.constrainAs(days) {
                start.linkTo(icon.end)
            },
            color = ce82d2d,
            fontSize = 11.5.sp
        )
        Image(
            painter = painterResource(id = R.mipmap.sw_coin), contentDescription = null,
            Modifier
                .constrainAs(coinImg) {
                    end.linkTo(coinText.start)
                }
                .size(16.dp)
        )

        // Padding comes before fillMaxWidth, so the 0.5dp line is inset 11.5dp on each side, 23dp
        // narrower than the card.
        Box(
            modifier = Modifier
                .constrainAs(divider) {
                    start.linkTo(parent.start)
                }
                .padding(horizontal = 11.5.dp, vertical = 0.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(cc3c2c2)
        )
        // The task's start and end times fill the rwsj string, shown just below the divider.
        T5(
            I18nHelper.getStr1(R.string.rwsj, task.getStartTime(), task.getEndTime()),
            11f,
            c6,
            modifier = Modifier.constrainAs(period) {
                top.linkTo(divider.bottom)
            })

    }
}
