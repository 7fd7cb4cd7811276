/*
 * Draws one search result as a white, rounded, fixed-height card laid out with ConstraintLayout.
 * The card holds the icon with an optional badge, the name with the matching parts highlighted, an
 * optional second name, a size or H5 label, up to two genre chips, a title tag and a button pinned
 * to the right. The button anchors the name's right edge, and the size label anchors the chips and
 * the tag. Tapping anywhere on the card first records the name through SearchVM.addHistory, then
 * opens vo.url in BrowserActivity from JPSearchActivity.activity.
 */
package com.sy277.v27.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.C6
import com.sy277.jp.C9
import com.sy277.jp.CF6
import com.sy277.jp.CMain
import com.sy277.jp.HighLightSpanStyle
import com.sy277.jp.NormalSpanStyle
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.RCS4
import com.sy277.jp.White
import com.sy277.jp.ext.click
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.splitChild

@Composable
fun SearchResultActive(vo: GameInfoVo, vm: SearchVM = viewModel()) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .padding(horizontal = 11.5.dp)
            .height(103.dp)
            .background(White, RCS10)
            .padding(9.dp)
            .click {
                // A null gamename_a is stored as an empty string, and history is written before
                // the browser is launched.
                vm.addHistory(vo.gamename_a ?: "")
                BrowserActivity.newInstance(JPSearchActivity.activity, vo.url)
            }) {
        // Eight references are created up front, but subtitle, genre1 and genre2 are bound only
        // when their conditions hold; the badge takes its own createRef because nothing links to
        // it.
        val (icon, name, subtitle, size, genre1, genre2, tag, status) = createRefs()
        NetImage(url = vo.gameicon, modifier = Modifier
            .size(84.dp)
            .clip(RCS10)
            .constrainAs(icon) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            })
        // The badge appears only when if_newest equals 1 and sits over the icon's top-left corner,
        // 2dp below its top.
        if (vo.if_newest == 1) {
            Image(
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(createRef()) {
                        start.linkTo(icon.start)
                        top.linkTo(icon.top, 2.dp)
                    },
                painter = painterResource(R.mipmap.gi_new),
                contentDescription = null,
                contentScale = ContentScale.FillBounds
            )
        }
        // Parts of the name that match the search keyword are highlighted
        Text(text = buildAnnotatedString {
            // Each pair from splitChild gives a text piece and a flag for whether to highlight it;
            // the pieces are appended in order, so the full name is rebuilt with only the flagged
            // pieces styled.
            vo.gamename_a
                .splitChild(SearchVM.kw)
                .forEach {
                    withStyle(if (it.second) HighLightSpanStyle else NormalSpanStyle) {
                        append(it.first)
                    }
                }
        }, modifier = Modifier.constrainAs(name) {
            start.linkTo(icon.end, 8.dp)
            // The 16dp goneMargin is used instead of 8dp only if the status reference is marked
            // gone.
            end.linkTo(status.start, 8.dp, goneMargin = 16.dp)
            top.linkTo(icon.top, 7.dp)
            // The name stretches between the icon and the status button, so a long name stays within
            // that space instead of overlapping the button.
            width = Dimension.fillToConstraints
        })
        // Both null and "" skip the subtitle, so no empty grey chip is drawn.
        val gamenameB = vo.gamename_b.orEmpty()
        if (gamenameB.isNotEmpty()) {
            T(
                text = gamenameB, fontSize = 11f, color = C6, modifier = Modifier
                    .widthIn(0.dp, 165.dp)
                    .background(CF6, RCS4)
                    .padding(
                        horizontal = 4.5.dp,
                        vertical = 1.dp
                    )
                    .constrainAs(subtitle) {
                        start.linkTo(name.start)
                        top.linkTo(name.bottom, 4.dp)
                        width = Dimension.fillToConstraints
                    }
            )
        }
        // Types 3 and 9 show the H5 label instead of a download size; both branches bind the same
        // size reference, so the chips and the tag keep their anchor either way.
        if (vo.game_type == 3 || vo.game_type == 9) {
            T(text = I18nHelper.getStr(R.string.hc_h5_game), fontSize = 11f, color = C9, modifier = Modifier.constrainAs(size) {
                start.linkTo(icon.end, 8.dp)
                top.linkTo(name.bottom, 4.dp)
            })
        } else {
            T(
                text = "${vo.client_size}MB",
                fontSize = 11f,
                color = C9,
                modifier = Modifier.constrainAs(size) {
                    start.linkTo(icon.end, 8.dp)
                    top.linkTo(name.bottom, 4.dp)
                })
        }
        vo.genreStr1.run {
            // The first chip is drawn only for a non-empty list, so get(0) is not reached on an
            // empty list.
            if (isNotEmpty()) {
                T(
                    text = get(0), fontSize = 11f, color = C6, modifier = Modifier
                        .background(CF6, RCS4)
                        .padding(horizontal = 4.5.dp, vertical = 1.dp)
                        .constrainAs(genre1) {
                            // The chip starts 4dp after the size label with bottoms aligned, so
                            // the chip and the label share a baseline row even though the chip is
                            // padded.
                            start.linkTo(size.end, 4.dp)
                            bottom.linkTo(size.bottom)
                            width = Dimension.wrapContent
                        })
            }
            // this.size is needed because a bare size here resolves to the layout reference
            // declared above, not to the list length; checking for more than one item keeps get(1)
            // in range.
            if (this.size > 1) {
                T(
                    text = get(1), fontSize = 11f, color = C6, modifier = Modifier
                        .background(CF6, RCS4)
                        .padding(horizontal = 4.5.dp, vertical = 1.dp)
                        .constrainAs(genre2) {
                            // genre2 links to genre1, which is always bound when there are at
                            // least two items.
                            start.linkTo(genre1.end, 7.dp)
                            bottom.linkTo(size.bottom)
                            width = Dimension.wrapContent
                        })
            }
        }

        // The bordered tag is drawn even when title is null, in which case it shows only its
        // border and padding.
        Box(
            modifier = Modifier
                .border(0.5.dp, CMain, RCS4)
                .padding(horizontal = 4.dp, vertical = 1.5.dp)
                .wrapContentSize()
                .constrainAs(tag) {
                    start.linkTo(name.start)
                    top.linkTo(size.bottom)
                }, contentAlignment = Alignment.Center
        ) {
            T(text = vo.title.orEmpty(), fontSize = 11f, color = CMain, modifier = Modifier)
        }
        Box(
            modifier = Modifier
                .width(58.dp)
                .height(26.dp)
                .background(CMain, RCS)
                .constrainAs(status) {
                    // Linking both top and bottom to the parent centres the 26dp button vertically
                    // in the card.
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }, contentAlignment = Alignment.Center
        ) {
            T(text = I18nHelper.getStr(R.string.code_68a823cc), fontSize = 13f, color = White, modifier = Modifier)
        }
    }

}
