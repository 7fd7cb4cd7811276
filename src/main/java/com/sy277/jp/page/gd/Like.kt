/*
 * Renders a recommendation block for a game: a header with a title and, when there is more than
 * one page, a tappable refresh control, then a grid of three columns by two rows of game cells.
 * DetailLike reads its current entries and page count from DetailLikeVM, seeds that view model
 * once with item.list, and hands a tapped game to cb through DetailLikeItem. createPages splits a
 * flat list into chunks of six, the same number of cells the grid shows.
 */
package com.sy277.jp.page.gd

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.model.game.DetailLikeVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS10
import com.sy277.jp.black1
import com.sy277.jp.black7
import com.sy277.jp.c6
import com.sy277.jp.ext.click
import com.sy277.jp.white

@Composable
fun DetailLike(
    item: DetailLikeVo,
    cb: (GameInfoVo) -> Unit
) {
    // viewModel() returns the instance held by the current ViewModelStoreOwner, so the same view
    // model survives recomposition.
    val viewModel: DetailLikeVM = viewModel()
    // remember keeps the reference read on first composition, so later changes reach the grid only
    // if page itself is observable state.
    val list = remember { viewModel.page }
    val pageSize = remember { viewModel.pageSize }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp)
            .padding(bottom = 13.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            T6(
                I18nHelper.getStr(R.string.cainixihuan),
                16f, black1
            )
            // The refresh control is hidden when there is one page or fewer.
            if (pageSize.intValue > 1) {
                Spacer(modifier = Modifier.weight(1f))
                // The click lambda is remembered with viewModel as key, so the same instance is
                // reused across recompositions.
                Row(
                    modifier = Modifier
                        .wrapContentSize()
                        .click(remember(viewModel) {
                            {
                                viewModel.changePage()
                            }
                        }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.gd_fresh1),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp)
                    )
                    Space(5)
                    T(
                        I18nHelper.getStr(R.string.huanyihuan),
                        13.5f, c6
                    )
                }
            }
        }
        Space(10)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(105.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            // getOrNull yields null past the end, so with four entries the cells for indices 4 and
            // 5 stay empty.
            DetailLikeItem(list.getOrNull(0), cb)
            DetailLikeItem(list.getOrNull(1), cb)
            DetailLikeItem(list.getOrNull(2), cb)
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(105.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
        ) {
            DetailLikeItem(list.getOrNull(3), cb)
            DetailLikeItem(list.getOrNull(4), cb)
            DetailLikeItem(list.getOrNull(5), cb)
        }
    }
    // The Unit key makes this run once when the composable enters composition; a later change to
    // item.list does not run it again.
    LaunchedEffect(Unit) {
        viewModel.init(item.list)
    }
}

@Composable
fun RowScope.DetailLikeItem(
    vo: GameInfoVo?,
    cb: (GameInfoVo) -> Unit
) {
    // weight(1f) gives each of the three cells a third of the row width, and an empty cell still
    // takes its share, which keeps the columns aligned.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight().click(vo != null, remember(vo, cb) {
                {
                    // vo?.let skips cb when the cell has no game.
                    vo?.let(cb)
                }
            }),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (vo != null) {
            NetImage(
                vo.gameicon ?: "",
                modifier = Modifier
                    .size(58.dp)
                    .clip(RCS10)
            )
            Space(4)
            T(
                vo.gamename_a,
                13.5f,
                black1,
                modifier = Modifier.padding(horizontal = 12.dp),
                singleLine = true
            )
            Space(2)
            T(
                vo.genreStr,
                11.5f,
                black7
            )
        }
    }
}

/**
 * Chunks the list by position, for example 14 games give three lists of 6, 6 and 2, and an empty
 * list gives no chunks.
 */
fun createPages(list:List<GameInfoVo>):List<List<GameInfoVo>>{
    val list1 = arrayListOf<List<GameInfoVo>>()
    list.forEachIndexed { index, vo ->
        val i = index / 6
        // A new chunk starts at every index that is a multiple of 6, so i always points at the
        // last chunk, and the cast holds because every chunk is created by arrayListOf.
        if(index % 6==0) {
            list1.add(arrayListOf())
        }
        (list1[i]as ArrayList).add(vo)

    }
    return list1
}
