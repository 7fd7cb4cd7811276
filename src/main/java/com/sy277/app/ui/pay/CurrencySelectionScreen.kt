/*
 * Shows a full-screen currency picker. Typed search text narrows the view model's currency options
 * by name or code, ignoring case. The row whose code equals the view model's current currency gets
 * a check mark. A tapped row hands its code to onCurrencySelected, and both the title's back icon
 * and the system back key call onBackClick. The screen never writes the selection back itself; the
 * caller decides what a pick changes.
 */
package com.sy277.app.ui.pay

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sy277.app.R
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C1
import com.sy277.jp.C9
import com.sy277.jp.CF6
import com.sy277.jp.RCS
import com.sy277.jp.white
import com.sy277.jp.ext.click

/**
 * 币种选择页面
 */

@Composable
fun CurrencySelectionScreen(
    vm: RechargeVM = viewModel(),
    onBackClick: () -> Unit = {},
    onCurrencySelected: (String) -> Unit = {}
) {
    // Search text kept across recompositions; every keystroke recomposes the screen and re-runs
    // the filter below.
    val keyword = remember {
        mutableStateOf("")
    }
    // remember keeps the State object from the first composition, but its value is read on each
    // use, so the check marks follow later changes to it.
    val select by remember { vm.currency }
    // The list reference is captured once, so a later reassignment of vm.currencyOptions is not
    // seen here.
    val currencies = remember { vm.currencyOptions }
    // Always enabled, so the system back key goes to onBackClick instead of the default back
    // handling.
    BackHandler(true) {
        onBackClick()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(white)
            .systemBarsPadding()
    ) {
        // 顶部导航栏
        RechargeTitle1(onBackClick)
        Space(4)
        // 搜索框
        Box(
            modifier = Modifier
                .padding(horizontal = 11.5.dp)
                .fillMaxWidth()
                .height(40.dp)
                .background(CF6, RCS)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            BasicTextField(
                value = keyword.value,
                onValueChange = { keyword.value = it },
                modifier = Modifier.fillMaxSize(),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // 输入框占位文字
                        if (keyword.value.isEmpty()) {
                            // The placeholder is drawn before innerTextField, so typed text sits
                            // above it; it is centred while typed text starts at the left.
                            T(
                                I18nHelper.getStr(R.string.hc_enter_currency_name), 15.5f, C9,
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }
                        innerTextField()
                    }
                }
            )
        }
        Spacer(modifier = Modifier.height(11.dp))
        // 币种列表
        val filtered = currencies.filter {
            // Matching is substring and case-insensitive on either field, so "us" keeps a currency
            // with code "USD".
            it.name.contains(keyword.value,true) || it.code.contains(keyword.value,true)
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize()){
            // The code is the item key; codes must be unique, because LazyColumn rejects duplicate
            // keys, and keys keep row identity stable while the filter changes.
            items(count = filtered.size, key = {
                filtered[it].code
            }){
                // A row is marked only when its code equals the current selection.
                CurrencyItem(
                    currency = filtered[it],
                    isSelected = select == filtered[it].code,
                    onClick = {
                        onCurrencySelected(filtered[it].code)
                    }
                )
            }
            // One trailing item without a key, placed after all the currency rows.
            item{
                ComposableSingletonsCurrencySelectionScreen.bottomSpacerItem(this)
            }
        }
    }
}

@Composable
fun RechargeTitle1(
    onBackClick: () -> Unit,
) {
    Box(Modifier.fillMaxWidth().height(48.dp).background(white)) {
        // click comes before padding, so the whole 48dp square reacts to taps while the icon is
        // drawn inside the 16dp inset.
        Image(
            painter = painterResource(R.mipmap.back_black),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .click(onBackClick)
                .padding(16.dp)
        )
        T5(stringResource(R.string.hc_select_currency), 15.5f, C1, modifier = Modifier.align(Alignment.Center))
    }
}

/** One currency: its name and code, the coin rate, and a mark when it is the current one. */
@Composable
fun CurrencyItem(
    currency: RechargeVM.CurrencyOption,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The whole 56dp row is the tap target, not just the check icon.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .click(onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) takes all width left over, pushing the 16dp check icon to the row's end.
        Column(Modifier.weight(1f)) {
            T5(currency.name + " (" + currency.code + ")", 15f, C1)
            T(currency.rateText, 12f, C9)
        }
        Image(
            painter = painterResource(if (isSelected) R.mipmap.check1 else R.mipmap.uncheck1),
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
    }
}
