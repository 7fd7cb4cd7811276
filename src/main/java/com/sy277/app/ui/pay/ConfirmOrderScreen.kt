/*
 * Shows a recharge order for the user to confirm before paying. It reads the currency, coin
 * amounts and selected payment method and amount from a RechargeVM, and the username from
 * UserInfoModel. These fill a header bar, a white card of label/value rows, a flexible gap and a
 * bottom bar with the pay amount and a confirm button. The screen changes no state: the system
 * back press, the header back icon and the confirm button only call the two callbacks it is given.
 * OrderInfoRow draws the plain rows and RechargeTitle2 draws the header.
 */
package com.sy277.app.ui.pay

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C1
import com.sy277.jp.C3
import com.sy277.jp.CMain
import com.sy277.jp.Cf8f9fb
import com.sy277.jp.Cff4f5b
import com.sy277.jp.RCS10
import com.sy277.jp.White
import com.sy277.jp.ext.click

/**
 * When no vm is passed, viewModel() returns the RechargeVM of the nearest ViewModelStoreOwner, so
 * this screen shares its selections only with screens that use the same owner.
 */
@Composable
fun ConfirmOrderScreen(
    vm: RechargeVM = viewModel(),
    onBackClick: () -> Unit = {},
    onConfirmPaymentClick: () -> Unit = {},
) {
    // ========== 1. 数据获取 ==========
    val currency = remember { vm.currency }
    // remember keeps the holder objects read on the first composition, and the body reads them
    // through .value. Values set on those same holders are shown, but a holder that vm replaces
    // later would not be picked up.
    val daibi = remember { vm.daibi }
    val fulibi = remember { vm.fulibi }
    // 当前登录用户名，未登录时为空
    val userInfo = UserInfoModel.getInstance().getUserInfo()
    // When no user info is returned the username becomes an empty string, so the account row shows
    // a blank value instead of failing.
    val username = userInfo?.username ?: ""
    // 选中的支付方式（标题/图标）
    val selectedPaymentTitle = vm.getSelectedPaymentTitle()
    val selectedPaymentIcon = vm.getSelectedPaymentIcon()
    // 选中的充值金额文案
    val selectedAmountText = vm.getSelectedAmountText()
    // 实际支付金额文案
    val payAmountText = vm.getPayAmountText()

    // ========== 2. 返回拦截 ==========
    BackHandler(
        enabled = true,
        onBack = { onBackClick() }
    )

    // ========== 3. 主布局（顶部标题+白色卡片+底部按钮） ==========
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = White)
            .systemBarsPadding()
            .background(Cf8f9fb),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ========== 顶部导航栏 ==========
        RechargeTitle2(onBackClick = onBackClick)

        // ========== 间距 ==========
        Space(10)

        // ========== 4. 白色订单信息卡片 ==========
        Card(
            modifier = Modifier
                .padding(horizontal = 11.5.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RCS10,
            colors = CardDefaults.cardColors(containerColor = Color.White)
        ) {
            // The 11.5dp inner padding matches the card's horizontal inset from the screen edges.
            Column(modifier = Modifier.padding(11.5.dp)) {
                // 订单信息标题
                T6(
                    I18nHelper.getStr(R.string.hc_order_info),
                    15.5f,
                    C1
                )
                // Adds a 5dp gap between the title and the first 36dp row.
                Spacer(modifier = Modifier.height(5.dp))

                // 充值账号行
                OrderInfoRow(
                    label = I18nHelper.getStr(R.string.hc_recharge_account),
                    value = username
                )

                // 支付方式行：标题 + 选中支付图标和名称
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This row is built inline instead of with OrderInfoRow because its right side
                    // holds an icon plus a title, not one string.
                    T(
                        I18nHelper.getStr(R.string.hc_payment_method),
                        13.5f,
                        C3
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // 有图标地址时才显示图标
                        if (selectedPaymentIcon.isNotEmpty()) {
                            // The icon and its 4dp spacer appear only together. With an empty icon
                            // string the title sits flush against the right edge.
                            NetImage(
                                selectedPaymentIcon,
                                Modifier.size(20.dp)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                        // The title is drawn even when it is empty, which leaves the right side
                        // blank.
                        T(
                            selectedPaymentTitle,
                            13.5f,
                            C1
                        )
                    }
                }

                // 币种行
                OrderInfoRow(
                    label = I18nHelper.getStr(R.string.hc_currency),
                    value = currency.value
                )

                // 充值金额行
                OrderInfoRow(
                    label = I18nHelper.getStr(R.string.hc_recharge_amount),
                    value = selectedAmountText
                )

                // 预计到账行：代币数量 + 可选的福利币
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 11.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // This row aligns to the top because the right column can hold one or two
                    // lines, and the label should line up with the first.
                    T(
                        I18nHelper.getStr(R.string.hc_estimated_arrival),
                        13.5f,
                        C3
                    )
                    // Example: daibi "100" and fulibi "10" give the d-coin line "100" plus the
                    // hc_dcoin text, then a red line "+10" plus the hc_flcoin text. If fulibi is
                    // empty, only the first line is shown.
                    Column(horizontalAlignment = Alignment.End) {
                        // 到账代币
                        T5(
                            daibi.value + I18nHelper.getStr(R.string.hc_dcoin),
                            15.5f,
                            C3
                        )
                        // 额外福利币，为空时不显示
                        if (fulibi.value.isNotEmpty()) {
                            // The "+" is added here, so fulibi is expected to hold just the number
                            // text.
                            T(
                                "+" + fulibi.value + I18nHelper.getStr(R.string.hc_flcoin),
                                13.5f,
                                Cff4f5b,
                            )
                        }
                    }
                }
            }
        }

        // ========== 填充剩余空白 ==========
        Box(modifier = Modifier.weight(1f).fillMaxWidth())

        // ========== 底部支付栏（合计+确认付款按钮） ==========
        Row(
            modifier = Modifier
                .background(White)
                .fillMaxWidth()
                .height(90.dp)
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 左侧：支付金额
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // Alignment.Bottom lines up the bottom edges of the 12.5 label and the 19.0
                // amount.
                T(
                    I18nHelper.getStr(R.string.hc_payment_amount),
                    12.5f,
                    C3
                )
                Spacer(modifier = Modifier.width(6.dp))
                // payAmountText is shown exactly as the view model formats it. No currency sign or
                // rounding is added here.
                T6(
                    payAmountText,
                    19.0f,
                    Cff4f5b
                )
            }

            // 右侧：确认付款按钮
            Button(
                onClick = onConfirmPaymentClick,
                modifier = Modifier
                    .width(120.dp)
                    .height(42.dp),
                shape = RoundedCornerShape(21.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = CMain
                )
            ) {
                // The button keeps a fixed 120x42dp size, and its 21dp corner radius is half the
                // height, which gives fully round ends.
                Text(
                    text = I18nHelper.getStr(R.string.hc_confirm_payment),
                    fontSize = 16.sp,
                    color = Color.White
                )
            }
        }
    }
}

/**
 * 订单信息行：左侧标签，右侧值
 */
@Composable
fun OrderInfoRow(label: String, value: String) {
    // Every row has a fixed 36dp height with both texts centred vertically. SpaceBetween pushes
    // the label to the left edge and the value to the right.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label uses C3 and the value uses C1, matching the colours of the inline
        // payment-method row.
        T(
            label,
            13.5f,
            C3
        )
        T(
            value,
            13.5f,
            C1
        )
    }
}

/**
 * Draws a 48dp white header. A tappable back icon sits at the start, and the title is centred
 * across the full width.
 */
@Composable
fun RechargeTitle2(
    onBackClick: () -> Unit,
) = Box(
    modifier = Modifier
        .fillMaxWidth()
        .height(48.dp)
        .background(color = White)
) {
    // click is applied before padding, so the whole 48dp square takes taps while the drawn icon is
    // inset to 48 - 2*16 = 16dp.
    Image(
        painter = painterResource(R.mipmap.back_black),
        contentDescription = null,
        modifier = Modifier
            .size(48.dp)
            .click {
                // Uses the same onBackClick that the screen's BackHandler calls, so the icon and
                // the system back press behave the same.
                onBackClick()
            }
            .padding(16.dp)
    )
    // Aligned to the centre of the Box, not placed after the icon, so the width of the icon does
    // not shift the title.
    T5(
        stringResource(R.string.hc_confirm_order),
        15.5f,
        C1,
        Modifier.align(Alignment.Center)
    )
}
