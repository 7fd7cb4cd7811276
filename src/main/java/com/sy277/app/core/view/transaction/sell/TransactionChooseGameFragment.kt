package com.sy277.app.core.view.transaction.sell

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.transaction.onData
import com.sy277.app.core.vm.transaction.TransactionViewModel
import com.sy277.app.utils.bus.GlobalBus
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.CMain
import com.sy277.jp.c3
import com.sy277.jp.df
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/**
 * The games the user can sell a sub-account of (trade_user_game); the one picked goes back to the
 * sell page as a TSGame. Another game than the one chosen before drops the sub-account chosen.
 */
class TransactionChooseGameFragment : BaseFragment<TransactionViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(gameid: String?, xhId: Int) =
            TransactionChooseGameFragment().apply { arguments = bundleOf("gameid" to (gameid ?: ""), "xh_id" to xhId) }
    }

    private val games = mutableStateListOf<GameInfoVo>()

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.trade_choose_game))
        showSuccess()
        val chosen = arguments?.getString("gameid") ?: ""
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                LazyColumn(Modifier.fillMaxSize().background(white)) {
                    items(games) { g ->
                        Row(Modifier.fillMaxWidth().click { pick(g, chosen) }.padding(16.dp, 10.dp), verticalAlignment = Alignment.CenterVertically) {
                            NetImage(g.gameicon, Modifier.size(44.dp))
                            T(g.gamename ?: "", 15f, if (g.gameid.toString() == chosen) CMain else c3, Modifier.padding(start = 12.dp))
                        }
                        Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
                    }
                    if (games.isEmpty()) item { EmptyItem() }
                }
            }
        }
        mViewModel?.getTransactionGame(onData {
            games.clear()
            games.addAll(it.orEmpty())
        })
    }

    private fun pick(g: GameInfoVo, chosen: String) {
        GlobalBus.post(TSGame(g.gameid.toString(), g.gamename ?: "", g.gameicon ?: "", g.game_type.toString()))
        if (g.gameid.toString() != chosen && (arguments?.getInt("xh_id") ?: -1) != -1) GlobalBus.post(TSGameXH("", "", 0))
        pop()
    }
}
