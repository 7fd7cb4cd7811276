/*
 * Keeps one ready-made composable lambda that draws a card with a white background in the rCS15
 * shape, holding four lines of localized text fetched through I18nHelper from string resources.
 */
package com.sy277.jp.page.fuli

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1A
import com.sy277.jp.cMain
import com.sy277.jp.ff3400
import com.sy277.jp.rCS15
import com.sy277.jp.white

internal object ComposableSingletonsFuliScreenKt {

    /**
     * Padding comes before background, so the 30dp side margins stay outside the white fill, and
     * fillMaxWidth takes the width left over.
     */
    internal val infoCard: @Composable (() -> Unit) = {
        Column(
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .background(white, rCS15)
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title line, at 17f in cMain, is centred by align even though the column aligns
            // its children to the start.
            T(
                I18nHelper.getStr(R.string.code_68a8225d),
                17f,
                cMain,
                modifier = Modifier
                    .padding(20.dp)
                    .align(Alignment.CenterHorizontally),
                true
            )
            // The body line at 13f keeps the same 20dp side inset as the title.
            T(
                I18nHelper.getStr(R.string.code_68a8225e),
                13f,
                c1A,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 3.dp)
            )
            // Text size is left at its default here
            T(
                I18nHelper.getStr(R.string.code_68a8225f),
                color = ff3400,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp)
            )
            // The 32dp bottom padding sets the card's lower margin, because wrapContentHeight
            // sizes the column to its children.
            T(
                I18nHelper.getStr(R.string.code_68a82260),
                12f,
                ff3400,
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 32.dp)
            )
        }
    }

}
