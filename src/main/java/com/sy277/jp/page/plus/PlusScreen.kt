/*
 * Renders the Plus VIP page as a Compose screen driven by PlusJPVM state. It keeps references to
 * the view model's state holders, sends the user to login and finishes the activity when no user
 * info exists, then shows a title bar and a lazy list of header, cards, daily welfare, rights and
 * tips sections. Loading runs in a LaunchedEffect keyed on JPPlusActivity.freshKey, so changing
 * that counter reloads the plus data and plus day.
 */
package com.sy277.jp.page.plus

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.AppBuildConfig
import com.sy277.app.R
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.c6
import com.sy277.jp.component.DarkTitleBar
import com.sy277.jp.ext.click
import com.sy277.jp.vm.PlusJPVM

@Composable
fun PlusScreen(
    vm: PlusJPVM = viewModel()
) {
    // remember keeps the holder objects themselves, so later .value reads still track changes made
    // by the view model.
    val dataSt = remember { vm.data }
    val freshKey = remember { JPPlusActivity.freshKey }
    val isGetCoupon = remember { vm.isGetCoupon }
    val couponType = remember { vm.getCouponType }
    val pd = remember { vm.pd }
    val vipLevel = remember { vm.vipLevel }
    val et = remember { vm.et }
    val etVip = remember { vm.etVip }
    val neverPlus = remember { vm.neverPlus }
    val data = UserInfoModel.instance.getUserInfo()
    // Returning here skips the layout and the LaunchedEffect, so nothing is loaded for a user
    // without info.
    if (data == null) {
        // Not logged in: open the login page and close this screen
        AuthActivity.jump(JPPlusActivity.activity)
        JPPlusActivity.activity?.finish()
        return
    }
    val isCheck = remember { mutableStateOf(true) }
    val selectItem = remember {
        // Starts at 90 when NOT_ZDY_APP is true, otherwise 30. It is passed with priceState as a
        // mutable holder so PlusCards can change the selection and price.
        mutableIntStateOf(if (AppBuildConfig.NOT_ZDY_APP) 90 else 30)
    }
    val priceState = remember { mutableIntStateOf(0) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DarkTitleBar(title = stringResource(R.string.plusvip), onNavigation = {
            JPPlusActivity.activity?.finish()
        }, actions = {
            T(
                text = stringResource(R.string.goumaijilu), fontSize = 13.5f, color = c6,
                modifier = Modifier
                    .click { vm.plusRecord() }
                    .padding(horizontal = 11.5.dp, vertical = 10.dp)
            )
        })
        LazyColumn(modifier = Modifier.fillMaxSize()) {

            // The header is left out until dataSt holds a value; the other items render either
            // way.
            if (dataSt.value != null) {
                item {
                    // 头部
                    PlusHeaderItem(
                        data,
                        vipLevel,
                        et,
                        etVip
                    )
                }
            }

            item {
                // 升级豪华vip
                PlusTitle1(dataSt)
            }
            item { PlusCards(vm, selectItem, priceState) }
            // 每日福利
            item(content = ComposableSingletonsPlusScreen.titleItem)
            item {
                // The states are unwrapped here, so this item recomposes when the level, coupon
                // status, coupon type or plus day changes.
                PlusChooseContent(
                    vipLevel = vipLevel.intValue,
                    isLeft = isCheck.value,
                    hasGet = isGetCoupon.value,
                    getPtbType = couponType.intValue,
                    plusDay = pd.value,
                )
            }

            //豪华vip权益
            item(content = ComposableSingletonsPlusScreen.quanYiItem)

            // 永久
            item(content = ComposableSingletonsPlusScreen.spacerItem)

            // 说明
            item(content = ComposableSingletonsPlusScreen.tipsItem)
        }
    }
    // Runs on first composition and again whenever freshKey changes, calling plusData and then
    // getPlusDay.
    LaunchedEffect(freshKey.intValue) {
        vm.plusData()
        vm.getPlusDay()
    }
}
