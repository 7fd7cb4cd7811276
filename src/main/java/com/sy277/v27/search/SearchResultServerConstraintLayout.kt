/*
 * Lays out one game search-result row inside a ConstraintLayout scope the caller supplies, reading
 * every value from one GameInfoVo. The icon is pinned to the parent's top, bottom and start edges.
 * The title, size line, genre chips and server badge are placed relative to the icon or to each
 * other, while the action button is pinned on its own to the right edge. The title marks matches
 * of the current keyword held in SearchVM.kw. The new tag, secondary name and genre chips are only
 * emitted when their data is present.
 */
package com.sy277.v27.search

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.parseServerTime
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C6
import com.sy277.jp.C9
import com.sy277.jp.CF6
import com.sy277.jp.CMain
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.RCS4
import com.sy277.jp.highLightSpanStyle
import com.sy277.jp.normalSpanStyle
import com.sy277.jp.white
import com.sy277.v27.splitChild

@SuppressLint("ResourceType")
@Composable
internal fun ConstraintLayoutScope.SearchResultServerConstraintLayout(
    vo: GameInfoVo
) {
    // The refs are created up front so constraints can point at siblings declared later, such as
    // the title linking to gTitleSize; gNewTag is created separately and only when the badge is
    // shown.
    val (gIcon, gTitle1, gName, gTitleSize, gGenre1, gGenre2, gServer, gState) = createRefs()
    NetImage(
        url = vo.gameicon,
        modifier = Modifier
            .size(84.dp)
            .clip(RCS10)
            .constrainAs(gIcon) {
                // With the top and bottom linked to the parent, fillToConstraints lets those links
                // set the icon's height rather than the fixed size.
                width = Dimension.fillToConstraints
                height = Dimension.fillToConstraints
                top.linkTo(parent.top)
                start.linkTo(parent.start, 15.dp)
                bottom.linkTo(parent.bottom)
            }
    )
    // The badge only appears when if_newest is exactly 1, and its negative margins push it
    // slightly past the icon's top-right corner.
    if (vo.if_newest == 1) {
        val gNewTag = createRef()
        Image(
            painterResource(id = R.mipmap.gi_new), contentDescription = null, modifier = Modifier
                .size(30.dp)
                .constrainAs(gNewTag) {
                    top.linkTo(gIcon.top, -2.dp)
                    end.linkTo(gIcon.end, -1.dp)
                },
            contentScale = ContentScale.FillBounds
        )
    }

    val gameName = buildAnnotatedString {
        val nameArray = vo.gamename_a.splitChild(SearchVM.kw)
        for (item in nameArray) {
            // Each piece's second value picks the highlight or normal style, so the name is
            // rebuilt as alternating styled runs in splitChild's order.
            val styleIndex = pushStyle(
                if (item.second) {
                    highLightSpanStyle
                } else {
                    normalSpanStyle
                }
            )
            // The finally block pops back to this piece's style index even if append throws, so
            // the next piece never inherits the previous style.
            try {
                append(item.first)
            } finally {
                pop(styleIndex)
            }
        }
    }
    Text(
        gameName,
        modifier = Modifier.constrainAs(gTitle1) {
            top.linkTo(gIcon.top, 2.dp)
            start.linkTo(gIcon.end, 8.dp)
            // Linking the bottom to the size line keeps the title between the icon's top and that
            // line, and its width fills from the icon's end (+8dp) to the parent's end (−6dp).
            bottom.linkTo(gTitleSize.top)
            end.linkTo(parent.end, 6.dp)
            width = Dimension.fillToConstraints
        }
    )

    // A null secondary name counts as empty, so no chip is drawn, and the chip is capped at 165dp
    // wide.
    val gb = vo.gamename_b ?: ""
    if (gb.isNotEmpty()) {
        T(
            gb,
            11f,
            C6,
            modifier = Modifier
                .widthIn(0.dp, 165.dp)
                .background(CF6, RCS4)
                .padding(4.5.dp, 1.dp)
                .constrainAs(gName) {
                    top.linkTo(gTitle1.bottom, 3.dp)
                    start.linkTo(gTitle1.start)
                }
        )
    }
    // Types 3 and 9 show the H5 label instead of a size, and the button uses the same test; for
    // example, client_size 120 on any other type gives "120MB" and a download button.
    if (vo.game_type == 3 || vo.game_type == 9) {
        T(
            I18nHelper.getStr(R.string.hc_h5_game),
            11f,
            C9,
            modifier = Modifier
                .constrainAs(gTitleSize) {
                    bottom.linkTo(gIcon.bottom)
                    start.linkTo(gTitle1.start)
                }
        )
    } else {
        T(
            "${vo.client_size}MB",
            11f,
            C9,
            modifier = Modifier
                .constrainAs(gTitleSize) {
                    bottom.linkTo(gIcon.bottom)
                    start.linkTo(gTitle1.start)
                }
        )
    }

    // Only the first two genre entries are shown; the second chip is placed after the first, and
    // the size > 1 check means the first is always present when it is.
    val genreArray = vo.genreStr1
    if (genreArray.isNotEmpty()) {
        T(
            genreArray[0],
            11f,
            C6,
            modifier = Modifier
                .background(CF6, RCS4)
                .padding(4.5.dp, 1.dp)
                .constrainAs(
                    gGenre1
                ) {
                    start.linkTo(gTitleSize.end, 3.dp)
                    top.linkTo(gTitleSize.top)
                    bottom.linkTo(gTitleSize.bottom)
                }
        )
    }
    if (genreArray.size > 1) {
        T(
            genreArray[1],
            11f,
            C6,
            modifier = Modifier
                .background(CF6, RCS4)
                .padding(4.5.dp, 1.dp)
                .constrainAs(
                    gGenre2
                ) {
                    start.linkTo(gGenre1.end, 3.dp)
                    top.linkTo(gTitleSize.top)
                    bottom.linkTo(gTitleSize.bottom)
                }
        )
    }

    Box(modifier = Modifier
        .border(0.5.dp, CMain, RCS4)
        .padding(4.dp, 1.5.dp)
        .wrapContentSize()
        .constrainAs(gServer) {
            bottom.linkTo(parent.bottom, 1.dp)
            start.linkTo(gTitle1.start)
            top.linkTo(gTitleSize.bottom, 3.dp)
        }, contentAlignment = Alignment.Center) {
        // A null server name becomes an empty string, so the badge then shows only the parsed
        // begin time followed by a space.
        T(
            "${vo.server_begintime.parseServerTime()} ${vo.servername ?: ""}",
            11f,
            CMain,
            Modifier
        )
    }

    Box(modifier = Modifier
        .width(58.dp)
        .height(26.dp)
        .background(CMain, RCS)
        .constrainAs(gState) {
            end.linkTo(parent.end, 15.dp)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }, contentAlignment = Alignment.Center) {
        // When game_reserve is 1, the button shows the preorder label no matter what the game type
        // is.
        if (vo.game_reserve == 1) {
            T(
                I18nHelper.getStr(R.string.hc_preorder),
                13f,
                white,
                Modifier
            )
        } else {
            T(
                I18nHelper.getStr(
                    if (vo.game_type == 9 || vo.game_type == 3) {
                        R.string.hc_start_play
                    } else {
                        R.string.hc_download
                    }
                ),
                13f,
                white,
                Modifier
            )
        }
    }
}
