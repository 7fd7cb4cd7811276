/*
 * Draws the pill-shaped chips of a search screen, one for saved history terms and one for
 * suggested terms. Tapping a chip first puts its text into SearchEditor.edit, when that is set,
 * and then notifies the SearchVM from viewModel(), which is the one held by the nearest
 * ViewModelStoreOwner.
 */
package com.sy277.v27.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.sy277.app.R
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.jp.RCS
import com.sy277.jp.c2
import com.sy277.jp.ext.click
import com.sy277.jp.white

@Composable
fun ClickHistoryItem(
    s: String,
    isDelete: Boolean,
    vm: SearchVM = viewModel()
) {
    // The outer 5dp padding lies outside the background and spaces neighbouring chips apart, while
    // the 12dp padding lies inside it around the content.
    Row(
        Modifier
            .padding(horizontal = 5.dp)
            .wrapContentWidth()
            .height(28.dp)
            .background(white, RCS)
            .padding(horizontal = 12.dp)
            .click {
                // The text is set before the view model call, so the editor already holds the
                // tapped term when historyClick runs.
                SearchEditor.edit?.setText(s)
                vm.historyClick()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            s, Modifier,
            fontSize = 13.sp, color = c2
        )
        // The delete icon has its own click handler, which passes this exact string to
        // removeHistory.
        if (isDelete)
            Image(
                painterResource(R.mipmap.ic_game_search_history_delete),
                null, Modifier
                    .click { vm.removeHistory(s) }
                    .padding(start = 6.dp)
                    .size(16.dp)
            )
    }
}

@Composable
fun ClickSearchItem(
    s: String,
    isHot: Boolean,
    pic: String? = null,
    vm: SearchVM = viewModel()
) {
    Row(
        Modifier
            .padding(horizontal = 5.dp)
            .wrapContentWidth()
            .height(28.dp)
            .background(white, RCS)
            .padding(horizontal = 12.dp)
            .click {
                SearchEditor.edit?.setText(s)
                vm.reCiClick()
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only show the icon when it is a web URL
        pic?.let {
            if (it.startsWith("http") && it.contains("://")) {
                NetImage(it, Modifier
                    .padding(end = 2.dp)
                    .size(18.dp))
            }
        }
        Text(
            s,
            Modifier,
            fontSize = 13.sp, color = c2
        )
    }
}
