package com.sy277.app2.jp.pages.game

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.jp.pages.game.sign.GdCardListItem
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1
import com.sy277.jp.c9
import com.sy277.jp.cfd8945
import com.sy277.jp.cfee8db
import com.sy277.jp.RCS16
import com.sy277.jp.white
import com.sy277.jp.ext.click

import kotlinx.coroutines.channels.Channel

@Composable
fun GameSignConstraintContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<Unit>,
    start: MutableState<Any?>,
    end: MutableState<Any?>,
    hs: ScrollState,
    vm: GameQDVM,
    time2: MutableState<String>,
    time: MutableState<String>,
    cards: SnapshotStateList<GdCardListItem>,
    imageResId: (Int) -> Int,
    day: MutableIntState,
    sign: MutableState<Boolean>,
) {
    // Writing the tracker on every composition tells the layout that its content was recomposed,
    // so constraints are measured again.
    contentTracker.value = Unit
    // Only an Unknown source is switched to Content; a source that is already set is left alone.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }

    // Reset before creating refs so refs and constraints from the previous composition do not pile
    // up in the scope.
    scope.reset()
    with(scope) {
        // Five refs are made here; any new constrained child needs another ref from createRef or a
        // longer list.
        val (ref1, ref2, ref3, ref4, ref5, ) = scope.createRefs()

        Image(
            modifier = Modifier.constrainAs(ref3) {
                width = Dimension.value(42.5.dp)
                height = Dimension.value(42.5.dp)
            }
                .size(42.5.dp),
            painter = painterResource(R.mipmap.qd_jb),
            contentDescription = null
        )
        // Gradient bar drawn behind the title text
        val barRef = createRef()
        Box(
            modifier = Modifier
                .height(7.dp)
                .constrainAs(barRef) {
                    width = Dimension.fillToConstraints
                    // The bar is centred vertically on the title row, so it follows the title's
                    // height.
                    top.linkTo(ref1.top)
                    bottom.linkTo(ref1.bottom)
                    height = Dimension.value(7.dp)
                }
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            Color(0xffff9393),
                            Color(0xfffffaf7)
                        )
                    )
                )
        )
        TB(
            modifier = Modifier
                .constrainAs(
                    ref1
                ) {
                    width = Dimension.fillToConstraints
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                },
            text = I18nHelper.getStr(R.string.ljqdlhl),
            fontSize = 19f,
            color = c1
        )

        T(
            modifier = Modifier
                .constrainAs(
                    ref2
                ) {
                    width = Dimension.fillToConstraints
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                    top.linkTo(ref1.bottom, 1.5.dp)
                },
            text = "${I18nHelper.getStr(R.string.huodongshijian)} : ${
                if(time2.value.isNotBlank()) {
                    "${time.value} - ${time2.value}"
                }else{
                    I18nHelper.getStr(R.string.hc_long_term_valid)
                }
            }",
            fontSize = 13.5f,
            color = c9
        )

        // The card row sits between the date line and the parent bottom at a fixed 35dp and
        // scrolls sideways with the shared scroll state.
        Row(
            modifier = Modifier
                .padding(horizontal = 11.5.dp, vertical = 0.dp)
                .fillMaxWidth()
                .height(35.dp)
                .horizontalScroll(hs)
                .constrainAs(ref4) {
                    width = Dimension.fillToConstraints
                    height = Dimension.value(35.dp)
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                    top.linkTo(ref2.bottom)
                    bottom.linkTo(parent.bottom)
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Each card is 48dp wide, with two 24dp connector halves meeting under its centred
            // 35dp icon.
            cards.forEachIndexed { index, it ->
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(48.dp),
                ) {
                    // The first card has no left half. A left half is highlighted when day >=
                    // index, so with day = 2 cards 0 to 2 are joined by highlighted segments.
                    if (index > 0) {
                        Box(
                            modifier = Modifier
                                .height(8.5.dp)
                                .width(24.dp)
                                .align(Alignment.CenterStart)
                                .background(
                                    color = if (day.intValue >= index) cfd8945
                                    else cfee8db
                                )
                        )
                    }
                    // The last card has no right half. A right half uses day > index, so with day
                    // = 2 card 2's right half stays unhighlighted.
                    if (index < cards.size - 1) {
                        Box(
                            modifier = Modifier
                                .height(8.5.dp)
                                .width(24.dp)
                                .align(Alignment.CenterEnd)
                                .background(
                                    color = if (day.intValue > index) cfd8945
                                    else cfee8db
                                )
                        )
                    }
                    // The icon resource is chosen per position by the caller.
                    Image(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(35.dp),
                        painter = painterResource(imageResId.invoke(index)),
                        contentDescription = null,
                    )
                }
            }

        }
        Box(
            modifier = Modifier
                .constrainAs(ref5) {
                    width = Dimension.fillToConstraints
                    bottom.linkTo(parent.bottom)
                    this.start.linkTo(parent.start)
                    this.end.linkTo(parent.end)
                }
                .padding(horizontal = 12.5.dp, vertical = 22.dp)
                .fillMaxWidth()
                .height(38.5.dp)
                .background(
                    if (sign.value) {
                        Color(0xffffc1a8)
                    } else Color(0xffff4f5b),
                    shape = RCS16
                )
                .click(!sign.value) { vm.gameSign() },
            contentAlignment = Alignment.Center
        ) {
            T(
                text = I18nHelper.getStr(
                    when {
                        // The label switches with the signed flag.
                        sign.value -> R.string.code_68a82265
                        else -> R.string.code_68a82266
                    }
                ),
                fontSize = 13.5f,
                color = white
            )
        }
    }
    // Keyed on scope and channel only, so new start or end state objects do not rebuild the side
    // effect.
    SideEffect(remember(scope, channel) { ConstraintLayoutSideEffect(scope, start, end, channel) })
}
