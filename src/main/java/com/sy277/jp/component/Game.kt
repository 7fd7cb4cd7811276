/*
 * Renders a game list row from a GameInfoVo in Jetpack Compose. GameItem stacks GameItemLeft,
 * which fills the row with the icon, names, heat and genre line, and labels or summary, under
 * GameItemRight, which is aligned to the end edge and shows a single status badge. A click opens
 * GameDetailFragment through FragmentHolderActivity with the game's id and type, unless a callback
 * cb is passed, in which case only cb runs. GameItemLeft repeats that click handling so it can
 * also be used alone. GameItemRight picks its badge by a fixed order: free, then hot, then hidden
 * or low discount, then discount.
 */
package com.sy277.jp.component

import android.text.TextUtils
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C6
import com.sy277.jp.C8
import com.sy277.jp.CF6
import com.sy277.jp.CMain
import com.sy277.jp.RCS
import com.sy277.jp.RCS4
import com.sy277.jp.black1
import com.sy277.jp.cf3f9ff
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v26.widget.DiscountTag
import ui.fragment.SupportFragment

/**
 * Full row: the left part fills the Box and the right badge is drawn over its end edge, so the
 * right part must stay narrow enough not to cover the left texts.
 */
@Composable
fun GameItem(
    vo: GameInfoVo,
    modifier: Modifier = Modifier,
    cb: (() -> Unit)? = null
) {
    val activity = LocalActivity.current
    // A non-null cb replaces navigation entirely rather than running alongside it; the cast throws
    // at click time if newInstance returns something that is not a SupportFragment.
    val onClick: () -> Unit = {
        if (cb == null) {
            FragmentHolderActivity.startFragmentInActivity(
                activity,
                GameDetailFragment.newInstance(
                    vo.gameid,
                    vo.game_type
                ) as SupportFragment
            )
        } else {
            cb.invoke()
        }
    }
    Box(
        modifier = modifier
            .click(onClick)
    ) {
        // isShowZk is fixed to false here, so rows built by GameItem always take their labels from
        // itemLabels() and never from itemLabels1().
        GameItemLeft(
            vo = vo,
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight(),
            isShowZk = false,
            cb = cb
        )
        // Placed after GameItemLeft so it draws on top of it and is centred vertically at the end
        // of the Box.
        GameItemRight(
            vo = vo,
            modifier = Modifier.align(Alignment.CenterEnd)
        )

    }
}

/**
 * Left part of a row; usable on its own, in which case isShowZk chooses which label list feeds the
 * bottom line.
 */
@Composable
fun GameItemLeft(
    vo: GameInfoVo,
    modifier: Modifier = Modifier,
    isShowZk: Boolean = false,
    cb: (() -> Unit)? = null
) {
    val activity = LocalActivity.current
    // The row height is fixed at 82dp; every child is placed against the icon or the parent with
    // constraints rather than stacked.
    ConstraintLayout(
        modifier = modifier
            .fillMaxWidth()
            .height(82.dp)
            .click {
                // Same rule as in GameItem: with a callback no fragment is started.
                if (cb == null) {
                    FragmentHolderActivity.startFragmentInActivity(
                        activity,
                        GameDetailFragment.newInstance(
                            vo.gameid,
                            vo.game_type
                        ) as SupportFragment
                    )
                } else {
                    cb()
                }
            }
    ) {
        // Only the icon and name references are named because later children anchor to them; other
        // children get anonymous refs from createRef().
        val (leftIcon, leftName, leftSummary) = createRefs()


        NetImage(
            url = vo.gameicon,
            modifier = Modifier
                .size(80.dp)
                .constrainAs(leftIcon) {
                    top.linkTo(parent.top, 10.dp)
                    // The third argument is the gone margin, so the start gap stays 10dp even if
                    // the anchor is gone.
                    start.linkTo(parent.start, 10.dp, 10.dp)
                },
            radius = 10
        )
        // The badge is shown only when if_newest is exactly 1; any other value, including 0, omits
        // it.
        if (vo.if_newest == 1) {
            Image(
                painterResource(id = R.mipmap.gi_new),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(createRef()) {
                        // A bias of 0 between parent top and icon top pins the 30dp badge to the
                        // parent's top-left corner, overlapping the icon's corner.
                        linkTo(parent.top, leftIcon.top, bias = 0f)
                        linkTo(parent.start, leftIcon.start, bias = 0f)
                    },
                contentScale = ContentScale.FillBounds
            )
        }
        Row(
            modifier = Modifier
                .constrainAs(leftName) {
                    start.linkTo(leftIcon.end, 8.dp)
                    // Bias 0.15 between parent top and bottom puts the name line near the top of
                    // the 82dp row instead of centring it.
                    linkTo(parent.top, parent.bottom, bias = 0.15f)

                }
                .basicMarquee(
                    iterations = Int.MAX_VALUE,
                    animationMode = MarqueeAnimationMode.Immediately,
                    velocity = 30.dp
                ),
            verticalAlignment = Alignment.CenterVertically

        ) {
            // A null name falls back to empty text so TB still renders and the row keeps its
            // height.
            val gameName = vo.gamename_a ?: ""
            TB(
                text = gameName,
                fontSize = 15.5f,
                textColor = black1,
            )
            val gameName1 = vo.gamename_b ?: ""
            // The secondary name tag appears only when gamename_b has a non-whitespace character;
            // null becomes empty and is skipped.
            if (gameName1.isNotBlank()) {
                T(
                    text = gameName1,
                    fontSize = 11f,
                    textColor = C6,
                    modifier = Modifier
                        .background(
                            CF6,
                            RCS4
                        )
                        .padding(horizontal = 4.5.dp, vertical = 1.dp),
                )
            }
        }
        // Constrained to both the icon's top and bottom, so this heat and genre line is centred
        // vertically on the icon.
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .constrainAs(createRef()) {
                    start.linkTo(leftIcon.end, 8.dp)
                    top.linkTo(leftIcon.top)
                    bottom.linkTo(leftIcon.bottom)
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.mipmap.yxitem_huo),
                contentDescription = "",
                modifier = Modifier.height(14.dp),
                contentScale = ContentScale.FillHeight
            )
            // The number is printed as it is, with no formatting or abbreviation.
            val hotNum = vo.hot_num.toString()
            T(
                text = hotNum,
                fontSize = 11f,
                textColor = C8,
                modifier = Modifier.padding(start = 2.dp),
            )
            // A null genre shows as empty text, but its 11dp start padding is still applied.
            val genreName = vo.genreStr ?: ""
            T(
                text = genreName,
                fontSize = 11f,
                textColor = C8,
                modifier = Modifier.padding(start = 11.dp),
            )
        }
        // itemLabels1() is used only when isShowZk is true; these are the only lists that can
        // carry the zk_ entries handled below.
        val itemList = when (isShowZk) {
            true -> vo.itemLabels1()
            false -> vo.itemLabels()
        }
        // With at least one label the labels line is shown; an empty list falls back to the
        // one-line game summary instead.
        if (itemList.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .constrainAs(createRef()) {
                        start.linkTo(leftIcon.end, 8.dp)
                        bottom.linkTo(parent.bottom, 2.dp)
                    }
                    .padding(end = 10.dp)
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        animationMode = MarqueeAnimationMode.Immediately,
                        velocity = 30.dp
                    ),
                verticalAlignment = Alignment.Top
            ) {
                // Only the first three labels are drawn; later ones are ignored even though they
                // are iterated.
                itemList.forEachIndexed { index, item ->
                    if (index < 3) {
                        // The third item, or the last one if there are fewer, may shrink. For
                        // example, with 2 labels index 1 is weighted; with 5 labels index 2 is
                        // weighted and indexes 3 and 4 are skipped.
                        val isNeedWeight = index == 2 || index == itemList.size - 1
                        when {
                            item.startsWith("pic_") -> {
                                // The text after the pic_ prefix picks an image; any unmatched
                                // suffix maps to -1.
                                val drawableIcon = when (item.replace("pic_", "")) {
                                    "648" -> R.mipmap.yxitem_tag_648
                                    "speed" -> R.mipmap.yxitem_tag_speed
                                    else -> -1
                                }
                                // A -1 id fails this check, so unknown pic_ labels draw nothing,
                                // though the spacer after them is still added.
                                if (drawableIcon > 0) {
                                    Image(
                                        painterResource(id = drawableIcon),
                                        "",
                                        modifier = Modifier.height(20.dp),
                                        contentScale = ContentScale.FillHeight
                                    )
                                }
                            }

                            // The whole label, prefix included, is passed to DiscountTag.
                            item.startsWith("zk_") -> {
                                DiscountTag(
                                    string = item
                                )
                            }

                            else -> {
                                Box(
                                    modifier = Modifier
                                        .height(20.dp)
                                        .background(
                                            cf3f9ff,
                                            RCS4
                                        )
                                        .padding(horizontal = 4.dp, vertical = 1.5.dp)
                                        .then(
                                            if (isNeedWeight) {
                                                // fill = false lets this label take no more than the
                                                // width left in the Row and shrink to it, instead of
                                                // forcing the row wider.
                                                Modifier.weight(1f, false)
                                            } else {
                                                Modifier.wrapContentSize()
                                            }
                                        ),
                                    contentAlignment = Alignment.Center
                                ) {
                                    T(
                                        text = item,
                                        fontSize = 11f,
                                        textColor = CMain,
                                        modifier = Modifier,
                                        isSingleLine = true
                                    )
                                }
                            }
                        }
                        // A 6dp gap follows every drawn label, including the last one.
                        Spacer(modifier = Modifier.size(6.dp))
                    }
                }

            }
        } else {
            // Anchored between the name line's bottom and the parent's bottom, so it sits centred
            // in that gap; it is capped at 165dp wide and kept to one line.
            T(
                text = vo.game_summary ?: "",
                fontSize = 11f,
                textColor = C8,
                modifier = Modifier
                    .widthIn(
                        min = 0.dp,
                        max = 165.dp
                    )
                    .wrapContentHeight()
                    .constrainAs(createRef()) {
                        start.linkTo(leftIcon.end, 8.dp)
                        bottom.linkTo(parent.bottom, 5.dp)
                        top.linkTo(leftName.bottom, 5.dp)
                    },
                isSingleLine = true
            )
        }

    }
}

/**
 * Right-side badge, chosen by the first matching branch of the when below; at most one branch
 * renders.
 */
@Composable
fun GameItemRight(
    vo: GameInfoVo,
    modifier: Modifier = Modifier
) {
    ConstraintLayout(
        modifier = modifier
            .fillMaxHeight()
    ) {
        // Shared reference so the discount branch can place its text row relative to the badge
        // image.
        val downRight = createRef()
        // Order matters: a game with is_free() == 1 and is_hot() == 1 shows only the free badge,
        // because the first true branch wins.
        when {
            vo.is_free() == 1 -> {
                //免费游戏
                Column(
                    modifier = Modifier.constrainAs(downRight) {
                        // Bias 0.2 places the free badge and gift text in the upper part of the
                        // full-height column.
                        linkTo(parent.top, parent.bottom, bias = 0.2f)
                    }.wrapContentSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.yxitem_tag_mfb),
                        contentDescription = null,
                        modifier = Modifier.width(48.dp),
                        contentScale = ContentScale.FillWidth
                    )
                    // TextUtils.isEmpty treats both null and "" as empty, so the gift line is
                    // omitted when there is no amount.
                    if (vo.free_desc != null && !TextUtils.isEmpty(
                            vo.free_desc.amount
                        )
                    ) {
                        // The amount is inserted into the hc_fmt_daily_gift format string.
                        val text = I18nHelper.getStr1(
                            R.string.hc_fmt_daily_gift, vo.free_desc.amount
                        )
                        T5(
                            text = text,
                            fontSize = 12f,
                            textColor = CMain
                        )
                    }
                }
            }
            vo.is_hot() == 1 -> {
                //热门游戏
                Image(
                    painterResource(id = R.mipmap.gi_rewan),
                    contentDescription = null,
                    modifier = Modifier
                        .width(48.dp)
                        .constrainAs(downRight) {
                            top.linkTo(parent.top, 20.dp)
                        },
                    contentScale = ContentScale.FillWidth
                )
            }
            // When the discount label is hidden or the discount is low, only game types 3 and 9
            // get a start button; every other type leaves the right side empty.
            vo.hide_discount_label == 1 || vo.isLowDiscount() -> {
                when (vo.game_type) {
                    3, 9 -> {
                        Box(
                            modifier = Modifier
                                .width(58.dp)
                                .height(26.dp)
                                .background(CMain, RCS)
                                .constrainAs(downRight) {
                                    top.linkTo(parent.top, 20.dp)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            T(
                                text = I18nHelper.getStr(R.string.kaishiwan),
                                fontSize = 13f,
                                textColor = white,
                                modifier = Modifier
                            )
                        }
                    }

                    else -> {
                    }
                }
            }
            else -> {
                //非0折扣，代表折扣游戏
                Image(
                    painterResource(id = R.mipmap.yxitem_tag_jpyx),
                    contentDescription = null,
                    modifier = Modifier
                        .width(60.dp)
                        .constrainAs(downRight) {
                            // The image sits 12dp from the top; the text row below is laid over
                            // it, not under it.
                            top.linkTo(parent.top, 12.dp)
                        },
                    contentScale = ContentScale.FillWidth
                )
                // Centred horizontally on the badge, with its bottom 6dp above the badge's bottom,
                // so the two texts appear inside the image.
                Row(
                    modifier = Modifier
                        .constrainAs(createRef()) {
                            centerHorizontallyTo(downRight)
                            bottom.linkTo(downRight.bottom, margin = 6.dp)
                        },
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The two parts differ in size and weight; the Row's bottom alignment keeps
                    // them on a common bottom edge.
                    T(
                        text = vo.shouldShowDiscount1(),
                        fontSize = 14f,
                        textColor = CMain,
                        modifier = Modifier,
                        isBold = true,
                    )
                    T(
                        text = vo.shouldShowDiscount2(),
                        fontSize = 11f,
                        textColor = CMain,
                        modifier = Modifier.padding(start = 1.dp),
                    )
                }
            }
        }
    }
}
