/*
 * Shows the user's currency balance above a two-tab list of records. The balance is read from the
 * cached user info each time the content composes, not fetched. The records are fetched per tab by
 * load(), which rebuilds rows from each reply. CoinRecordPage is a stateless composable: it takes
 * the label, balance, tabs, selection and rows, and reports tab taps through a callback.
 * Float.plain writes amounts without trailing zeros.
 */
package com.sy277.app.core.view.currency

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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
import com.sy277.app.core.data.model.user.CurrencyDataKt
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.vm.user.UserViewModel
import com.sy277.app.model.UserInfoModel
import com.sy277.app1.parseTime
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.TB
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.df
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/** My currency (jump type my_daibi): the balance, and the recharge and spending records. */
class CurrencyMainFragment : BaseFragment<UserViewModel>() {

    /**
     * 0 is the recharge records and 1 the spending records. load() sends them as types 1 and 2.
     */
    private val tab = mutableIntStateOf(0)
    /**
     * A state list, so clearing it or adding rows redraws the records.
     */
    private val rows = mutableStateListOf<CoinRow>()

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.hc_my_dcoin))
        showSuccess()
        val tabs = listOf(getS(R.string.hc_recharge_records), getS(R.string.hc_consume_records))
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                // Falls back to "0" when there is no user info or no balance. toPlainString keeps
                // the number out of exponent form.
                val balance = UserInfoModel.getInstance().getUserInfo()?.pingtaibi?.toPlainString() ?: "0"
                CoinRecordPage(getS(R.string.hc_dcoin), balance, tabs, tab.intValue, rows) {
                    // The tab is set before load() because load() reads it to choose the record
                    // type.
                    tab.intValue = it
                    load()
                }
            }
        }
        load()
    }

    private fun load() {
        // Captured so a reply can be matched to the tab it was asked for.
        val requested = tab.intValue
        mViewModel?.getCurrencyListData(requested + 1, object : OnBaseCallback<List<CurrencyDataKt>?>() {
            override fun onSuccess(data: List<CurrencyDataKt>?) {
                // Example: the user taps spending while the recharge request is still pending. The
                // recharge reply arrives with requested 0 while tab is 1, so it is dropped and
                // does not overwrite the other tab.
                if (tab.intValue != requested) return
                rows.clear()
                data?.forEach {
                    // Type 1 is a credit shown as "+" plus jiapingtaibi. Every other type is a
                    // debit shown as "-" plus order_total.
                    val amount = if (it.type == 1) "+" + it.jiapingtaibi.plain() else "-" + it.order_total.plain()
                    // The remark is used unless it is blank, in which case the content is shown.
                    rows.add(CoinRow(it.remark.ifBlank { it.content }, it.logtime, amount))
                }
            }
        })
    }
}

/** A row of a coin record: what it was, when (seconds), and the amount with its sign. */
data class CoinRow(val title: String, val time: Long, val amount: String)

/**
 * Goes through BigDecimal so trailing zeros disappear without exponent form. Example: 10.50f
 * becomes "10.5". 100f strips to 1E+2, which toPlainString writes as "100".
 */
internal fun Float.plain(): String = toBigDecimal().stripTrailingZeros().toPlainString()

/** A coin balance over its records, with tabs to pick which records when there are several. */
@Composable
fun CoinRecordPage(
    label: String,
    balance: String,
    tabs: List<String>,
    selected: Int,
    rows: List<CoinRow>,
    onTab: (Int) -> Unit,
) {
    Column(Modifier.fillMaxSize().background(white)) {
        Column(
            Modifier.padding(12.dp).fillMaxWidth().background(CMain, RCS12).padding(20.dp)
        ) {
            T(label, 14f, white)
            TB(balance, 28f, white, Modifier.padding(top = 6.dp))
        }
        // The tab row appears only with two or more tabs, so a page with a single record list
        // shows none.
        if (tabs.size > 1) {
            Row(Modifier.fillMaxWidth().height(44.dp)) {
                tabs.forEachIndexed { index, title ->
                    Box(Modifier.weight(1f).height(44.dp).click { onTab(index) }, contentAlignment = Alignment.Center) {
                        T(title, 15f, if (index == selected) CMain else c9, bold = index == selected)
                    }
                }
            }
        }
        LazyColumn(Modifier.fillMaxSize()) {
            items(rows) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        T(it.title, 14f, c3)
                        // The time is in seconds and is multiplied by 1000 for milliseconds before
                        // formatting.
                        T((it.time * 1000).parseTime("yyyy-MM-dd HH:mm"), 12f, c9, Modifier.padding(top = 4.dp))
                    }
                    // The amount's sign picks the colour: debits are dark text and credits use the
                    // main colour.
                    T(it.amount, 15f, if (it.amount.startsWith("-")) c3 else CMain)
                }
                Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
            }
            // The empty item appears below the tabs whenever the selected tab has no records.
            if (rows.isEmpty()) item { EmptyItem() }
        }
    }
}
