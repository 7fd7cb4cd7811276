/*
 * Draws a white sign-in card with three parts: a title row, a row with one cell per entry of
 * signList, and a gradient banner at the bottom. signDelegate supplies the consecutive and total
 * day counts, the total and the isTodaySign flag. Each cell picks its alpha, sizes, icons and
 * score text from its FuliSignDayType and FuliSignDayScore. Both the small top-right icon and the
 * banner call vm.actionSign, and the composable reads the MutableState values directly. isSigned
 * treats SIGNED and TODAY_SIGNED as one case for several of these choices.
 */
package com.sy277.jp.page.fuli

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c33
import com.sy277.jp.c6
import com.sy277.jp.cf20e09
import com.sy277.jp.cf9b82d
import com.sy277.jp.cff6831
import com.sy277.jp.rC5S
import com.sy277.jp.rCS
import com.sy277.jp.white
import com.sy277.jp.ext.click

/**
 * Builds the whole card in one outer ConstraintLayout, so every ref created here can anchor any
 * child. Children are drawn in the order they are declared, which is why the banner text and icon
 * appear on top of the banner box.
 */
@Composable
private fun FuliSignedContent(
    vm: FuliViewModel,
    signDelegate: MutableState<FuliSignVo>,
    signList: SnapshotStateList<FuliSignDayVo>
) {
    // Padding comes before background in the chain, so the white fill covers only the area inside
    // the 12.5dp and 6dp insets. The fixed 210dp height must hold the title row, the 100dp day row
    // and the 52.5dp banner.
    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = 12.5.dp, vertical = 6.dp)
            .height(210.dp)
            .background(Color.White)
    ) {
        // Destructures eight references in one call. Each name must be attached with constrainAs
        // to exactly one child below, or the layout has nothing to place for it.
        val (
            signTitleTag, signTag, signDaysTag, signListRow, signTodayRow,
            signTodayTag, signTodayTextTag, signTotalTag
        ) = createRefs()
        // Packs the banner icon and the banner label into one chain with no gap between them, so
        // they move together as a pair.
        createHorizontalChain(signTodayTag, signTodayTextTag, chainStyle = ChainStyle.Packed)

        // With FillHeight and a fixed 20dp height, the title image's width follows the drawable's
        // aspect ratio.
        Image(
            painter = painterResource(R.mipmap.flt1), contentDescription = null,
            modifier = Modifier
                .constrainAs(signTitleTag) {
                    top.linkTo(parent.top, 6.dp)
                    start.linkTo(parent.start, 10.dp)
                }
                .height(20.dp)
                .wrapContentWidth(),
            contentScale = ContentScale.FillHeight
        )

        Image(
            painter = painterResource(R.mipmap.flsm), contentDescription = null,
            modifier = Modifier
                .size(18.dp)
                .constrainAs(signTag) {
                    top.linkTo(signTitleTag.top)
                    bottom.linkTo(signTitleTag.bottom)
                    // The icon is centred vertically on the title and pinned 8dp from the right
                    // edge. Its click calls actionSign without looking at isTodaySign, unlike the
                    // banner below.
                    end.linkTo(parent.end, 8.dp)
                }
                .click {
                    vm.actionSign()
                }
        )

        // Both day counts are turned into strings and formatted into the qdts resource. The text
        // is centred vertically on the title image, 8dp after its end.
        T(
            text = I18nHelper.getStr1(
                R.string.qdts,
                signDelegate.value.continueDays.toString(),
                signDelegate.value.totalDays.toString()
            ),
            fontSize = 12.5f,
            color = c6,
            modifier = Modifier
                .constrainAs(signDaysTag) {
                    top.linkTo(signTitleTag.top)
                    bottom.linkTo(signTitleTag.bottom)
                    start.linkTo(signTitleTag.end, 8.dp)
                }
        )

        //此行签到信息
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .constrainAs(signListRow) {
                    top.linkTo(signDaysTag.bottom, margin = 2.5.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints stretches the row between the parent's start and end, and
                    // it begins 2.5dp under the day-count text.
                    width = Dimension.fillToConstraints
                }
        ) {
            // Each entry gets a cell with weight 1f, so the cells split the row evenly. For
            // example, seven entries get one seventh of the width each, and an empty list leaves
            // the 100dp row blank.
            signList.forEach { signDay ->
                ConstraintLayout(
                    modifier = Modifier
                        .weight(1f)
                ) {
                    // ribbonTag and diamondTag are only attached when their conditional children
                    // are composed.
                    val (border, bg, dateTag, ribbonTag, bottomContainer, diamondTag) = createRefs()

                    // This box is the highlighted frame of a cell. Its two-colour gradient is
                    // drawn at alpha 1 only for CAN_SIGN and at 0 for every other type, so it
                    // stays invisible there. It still takes up space, and the ribbon, bottom box
                    // and diamond anchor to it.
                    Box(modifier = Modifier
                        .defaultMinSize(minHeight = 100.dp)
                        .padding(3.5.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    Color(0xFFf9bc84),
                                    Color(0xFFffa329),
                                ),
                            ),
                            shape = rC5S,
                            alpha = if (signDay.type == FuliSignDayType.CAN_SIGN) 1f else 0f
                        )
                        .constrainAs(border) {
                            top.linkTo(parent.top, margin = 3.5.dp)
                            bottom.linkTo(parent.bottom, 3.5.dp)
                            start.linkTo(parent.start, 3.5.dp)
                            end.linkTo(parent.end, 3.5.dp)
                            width = Dimension.fillToConstraints
                        })

                    // The when is an expression with no else branch, so a new FuliSignDayType
                    // value fails to compile here until it gets an alpha. CAN_SIGN hides this
                    // image completely so that the gradient frame shows instead. SIGNED and FUTURE
                    // are dimmed to 0.75.
                    Image(
                        painter = painterResource(id = R.mipmap.flt6), contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier
                            .constrainAs(bg) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                width = Dimension.fillToConstraints
                            }
                            .alpha(
                                when (signDay.type) {
                                    FuliSignDayType.TODAY_SIGNED -> {
                                        1f
                                    }
                                    FuliSignDayType.TODAY -> {
                                        1f
                                    }
                                    FuliSignDayType.SIGNED -> {
                                        0.75f
                                    }
                                    FuliSignDayType.CAN_SIGN -> {
                                        0f
                                    }
                                    FuliSignDayType.FUTURE -> {
                                        0.75f
                                    }
                                }
                            )
                    )
                    //添加日期
                    T(
                        text = signDay.type.getDateText(signDay.day),
                        fontSize = 9f,
                        color = if (signDay.type == FuliSignDayType.FUTURE) c33 else white,
                        modifier = Modifier.constrainAs(dateTag) {
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            // Signed cells push the date down 10dp instead of 5dp, which gives
                            // room for the larger check box at the bottom. FUTURE dates use c33
                            // and all other types use white.
                            top.linkTo(parent.top, if (signDay.type.isSigned()) 10.dp else 5.dp)
                        }
                    )

                    // The ribbon is composed only for a day that can be signed now. It is 52dp
                    // wide and centred on the frame's top edge. rotate comes before background and
                    // padding in the chain, so the ribbon's fill and its text turn by -45 degrees
                    // together.
                    if (signDay.type == FuliSignDayType.CAN_SIGN) {
                        T(
                            text = I18nHelper.getStr(R.string.code_68a82264),
                            fontSize = 6f,
                            color = white,
                            modifier = Modifier.constrainAs(ribbonTag) {
                                top.linkTo(border.top)
                                start.linkTo(border.start)
                                end.linkTo(border.end)
                                width = Dimension.value(52.dp)
                            }.rotate(-45f)
                                .background(
                                    color = cf20e09,
                                    shape = rCS
                                )
                                .padding(horizontal = 13.dp, vertical = 3.dp)
                        )
                    }

                    //绘制底部分0 1 2的位置背景
                    Box(
                        modifier = Modifier
                            .constrainAs(bottomContainer) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                // The bottom box sits 11dp above the frame's bottom. Its size
                                // depends on the type: TODAY, FUTURE and CAN_SIGN only get a
                                // 17.5dp minimum height, SIGNED gets a fixed 21dp square, and
                                // TODAY_SIGNED gets a 33dp square.
                                bottom.linkTo(border.bottom, margin = 11.dp)
                                width = Dimension.fillToConstraints
                            }
                            .let {
                                when (signDay.type) {
                                    FuliSignDayType.TODAY, FuliSignDayType.FUTURE, FuliSignDayType.CAN_SIGN -> {
                                        it.defaultMinSize(minHeight = 17.5.dp)
                                    }
                                    FuliSignDayType.SIGNED -> {
                                        it.size(21.dp)
                                    }
                                    FuliSignDayType.TODAY_SIGNED -> {
                                        it.size(33.dp)
                                    }
                                }
                            }
                            .padding(horizontal = 3.dp, vertical = 2.5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The score text gets a plus sign for days not yet earned and a bare digit
                        // otherwise. For example, TWO on a FUTURE day gives "+2", and TWO on TODAY
                        // gives "2". The when over FuliSignDayScore has no else branch, so it must
                        // cover ONE, TWO and THREE, and score is always set before it is read.
                        var score: String? = null
                        signDay.type.let {
                            score = when (signDay.score) {
                                FuliSignDayScore.ONE -> {
                                    if (it == FuliSignDayType.CAN_SIGN || it == FuliSignDayType.FUTURE) {
                                        "+1"
                                    } else {
                                        "1"
                                    }
                                }
                                FuliSignDayScore.TWO -> {
                                    if (it == FuliSignDayType.CAN_SIGN || it == FuliSignDayType.FUTURE) {
                                        "+2"
                                    } else {
                                        "2"
                                    }
                                }

                                FuliSignDayScore.THREE -> {
                                    if (it == FuliSignDayType.CAN_SIGN || it == FuliSignDayType.FUTURE) {
                                        "+3"
                                    } else {
                                        "3"
                                    }
                                }
                            }
                        }
                        // The score text is shown only for unsigned days. Signed days still pass
                        // score on as the check image's content description.
                        if (!signDay.type.isSigned()) {
                            T(
                                text = score.orEmpty(),
                                fontSize = 5.5f,
                                color = if (signDay.type == FuliSignDayType.FUTURE) c33 else white,
                            )
                        }
                        // The check image stays in the layout for every type and is hidden with
                        // alpha 0 when the day is not signed. For SIGNED a 2.5dp padding on each
                        // side shrinks it inside the 21dp box; TODAY_SIGNED gets a larger icon
                        // with 1dp padding.
                        Image(
                            painter = painterResource(
                                if (signDay.type == FuliSignDayType.TODAY_SIGNED) {
                                    // TODAY_SIGNED uses its own drawable. Every other type reuses
                                    // flsm, the same drawable as the tap icon in the title row.
                                    R.mipmap.flzj
                                } else {
                                    R.mipmap.flsm
                                }
                            ),
                            contentDescription = score,
                            modifier = Modifier
                                .alpha(if (signDay.type.isSigned()) 1f else 0f)
                                .padding(
                                    horizontal = if (signDay.type == FuliSignDayType.TODAY_SIGNED) {
                                        1.dp
                                    } else {
                                        2.5.dp
                                    },
                                    vertical = if (signDay.type == FuliSignDayType.TODAY_SIGNED) {
                                        1.dp
                                    } else {
                                        2.5.dp
                                    }
                                )
                        )
                    }

                    //添加钻石标识
                    if (signDay.score == FuliSignDayScore.THREE) {
                        // A THREE-point day gets an extra 8dp image 3.5dp below the frame's top.
                        // Like the other FUTURE visuals, it is drawn at 0.75 alpha on future days.
                        Image(
                            painter = painterResource(id = R.mipmap.zs), contentDescription = null,
                            modifier = Modifier
                                .size(8.dp)
                                .constrainAs(diamondTag) {
                                    top.linkTo(border.top, 3.5.dp)
                                    start.linkTo(border.start)
                                    end.linkTo(border.end)
                                }
                                .alpha(if (signDay.type == FuliSignDayType.FUTURE) 0.75f else 1f)
                        )
                    }
                }
            }
        }

        //绘制今日签到view
        Box(
            modifier = Modifier
                .width(273.dp)
                .height(52.5.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            cf9b82d,
                            cff6831,
                        )
                    ),
                    shape = rCS
                )
                .constrainAs(signTodayRow) {
                    // The banner has a fixed 273 by 52.5dp size and is centred horizontally 12dp
                    // above the card's bottom. Because its width is fixed, a narrow card does not
                    // shrink it.
                    bottom.linkTo(parent.bottom, 12.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .click(!signDelegate.value.isTodaySign) {
                    vm.actionSign()
                }
        )
        Image(
            painter = painterResource(id = R.mipmap.fldate), contentDescription = null,
            modifier = Modifier
                .constrainAs(signTodayTag) {
                    top.linkTo(signTodayRow.top)
                    bottom.linkTo(signTodayRow.bottom)
                    // The icon is centred vertically on the banner and placed 18.5dp from its
                    // start. It is also the head of the packed chain declared above.
                    start.linkTo(signTodayRow.start, 18.5.dp)
                }
                .height(20.dp)
                .wrapContentWidth(),
            contentScale = ContentScale.FillHeight
        )
        // isTodaySign chooses which of two resources is shown. The !! throws a
        // NullPointerException if getStr returns null for the chosen id.
        TB(
            text = I18nHelper.getStr(if (signDelegate.value.isTodaySign) R.string.code_68a82265 else R.string.code_68a82266)!!,
            fontSize = 19f,
            color = white,
            modifier = Modifier
                .constrainAs(signTodayTextTag) {
                    top.linkTo(signTodayTag.top)
                    bottom.linkTo(signTodayTag.bottom)
                }
        )
        // The total is formatted into its resource and pinned 5dp inside the banner's top-end
        // corner. It is declared after the banner, so it is drawn over the gradient.
        T(
            text = I18nHelper.getStr1(
                R.string.code_68a82249,
                signDelegate.value.total,
            ),
            fontSize = 12.5f,
            color = white,
            modifier = Modifier
                .constrainAs(signTotalTag) {
                    top.linkTo(signTodayRow.top, 5.dp)
                    end.linkTo(signTodayRow.end, 5.dp)
                }
        )
    }
}

/**
 * isSigned sets the date margin, the visibility of the score text and the alpha of the check
 * image. Keeping SIGNED and TODAY_SIGNED together here keeps those three choices consistent.
 */
private fun FuliSignDayType.isSigned() =
    this == FuliSignDayType.SIGNED || this == FuliSignDayType.TODAY_SIGNED
