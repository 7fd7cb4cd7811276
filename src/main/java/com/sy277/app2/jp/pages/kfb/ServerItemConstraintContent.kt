/*
 * Lays out one game row inside a ConstraintLayout and must be called from a ConstraintLayout
 * content lambda, since it extends ConstraintLayoutScope. An 80dp icon is pinned to the parent's
 * top-start corner. The name, an optional subtitle chip, a hot-count and genre row, and either
 * labels or a summary are stacked to the icon's right. A single badge sits on the end edge, chosen
 * by a priority chain over the free, hot and discount flags and the game type. ref4 is bound only
 * by whichever branch of that chain runs, and the discount text row depends on it.
 */
package com.sy277.app2.jp.pages.kfb

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.TB
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.black1
import com.sy277.jp.c6
import com.sy277.jp.c8
import com.sy277.jp.cMain
import com.sy277.jp.cf3f9ff
import com.sy277.jp.cF6
import com.sy277.jp.rCS
import com.sy277.jp.rCS4
import com.sy277.jp.white
import com.sy277.v26.widget.DiscountTag

@Composable
fun ConstraintLayoutScope.ServerItemConstraintContent(vo: ServerListKt) {
    // ref3 and ref4 are always created, but ref3 is constrained only when the subtitle is
    // non-empty, and ref4 only when a badge branch runs.
    val (ref1, ref2, ref3, ref4) = createRefs()

    val gameIcon = vo.gameicon ?: ""
    // A null icon URL is passed to NetImage as an empty string.
    NetImage(
        gameIcon,
        Modifier.size(80.dp).constrainAs(ref1) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
        }
    )

    // The new badge is declared after the icon, so it draws over the icon's top-start corner at
    // 30dp.
    if (vo.if_newest == 1) {
        val newBadge = painterResource(R.mipmap.gi_new)
        val newRef = createRef()
        Image(
            newBadge,
            null,
            Modifier.size(30.dp).constrainAs(newRef) {
                top.linkTo(ref1.top)
                start.linkTo(ref1.start)
            },
            contentScale = ContentScale.FillBounds
        )
    }

    TB(
        vo.gamename_a ?: "",
        15.5f,
        black1,
        Modifier.widthIn(0.dp, 165.dp).constrainAs(ref2) {
            start.linkTo(ref1.end)
            top.linkTo(ref1.top)
        }
    )

    val tb2 = vo.gamename_b ?: ""
    // The subtitle chip is skipped for both null and empty values, and when shown it sits under
    // the name, aligned to the name's start.
    if (tb2.isNotEmpty()) {
        T(
            tb2,
            11.0f,
            c6,
            Modifier.widthIn(0.dp, 165.dp)
                .background(cF6, rCS4)
                .padding(4.5.dp, 1.dp)
                .constrainAs(ref3) {
                    start.linkTo(ref2.start)
                    top.linkTo(ref2.bottom)
                }
        )
    }

    val hotRowRef = createRef()
    // This row is centered vertically on the icon, so it falls between the name at the icon's top
    // and the labels or summary at the icon's bottom.
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().constrainAs(hotRowRef) {
            start.linkTo(ref1.end)
            centerVerticallyTo(ref1)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(R.mipmap.yxitem_huo),
            "",
            Modifier.height(14.dp),
            contentScale = ContentScale.FillHeight
        )
        T(vo.hot_num.toString(), 11.0f, c8, Modifier.padding(start = 2.dp))
        T(vo.genre_str ?: "", 11.0f, c8, Modifier.padding(start = 11.dp))
    }

    val labels = vo.itemLabels()
    // The label row and the summary share the icon's bottom edge, so exactly one of them is shown.
    if (!labels.isNullOrEmpty()) {
        val labelsRef = createRef()
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().constrainAs(labelsRef) {
                start.linkTo(ref1.end)
                bottom.linkTo(ref1.bottom)
            }
        ) {
            // Only the first three labels are shown
            for ((index, label) in labels.withIndex()) {
                // With five labels, indices 0 to 2 are drawn and the loop exits at index 3; a 6dp
                // spacer follows each drawn label, including the last.
                if (index >= 3) {
                    break
                }
                if (label.startsWith("pic_")) {
                    // "pic_" labels map to an image tag
                    val tagIcon = when (label.replace("pic_", "")) {
                        "speed" -> R.mipmap.yxitem_tag_speed
                        "648" -> R.mipmap.yxitem_tag_648
                        else -> -1
                    }
                    if (tagIcon > 0) {
                        Image(
                            painterResource(tagIcon),
                            "",
                            Modifier.height(20.dp),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                } else if (label.startsWith("zk_")) {
                    // The whole "zk_" label, prefix included, is handed to DiscountTag.
                    DiscountTag(label)
                } else {
                    Box(
                        modifier = Modifier.height(20.dp)
                            .background(cf3f9ff, rCS4)
                            .padding(4.dp, 1.5.dp)
                            .wrapContentSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        T(label, 11.0f, cMain, Modifier)
                    }
                }
                Spacer(Modifier.size(6.dp))
            }
        }
    } else {
        // With no labels, the summary takes the bottom slot, aligned to the name's start; a null
        // summary shows as empty text.
        val summary = vo.game_summary ?: ""
        val summaryRef = createRef()
        T(
            summary,
            11.0f,
            c8,
            Modifier.widthIn(0.dp, 165.dp).wrapContentHeight().constrainAs(summaryRef) {
                start.linkTo(ref2.start)
                bottom.linkTo(ref1.bottom)
            },
            false,
            true
        )
    }

    // Only the first matching branch draws a badge. For example, is_free 1 with is_hot 1 shows
    // only the free column; if no branch matches, the end edge stays empty.
    if (vo.is_free == 1) {
        Column(
            modifier = Modifier.constrainAs(ref4) {
                end.linkTo(parent.end)
                centerVerticallyTo(parent)
            }.wrapContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(R.mipmap.yxitem_tag_mfb),
                null,
                Modifier.width(48.dp),
                contentScale = ContentScale.FillWidth
            )
            // The daily gift line appears only when free_desc exists and its amount is non-empty.
            if (vo.free_desc != null && !TextUtils.isEmpty(vo.free_desc?.amount)) {
                // Every ".00" is removed, so "10.00" becomes "10", while "10.50" stays unchanged.
                val amount = vo.free_desc?.amount?.replace(".00", "") ?: ""
                T5(I18nHelper.getStr1(R.string.hc_fmt_daily_gift, amount), 12.0f, cMain)
            }
        }
    } else if (vo.is_hot == 1) {
        val hotBadge = painterResource(R.mipmap.gi_rewan)
        Image(
            hotBadge,
            null,
            Modifier.width(48.dp).constrainAs(ref4) {
                end.linkTo(parent.end)
                centerVerticallyTo(parent)
            },
            contentScale = ContentScale.FillWidth
        )
    } else if (vo.hide_discount_label != 1 && !vo.isLowDiscount()) {
        val discountBadge = painterResource(R.mipmap.yxitem_tag_jpyx)
        Image(
            discountBadge,
            null,
            Modifier.width(60.dp).constrainAs(ref4) {
                end.linkTo(parent.end)
                centerVerticallyTo(parent)
            },
            contentScale = ContentScale.FillWidth
        )
        val discountRef = createRef()
        // The discount text row is placed below the badge through ref4 and centered horizontally
        // on it; its two parts are bottom-aligned, so the larger 14sp first part and the 11sp
        // second part share a bottom edge.
        Row(
            modifier = Modifier.constrainAs(discountRef) {
                top.linkTo(ref4.bottom)
                centerHorizontallyTo(ref4)
            },
            verticalAlignment = Alignment.Bottom
        ) {
            T(vo.shouldShowDiscount1(), 14.0f, cMain, Modifier, true)
            T(vo.shouldShowDiscount2(), 11.0f, cMain, Modifier.padding(start = 1.dp))
        }
    } else if (vo.game_type == 3 || vo.game_type == 9) {
        Box(
            modifier = Modifier.width(58.dp).height(26.dp)
                .background(cMain, rCS)
                .constrainAs(ref4) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                },
            contentAlignment = Alignment.Center
        ) {
            T(I18nHelper.getStr(R.string.kaishiwan), 13.0f, white, Modifier)
        }
    }
}
