/*
 * Same layout as XYWQScreen, but the title uses the xinyouyuyue string and BookScreen fills the
 * body. Column aligns children to the top-start, and systemBarsPadding keeps both out from under
 * the status and navigation bars.
 */
package com.sy277.app2.jp.pages.xy

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sy277.app.R
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.component.TitleBar
import com.sy277.v26.compose.BookScreen

@Composable
fun XYYYScreen() {
    val activity = LocalActivity.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keying remember on activity keeps the finish lambda stable across recompositions unless
        // the hosting activity changes.
        TitleBar(
            I18nHelper.getStr(R.string.xinyouyuyue),
            remember(activity) {
                {
                    // The null-safe call makes the lambda do nothing when no activity is
                    // available.
                    activity?.finish()
                }
            }
        )
        BookScreen()
    }
}
