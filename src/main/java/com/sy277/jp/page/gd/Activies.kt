/*
 * Renders a titled card of activity entries with Jetpack Compose, and a tap on any row opens that
 * entry's url in BrowserActivity. DetailActivities holds a remembered showAll flag that limits the
 * card to the first three entries until the toggle button flips it. ActivityItem draws one row and
 * hands its bean back through the callback. Because the list is a SnapshotStateList read during
 * composition, changes to it recompose the card.
 */
package com.sy277.jp.page.gd

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.NewslistBean
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.app2.wv.ui.BrowserActivity
import com.sy277.jp.RCS12
import com.sy277.jp.black1
import com.sy277.jp.c8
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
fun DetailActivities(act: Activity, activities: SnapshotStateList<NewslistBean>) {
    // The flag is kept with remember, not rememberSaveable. It survives recomposition but starts
    // collapsed again whenever this composable re-enters the tree.
    val showAll = remember {
        mutableStateOf(false)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp)
            .padding(bottom = 13.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        T6(I18nHelper.getStr(R.string.dujiahuodong), sp = 16f, color = black1)
        Space(10)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(Color(0xFFFFFBF3), RCS12),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While collapsed, indices 0 to 2 are drawn and later ones are skipped. With five
            // beans, three show, and after the toggle all five show. The labelled return skips
            // only that index, like continue.
            activities.forEachIndexed { index, bean ->
                if (index >= 3 && !showAll.value) return@forEachIndexed
                // Each row's callback receives its own bean and opens its url with the Activity
                // passed in.
                ActivityItem(bean) {
                    BrowserActivity.newInstance(act, it.url)
                }
            }
            // The toggle uses the same threshold of three. With three or fewer beans everything is
            // shown and no button is drawn.
            if (activities.size > 3) {
                Space(14)
                Box(
                    modifier = Modifier
                        .width(75.dp)
                        .height(26.dp)
                        .border(1.dp, Color(0xFFF95830), RCS12)
                        .click {
                            // Flipping showAll recomposes both the list above and the button label
                            // below.
                            showAll.value = !showAll.value
                        }
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center
                ) {
                    // The label follows showAll: the collapse string while expanded and the more
                    // string while collapsed.
                    T(
                        txt = I18nHelper.getStr(if (showAll.value) R.string.detail_collapse_activity else R.string.detail_more_activity),
                        sp = 11.5f,
                        color = Color(0xFFF95830)
                    )
                }
            }
            Space(14)
        }
    }

}

@Composable
fun ActivityItem(a: NewslistBean, cb: (NewslistBean) -> Unit) {
    // The whole 56dp row is the tap target. Because click is applied before padding, the padded
    // edge also responds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .click {
                cb(a)
            }
            .padding(8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.mipmap.gd_coupon1),
            contentDescription = "",
            modifier = Modifier.size(26.dp)
        )
        Space(w = 14)
        // weight(1f) gives the text column whatever width is left after the 26dp icon, 14 spacer
        // and 54dp button, so long titles cannot push the button off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            T5(txt = a.title, sp = 13.5f, color = black1)
            Space(3)
            T(txt = a.title2, sp = 11.5f, color = c8)
        }
        Box(
            modifier = Modifier
                .width(54.dp)
                .height(25.dp)
                .background(Color(0xFFF16D49), RCS12),
            contentAlignment = Alignment.Center
        ) {
            // This button has no click of its own, so taps on it are handled by the row's click.
            T(txt = I18nHelper.getStr(R.string.chakan), sp = 11.5f, color = white)
        }
    }
}
