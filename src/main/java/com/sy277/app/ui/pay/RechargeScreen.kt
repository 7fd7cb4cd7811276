/*
 * Draws the recharge page in Compose from RechargeVM's state. The composables read its values and
 * lists and call its methods on taps and edits, and its boolean flags open and close the
 * sub-pages, dialogs and sheet. RechargeScreen starts loading once, then draws either one sub-page
 * alone or the scrolling form with a fixed bottom bar, with dialogs and the sheet over it. The
 * private composables each draw one part: title bar, banners, amount grid, payment rows, number
 * input and dialogs.
 */
package com.sy277.app.ui.pay

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.pay.RecentPlaySection
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C1
import com.sy277.jp.C3
import com.sy277.jp.C9
import com.sy277.jp.CMain
import com.sy277.jp.Cf8f9fb
import com.sy277.jp.Cff4f5b
import com.sy277.jp.RCS10
import com.sy277.jp.White
import com.sy277.jp.ext.click
import com.sy277.v22.ui.BuyCouponFragment

/**
 * Recharge page (JPActivity page 13): currency, amount tiers or a custom amount, pay channel and
 * the promotions that apply to them. The confirm-order and currency pages open over it and share
 * its view model; the recently played games sheet opens once a day.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RechargeScreen(
    vm: RechargeVM = viewModel(),
    onBack: () -> Unit = {},
) {
    // Null when the context is not an Activity; the view model calls and banner taps below then
    // receive null.
    val act = LocalContext.current as? Activity
    // Keyed on Unit, so it runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        vm.getPayData()
        vm.showRecentPlayed(act)
    }
    // Collecting the companion's hdList suspends for as long as the screen is shown, so it has its
    // own effect and does not hold up the loading above.
    LaunchedEffect(Unit) {
        RechargeVM.hdList.collect(RechargeChannelCollector(vm))
    }
    // While the confirm page is open it is the only thing drawn, and the early return also skips
    // the dialogs and the sheet; its back closes it and its confirm calls confirmPay.
    if (vm.showConfirmOrder.value) {
        ConfirmOrderScreen(vm, { vm.showConfirmOrder.value = false }, { vm.confirmPay(act) })
        return
    }
    // Choosing a currency switches to it and then closes the page, so the form redraws with the
    // new currency.
    if (vm.showCurrencySelection.value) {
        CurrencySelectionScreen(vm, { vm.showCurrencySelection.value = false }) {
            vm.switchCurrency(it)
            vm.showCurrencySelection.value = false
        }
        return
    }
    // White is painted before the system-bar padding, so the bar area stays white while the grey
    // covers only the inner content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(White)
            .systemBarsPadding()
            .background(Cf8f9fb)
    ) {
        RechargeTitle(onBack)
        // weight(1f) gives the scrolling part the height left over by the title and the bottom
        // bar, which keeps the bar in view.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 11.5.dp)
        ) {
            Space(10)
            // An empty name is shown when there is no user info.
            OrderInfoRow(I18nHelper.getStr(R.string.hc_recharge_account), UserInfoModel.getInstance().getUserInfo()?.username ?: "")
            RechargeBanners(vm, act)
            // The currency row appears only while isCn is false; tapping it opens the currency
            // page.
            if (!vm.isCn.value) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(40.dp)
                        .click { vm.showCurrencySelection.value = true },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    T(I18nHelper.getStr(R.string.hc_currency), 13.5f, C3)
                    T(vm.currencyName.value + " " + vm.currency.value + " >", 13.5f, C1)
                }
            }
            T(vm.duihuan.value, 12f, C9)
            Space(8)
            T6(I18nHelper.getStr(R.string.hc_recharge_amount), 15.5f, C1)
            Space(8)
            AmountGrid(vm)
            // The input appears only while the other-amount tile is chosen; its hint ends with
            // customRange's two bounds, so (10, 5000) gives "(10-5000)", and each edit goes to
            // onCustomAmountChanged.
            if (vm.isCustom.value) {
                Space(8)
                InputBox(
                    vm.amount.value,
                    I18nHelper.getStr(R.string.toast_store_jine) + " (" + vm.customRange.value.first + "-" + vm.customRange.value.second + ")",
                    vm::onCustomAmountChanged
                )
            }
            Space(12)
            T6(I18nHelper.getStr(R.string.hc_payment_method), 15.5f, C1)
            Space(8)
            // Bonus tags pair with payment types by index, with an empty tag when the tag list is
            // shorter; selectedPayment marks the checked row.
            vm.paymentList.forEachIndexed { i, pt ->
                PaymentRow(pt.img, pt.title, vm.paymentBonusTags.getOrNull(i) ?: "", i == vm.selectedPayment.intValue) {
                    vm.selectPayment(i)
                }
            }
            // The phone box shows only for the Dana channel; its hint is null because the
            // placeholder composable takes its place.
            if (vm.isDanaSelected()) {
                Space(8)
                InputBox(vm.danaPhone.value, null, { vm.danaPhone.value = it }, ComposableSingletonsRechargeScreen.phoneNumberPlaceholder)
            }
            if (vm.isCanUseQdzxl.value) {
                Space(8)
                T(I18nHelper.getStr1(R.string.hc_coupon_special, vm.qudaoHD.value?.name ?: ""), 13f, Cff4f5b)
            }
            // Each entry is split into name, amount and percentage, so ("X", 50, 10) gives "X
            // +50", then the hc_flcoin text, then "(+10%)".
            vm.hdDescriptions.forEach { (name, num, pct) ->
                T("$name +$num${I18nHelper.getStr(R.string.hc_flcoin)} (+$pct%)", 13f, Cff4f5b)
            }
            Space(20)
        }
        Row(
            modifier = Modifier
                .background(White)
                .fillMaxWidth()
                .height(90.dp)
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Estimated arrival: daibi followed by the hc_dcoin text, plus the fulibi line only
            // when fulibi is not empty.
            Column {
                T(I18nHelper.getStr(R.string.hc_estimated_arrival), 12.5f, C3)
                T5(vm.daibi.value + I18nHelper.getStr(R.string.hc_dcoin), 15.5f, C1)
                if (vm.fulibi.value.isNotEmpty()) {
                    T("+" + vm.fulibi.value + I18nHelper.getStr(R.string.hc_flcoin), 13.5f, Cff4f5b)
                }
            }
            Button(
                onClick = { vm.doPay(act) },
                modifier = Modifier
                    .width(140.dp)
                    .height(42.dp),
                shape = RoundedCornerShape(21.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CMain),
                content = ComposableSingletonsRechargeScreen.rechargeNowButtonContent
            )
        }
    }
    // Drawn after the form so the dialogs sit over it; not reached while a sub-page has returned
    // early.
    RechargeDialogs(vm)
    // The sheet needs an activity, so without one it stays hidden even with the flag set;
    // dismissing it or the section's callback clears the flag.
    if (vm.playedGamesSheet.value && act != null) {
        ModalBottomSheet(onDismissRequest = { vm.playedGamesSheet.value = false }) {
            RecentPlaySection(act, vm.playedGames) { vm.playedGamesSheet.value = false }
        }
    }
}

/**
 * The back icon's click comes before its padding, so the whole 48 dp square is tappable while the
 * icon draws at 16 dp (48 minus 16 on each side).
 */
@Composable
private fun RechargeTitle(onBack: () -> Unit) = Box(
    modifier = Modifier
        .fillMaxWidth()
        .height(48.dp)
        .background(White)
) {
    Image(
        painter = painterResource(R.mipmap.back_black),
        contentDescription = null,
        modifier = Modifier
            .size(48.dp)
            .click(onBack)
            .padding(16.dp)
    )
    T5(I18nHelper.getStr(R.string.hc_recharge), 15.5f, C1, Modifier.align(Alignment.Center))
}

/** Promotion banners (Activityconf/paytype) and the page's slider; a slider with goods buys them. */
@Composable
private fun RechargeBanners(vm: RechargeVM, act: Activity?) {
    // Draws nothing when both the view model's banners and hdList are empty, so no empty scroll
    // row takes space.
    if (vm.banners.isEmpty() && vm.hdList.isEmpty()) return
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        vm.banners.forEach {
            // Banner taps go to onBannerClick with the possibly null activity.
            NetImage(it.banner, Modifier.size(200.dp, 70.dp).click { vm.onBannerClick(act, it) })
        }
        vm.hdList.forEach {
            // A tap does nothing without an activity. An item with a goods_id is set into
            // BuyCouponFragment's static bean before the fragment is started; any other item goes
            // to its own jump.
            NetImage(it.pic, Modifier.size(200.dp, 70.dp).click {
                if (act == null) return@click
                if (it.goods_id.isNotBlank()) {
                    BuyCouponFragment.bean = it
                    FragmentHolderActivity.startFragmentInActivity(act, BuyCouponFragment())
                } else it.jump(act)
            })
        }
    }
}

/**
 * Tiles sit three to a row with equal weight, and the last entry of currencyList is always the
 * other-amount tile: with 7 entries, indexes 0 to 5 are fixed amounts in two rows and 6 is the
 * custom tile on a third row.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
private fun AmountGrid(vm: RechargeVM) {
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        maxItemsInEachRow = 3
    ) {
        vm.currencyList.forEachIndexed { i, bean ->
            val custom = i == vm.currencyList.size - 1
            // The custom tile's border follows isCustom, while the others compare their index with
            // selectedGood; selectGood gets the index either way.
            val selected = if (custom) vm.isCustom.value else i == vm.selectedGood.intValue
            Column(
                modifier = Modifier
                    .weight(1f)
                    .height(64.dp)
                    .background(White, RCS10)
                    .border(1.dp, if (selected) CMain else Cf8f9fb, RCS10)
                    .click { vm.selectGood(i) },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (custom) {
                    T5(I18nHelper.getStr(R.string.hc_other_amount), 14f, C1)
                } else {
                    // transformStr is called before amountStr is read, on every composition of the
                    // tile.
                    bean.transformStr()
                    T5(vm.currencySymbol.value + bean.amountStr, 15f, C1)
                    // Bonus tags pair with tiles by index; a missing or empty tag draws no line.
                    val tag = vm.bonusTags.getOrNull(i) ?: ""
                    if (tag.isNotEmpty()) T(tag, 11f, Cff4f5b)
                }
            }
        }
    }
}

@Composable
private fun PaymentRow(img: String, title: String, tag: String, selected: Boolean, onClick: () -> Unit) {
    // The click comes before the inner padding, so the whole row responds. The border is CMain
    // when selected and otherwise white like the background, so unselected rows show no border.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .height(48.dp)
            .background(White, RCS10)
            .border(1.dp, if (selected) CMain else White, RCS10)
            .click(onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (img.isNotEmpty()) {
            NetImage(img, Modifier.size(24.dp))
            Space(w = 8)
        }
        // weight(1f) lets the title take the free width, pushing the tag and the check icon to the
        // end.
        T(title, 14f, C1, Modifier.weight(1f))
        if (tag.isNotEmpty()) T(tag, 12f, Cff4f5b)
        Space(w = 8)
        Image(
            painter = painterResource(if (selected) R.mipmap.check1 else R.mipmap.uncheck1),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}

@Composable
private fun InputBox(value: String, hint: String?, onChange: (String) -> Unit, placeholder: (@Composable () -> Unit)? = null) {
    // A single line with a number keyboard; while the value is empty, the decoration draws the
    // placeholder, or else the hint text, and then the field itself on top.
    BasicTextField(
        value = value,
        onValueChange = onChange,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(White, RCS10),
        decorationBox = { inner ->
            Box(Modifier.padding(horizontal = 12.dp), contentAlignment = Alignment.CenterStart) {
                if (value.isEmpty()) {
                    if (placeholder != null) placeholder() else T(hint, 13f, C9)
                }
                inner()
            }
        }
    )
}

/** Child channel choice, the QR code of a channel paid by scanning, and a promotion's picture. */
@Composable
private fun RechargeDialogs(vm: RechargeVM) {
    // Child channels are listed with no tag and none marked selected; tapping one calls
    // selectPaymentChild.
    if (vm.showChildSelection.value) {
        Dialog(onDismissRequest = { vm.showChildSelection.value = false }) {
            Column(Modifier.background(White, RCS10).padding(12.dp)) {
                T6(I18nHelper.getStr(R.string.qingxuanzezhifufangshi), 15.5f, C1)
                Space(8)
                vm.childSelectionList.forEach { child ->
                    PaymentRow(child.img, child.title, "", false) { vm.selectPaymentChild(child) }
                }
            }
        }
    }
    // Shows the QR payment title, amount and text; the confirm box only closes the dialog.
    if (vm.showQrCodeDialog.value) {
        Dialog(onDismissRequest = { vm.showQrCodeDialog.value = false }) {
            Column(
                Modifier.background(White, RCS10).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                T6(vm.qrPayTitle.value, 15.5f, C1)
                T5(vm.qrPayAmount.value, 15f, Cff4f5b)
                Space(8)
                T(vm.qrCodeText.value, 12f, C3)
                Space(12)
                Box(
                    Modifier
                        .size(120.dp, 40.dp)
                        .background(CMain, RCS10)
                        .click { vm.showQrCodeDialog.value = false },
                    contentAlignment = Alignment.Center
                ) { ComposableSingletonsRechargeScreen.confirmButtonContent() }
            }
        }
    }
    // Shows the banner picture at full width and 360 dp high; both the button and a dismiss close
    // it.
    if (vm.showBannerPicDialog.value) {
        Dialog(onDismissRequest = { vm.showBannerPicDialog.value = false }) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                NetImage(vm.bannerPicUrl.value, Modifier.fillMaxWidth().height(360.dp))
                Space(12)
                Button(
                    onClick = { vm.showBannerPicDialog.value = false },
                    colors = ButtonDefaults.buttonColors(containerColor = CMain),
                    content = ComposableSingletonsRechargeScreen.closeButtonContent
                )
            }
        }
    }
}
