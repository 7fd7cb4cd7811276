/*
 * The page opens with the listing's gid, its game id and one picture passed as arguments, and
 * shows that picture straight away. It then loads the detail by gid and switches to the full
 * picture list and fields once good is set. The buy bar appears only for a listing that is on sale
 * and whose is_seller is not 1. Buying checks the login, requests the pay data and, on success,
 * writes the listing into JPBuyActivity's static deal fields before starting its checkout in deal
 * mode. Once a first load has succeeded, the detail is fetched again each time the page becomes
 * visible.
 */
package com.sy277.app.core.view.transaction

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.transaction.TradeGoodDetailInfoData
import com.sy277.app.core.vm.transaction.TransactionViewModel
import com.sy277.app1.ui.activity.PreviewActivity
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.pages.buy.JPBuyActivity
import com.sy277.jp.CFF5342
import com.sy277.jp.F5
import com.sy277.jp.RCS12
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/** A listing of the trade hall (trade_goods_info) and its purchase through the checkout. */
class TransactionGoodDetailFragment : BaseFragment<TransactionViewModel>() {

    companion object {
        @JvmStatic
        fun newInstance(gid: String, gameid: String, goodsPic: String) = TransactionGoodDetailFragment().apply {
            arguments = bundleOf("gid" to gid, "gameid" to gameid, "goods_pic" to goodsPic)
        }
    }

    /**
     * Stays null until the first successful load. The detail blocks, the buy bar and
     * onSupportVisible's reload all depend on it.
     */
    private val good = mutableStateOf<TradeGoodDetailInfoData?>(null)

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        initActionBackBarAndTitle(getS(R.string.trade_detail))
        showSuccess()
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                val g = good.value
                Column(Modifier.fillMaxSize().background(F5)) {
                    Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                        // Before the detail arrives, the list holds just the goods_pic argument,
                        // or is empty if that is null. Afterwards it holds every pic_path in
                        // pic_list.
                        val pics = g?.pic_list?.map { it.pic_path } ?: listOfNotNull(arguments?.getString("goods_pic"))
                        Row(Modifier.fillMaxWidth().background(white).horizontalScroll(rememberScrollState()).padding(12.dp)) {
                            // A tap opens the preview at that picture's index, over a copy of the
                            // whole list.
                            pics.forEachIndexed { i, pic ->
                                NetImage(pic, Modifier.padding(end = 8.dp).size(120.dp).click { PreviewActivity.launch(_mActivity, ArrayList(pics), i) })
                            }
                        }
                        if (g != null) Column(Modifier.fillMaxWidth().padding(top = 8.dp).background(white).padding(16.dp)) {
                            T5(g.goods_title, 17f, c3)
                            T("¥" + g.goods_price, 20f, CFF5342, Modifier.padding(top = 8.dp), bold = true)
                            Row(Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                                NetImage(g.gameicon, Modifier.size(40.dp))
                                T(g.gamename, 15f, c3, Modifier.padding(start = 8.dp))
                            }
                            T(getS(R.string.trade_server) + g.server_info, 14f, c6, Modifier.padding(top = 12.dp))
                            // Builds one sentence from three string pieces placed around cdays and
                            // xh_pay_total.
                            T(getS(R.string.cixiaohaoyichuangjian) + g.cdays + getS(R.string.tianleijichongzhi) + g.xh_pay_total + getS(R.string.yuan), 14f, c6, Modifier.padding(top = 6.dp))
                            if (g.goods_description.isNotEmpty()) T(g.goods_description, 14f, c9, Modifier.padding(top = 12.dp))
                        }
                    }
                    // The bar is hidden until the detail loads, when is_seller is 1, and when
                    // goods_status is anything other than TransactionMainFragment.STATUS_ON_SALE.
                    if (g != null && g.is_seller != 1 && g.goods_status == TransactionMainFragment.STATUS_ON_SALE) Box(
                        Modifier.fillMaxWidth().background(white).padding(16.dp).height(44.dp).background(CFF5342, RCS12).click { buy(g) },
                        contentAlignment = Alignment.Center
                    ) {
                        T(getS(R.string.lijigoumai), 16f, white)
                    }
                }
            }
        }
        load()
    }

    private fun load() {
        // A missing gid sends an empty string, and the second argument is always empty here.
        // onData replaces good only on success.
        mViewModel?.getTradeGoodDetail(arguments?.getString("gid") ?: "", "", onData { good.value = it })
    }

    /** The checkout of the listing, once the server has the order page ready for the user. */
    private fun buy(g: TradeGoodDetailInfoData) {
        if (!checkLogin()) return
        // Success of getPayData, whatever data it carries, is what starts the checkout. A failure
        // only toasts through onData.
        mViewModel?.getPayData(onData {
            // The deal fields are static on JPBuyActivity, so they must all be set before
            // startPay, and each purchase overwrites the previous one's.
            JPBuyActivity.deal_gid = g.gid
            // A listing with no pictures passes an empty picture path.
            JPBuyActivity.deal_good_pic = g.pic_list.firstOrNull()?.pic_path ?: ""
            JPBuyActivity.deal_good_title = g.goods_title
            JPBuyActivity.deal_gamename = g.gamename
            JPBuyActivity.deal_good_price = g.goods_price
            JPBuyActivity.deal_gameid = g.gameid
            JPBuyActivity.deal_game_type = g.game_type
            JPBuyActivity.startPay(_mActivity, JPBuyActivity.BUY_TYPE_DEAL)
        })
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Does nothing while good is null, which covers the first visibility while initView's load
        // is pending and the case where every load so far has failed.
        if (good.value != null) load()
    }
}
