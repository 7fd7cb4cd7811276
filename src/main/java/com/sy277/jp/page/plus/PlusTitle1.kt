/*
 * Builds two header rows for the Plus page. Each row is 43 dp high and full width, with a white
 * background and a small lead image before a localized title. PlusTitle1 also places a line of
 * three localized strings at the right end, and the middle string carries the member count from
 * plusData. Because PlusTitle1 reads plusData.value during composition, any new value set on that
 * state recomposes the row with the updated count. PlusTitle shows only the image and a fixed
 * title.
 */
package com.sy277.jp.page.plus

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sy277.app.R
import com.sy277.app1.model.plus.PlusPageDataVo
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.rCS14T
import com.sy277.jp.white

@Composable
fun PlusTitle1(plusData: MutableState<PlusPageDataVo?>) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(43.dp)
            .background(white, rCS14T)
            .padding(horizontal = 11.5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ContentScale.FillBounds stretches the mipmap to exactly 6 by 15 dp whatever its own
        // aspect ratio is, and the end padding keeps 6.5 dp between it and the title.
        Image(
            painter = painterResource(id = R.mipmap.plus_lead0),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .padding(end = 6.5.dp)
                .size(6.dp, 15.dp)
        )
        T(I18nHelper.getStr(R.string.code_68a822c2), 16f, c3, Modifier, true)
        // With a weight of 1 the spacer takes all leftover width, so the count text ends up
        // against the right padding.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = buildAnnotatedString {
                append(I18nHelper.getStr(R.string.code_68a822c3))
                // Only the member count is highlighted
                withStyle(
                    SpanStyle(
                        color = Color(0xFFE38418),
                        fontSize = 11.5.sp
                    )
                ) {
                    // A null page value yields 0, so a count is rendered even before data arrives;
                    // the count is formatted into the getStr1 string and drawn in orange at 11.5
                    // sp.
                    append(I18nHelper.getStr1(R.string.code_68a822c4, plusData.value?.vip_count ?: 0))
                }
                // This string is appended after the styled block, so it uses the Text's own color
                // and size again.
                append(I18nHelper.getStr(R.string.code_68a822c5))
            },
            color = c3,
            fontSize = 11.5.sp
        )
    }
}

@Composable
fun PlusTitle() {
    Row(
        Modifier
            .fillMaxWidth()
            .height(43.dp)
            .background(white, rCS14T)
            .padding(horizontal = 11.5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Same lead image and row styling as PlusTitle1, but without the spacer and count, so the
        // row holds only the image and title.
        Image(
            painter = painterResource(id = R.mipmap.plus_lead0),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .padding(end = 6.5.dp)
                .size(6.dp, 15.dp)
        )
        T(I18nHelper.getStr(R.string.meirifuli), 16f, c3, Modifier, true)
    }
}
