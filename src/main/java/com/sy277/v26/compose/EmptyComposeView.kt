/*
 * Lays the picture over its caption in a full-width column with 60 dp of padding above and below.
 * Both are centred across the row. The caption is fetched through I18nHelper at each composition.
 */
package com.sy277.v26.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C9

/**
 * The row a list shows while it has nothing: the empty-data picture and its caption.
 */
@Composable
fun EmptyComposeView() {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 60.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null content description leaves the picture out of what accessibility services read.
        Image(painterResource(R.mipmap.img_empty_data_1), null, Modifier.size(160.dp))
        // Size 13 in colour C9, 8 dp below the picture.
        T(I18nHelper.getStr(R.string.hc_no_data), 13f, C9, Modifier.padding(top = 8.dp))
    }
}
