/*
 * Renders a scrolling list of reservable games from NewGameViewModel and asks the view model to
 * load that list once when the screen first appears. BookScreen reads the view model's list,
 * showing one placeholder row when it is empty and one YYItem row per entry otherwise. Tapping a
 * row stores the game id and status in the default MMKV store, then opens the game detail page
 * when both ids parse as integers. Each row's button shows a label and colour chosen from the
 * entry's status, and passes the row index back to the view model's reservation action.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.model.game.ComposeBookVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c2
import com.sy277.jp.c8
import com.sy277.jp.cf66e13
import com.sy277.jp.cf99c23
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v26.vm.NewGameViewModel
import com.tencent.mmkv.MMKV

/**
 * Lists the view model's entries; the view model is shared with every row, so row indexes refer to
 * positions in this same list.
 */
@Composable
fun BookScreen(vm: NewGameViewModel = viewModel()) {
    // remember keeps the first list reference across recompositions, so later rows appear only if
    // that same list object changes in place.
    val list = remember { vm.yyList }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        if (list.isEmpty()) {
            // A single placeholder row stands in for the whole list while there are no entries.
            item(content = ComposableSingletonsBookScreenKt.emptyItem)
        } else {
            // The position is kept alongside each entry because the row's button identifies its
            // game to the view model by index, not by the entry itself.
            itemsIndexed(list) { index, vo ->
                YYItem(index, vo, vm)
            }
        }
    }
    // Keyed on Unit, the load runs once when the screen enters composition and is not repeated on
    // recomposition.
    LaunchedEffect(Unit) {
        vm.getXinYouYuYueList()
    }
}

/**
 * Draws one 72dp-high row: the icon on the left, text columns beside it and a status button at the
 * right end; the whole row opens the game detail page.
 */
@Composable
fun YYItem(index: Int, vo1: ComposeBookVo, vm: NewGameViewModel = viewModel()) {
    val item = vo1.item  // 访问 item 成员
    val context = LocalContext.current
    val itemModifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 9.5.dp)
        .padding(horizontal = 11.5.dp)
        .height(72.dp)
        .click {
            // Both values are written before the parse check below, so they are stored even when
            // navigation is skipped.
            MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK", item.gameid)
            MMKV.defaultMMKV().encode("GAME_DETAIL_BOOK_STATUS", item.status)

            val gameId = item.gameid?.toIntOrNull()
            val gameType = item.game_type?.toIntOrNull()


            // For example, gameid "123" with game_type "2" opens the detail page, but a null,
            // empty or non-numeric game_type such as "x" makes the tap do nothing beyond the two
            // writes.
            if (gameId != null && gameType != null) {
                FragmentHolderActivity.startFragmentInActivity(
                    context,
                    GameDetailFragment.newInstance(gameId, gameType)
                )
            }
        }

    ConstraintLayout(modifier = itemModifier) {
        val (
            icon       ,    // 主图标
            hot        ,    // 火焰图标
            name       ,    // 游戏名称
            reserve    ,    // 预约人数标签
            hotNum, genre,
            online     ,    // 在线人数
            btn
        ) = createRefs()

        // 游戏图标
        NetImage(
            url = item.gameicon,
            Modifier
                .size(72.dp)
                .constrainAs(icon) { start.linkTo(parent.start) },
        )

        // 游戏名称
        T(
            item.gamename_a ?: "",
            modifier = Modifier.constrainAs(name) {
                start.linkTo(icon.end, 9.5.dp)
                top.linkTo(icon.top)
            },
            font = 16f,
            color = c2,
            bold = true
        )

        // 预约人数标签
        Box(
            Modifier
                .constrainAs(reserve) {
                    // Linking both top and bottom to the name centres the tag on the name line,
                    // shifted down by the 1.5dp top margin.
                    start.linkTo(name.end, 5.dp)
                    top.linkTo(name.top, 1.5.dp)
                    bottom.linkTo(name.bottom)
                }
                .background(cf99c23, RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp))
                .padding(horizontal = 7.dp, vertical = 2.dp)
                .wrapContentSize(),
        ) {
            T(
                text = item.reserve_count.toString() + I18nHelper.getStr(R.string.code_68a82358),
                font = 10.5f,
                color = white
            )
        }

        // 热度
        Image(
            painter = painterResource(R.mipmap.yxitem_huo),
            contentDescription = null,
            modifier = Modifier
                .height(12.dp)
                .constrainAs(hot) {
                    start.linkTo(name.start)
                    // The flame, hot count (1dp) and genre (0dp) all anchor their bottoms to the
                    // icon's bottom, with small offsets that line the three up visually.
                    bottom.linkTo(icon.bottom, 2.dp)
                },
            contentScale = ContentScale.FillHeight
        )
        T(
            text = item.hot_num.toString(),
            font = 11.5f,
            color = c8,
            modifier = Modifier.constrainAs(hotNum) {
                start.linkTo(hot.end, 2.5.dp)
                bottom.linkTo(icon.bottom, 1.dp)
            }
        )

        // 游戏类型
        T(
            text = item.genre_str ?: "",
            font = 12f,
            color = colorResource(id = R.color.c80),
            modifier = Modifier
                .constrainAs(genre) {
                    start.linkTo(hotNum.end, 9.5.dp)
                    bottom.linkTo(icon.bottom)
                }
        )

        // 在线人数文本
        T(
            text = I18nHelper.getStr1(R.string.hc_fmt_online_text, item.online_text),
            font = 11.5f,
            color = cf66e13,
            modifier = Modifier
                .constrainAs(online) {
                    start.linkTo(icon.end, 9.5.dp)
                    // Placed directly under the name, so the online text sits between the title
                    // line and the bottom row.
                    top.linkTo(name.bottom)
                }
        )

        // 主按钮
        val buttonGradient = Brush.linearGradient(
            colors = if (item.status != 0) {
                listOf(Color(0xFFCCCCCC), Color(0xFFAAAAAA))
            } else {
                listOf(Color(0xFF288DFF), Color(0xFF0054FF))
            }
        )
        Box(
            modifier = Modifier
                .width(56.dp)
                .height(28.dp)
                .background(buttonGradient, RoundedCornerShape(12.dp))
                .click { vm.doYuYueAction(context, index) }
                .constrainAs(createRef()) {
                    // Aligning to genre's bottom keeps the button level with the bottom row of
                    // text at the right edge.
                    end.linkTo(parent.end)
                    bottom.linkTo(genre.bottom)
                },
            contentAlignment = Alignment.Center
        ) {
            // 根据预约状态获取按钮文本
            val btnText = when(item.status) {
                1 -> I18nHelper.getStr(R.string.code_68a82359)
                10 -> I18nHelper.getStr(R.string.code_68a8235a)
                else -> I18nHelper.getStr(R.string.code_68a8235b)
            }

            T(
                text = btnText,
                color = Color.White,
                font = 13f
            )
        }
    }
}
