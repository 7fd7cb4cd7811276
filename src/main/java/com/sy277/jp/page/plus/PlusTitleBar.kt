/*
 * Renders the Plus page header as lazy list content: a black1 box whose height comes from
 * AppModel.dp, then a dark title bar. The bar's left action finishes JPPlusActivity.activity, and
 * its trailing text calls vm.plusRecord() when clicked.
 */
package com.sy277.jp.page.plus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app1.AppModel
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.black1
import com.sy277.jp.component.DarkTitleBar
import com.sy277.jp.ext.click
import com.sy277.jp.vm.PlusJPVM
import com.sy277.jp.white

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item block.
 */
@Composable
fun LazyItemScope.PlusTitleBar(vm: PlusJPVM) {
    Box(
        Modifier
            .height(AppModel.dp.dp)
            .background(black1)
    )
    DarkTitleBar(
        title = stringResource(id = R.string.plusvip),
        leftClick = {
            JPPlusActivity.activity?.finish()
        }
    ) {
        // The click modifier comes before padding in the chain, so the 16 by 10 dp padding lies
        // inside the modified area along with the text.
        T(
            stringResource(id = R.string.goumaijilu),
            12f,
            white,
            Modifier
                .click { vm.plusRecord() }
                .padding(horizontal = 16.dp, vertical = 10.dp)
        )

    }
}
