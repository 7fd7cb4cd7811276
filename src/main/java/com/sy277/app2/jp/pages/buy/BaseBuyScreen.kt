/*
 * Lays out the checkout screen: a title bar whose back arrow finishes the hosting Activity, a
 * scrolling list, and a fixed confirm-payment bar at the bottom. The list opens with the good
 * header, or with the trade-good header when isDeal is true. One row follows for each entry of
 * vm.payments, and a deal also ends with its notice footer. The confirm bar passes the Activity to
 * vm.buyConfirm. GoodHeader builds a LateMotionLayout from hand-remembered state, and two small
 * functions pass a pay string to the shared AliPayInstance.
 */
package com.sy277.app2.jp.pages.buy

import android.app.Activity
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.LateMotionLayout
import androidx.constraintlayout.compose.RawConstraintSet
import androidx.constraintlayout.core.widgets.Optimizer
import com.sy277.app.R
import com.sy277.app.core.data.model.pay.OrderBean
import com.sy277.app.core.pay.alipay.AliPayCallBack
import com.sy277.app.core.pay.alipay.AliPayInstance
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C2
import com.sy277.jp.C9
import com.sy277.jp.CMain
import com.sy277.jp.RCS10
import com.sy277.jp.White
import com.sy277.jp.ext.click
import kotlinx.coroutines.channels.Channel

/**
 * The checkout: what is bought (the good, or the trade good with its notes), the pay types of
 * yearvip_vip_card_center, and the pay button.
 */
@Composable
fun BaseBuyScreen(vm: JPBuyVM, title: String, isDeal: Boolean = false) {
    // The composition context must itself be an Activity, because the cast fails otherwise. The
    // same Activity is finished by the back arrow and passed on to buyConfirm.
    val act = LocalContext.current as Activity
    Column(Modifier.fillMaxSize()) {
        Box(Modifier.fillMaxWidth().height(48.dp)) {
            Image(
                painter = painterResource(R.mipmap.back_white),
                contentDescription = null,
                modifier = Modifier.size(48.dp).click { act.finish() }.padding(16.dp)
            )
            T5(title, 15.5f, White, Modifier.align(Alignment.Center))
        }
        // weight(1f) lets the list take whatever height is left after the 48dp bar and the pay
        // button, so the button stays visible below it.
        LazyColumn(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Exactly one header item is chosen by isDeal, so the first row is always a header.
            item(content = if (isDeal) ComposableSingletonsBaseBuyScreen.dealHeaderItem else ComposableSingletonsBaseBuyScreen.goodHeaderItem)
            // BaseBuyItemContent returns a content function that is invoked at once with this item
            // scope and the index. The row count is read from vm.payments.size each time the list
            // composes.
            items(vm.payments.size) { BaseBuyItemContent(vm.payments, vm, vm.choosePt)(this, it) }
            // Only a deal gets the footer, so for a plain good the last row is the last pay type.
            if (isDeal) item(content = ComposableSingletonsBaseBuyScreen.dealFooterItem)
        }
        Box(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth()
                .height(44.dp)
                .background(CMain, RCS10)
                .click { vm.buyConfirm(act) },
            contentAlignment = Alignment.Center
        ) {
            T6(I18nHelper.getStr(R.string.hc_confirm_payment), 16f, White)
        }
    }
}

/** The good bought: its name and its price in yuan (JPBuyActivity.product and rmb). */
@Composable
fun GoodHeader() {
    // Every object LateMotionLayout needs is created once and kept across recompositions, so the
    // layout keeps its constraint sets and channel.
    val scope = remember { ConstraintLayoutScope() }
    val start = remember { mutableStateOf<RawConstraintSet?>(null) }
    val end = remember { mutableStateOf<RawConstraintSet?>(null) }
    // With a conflated channel, a newer constraint set replaces one that has not been taken yet,
    // so only the latest set is ever applied.
    val channel = remember { Channel<RawConstraintSet>(Channel.CONFLATED) }
    // Unit always equals Unit, so without neverEqualPolicy a write here would be ignored; with it,
    // each write counts as a change and recomposes the readers.
    val contentTracker = remember { mutableStateOf(Unit, neverEqualPolicy()) }
    val compositionSource = remember { Ref<CompositionSource>().apply { value = CompositionSource.Unknown } }
    // Keyed on scope and channel, which are remembered themselves, so the content function is
    // built once for this header.
    val content = remember(scope, channel) { GoodHeaderConstraintContent(contentTracker, compositionSource, scope, channel, start, end) }
    // The casts change only the static types to the ConstraintSet forms LateMotionLayout takes;
    // generic types are erased at run time, so no check happens here. tween() animates between
    // start and end with its default timing.
    @Suppress("UNCHECKED_CAST")
    LateMotionLayout(
        start as MutableState<ConstraintSet?>, end as MutableState<ConstraintSet?>, tween(),
        channel as Channel<ConstraintSet>, contentTracker, compositionSource, Optimizer.OPTIMIZATION_STANDARD, null,
        Modifier.fillMaxWidth().height(70.dp).background(White, RCS10)
    ) { content() }
}

/** The trade good: its picture, title, game and price. */
@Composable
fun DealHeader() {
    Row(
        modifier = Modifier.fillMaxWidth().background(White, RCS10).padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        NetImage(JPBuyActivity.deal_good_pic, Modifier.size(60.dp))
        Space(w = 10)
        Column(Modifier.weight(1f)) {
            T6(JPBuyActivity.deal_good_title, 15f, C2)
            T(JPBuyActivity.deal_gamename, 12f, C9)
        }
        // The price is shown as stored, with no formatting or rounding, after the ¥ sign.
        T6("¥" + JPBuyActivity.deal_good_price, 20f, Color(0xFFE59B37))
    }
}

/** What a buyer of a trade good must know. */
@Composable
fun DealFooter() {
    Column(Modifier.fillMaxWidth().background(White, RCS10).padding(10.dp)) {
        T(I18nHelper.getStr(R.string.zgmdxhwfcyswhd), 12f, C9)
        T(I18nHelper.getStr(R.string.string_transfer_confirm_tip_4), 12f, C9)
    }
}

/** One pay type: icon, name, the price in its currency, and whether it is the chosen one. */
@Composable
fun PayTypeImte(vm: JPBuyVM, item: OrderBean, checked: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(White, RCS10)
            .border(1.dp, if (checked) CMain else White, RCS10)
            .click(onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With an empty img, both the icon and its 8dp gap are left out, so the title starts at
        // the row's padding.
        if (item.img.isNotEmpty()) {
            NetImage(item.img, Modifier.size(28.dp))
            Space(w = 8)
        }
        T(item.ptTitle, 14f, C2, Modifier.weight(1f))
        // ptCode1 is read as an Int, and anything that does not parse becomes 0 ("12" gives 12, ""
        // or "abc" gives 0). caculatePrice gets it together with diamond and currency, and the
        // currency code is then added after a space.
        T5(vm.caculatePrice(item.diamond, item.ptCode1.toIntOrNull() ?: 0, item.currency) + " " + item.currency, 14f, C2)
        Space(w = 8)
        Image(
            painter = painterResource(if (checked) R.mipmap.check1 else R.mipmap.uncheck1),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}

/**
 * Passes the pay string and callback to the shared instance's pay; the result comes back through
 * cb.
 */
fun handleAliPayV1(ctx: Activity, payStr: String, cb: AliPayCallBack) =
    AliPayInstance.getInstance().pay(ctx, payStr, cb)

/**
 * Same as handleAliPayV1, but calls payV2.
 */
fun handleAliPayV2(ctx: Activity, payStr: String, cb: AliPayCallBack) =
    AliPayInstance.getInstance().payV2(ctx, payStr, cb)
