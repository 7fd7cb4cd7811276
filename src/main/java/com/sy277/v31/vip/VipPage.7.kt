package com.sy277.v31.vip

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app1.core.view.dlg.PlusDialogHelper
import com.sy277.app2.jp.compounent.GDVBox
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.jp.C1F49EF
import com.sy277.jp.C3
import com.sy277.jp.C65B3FB
import com.sy277.jp.C82B0F4
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.RCS30
import com.sy277.jp.white
import com.sy277.jp.ext.click
import com.sy277.v31.route.AppNav

private fun userBarFlag(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun userBarVipInfo(vipInfo: MutableState<VipInfo?>): VipInfo? {
    return vipInfo.value
}

@Composable
fun Part1(vm: VipVM = viewModel()) {
    // remember keeps the state object from the first composition; reading intValue below still
    // recomposes on each selection change.
    val vipIndex = remember { vm.vipIndex }
    // The list held here is the one vm.types returned at first composition, so a later
    // reassignment of vm.types is not seen by this page.
    val types = remember { vm.types }
    // LocalActivity is null when this is not hosted in an activity, so the plain context is used
    // instead; buyVip gets whichever is found.
    val context = LocalActivity.current ?: LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .wrapContentHeight()
            .background(white, RCS12)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .wrapContentHeight(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            GDVBox(
                width = 8,
                height = 18,
                gradientStart = C82B0F4,
                gradientEnd = CMain,
                radius = 12
            )
            T6(
                text = stringResource(R.string.qxzgmyktc),
                textSize = 16f,
                textColor = C3,
                modifier = Modifier.padding(start = 6.dp)
            )
            T(
                text = stringResource(R.string.ktgz1),
                textSize = 14f,
                textColor = CMain,
                modifier = click(Modifier, remember { {
                    // With no keys, this lambda is created once and reused across recompositions.
                    AppNav.to(PageVipRule.route)
                }})
            )
        }

        // The plan rows need at least three card types
        if (types.size < 3) return@Column

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 15.dp)
                .height(140.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only indices 0 to 2 are shown; any card types past the third are never rendered.
            DayItem(
                selected = vipIndex.intValue == 0,
                title = stringResource(R.string.xrzs),
                days = stringResource(R.string.f1tian, types[0].expiry_time),
                rmb = types[0].total.toString(),
                discount = types[0].preferential_amount.toString(),
                onClick = remember(vm) {{
                    // The lambda is keyed only on vm, so it reads the types list remembered above,
                    // not a fresh one.
                    vm.vipIndex.intValue = 0
                    // Each tap pushes type, price and days together, so all three always describe
                    // the same card.
                    PlusDialogHelper.setType(types[0].vip_level)
                    PlusDialogHelper.setRmb(types[0].total)
                    PlusDialogHelper.setDay(types[0].expiry_time)
                }}
            )

            DayItem(
                selected = vipIndex.intValue == 1,
                title = stringResource(R.string.rmtj),
                days = stringResource(R.string.f1tian, types[1].expiry_time),
                rmb = types[1].total.toString(),
                discount = types[1].preferential_amount.toString(),
                onClick = remember(vm) {{
                    vm.vipIndex.intValue = 1
                    PlusDialogHelper.setType(types[1].vip_level)
                    PlusDialogHelper.setRmb(types[1].total)
                    PlusDialogHelper.setDay(types[1].expiry_time)
                }}
            )

            DayItem(
                selected = vipIndex.intValue == 2,
                title = stringResource(R.string.gxjb),
                days = stringResource(R.string.f1tian, types[2].expiry_time),
                rmb = types[2].total.toString(),
                discount = types[2].preferential_amount.toString(),
                onClick = remember(vm) {{
                    vm.vipIndex.intValue = 2
                    PlusDialogHelper.setType(types[2].vip_level)
                    PlusDialogHelper.setRmb(types[2].total)
                    PlusDialogHelper.setDay(types[2].expiry_time)
                }}
            )
        }

        Box(
            modifier = click(Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 20.dp)
                .height(38.dp),
                remember(vm, context) { {
                    vm.buyVip(context)
                }})
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            C1F49EF,
                            C65B3FB
                        )
                    ),
                    shape = RCS30
                ),
            contentAlignment = Alignment.Center
        ) {
            T5(
                text = stringResource(R.string.lijigoumai),
                textSize = 16f,
                textColor = white
            )
        }
    }
}
