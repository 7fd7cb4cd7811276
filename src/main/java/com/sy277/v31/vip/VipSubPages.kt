/*
 * Compose pages and pieces for the VIP section. Two list pages load their view model's list once
 * when first composed and show a placeholder item while it is empty, and both share one row
 * layout. A game card opens a detail fragment in a holder activity. Two function objects can be
 * called by the coupon dialog. Navigation between pages goes through AppNav, so nothing here holds
 * the NavController.
 */
package com.sy277.v31.vip

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app1.view.GameDetailFragment
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.cMain
import com.sy277.jp.df
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v31.route.AppNav
import ui.fragment.SupportFragment

/** The daily VIP coupons claimed so far (route PageVipCoupon). */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VipCouponPage(vm: VipCouponVM = viewModel()) {
    // remember keeps this exact object across recompositions. Rows appear after initData only if
    // vm.list is observable state that is filled in place, not replaced.
    val list = remember { vm.list }
    LazyColumn(Modifier.fillMaxSize().background(white).systemBarsPadding()) {
        // stickyHeader needs the ExperimentalFoundationApi opt-in above. stickyHeaderLambda
        // supplies the header, which stays at the top while rows scroll.
        stickyHeader(content = stickyHeaderLambda)
        // Every coupon row shows the same claimed label; only the time from toTimeStr differs.
        items(list) {
            VipLogRow(stringResource(R.string.yilingqu), it.toTimeStr(), null)
        }
        // With no entries, itemLambda supplies a single placeholder item instead.
        if (list.isEmpty()) item(content = itemLambda)
    }
    // The Unit key runs the load once, when the page enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { vm.initData() }
}

/** The VIP card purchases and their terms (route PageVipRecord). */
@Composable
fun VipRecordPage(vm: VipRecordVM = viewModel()) {
    val list = remember { vm.list }
    LazyColumn(Modifier.fillMaxSize().background(white).systemBarsPadding()) {
        // The first item is this page's own back bar. Tapping the arrow emits AppNav.back, which
        // the host turns into popBackStack.
        item {
            Box(Modifier.fillMaxWidth().height(48.dp)) {
                // size(48.dp) before padding(12.dp) gives a 48dp tap area around a 24dp icon, with
                // 6dp set off at the start.
                androidx.compose.foundation.Image(
                    androidx.compose.ui.res.painterResource(R.mipmap.r_back), null,
                    Modifier.padding(start = 6.dp).size(48.dp).click { AppNav.back() }.padding(12.dp)
                )
                T(I18nHelper.getStr(R.string.code_68a8245e), 18f, c3, Modifier.align(Alignment.Center), true)
            }
        }
        items(list) {
            // The title falls back to expire when remarks is null. The third line is expire plus
            // expiry_time, and is left out when expiry_time is null.
            VipLogRow(it.remarks ?: it.expire, it.date + " " + it.time, it.expiry_time?.let { t -> it.expire + " " + t })
        }
        if (list.isEmpty()) item(content = itemLambda)
    }
    LaunchedEffect(Unit) { vm.initData() }
}

/**
 * Shared by both pages. It shows a title, a time and an optional third line in the main colour,
 * then a 0.5dp divider.
 */
@Composable
private fun VipLogRow(title: String, time: String, extra: String?) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        T(title, 14f, c3)
        T(time, 12f, c6, Modifier.padding(top = 4.dp))
        if (extra != null) T(extra, 12f, cMain, Modifier.padding(top = 2.dp))
    }
    Box(Modifier.fillMaxWidth().height(0.5.dp).background(df))
}

/** A recently played game in the prompt before buying: its icon and name open its detail page. */
@Composable
fun VipPlayedGameCard(context: Context, item: GameInfoVo) {
    // Opens the detail page as a new FragmentHolderActivity from the given context, not through
    // AppNav.
    Column(
        Modifier.click {
            FragmentHolderActivity.startFragmentInActivity(
                context,
                GameDetailFragment.newInstance(item.gameid, item.game_type) as SupportFragment
            )
        },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null icon or name falls back to an empty string.
        NetImage(item.gameicon ?: "", Modifier.size(56.dp))
        T5(item.gamename_a ?: "", 11f, c3, Modifier.padding(top = 4.dp))
    }
}

/** Closes the coupon dialog. */
internal class CouponCloseAction(private val vm: VipVM) : () -> Unit {
    override fun invoke() {
        vm.couponDialog.value = false
    }
}

/** Closes the coupon dialog and opens the list of claimed coupons. */
internal class CouponBuyAction(private val vm: VipVM) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before the route is emitted, so the dialog is not left open behind
        // the coupon page.
        vm.couponDialog.value = false
        AppNav.to(PageVipCoupon.route)
    }
}
