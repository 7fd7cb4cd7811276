/*
 * Draws one tappable game row in the search results, built as a ConstraintLayout with a fixed
 * height. A click records the game name with vm.addHistory and writes MMKV keys before it calls
 * JPSearchActivity.jump, so the values are already stored when the detail fragment is opened. The
 * icon is pinned to the top-start corner, and the size line is centred on the icon. The title sits
 * just above the size line, and the other chips hang from the title's start or from the parent's
 * bottom. game_type, genreStr1, gamename_b and card_num decide which pieces appear and what they
 * say.
 */
package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.jp.cF6
import com.sy277.jp.cMain
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.highLightSpanStyle
import com.sy277.jp.normalSpanStyle
import com.sy277.jp.rCS
import com.sy277.jp.rCS10
import com.sy277.jp.rCS4
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.splitChild
import com.tencent.mmkv.MMKV

@Composable
fun SearchResultCard(
    vo: GameInfoVo,
    vm: SearchVM = viewModel()
) {
    // Padding placed before background is outer spacing, and padding placed after it is inner
    // spacing. The white area is 103 dp tall, so the content area is 103 - 2*9 = 85 dp, which
    // leaves room for the 84 dp icon.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .padding(horizontal = 11.5.dp)
            .height(103.dp)
            .background(white, rCS10)
            .padding(9.dp)
            .click {
                // A null gamename_a is still recorded, as an empty string.
                vm.addHistory(vo.gamename_a ?: "")
                // This key is written on every click, whether or not the game is reservable.
                MMKV.defaultMMKV().encode("GAME_DETAIL_TAB_INDEX", "card")
                // Reservable games open the detail page with the booking state preset
                if (vo.game_reserve == 1) {
                    val mmkv = MMKV.defaultMMKV()
                    // The game id is stored as a string and the status as the int 0. When
                    // game_reserve is not exactly 1, this click leaves both keys untouched.
                    mmkv.encode("GAME_DETAIL_BOOK", vo.gameid.toString())
                    mmkv.encode("GAME_DETAIL_BOOK_STATUS", 0)
                }
                // The second argument repeats the game_reserve == 1 test, so the flag passed here
                // always matches whether the booking keys were just written.
                JPSearchActivity.jump(
                    GameDetailFragment.newInstance(
                        vo.gameid,
                        vo.game_type,
                    ),
                    (vo.game_reserve == 1)
                )
            }
    ) {
        // All eight refs are created even though some of their composables are conditional. A ref
        // whose composable is not drawn constrains nothing.
        val (
            icon, title, packageName, size, genre1, genre2,
            follow, labelBox,
        ) = createRefs()
        NetImage(vo.gameicon,
            modifier = Modifier
                .size(84.dp)
                .clip(rCS10)
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top, margin = 0.dp)
                }
        )
        if (vo.if_newest == 1) {
            // The ref is created inside the branch, so it exists only when the badge is drawn.
            val newIcon = createRef()
            Image(
                painter = painterResource(R.mipmap.gi_new),
                contentDescription = null,
                modifier = Modifier
                    .size(30.dp)
                    .constrainAs(newIcon) {
                        // The 30 dp badge overlays the top-start corner of the 84 dp icon.
                        start.linkTo(icon.start)
                        top.linkTo(icon.top)
                    },
                contentScale = ContentScale.FillBounds
            )
        }
        // Game name with the search keyword parts highlighted
        val content_a: AnnotatedString =
            buildAnnotatedString {
                val keywords = SearchVM.kw
                // Pieces are appended in list order, so the full name is rebuilt and the boolean
                // in each pair only picks the style. For example, [("Ab", false), ("cd", true)]
                // yields "Abcd" with only "cd" highlighted.
                val list = vo.gamename_a.splitChild(keywords)
                list.forEach {
                    withStyle(if (it.second) highLightSpanStyle else normalSpanStyle) {
                        append(it.first)
                    }
                }
            }
        Text(
            text = content_a,
            modifier = Modifier
                .constrainAs(title) {
                    // The title has no top constraint, so it rides 1.5 dp above the size text and
                    // moves with it.
                    bottom.linkTo(size.top, margin = 1.5.dp)
                    start.linkTo(icon.end, margin = 9.dp)
                }
        )
        val gamenameB = vo.gamename_b ?: ""
        if (gamenameB.isNotEmpty()) {
            T(
                gamenameB,
                fontSize = 11f,
                color = c6,
                modifier = Modifier
                    .widthIn(0.dp, 165.dp)
                    .background(cF6, rCS4)
                    .padding(horizontal = 4.5.dp, vertical = 1.dp)
                    .constrainAs(packageName) {
                        // This uses the same 29.5 dp bottom offset as both genre chips, so their
                        // bottom edges share one line.
                        bottom.linkTo(parent.bottom, margin = 29.5.dp)
                        start.linkTo(title.start)
                    }
            )
        }
        // Types 3 and 9 show a fixed string instead of a size. Every other type shows client_size
        // with "MB" appended, so 120 becomes "120MB".
        if (vo.game_type == 3 || vo.game_type == 9) {
            T(
                I18nHelper.getStr(R.string.hc_h5_game),
                fontSize = 11f,
                color = c9,
                modifier = Modifier
                    .constrainAs(size) {
                        // Linking both top and bottom to the icon centres this text vertically on
                        // the icon.
                        top.linkTo(icon.top)
                        bottom.linkTo(icon.bottom)
                        start.linkTo(title.start)
                    },
            )
        } else {
            T(
                "${vo.client_size}MB",
                fontSize = 11f,
                color = c9,
                modifier = Modifier
                    .constrainAs(size) {
                        top.linkTo(icon.top)
                        bottom.linkTo(icon.bottom)
                        start.linkTo(title.start)
                    },
            )
        }

        val genreStr1 = vo.genreStr1
        // At most the first two genres are shown, and an empty list shows no chip.
        if (genreStr1.isNotEmpty()) {
            T(
                genreStr1[0],
                fontSize = 11f,
                color = c6,
                modifier = Modifier
                    .background(cF6, rCS4)
                    .padding(horizontal = 4.5.dp, vertical = 1.dp)
                    .constrainAs(genre1) {
                        start.linkTo(size.end, margin = 4.5.dp)
                        bottom.linkTo(parent.bottom, margin = 29.5.dp)
                    }
            )
        }
        // A size above 1 means the list is not empty, so genre1 is always drawn here and genre2
        // has a placed target to start from.
        if (genreStr1.size > 1) {
            T(
                genreStr1[1],
                fontSize = 11f,
                color = c6,
                modifier = Modifier
                    .background(cF6, rCS4)
                    .padding(horizontal = 4.5.dp, vertical = 1.dp)
                    .constrainAs(genre2) {
                        bottom.linkTo(parent.bottom, margin = 29.5.dp)
                        start.linkTo(genre1.end, margin = 4.5.dp)
                    }
            )
        }
        Row(
            modifier = Modifier
                .border(0.5.dp, cMain, rCS4)
                .padding(horizontal = 4.dp, vertical = 1.5.dp)
                .wrapContentSize()
                .constrainAs(follow) {
                    // The follow row's bottom edge lines up with the icon's bottom, under the size
                    // line.
                    bottom.linkTo(icon.bottom)
                    start.linkTo(title.start)
                },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.mipmap.xy_search_card),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp)
            )
            // A null card_num is formatted as "0".
            T(
                text = I18nHelper.getStr1(R.string.code_68a823d7, vo.card_num ?: "0"),
                fontSize = 11f,
                color = cMain,
                modifier = Modifier
                    .padding(start = 3.dp)
            )
        }
        // The 58 by 26 dp box sits 8.5 dp from the top and 15 dp from the end, measured inside the
        // card's 9 dp inner padding.
        Box(
            modifier = Modifier
                .width(58.dp)
                .height(26.dp)
                .background(cMain, rCS)
                .constrainAs(labelBox) {
                    top.linkTo(parent.top, margin = 8.5.dp)
                    end.linkTo(parent.end, margin = 15.dp)
                },
            contentAlignment = Alignment.Center
        ) {
            T(
                I18nHelper.getStr(R.string.code_68a823d8),
                fontSize = 13f,
                color = white,
                modifier = Modifier
            )
        }

    }
}
