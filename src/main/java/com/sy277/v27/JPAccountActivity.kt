package com.sy277.v27

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.RCS4

/**
 * Bordered badge showing the "bind to get gifts" label.
 */
@Composable
fun Bdyhl() {
    // The border and the text use the same red, and the padding keeps a 6dp by 2dp inset around
    // the label.
    Box(
        modifier = Modifier
            .border(
                1.dp,
                Color(0xFFFF1414),
                RCS4
            )
            .padding(horizontal = 6.dp, vertical = 2.dp)
            .wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        T(
            I18nHelper.getStr(R.string.hc_bind_get_gifts),
            12f,
            Color(0xFFFF1414),
        )
    }
}
