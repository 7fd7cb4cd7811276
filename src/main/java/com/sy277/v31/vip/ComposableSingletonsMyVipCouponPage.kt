/*
 * Supplies composables for a lazy list: a sticky header that draws a white 48 dp bar with a back
 * button and a centered localized title above a thin divider, and an item that shows EmptyItem.
 * The header ignores its Int argument.
 */
package com.sy277.v31.vip

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c2
import com.sy277.jp.df
import com.sy277.jp.white
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.v31.route.AppNav

/** AppBar */
internal val stickyHeaderLambda: @Composable LazyItemScope.(Int) -> Unit = { it: Int ->
    Box(
        Modifier
            .background(white)
            .fillMaxWidth()
            .height(48.dp)
    ) {
        // Modifier order matters here: padding sits on both sides of click, so the tappable square
        // is 48 dp while the 12 dp inner padding leaves a 24 dp icon.
        Image(
            painter = painterResource(id = R.mipmap.r_back),
            contentDescription = null,
            modifier = Modifier.padding(start = 6.dp).size(48.dp).click {
                AppNav.back()
            }.padding(12.dp)
        )
        // Box children overlap, so centering the title keeps it in the middle of the bar whatever
        // the back icon's width.
        T(I18nHelper.getStr(R.string.code_68a82452), 18f, c2, Modifier.align(Alignment.Center), true)
    }
    Box(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .height(0.5.dp)
            .background(df)
    )
}

/**
 * Content is always EmptyItem, independent of any list data.
 */
internal val itemLambda: @Composable LazyItemScope.() -> Unit = {
    EmptyItem()
}
