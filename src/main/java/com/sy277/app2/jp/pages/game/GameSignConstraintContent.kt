/*
 * Draws a daily sign-in panel into a ConstraintLayout scope owned by the caller: a title with a
 * gradient bar under it, an activity-period line, a horizontally scrollable row of day cards
 * joined by connectors, and a bottom button. The caller hands in the scope, the tracker state and
 * the helpers callback, along with the snapshot states that drive the content. On each composition
 * the class writes the tracker, clears the scope, creates fresh references and then emits its
 * children. It finishes by comparing the scope's helper hash with the value taken before the
 * reset.
 */
package com.sy277.app2.jp.pages.game

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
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

class GameSignConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val hs: ScrollState,
    private val vm: GameQDVM,
    private val time2: MutableState<String>,
    private val time: MutableState<String>,
    private val cards: SnapshotStateList<GdCardListItem>,
    private val imageResId: (Int) -> Int,
    private val day: MutableIntState,
    private val sign: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Writes to the tracker on every composition, so anything reading that state sees each
        // time the content is rebuilt.
        with(contentTracker) { value = Unit }

        // The hash is read before reset() so that the check at the end compares the helpers from
        // before this pass with the ones after it.
        val helpersHashCode = with(scope) { helpersHashCode }
        // Clears references from the previous pass, so createRefs below starts from scratch and
        // does not pile up references across recompositions.
        with(scope) { reset() }

        val (tipTxt, tips, img, card, btn) = with(scope) { createRefs() }

        // Image
        Image(
            painter = painterResource(R.mipmap.qd_jb),
            contentDescription = null,
            modifier = with(scope) {
                Modifier
                    .constrainAs(img) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                    .size(42.5.dp)
            }
        )
        // line
        with(scope) {
            // This reference is created apart from the five destructured ones and is used only by
            // the bar.
            val line = createRef()
            Box(
                modifier = Modifier
                    .height(7.dp)
                    .constrainAs(line) {
                        start.linkTo(tipTxt.start)
                        end.linkTo(tipTxt.end)
                        bottom.linkTo(tipTxt.bottom)
                        // The bar takes the title's exact width by stretching between the title's
                        // start and end, and it sits on the title's bottom edge.
                        width = Dimension.fillToConstraints
                    }
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFFF9393),
                                Color(0xFFFFFAF7)
                            )
                        )
                    )
            )
        }
        // T 1
        TB(
            msg = I18nHelper.getStr(R.string.ljqdlhl),
            fontSize = 19f,
            color = c1,
            modifier = with(scope) {
                // The title is pinned to the parent's top-start corner; the period line and the
                // bar are placed relative to it.
                Modifier.constrainAs(tipTxt) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
            }
        )
        // T 2
        T(
            msg = I18nHelper.getStr(R.string.huodongshijian) + " : " +
                    if (!time2.value.isBlank())
                        time.value + " - " + time2.value
                    else
                        I18nHelper.getStr(R.string.hc_long_term_valid),
            fontSize = 13.5f,
            color = c9,
            modifier = with(scope) {
                Modifier.constrainAs(tips) {
                    top.linkTo(tipTxt.bottom)
                    start.linkTo(tipTxt.start)
                }
            }
        )
        // Cards
        with(scope) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .padding(horizontal = 11.5.dp, vertical = 0.dp)
                    .fillMaxWidth()
                    .height(35.dp)
                    .horizontalScroll(hs)
                    .constrainAs(card) {
                        // Only the top is constrained, so the row's horizontal position comes from
                        // its own padding and fillMaxWidth.
                        top.linkTo(tips.bottom)
                    }
            ) {
                // Each card box is 48dp wide, so seven cards need 336dp plus padding, and anything
                // beyond the row's width is reached through the scroll state.
                cards.forEachIndexed { index, _ ->
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(48.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // connector towards the previous card
                        if (index > 0) {
                            // The left half uses >= while the right half uses >. With day = 2,
                            // card 0's right, card 1's left and right, and card 2's left all take
                            // the first color, while card 2's right and everything after it take
                            // the second. The lit run therefore stops in the middle of card index
                            // day.
                            Box(
                                modifier = Modifier
                                    .height(8.5.dp)
                                    .width(24.dp)
                                    .align(Alignment.CenterStart)
                                    .background(
                                        if (day.intValue >= index) cfd8945
                                        else cfee8db
                                    )
                            )
                        }
                        // connector towards the next card
                        if (index < cards.size - 1) {
                            // This half is skipped on the last card, so the chain has no tail past
                            // the final card.
                            Box(
                                modifier = Modifier
                                    .height(8.5.dp)
                                    .width(24.dp)
                                    .align(Alignment.CenterEnd)
                                    .background(
                                        if (day.intValue > index) cfd8945
                                        else cfee8db
                                    )
                            )
                        }
                        // Declared after the connectors and centred, so the 35dp image sits over
                        // the inner ends of both 24dp halves.
                        Image(
                            painter = painterResource(imageResId(index)),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(35.dp)
                        )
                    }
                }
            }
        }
        // Button
        with(scope) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .constrainAs(btn) {
                        // Padding comes before height, so the outer box is 38.5 + 2 × 22 = 82.5dp
                        // tall, and the background fills only the inner 38.5dp.
                        bottom.linkTo(parent.bottom)
                    }
                    .padding(horizontal = 12.5.dp, vertical = 22.dp)
                    .fillMaxWidth()
                    .height(38.5.dp)
                    .background(
                        Color(if (sign.value) 0xFFFFC1A8 else 0xFFFF4F5B),
                        RCS16
                    )
                    .click(!sign.value) { vm.sign() }
            ) {
                T(
                    msg = I18nHelper.getStr(if (sign.value) R.string.code_68a82265 else R.string.code_68a82266),
                    fontSize = 13.5f,
                    color = white
                )
            }
        }
        // A changed hash means the helpers differ from the last pass. The callback is then
        // deferred with SideEffect, so it runs after this composition is applied rather than
        // during it.
        if (scope.helpersHashCode != helpersHashCode) {
            SideEffect(onHelpersChanged)
        }
    }
}
