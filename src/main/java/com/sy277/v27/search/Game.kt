/*
 * Renders two kinds of search-result rows. SearchResultGame wraps the shared GameItem card; on tap
 * it records the game name in search history, saves a reservation marker in MMKV for reservable
 * games, then opens the game detail screen through JPSearchActivity. ZdySearchResultGame lays out
 * a custom item with ConstraintLayout; on tap it records history and opens the item's jump target
 * as an ACTION_VIEW intent. Both take SearchVM from viewModel() by default, so history goes to
 * whichever SearchVM the composition scope supplies.
 */
package com.sy277.v27.search

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import com.blankj.utilcode.util.ActivityUtils
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.main.recommend.ZDYItem
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C80
import com.sy277.jp.CFF9100
import com.sy277.jp.HighLightSpanStyle
import com.sy277.jp.NormalSpanStyle
import com.sy277.jp.RCS
import com.sy277.jp.RCS10
import com.sy277.jp.White
import com.sy277.jp.component.GameItem
import com.sy277.jp.ext.click
import com.sy277.v27.JPSearchActivity
import com.sy277.v27.splitChild
import com.tencent.mmkv.MMKV

@Composable
fun SearchResultGame(
    vo: GameInfoVo,
    vm: SearchVM = viewModel()
) {
    // The first padding sits outside the white rounded background, which spaces the cards apart.
    // The later paddings and the 84dp height apply inside that background.
    GameItem(
        vo,
        Modifier
            .padding(horizontal = 10.dp, vertical = 5.dp)
            .background(White, RCS10)
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .padding(horizontal = 11.5.dp)
            .height(84.dp)
    ) {
        // A null game name is added to history as an empty string.
        vm.addHistory(vo.gamename_a ?: "")
        // Only when game_reserve is exactly 1 does the code write the game id (as a string) and a
        // status of 0 to the default MMKV store before navigating. The same condition is passed to
        // jump as its boolean argument.
        if (vo.game_reserve == 1) {
            MMKV.defaultMMKV().apply {
                encode("GAME_DETAIL_BOOK", vo.gameid.toString())
                encode("GAME_DETAIL_BOOK_STATUS", 0)
            }
        }
        JPSearchActivity.jump(
            GameDetailFragment.newInstance(vo.gameid, vo.game_type),
            vo.game_reserve == 1
        )
    }
}

@Composable
fun ZdySearchResultGame(
    vo: ZDYItem,
    vm: SearchVM = viewModel()
) {
    // The whole row is the click target. A null jump_target is parsed as an empty URI string.
    ConstraintLayout(Modifier.fillMaxWidth().height(90.dp).click {
        vm.addHistory(vo.zdy_name ?: "")
        ActivityUtils.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(vo.jump_target ?: ""))
        )
    }) {
        val (pic, name, name2, genre, des, btn) = createRefs()
        NetImage(
            vo.pic,
            Modifier.size(70.dp).clip(RCS10).constrainAs(pic) {
                start.linkTo(parent.start, 15.dp)
                centerVerticallyTo(parent)
            })
        // Parts of the name matching the search keyword are highlighted
        val parts = vo.zdy_name?.splitChild(SearchVM.kw)
        Text(
            buildAnnotatedString {
                // Each pair's second value chooses highlight or normal style. A null zdy_name
                // gives null parts, which renders empty text.
                parts?.forEach {
                    withStyle(if (it.second) HighLightSpanStyle else NormalSpanStyle) {
                        append(it.first)
                    }
                }
            },
            modifier = Modifier.constrainAs(name) {
                start.linkTo(pic.end, 7.dp)
                // name2 is vertically centred and name is anchored 4dp above it, while des sits
                // 6dp below it. The three texts therefore stack around the row's centre line.
                bottom.linkTo(name2.top, 4.dp)
            })
        // An empty zdy_name2 shows nothing, and any other value gets a trailing space. A null
        // value is not caught by the isEmpty check, so "${null ?: ""} " renders a single space.
        T(
            if (vo.zdy_name2?.isEmpty() == true) "" else "${vo.zdy_name2 ?: ""} ",
            14f,
            CFF9100,
            Modifier.constrainAs(name2) {
                centerVerticallyTo(parent)
                start.linkTo(name.start)
            })
        T(
            vo.zdy_genre_name ?: "", 12f, C80, Modifier.constrainAs(genre) {
                start.linkTo(name2.end, 7.dp)
                centerVerticallyTo(name2)
            }
        )
        Text(
            modifier = Modifier.constrainAs(des) {
                start.linkTo(name.start)
                top.linkTo(name2.bottom, 6.dp)
                end.linkTo(btn.start, 10.dp)
                // The description stretches from name's start to 10dp before the button. It stays
                // on one line and ends with an ellipsis when too long.
                width = Dimension.fillToConstraints
            },
            text = vo.zdy_des ?: "", color = C80,
            fontSize = 12.sp, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1
        )
        // The button box has no click handler of its own, so tapping it triggers the row's click.
        Box(Modifier.width(58.dp).height(24.dp)
            .background(Brush.linearGradient(listOf(Color(0xFF0054FF), Color(0xFF288DFF))), RCS)
            .constrainAs(btn) {
                end.linkTo(parent.end, 15.dp)
                centerVerticallyTo(parent)
            }, contentAlignment = Alignment.Center) {
            T(I18nHelper.getStr(R.string.hc_download), 13f, White, Modifier)
        }
    }
}
