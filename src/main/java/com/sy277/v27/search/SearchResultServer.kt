package com.sy277.v27.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app1.view.GameDetailFragment
import com.sy277.jp.RCS10
import com.sy277.jp.White
import com.sy277.jp.ext.click
import com.sy277.v27.JPSearchActivity

/**
 * A game found by its server: the game with the server's name and opening time; a tap records the
 * name in the history and opens the game.
 */
@Composable
fun SearchResultServer(vo: GameInfoVo, vm: SearchVM = viewModel()) {
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .padding(horizontal = 11.5.dp)
            .height(103.dp)
            .background(White, RCS10)
            .click {
                vm.addHistory(vo.gamename_a ?: "")
                JPSearchActivity.jump(GameDetailFragment.newInstance(vo.gameid, vo.game_type))
            }
    ) {
        SearchResultServerConstraintLayout(vo)
    }
}
