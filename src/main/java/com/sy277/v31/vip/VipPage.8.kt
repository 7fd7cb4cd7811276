package com.sy277.v31.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T9
import com.sy277.jp.c1F49EF
import com.sy277.jp.c3
import com.sy277.jp.c63c8f4
import com.sy277.jp.c65B3FB
import com.sy277.jp.c8f5ff
import com.sy277.jp.c9
import com.sy277.jp.ceffcff
import com.sy277.jp.cMain
import com.sy277.jp.ext.click
import com.sy277.jp.rCS12
import com.sy277.jp.rCS6
import com.sy277.jp.white

@Composable
fun DayItem(
    select: Boolean,
    t1: String,
    t2: String,
    t3: String,
    t4: String,
    action: () -> Unit
) {
    // Fixed 98×140 card; the 130dp background centred in it leaves 5dp above and below, so the
    // 20dp tag at the parent top overhangs the card by 5dp.
    val modifier = Modifier.size(98.dp, 140.dp).click { action() }
    ConstraintLayout(modifier) {
        val (tag, day, price, money, cover, background) = createRefs()
        // Packed chain keeps the "¥" tight against the amount and moves them as one group.
        createHorizontalChain(price, money, chainStyle = ChainStyle.Packed)
        val strokeModifier = Modifier
            .constrainAs(background) { centerTo(parent) }
            .background(Brush.horizontalGradient(listOf(ceffcff, c8f5ff)), rCS12)
        // Selection shows as a thicker 2.5dp gradient border; otherwise a thin 0.5dp solid one.
        val m = if (select) {
            strokeModifier.border(
                2.5.dp,
                Brush.verticalGradient(listOf(c63c8f4, cMain)),
                rCS12
            )
        } else strokeModifier.border(0.5.dp, c63c8f4, rCS12)
        Box(m.fillMaxWidth().height(130.dp))
        T5(
            t2,
            16f,
            c3,
            Modifier.constrainAs(day) { top.linkTo(background.top, 31.dp);start.linkTo(background.start, 17.dp) })
        // Baseline link lines the 21f "¥" up with the 36f amount despite their different heights.
        T9(
            "¥",
            21f,
            if (select) cMain else c3,
            Modifier.constrainAs(price) { baseline.linkTo(money.baseline);end.linkTo(money.start) })
        T9(
            t3,
            36f,
            if (select) cMain else c3,
            Modifier.constrainAs(money) {
                top.linkTo(day.bottom, 6.dp)
                end.linkTo(cover.start)
                start.linkTo(price.end)
            })
        T(t4, 14f, c9, Modifier.constrainAs(cover) { top.linkTo(background.top, 92.dp);centerTo(parent) })
        // Strike-through line under the t4 text, sized by its length
        Box(
            Modifier
                .width(((t4.length + 1) * 9).dp)
                .height(0.5.dp)
                .background(c9)
                .run {
                    // Width is (t4.length + 1) × 9dp, e.g. a 3-character t4 gives 36dp.
                    val ref = createRef()
                    constrainAs(ref) {
                        start.linkTo(cover.start)
                        end.linkTo(cover.end)
                        top.linkTo(cover.bottom)
                    }
                })
        // Declared last so the tag draws on top of the background box.
        Box(
            Modifier
                .constrainAs(tag) { top.linkTo(parent.top);centerHorizontallyTo(parent) }
                .background(Brush.horizontalGradient(listOf(c1F49EF, c65B3FB)), rCS6)
                .size(52.dp, 20.dp), Alignment.Center
        ) {
            T5(t1, 11f, white)
        }
    }
}
