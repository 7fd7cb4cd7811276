/*
 * Drives a three-tab trade screen (hall, my sales, my purchases) from Compose state held in the
 * fragment. load(n) builds a paged request for the selected tab. show(n, list) then replaces or
 * appends goods and decides whether a load-more row appears. Tab taps, picking a game and every
 * successful action reload page 1. The game filter comes from the arguments or from the chooser
 * dialog, and listings handed over in tmpTradeData are shown once in place of the first request.
 * The buttons under a user's own row depend on its goods_status; each calls the view model and
 * then reloads.
 */
package com.sy277.app.core.view.transaction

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
import androidx.core.os.bundleOf
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.transaction.TradeData
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.recycle.XhRecycleRecordListFragment
import com.sy277.app.core.view.transaction.sell.TransactionSellFragment
import com.sy277.app.core.vm.transaction.TransactionViewModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.CMain
import com.sy277.jp.CFF5342
import com.sy277.jp.F5
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.df
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme
import java.util.TreeMap

/**
 * The trade hall (jump type trade, the entry grid, a game's detail page): sub-accounts on sale,
 * of all games or of one, with selling, the picked listings, the user's own sales (and recycled
 * sub-accounts) and purchases with what can be done to each.
 *
 * goods_status of a listing: 1 under review, 2 refused, 3 on sale, 4 taken off, 5 withdrawn,
 * 10 sold; a purchase not paid yet is 20.
 */
class TransactionMainFragment : BaseFragment<TransactionViewModel>() {

    companion object {
        /** The listings a game's detail page already has, shown first for that game. */
        var tmpTradeData: TradeData? = null

        /**
         * An empty gameid means the hall lists all games.
         */
        fun newInstance(gamename: String, gameid: String) =
            TransactionMainFragment().apply { arguments = bundleOf("gamename" to gamename, "gameid" to gameid) }

        const val STATUS_REVIEW = 1
        const val STATUS_REFUSED = 2
        const val STATUS_ON_SALE = 3
        const val STATUS_OFF = 4
        const val STATUS_WITHDRAWN = 5
        const val STATUS_SOLD = 10
        const val STATUS_UNPAID = 20
        /**
         * The page size. A reply this full is taken as a sign that more pages may follow.
         */
        private const val PAGE_COUNT = 12
    }

    /**
     * 0 is the hall, 1 the user's sales and 2 the user's purchases.
     */
    private val tab = mutableIntStateOf(0)
    private val goods = mutableStateListOf<TradeGoodInfoVo>()
    /**
     * True when the last page shown was full, which adds the load-more row.
     */
    private val more = mutableStateOf(false)
    private val gameid = mutableStateOf("")
    private val gamename = mutableStateOf("")
    /**
     * A non-empty list shows the game chooser dialog, and clearing it closes the dialog.
     */
    private val games = mutableStateListOf<TradeGoodInfoVo>()
    /**
     * Non-null opens the reprice dialog for that listing; setting it back to null closes it.
     */
    private val repricing = mutableStateOf<TradeGoodInfoVo?>(null)
    /**
     * The page number last shown. It is set by show(), not by load(), so a failed request leaves
     * it unchanged.
     */
    private var page = 1

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.trade_hall))
        showSuccess()
        gameid.value = arguments?.getString("gameid") ?: ""
        gamename.value = arguments?.getString("gamename") ?: ""
        val tabs = listOf(getS(R.string.trade_hall), getS(R.string.trade_my_sales), getS(R.string.trade_my_buys))
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                Column(Modifier.fillMaxSize().background(F5)) {
                    TradeTabs(tabs, tab.intValue) {
                        tab.intValue = it
                        // Asks for page 1 of the new tab. The old rows stay until the reply
                        // replaces them.
                        load(1)
                    }
                    if (tab.intValue == 0) HallBar()
                    LazyColumn(Modifier.fillMaxSize()) {
                        // The recycle record link appears only at the top of the sales tab.
                        if (tab.intValue == 1) item {
                            T(getS(R.string.huishoujilu) + " >", 14f, c3, Modifier.fillMaxWidth().background(white).click { start(XhRecycleRecordListFragment()) }.padding(16.dp, 12.dp))
                        }
                        items(goods) { GoodRow(it) }
                        if (goods.isEmpty()) item { EmptyItem() }
                        if (more.value) item {
                            // Asks for the page after the last one shown.
                            Box(Modifier.fillMaxWidth().height(44.dp).click { load(page + 1) }, contentAlignment = Alignment.Center) {
                                T(getS(R.string.trade_load_more), 13f, c9)
                            }
                        }
                    }
                }
                GameChooser()
                repricing.value?.let { RepriceDialog(it) }
            }
        }
        // tmpTradeData is taken and cleared so it is used only once.
        val shown = tmpTradeData
        tmpTradeData = null
        // Handed-over listings are shown as page 1, but only when a game filter is set; otherwise
        // the first page is fetched. After that, load more asks for page 2.
        if (shown != null && gameid.value.isNotEmpty()) show(1, shown.list) else load(1)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // The hall keeps its rows on return. The sales and purchase tabs are fetched again each
        // time the page comes back into view, so changes made on pages opened from here are shown.
        if (tab.intValue != 0) load(1)
    }

    /** The first page of the selected tab (n = 1) or the next one. */
    private fun load(n: Int) {
        // Sends page and pagecount, then either scene with an optional gameid for the hall, or
        // type for the user's records.
        val params = TreeMap<String, String>()
        params["page"] = "$n"
        params["pagecount"] = "$PAGE_COUNT"
        if (tab.intValue == 0) {
            params["scene"] = "normal"
            if (gameid.value.isNotEmpty()) params["gameid"] = gameid.value
            // The hall reply wraps its rows in a list field, while the record reply is the list
            // itself. Both treat null as no rows.
            mViewModel?.getTradeGoodList(params, onData { show(n, it?.list ?: emptyList()) })
        } else {
            params["type"] = if (tab.intValue == 1) "sell" else "buy"
            mViewModel?.getTradeRecordList(params, onData { show(n, it ?: emptyList()) })
        }
    }

    private fun show(n: Int, list: List<TradeGoodInfoVo>) {
        page = n
        // Page 1 replaces the rows; later pages append.
        if (n == 1) goods.clear()
        goods.addAll(list)
        // Example: 12 rows keeps load more, 7 hides it. If a full page turns out to be the last,
        // the next request returns nothing and hides it.
        more.value = list.size >= PAGE_COUNT
    }

    @Composable
    private fun HallBar() {
        Row(Modifier.fillMaxWidth().background(white).padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f).click { chooseGame() }) {
                // With no game chosen, the bar reads as all games.
                T(gamename.value.ifEmpty { getS(R.string.trade_all_games) } + " ▾", 14f, c3)
            }
            TradeButton(getS(R.string.jingxuanremen), Modifier.padding(end = 8.dp), CFF5342) {
                start(RecommendTransactionListFragment())
            }
            TradeButton(getS(R.string.trade_sell)) {
                // The selling page opens only from the callback of checkTransaction.
                mViewModel?.checkTransaction(onData { start(TransactionSellFragment.newInstance()) })
            }
        }
    }

    /** The games that have listings (trade_list), to show the hall of one of them. */
    private fun chooseGame() {
        // The chooser opens when this reply fills games.
        mViewModel?.getTransactionList(1, onData { list ->
            games.clear()
            // A default item goes first; when its name is empty it is drawn as all games, and
            // picking it sets the filter from its fields.
            games.add(TradeGoodInfoVo())
            // Null entries are dropped, and only the first listing of each gameid is kept, giving
            // one row per game.
            games.addAll(list.orEmpty().filterNotNull().distinctBy { it.gameid })
        })
    }

    @Composable
    private fun GameChooser() {
        // Draws nothing while no game list is loaded.
        if (games.isEmpty()) return
        AlertDialog(
            onDismissRequest = { games.clear() },
            confirmButton = {},
            title = { Text(getS(R.string.trade_choose_game)) },
            text = {
                LazyColumn {
                    items(games) { g ->
                        Box(Modifier.fillMaxWidth().height(44.dp).click {
                            // Picking a game sets the filter and name, closes the dialog by
                            // clearing games, and reloads page 1.
                            gameid.value = g.gameid
                            gamename.value = g.gamename
                            games.clear()
                            load(1)
                        }, contentAlignment = Alignment.CenterStart) {
                            T(g.gamename.ifEmpty { getS(R.string.trade_all_games) }, 15f, c3)
                        }
                    }
                }
            }
        )
    }

    @Composable
    private fun GoodRow(g: TradeGoodInfoVo) {
        // The whole card's click goes through open(), which decides whether a detail page opens.
        Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(white).click { open(g) }.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                NetImage(g.goods_pic, Modifier.size(72.dp))
                Column(Modifier.weight(1f).padding(start = 10.dp)) {
                    T5(g.goods_title, 15f, c3)
                    T(g.gamename, 12f, c9, Modifier.padding(top = 4.dp))
                    // Shows how many days ago the sub-account was created and its recharge total.
                    T(getS(R.string.cixiaohaoyichuangjian) + g.cdays + getS(R.string.tianleijichongzhi) + g.xh_pay_total + getS(R.string.yuan), 12f, c9, Modifier.padding(top = 4.dp))
                }
                T("¥" + g.goods_price, 17f, CFF5342, bold = true)
            }
            // The status line and its buttons appear only on the user's own sales and purchases.
            if (tab.intValue != 0) Row(Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                T(statusText(g.goods_status), 13f, CMain, Modifier.weight(1f))
                Actions(g)
            }
        }
        Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
    }

    private fun statusText(status: Int) = getS(
        when (status) {
            STATUS_REVIEW -> R.string.trade_status_review
            STATUS_REFUSED -> R.string.trade_status_refused
            STATUS_ON_SALE -> R.string.trade_status_on_sale
            STATUS_OFF -> R.string.yixiajia
            STATUS_WITHDRAWN -> R.string.trade_status_withdrawn
            STATUS_UNPAID -> R.string.trade_status_unpaid
            else -> if (tab.intValue == 1) R.string.trade_status_sold else R.string.trade_status_bought
        }
    )

    /** What the user can do to a listing of theirs (or a purchase) in its state. */
    @Composable
    private fun Actions(g: TradeGoodInfoVo) {
        // One shared callback for every action: it toasts, then reloads page 1 of the current tab.
        val done = onData<String?> {
            ToastT.success(getS(R.string.trade_done))
            load(1)
        }
        // Sold listings and unlisted codes get no buttons.
        when (g.goods_status) {
            STATUS_REVIEW -> TradeButton(getS(R.string.trade_withdraw)) { mViewModel?.cancelTradeGoods(g.gid, done) }
            STATUS_ON_SALE -> Row {
                TradeButton(getS(R.string.trade_reprice), Modifier.padding(end = 8.dp)) { repricing.value = g }
                TradeButton(getS(R.string.trade_take_off)) { mViewModel?.offLineTradeGood(g.gid, done) }
            }
            STATUS_REFUSED, STATUS_OFF, STATUS_WITHDRAWN -> Row {
                TradeButton(getS(R.string.trade_edit), Modifier.padding(end = 8.dp)) { start(TransactionSellFragment.newInstance(g.gid)) }
                TradeButton(getS(R.string.trade_delete), color = c9) { mViewModel?.deleteTradeRecord(g.gid, done) }
            }
            STATUS_UNPAID -> TradeButton(getS(R.string.trade_cancel_order)) { mViewModel?.cancelTradePayOrder(g.orderid, done) }
        }
    }

    /** A new price for a listing on sale, confirmed by the code that trade_get_code sends. */
    @Composable
    private fun RepriceDialog(g: TradeGoodInfoVo) {
        // The dialog leaves composition when repricing is cleared, so each opening starts again
        // from the listing's current price and an empty code.
        val price = androidx.compose.runtime.remember { mutableStateOf(g.goods_price) }
        val code = androidx.compose.runtime.remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { repricing.value = null },
            title = { Text(getS(R.string.trade_reprice)) },
            text = {
                Column {
                    // Only digits are kept, so decimals and signs cannot be typed.
                    TradeField(getS(R.string.trade_price), price.value, getS(R.string.chushoujiabudiyu6yuan)) { price.value = it.filter(Char::isDigit) }
                    TradeField(getS(R.string.trade_code), code.value, "") { code.value = it }
                    TradeButton(getS(R.string.trade_get_code), Modifier.padding(start = 16.dp)) {
                        mViewModel?.getTradeCode(g.gameid, onData { ToastT.success(getS(R.string.trade_code_sent)) })
                    }
                }
            },
            confirmButton = {
                TextButton({
                    // An empty or non-numeric price becomes 0. Anything below 6, for example "5",
                    // is refused here with a warning and never sent.
                    val p = price.value.toIntOrNull() ?: 0
                    if (p < 6) ToastT.warning(getS(R.string.chushoujiabudiyu6yuan))
                    else mViewModel?.modifyGoodPrice(g.gid, p, code.value, onData {
                        // The dialog closes only when the change succeeds. On failure it stays
                        // open with what was typed.
                        repricing.value = null
                        ToastT.success(getS(R.string.trade_done))
                        load(1)
                    })
                }) { Text(getS(R.string.queding)) }
            },
            dismissButton = { TextButton({ repricing.value = null }) { Text(getS(R.string.cancel)) } }
        )
    }

    private fun open(g: TradeGoodInfoVo) {
        // In the hall every listing opens its detail page. On the user's own tabs only listings on
        // sale or sold do; others react to their buttons only.
        if (tab.intValue == 0 || g.goods_status == STATUS_ON_SALE || g.goods_status == STATUS_SOLD)
            start(TransactionGoodDetailFragment.newInstance(g.gid, g.gameid, g.goods_pic))
    }
}
