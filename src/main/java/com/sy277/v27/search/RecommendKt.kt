/*
 * Renders one ranked entry of a search game list as a 220 by 40 dp item that opens the game's
 * detail screen when tapped. A ConstraintLayout places the game icon 35 dp from the start and puts
 * a 24 dp rank badge in the gap to the icon's left. Beside the icon, a name row sits above a genre
 * line. Ranks above 3 are shown as plain text, and lower ranks use bundled images.
 */
package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.MarqueeAnimationMode
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.C2
import com.sy277.jp.C80
import com.sy277.jp.RCS5
import com.sy277.jp.ext.click
import com.sy277.v27.JPSearchActivity

@Composable
fun ClickSearchGameItem(
    g: GameInfoVo,
    index: Int
) {
    // A tap builds a detail fragment from gameid and game_type and hands it to
    // JPSearchActivity.jump.
    ConstraintLayout(
        modifier = Modifier
            .width(220.dp)
            .padding(bottom = 15.dp)
            .height(40.dp)
            .click { JPSearchActivity.jump(GameDetailFragment.newInstance(g.gameid, g.game_type)) }
    ) {
        val (icon, row, genre, topGenre) = createRefs()
        val box = createRef()
        // The packed chain keeps the name row and the genre line together as one block, centred
        // vertically in the 40 dp height. The 6 dp gap between them is set on genre.
        createVerticalChain(row, genre, chainStyle = ChainStyle.Packed)
        NetImage(
            modifier = Modifier
                .size(40.dp)
                .clip(RCS5)
                .constrainAs(icon) {
                    start.linkTo(parent.start, margin = 35.dp)
                    centerVerticallyTo(parent)
                },
            url = g.gameicon
        )
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(24.dp)
                .constrainAs(box) {
                    // The box has only an end link, so it sits directly before the icon inside the
                    // 35 dp start margin. At 24 dp wide, it leaves 11 dp free at the parent's
                    // start.
                    end.linkTo(icon.start)
                },
            contentAlignment = Alignment.Center
        ) {
            // For example, index 5 shows the text "5". Index 1 uses search1 and index 2 uses
            // search2. Any other value up to 3, including 3, 0 and negatives, falls through to
            // search3.
            if (index>3){
                T(index.toString(), color = C2, modifier = Modifier)
            }else {
                Image(
                    painter = painterResource(id = when (index) {
                        1 -> R.mipmap.search1
                        2 -> R.mipmap.search2
                        else -> R.mipmap.search3
                    }),
                    contentDescription = null,
                    Modifier.size(14.dp),
                    contentScale = ContentScale.FillHeight
                )
            }
        }
        Row(
            modifier = Modifier
                .constrainAs(row) {
                    start.linkTo(icon.end, margin = 5.dp)
                    end.linkTo(parent.end, margin = 0.dp)
                    // fillToConstraints gives the row the width between icon end plus 5 dp and the
                    // parent end: 220 − 35 − 40 − 5 = 140 dp.
                    width = Dimension.fillToConstraints
                }
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f, false) lets a long name shrink to leave room for the tag image without
            // stretching a short one. A clipped name then scrolls at 60 dp per second with no
            // practical iteration limit. A null name shows as empty.
            T(
                text = g.gamename_a ?: "",
                modifier = Modifier
                    .weight(1f, false)
                    .basicMarquee(
                        iterations = Int.MAX_VALUE,
                        animationMode = MarqueeAnimationMode.Immediately,
                        velocity = 60.dp
                    ),
                color = C2,
                fontSize = 13f,
                bold = true,
                singleLine = true
            )
            // The 15 dp tag image is added only when pic is non-null.
            g.pic?.let {
                NetImage(
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .size(15.dp),
                    url = it
                )
            }
        }
        // Shares the row's start edge, so the genre text lines up under the name. A null genreStr
        // shows as empty.
        T(
            modifier = Modifier
                .constrainAs(genre) {
                    start.linkTo(icon.end, margin = 5.dp)
                    top.linkTo(row.bottom, margin = 6.dp)
                },
            text = g.genreStr ?: "",
            color = C80
        )
    }
}
