/*
 * Builds the left side of a game list item inside a ConstraintLayout: an icon, an optional "new"
 * badge, a scrolling name row, a heat-and-genre row, and then either up to three tags or a summary
 * line. Each time the object is invoked as a composable, it writes the tracking state, moves
 * compositionSource from Unknown to Content, and resets the scope. It then creates refs and places
 * each child through the gameItemLeft… constraint helpers. Whether the tag row or the summary
 * appears depends only on whether the chosen label list is empty. A SideEffect at the end hands
 * scope, start, end and channel to gameItemLeftSideEffect after each successful composition.
 */
package com.sy277.jp.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.jp.CMain
import com.sy277.jp.C6
import com.sy277.jp.C8
import com.sy277.jp.CF6
import com.sy277.jp.RCS4
import com.sy277.jp.black1
import com.sy277.jp.cf3f9ff
import com.sy277.v26.widget.DiscountTag

import kotlinx.coroutines.channels.Channel

/**
 * contentTracker, compositionSource and scope are written by invoke. start, end and channel are
 * never read here and are only passed on to gameItemLeftSideEffect. vo supplies every shown value,
 * and isShowZk picks which label list is used.
 */
internal class GameItemLeftConstraintContent(
    // <editor-fold desc="variables">
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Unit>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val vo: GameInfoVo,
    private val isShowZk: Boolean,
) /* </editor-fold> */ {
    @Composable
    operator fun invoke() {
        // This runs first in every composition, so the caller's contentTracker state is written
        // before any child is placed.
        contentTracker.value = Unit
        // Only the Unknown value is replaced. Any other value already held in the ref is kept as
        // it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clearing the scope first means the createRefs and createRef calls below start fresh on
        // each composition instead of adding to refs from the previous pass.
        scope.reset()
        scope.run {
            // <editor-fold desc="CreateRefs">
            val (
                refIcon, refName, refSize
            ) = createRefs()
            /*</editor-fold>*/

            //game_icon
            NetImage(
                url = vo.gameicon,
                modifier = Modifier
                    .size(80.dp)
                    .constrainAs(refIcon, gameItemLeftIconConstraint()),
                radius = 10
            )
            // left_new_tag
            if (vo.if_newest == 1) {
                // The badge is drawn only when if_newest is exactly 1. It gets its own unnamed ref
                // and is placed relative to the icon.
                Image(
                    painter = painterResource(id = R.mipmap.gi_new),
                    contentDescription = null,
                    modifier = Modifier
                        .size(30.dp)
                        .constrainAs(createRef(), gameItemLeftNewTagConstraint(refIcon)),
                    contentScale = ContentScale.FillBounds,
                )
            }
            //game_name_a_b
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .constrainAs(refName, gameItemLeftNameConstraint(refIcon))
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        animationMode = MarqueeAnimationMode.Immediately,
                        velocity = 30.dp,
                    )
            ) {
                // A null gamename_a is shown as an empty string, so the name row still exists and
                // keeps its constraint.
                TB(
                    vo.gamename_a ?: "",
                    15.5f,
                    black1,
                )
                (vo.gamename_b ?: "").let {
                    // Null or whitespace-only secondary names produce no chip at all. For example,
                    // "  " shows nothing, while "Pro" gets the grey rounded chip.
                    if (it.isNotBlank()) {
                        T(
                            text = it,
                            sp = 11.0f,
                            color = C6,
                            modifier = Modifier
                                .background(color = CF6, shape = RCS4)
                                .padding(horizontal = 4.5.dp, vertical = 1.dp)
                        )
                    }
                }
            }
            //game_hot_genre
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(createRef(), gameItemLeftRowConstraint(refIcon)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                //热度图标，热度值
                Image(
                    painter = painterResource(id = R.mipmap.yxitem_huo),
                    contentDescription = "",
                    modifier = Modifier.height(14.dp),
                    contentScale = ContentScale.FillHeight
                )
                T(
                    text = vo.hot_num.toString(),
                    sp = 11f,
                    color = C8,
                    modifier = Modifier.padding(start = 2.dp)
                )
                // A null genreStr shows as empty text, but the 11dp start padding still applies.
                T(
                    text = vo.genreStr ?: "",
                    sp = 11f,
                    color = C8,
                    modifier = Modifier.padding(start = 11.dp)
                )
            }
            // The list chosen here also decides the layout below: a non-empty list gives the tag
            // row, and an empty one gives the summary text.
            val labels = if (isShowZk) vo.itemLabels1() else vo.itemLabels()
            if (labels.isNotEmpty()) {
                //game_tag
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .wrapContentHeight()
                        .constrainAs(createRef(), gameItemLeftTagsConstraint(refIcon))
                        .padding(end = 10.dp)
                        .basicMarquee(
                            iterations = Int.MAX_VALUE,
                            animationMode = MarqueeAnimationMode.Immediately,
                            velocity = 30.dp,
                        )
                ) {
                    // weight is true for index 2 or for the last index. With 5 labels, only index
                    // 2 is weighted. With 2 labels, index 1 is weighted. With 1 label, index 0 is
                    // weighted. A weighted Box uses weight(1f, false), so it can shrink into the
                    // space left in the row without being forced to fill it.
                    for ((index, tagText) in labels.withIndex()) {
                        // 本次遍历主要使用的属性
                        val weight = index == 2 || index == labels.size - 1
                        // The loop stops at index 3, so at most three labels are ever drawn. The
                        // weight value computed above for later indices is never used.
                        if (index >= 3) break
                        if (tagText.startsWith("pic_")) {
                            // replace removes every "pic_" in the text, not just the prefix. For
                            // example, "pic_speed" becomes "speed" and maps to the speed icon.
                            val picText = tagText.replace("pic_", "")
                            val picId = when (picText) {
                                "speed" -> R.mipmap.yxitem_tag_speed
                                "648" -> R.mipmap.yxitem_tag_648
                                else -> -1
                            }
                            // Names other than "speed" and "648" map to -1 and draw no image. The
                            // 6dp spacer after this branch is still added for them.
                            if (picId > 0) {
                                Image(
                                    painter = painterResource(id = picId),
                                    contentDescription = "",
                                    modifier = Modifier.height(20.dp),
                                    contentScale = ContentScale.FillHeight
                                )
                            }
                        } else {
                            // Tags starting with "zk_" are passed whole, prefix included, to
                            // DiscountTag. They never get the weight modifier.
                            if (tagText.startsWith("zk_")) {
                                // 折扣显示
                                DiscountTag(tagText)
                            } else {
                                // A plain text tag is drawn as a fixed 20dp-high rounded chip. It
                                // wraps its content, or takes the weighted, shrinkable slot when
                                // weight is true.
                                Box(
                                    modifier = Modifier
                                        .height(20.dp)
                                        .background(
                                            color = cf3f9ff,
                                            shape = RCS4,
                                        )
                                        .padding(horizontal = 4.dp, vertical = 1.5.dp)
                                        .then(
                                            if (weight) Modifier.weight(1f, false) else Modifier.wrapContentSize()
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    T(
                                        text = tagText,
                                        sp = 11f,
                                        color = CMain,
                                        modifier = Modifier,
                                        tryCentre = true
                                    )
                                }
                            }
                        }
                        // A spacer follows every drawn slot, including the last one, so the row
                        // always ends with a 6dp gap.
                        Spacer(modifier = Modifier.size(6.dp))
                    }
                }
            } else {
                // Shown only when the label list is empty. A null game_summary becomes empty text,
                // the width is capped at 165dp, and the constraint uses both the icon and name
                // refs.
                T(
                    text = vo.game_summary ?: "",
                    sp = 11f,
                    color = C8,
                    tryCentre = true,
                    modifier = Modifier
                        .widthIn(min = 0.dp, max = 165.dp)
                        .wrapContentHeight()
                        .constrainAs(createRef(), gameItemLeftSummaryConstraint(refIcon, refName))
                )
            }

            // SideEffect runs the lambda returned by gameItemLeftSideEffect after every successful
            // composition of this content, using the same scope that was reset above.
            SideEffect(
                gameItemLeftSideEffect(
                    scope,
                    start,
                    end,
                    channel
                )
            )
        }
    }
}
