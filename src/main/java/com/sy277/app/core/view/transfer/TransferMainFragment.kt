package com.sy277.app.core.view.transfer

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.transfer.TransferActionData
import com.sy277.app.core.data.model.transfer.TransferActionXhAccount
import com.sy277.app.core.data.model.transfer.TransferGameData
import com.sy277.app.core.data.model.transfer.TransferGameItemData
import com.sy277.app.core.data.model.transfer.TransferGameListData
import com.sy277.app.core.data.model.transfer.TransferRecordData
import com.sy277.app.core.data.model.transfer.TransferRecordListData
import com.sy277.app.core.data.model.transfer.TransferRewardData
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.transaction.TradeButton
import com.sy277.app.core.view.transaction.TradeField
import com.sy277.app.core.view.transaction.TradeTabs
import com.sy277.app.core.view.transaction.onData
import com.sy277.app.core.vm.transfer.TransferViewModel
import com.sy277.app1.parseTime
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.CMain
import com.sy277.jp.F5
import com.sy277.jp.RCS12
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.df
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/**
 * Points transfer (jump type transfer): the games that take the user's points, a game's rewards,
 * applying for one with a sub-account and role of the new game, the applications made and the
 * points records. Back goes from the form to the game and from the game to the list.
 */
class TransferMainFragment : BaseFragment<TransferViewModel>() {

    private val tab = mutableIntStateOf(0)
    private val main = mutableStateOf<TransferGameData?>(null)
    private val game = mutableStateOf<TransferGameItemData?>(null)
    private val reward = mutableStateOf<TransferRewardData?>(null)
    private val action = mutableStateOf<TransferActionData?>(null)
    private val record = mutableStateOf<TransferRecordData?>(null)
    private val records = mutableStateListOf<TransferRecordListData>()

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.trade_transfer))
        showSuccess()
        val tabs = listOf(getS(R.string.trade_transfer_games), getS(R.string.trade_points_records))
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                Column(Modifier.fillMaxSize().background(F5)) {
                    val g = game.value
                    val a = action.value
                    when {
                        a != null -> ApplyForm(a)
                        g != null -> GamePage(g)
                        else -> {
                            TradeTabs(tabs, tab.intValue) {
                                tab.intValue = it
                                load()
                            }
                            if (tab.intValue == 0) MainList() else RecordList()
                        }
                    }
                }
                record.value?.let { RecordDialog(it) }
            }
        }
        load()
    }

    override fun onBackPressedSupport(): Boolean {
        when {
            action.value != null -> action.value = null
            game.value != null -> game.value = null
            else -> return super.onBackPressedSupport()
        }
        return true
    }

    private fun load() {
        if (tab.intValue == 0) mViewModel?.getTransferGameMainData(1, 20, onData { main.value = it })
        else mViewModel?.getTransferListData(1, 20, onData {
            records.clear()
            records.addAll(it.orEmpty())
        })
    }

    @Composable
    private fun MainList() {
        val m = main.value
        LazyColumn(Modifier.fillMaxSize()) {
            item { Points(m?.user_points ?: 0) }
            if (!m?.apply_log.isNullOrEmpty()) {
                item { Title(getS(R.string.trade_my_applies)) }
                items(m.apply_log) { GameRow(it, it.applytime) { mViewModel?.getTransferRecordData(it.index_id, onData { d -> record.value = d }) } }
            }
            item { Title(getS(R.string.trade_transfer_games)) }
            items(m?.transfer_reward_list.orEmpty()) { GameRow(it, it.genre_name) { mViewModel?.getTransferInfoData(it.gameid, onData { d -> game.value = d }) } }
            if (m?.transfer_reward_list.isNullOrEmpty()) item { EmptyItem() }
        }
    }

    @Composable
    private fun Points(points: Int) {
        Column(Modifier.padding(12.dp).fillMaxWidth().background(CMain, RCS12).padding(20.dp)) {
            T(getS(R.string.trade_my_points), 14f, white)
            T(points.toString(), 28f, white, Modifier.padding(top = 6.dp), bold = true)
        }
    }

    @Composable
    private fun Title(text: String) = T(text, 15f, c3, Modifier.padding(16.dp, 10.dp), bold = true)

    @Composable
    private fun GameRow(g: TransferGameListData, info: String, onClick: () -> Unit) {
        Row(Modifier.fillMaxWidth().background(white).click(onClick).padding(16.dp, 10.dp), verticalAlignment = Alignment.CenterVertically) {
            NetImage(g.gameicon, Modifier.size(48.dp))
            Column(Modifier.weight(1f).padding(start = 12.dp)) {
                T5(g.gamename.ifEmpty { g.gamename_a }, 15f, c3)
                T(info, 12f, c9, Modifier.padding(top = 4.dp))
            }
        }
        Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
    }

    @Composable
    private fun GamePage(g: TransferGameItemData) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                Row(Modifier.fillMaxWidth().background(white).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    NetImage(g.gameinfo?.gameicon, Modifier.size(56.dp))
                    T5(g.gameinfo?.gamename ?: "", 16f, c3, Modifier.padding(start = 12.dp))
                }
            }
            item { Points(g.user_points) }
            items(g.transfer_reward_list.orEmpty()) { r ->
                Row(Modifier.fillMaxWidth().background(white).padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        T(r.reward_content, 14f, c3)
                        T(getS(R.string.trade_need_points).format(r.c1), 12f, c9, Modifier.padding(top = 4.dp))
                    }
                    TradeButton(getS(R.string.trade_apply)) {
                        if (g.user_points < r.c1) ToastT.warning(getS(R.string.trade_points_short))
                        else mViewModel?.getTransferRewardInfoData(r.index_id, onData {
                            reward.value = r
                            action.value = it
                        })
                    }
                }
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
            }
        }
    }

    @Composable
    private fun ApplyForm(a: TransferActionData) {
        val xh = androidx.compose.runtime.remember { mutableStateOf<TransferActionXhAccount?>(a.xh_list?.firstOrNull()) }
        val server = androidx.compose.runtime.remember { mutableStateOf("") }
        val role = androidx.compose.runtime.remember { mutableStateOf("") }
        val roleId = androidx.compose.runtime.remember { mutableStateOf("") }
        Column(Modifier.fillMaxSize().background(white).padding(vertical = 12.dp)) {
            T(a.reward_provide, 14f, c3, Modifier.padding(16.dp, 8.dp))
            T(getS(R.string.trade_choose_xh), 14f, c3, Modifier.padding(16.dp, 8.dp))
            a.xh_list.orEmpty().forEach { x ->
                T(x.xh_showname, 15f, if (x == xh.value) CMain else c9, Modifier.fillMaxWidth().click { xh.value = x }.padding(24.dp, 8.dp))
            }
            TradeField(getS(R.string.trade_server_name), server.value, "") { server.value = it }
            TradeField(getS(R.string.trade_role_name), role.value, "") { role.value = it }
            TradeField(getS(R.string.trade_role_id), roleId.value, "") { roleId.value = it }
            TradeButton(getS(R.string.trade_apply), Modifier.padding(16.dp).fillMaxWidth()) {
                val x = xh.value
                when {
                    x == null -> ToastT.warning(getS(R.string.trade_choose_xh))
                    server.value.isBlank() || role.value.isBlank() -> ToastT.warning(getS(R.string.trade_fill_role))
                    else -> mViewModel?.applyTransferReward(reward.value?.index_id ?: "", server.value.trim(), role.value.trim(), roleId.value.trim(), x.xh_username, x.xh_uid, onData {
                        ToastT.success(getS(R.string.trade_applied))
                        action.value = null
                        game.value = null
                        load()
                    })
                }
            }
        }
    }

    @Composable
    private fun RecordList() {
        LazyColumn(Modifier.fillMaxSize().background(white)) {
            items(records) { r ->
                Row(Modifier.fillMaxWidth().padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        T(r.remark.ifEmpty { r.gamename }, 14f, c3)
                        T((r.add_time * 1000).parseTime("yyyy-MM-dd HH:mm"), 12f, c9, Modifier.padding(top = 4.dp))
                    }
                    T(r.points.toBigDecimal().stripTrailingZeros().toPlainString(), 15f, CMain)
                }
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
            }
            if (records.isEmpty()) item { EmptyItem() }
        }
    }

    @Composable
    private fun RecordDialog(r: TransferRecordData) {
        val status = getS(
            when (r.status) {
                0 -> R.string.trade_status_review
                2 -> R.string.trade_status_refused
                else -> R.string.trade_status_passed
            }
        )
        AlertDialog(
            onDismissRequest = { record.value = null },
            confirmButton = { TextButton({ record.value = null }) { Text(getS(R.string.queding)) } },
            title = { Text(r.gamename) },
            text = {
                Column {
                    T(status, 15f, CMain)
                    T(r.reward_content, 14f, c3, Modifier.padding(top = 8.dp))
                    T(getS(R.string.trade_server_name) + "：" + r.servername + "  " + getS(R.string.trade_role_name) + "：" + r.rolename, 13f, c9, Modifier.padding(top = 8.dp))
                    T((r.applytime * 1000).parseTime("yyyy-MM-dd HH:mm"), 13f, c9, Modifier.padding(top = 4.dp))
                }
            }
        )
    }
}
