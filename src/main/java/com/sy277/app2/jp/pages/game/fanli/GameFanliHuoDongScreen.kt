/*
 * Lists the rebate activities of the game held in BaseJPGameVM.gg, with a back arrow that finishes
 * the Activity. The list is read again on every composition rather than kept in state. Tapping an
 * activity opens its url in BrowserActivity. An empty list shows EmptyItem.
 */
package com.sy277.app2.jp.pages.game.fanli

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.pages.game.BaseJPGameVM
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.F5
import com.sy277.jp.c1A
import com.sy277.jp.ext.EmptyItem
import com.sy277.jp.ext.click
import com.sy277.jp.page.gd.ActivityItem
import com.sy277.jp.white

/** A game's rebate activities (JPActivity page 8): those of the game its detail page opened. */
@Composable
fun GameFanliHuoDongScreen() {
    val activity = LocalActivity.current
    // A null gg, or a null activity list, gives an empty list, and null entries are dropped, so
    // every row has a bean.
    val list = BaseJPGameVM.gg?.activity.orEmpty().filterNotNull()
    Column(Modifier.systemBarsPadding().fillMaxSize().background(F5)) {
        Box(Modifier.height(48.dp).fillMaxWidth().background(white)) {
            Image(
                painterResource(R.mipmap.back_black), null,
                Modifier.size(48.dp).click { activity?.finish() }.padding(16.dp)
            )
            T(I18nHelper.getStr(R.string.gaofanlihuodongy), 17f, c1A, Modifier.align(Alignment.Center), true)
        }
        // Padding comes before background, so the white list sits 12dp inside the F5 backdrop.
        LazyColumn(Modifier.fillMaxSize().padding(12.dp).background(white)) {
            // The callback's argument supplies the url. With no Activity, the tap does nothing.
            items(list) { bean -> ActivityItem(bean) { activity?.let { a -> BrowserActivity.newInstance(a, it.url) } } }
            if (list.isEmpty()) item { EmptyItem() }
        }
    }
}
