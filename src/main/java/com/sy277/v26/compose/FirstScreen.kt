/*
 * Shows a list of new games grouped under date or platform labels, with the data held in
 * NewGameViewModel. On entry the screen asks the view model for the first page and shows a spinner
 * while sfList is empty. It then renders each entry either as a label row or as a clickable game
 * card. A footer row requests the next page whenever it is composed, so scrolling to the end
 * drives paging.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.C1
import com.sy277.jp.component.GameItem
import com.sy277.jp.ext.click
import com.sy277.v26.vm.NewGameViewModel

@Composable
fun FirstScreen(vm: NewGameViewModel = viewModel()) {
    val list = remember { vm.sfList }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        if (list.isEmpty()) {
            item {
                //加载中
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(50.dp)
                )
            }
        } else {
            items(list.size) { index ->
                val vo = list[index]
                // An entry with a title is a section label. An entry with a null or empty title is
                // a game, and nothing is drawn if its item is null.
                if (vo.title.isNullOrEmpty()) {
                    vo.item?.let { GameFirstItem(it) }
                } else {
                    TimeLabel(vo.title, index == 0)
                }
            }
            item {
                LoadingIndicator()
                // Keyed on Unit, this runs each time the footer enters composition. Scrolling the
                // footer off screen and back therefore requests another page.
                LaunchedEffect(Unit) { vm.xysfLoadMore() }
            }
        }
    }
    // Runs once when FirstScreen enters composition and loads the first page. Until that fills
    // sfList, the single spinner item above is shown.
    LaunchedEffect(Unit) { vm.xysf() }
}

@Composable
fun LoadingIndicator() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(modifier = Modifier.size(50.dp))
    }
}


//日期/平台 标签
@Composable
fun TimeLabel(time: String?, isFirst: Boolean = false) {
    Row(
        modifier = Modifier
            .padding(start = 11.5F.dp)
            .height(38.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.mipmap.xy_nznz),
            contentDescription = null,
            modifier = Modifier.size(23.dp)
        )
        // A null time shows as an empty label.
        T5(time ?: "", 13.5F, C1, Modifier.padding(start = 4.dp))
    }
}


@Composable
fun GameFirstItem(vo: GameInfoVo, vm: NewGameViewModel = viewModel()) {
    val context = LocalContext.current
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 11.5F.dp)
            .padding(bottom = 12.dp)
            .height(72.dp)
            .click {
                // The whole 72dp card is the tap target, and it passes the game's id and type to
                // the detail screen.
                ComposeNewGameActivity.goGameDetail(vo.gameid, vo.game_type)
            },
        //内容
        content = {
            GameItem(vo = vo, modifier = Modifier.fillMaxSize())
        },
    )
}
