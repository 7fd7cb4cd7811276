/*
 * Builds a static rules page: a 48dp top bar with a back icon and a centred title, then a
 * scrolling list of headings and body paragraphs. GameSignRuleScreen lays out the page and calls
 * GameSignRuleTitle and GameSignRuleItem in heading-then-body pairs. Every visible string is
 * looked up by resource id through I18nHelper.getStr. Both helpers use the same 11.5dp side
 * padding, so headings and bodies line up. The only state kept is the list's scroll position.
 */
package com.sy277.app2.jp.pages.game

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.jp.compounent.Tm
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c1A
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
fun GameSignRuleScreen() {
    // The scroll state is remembered, so the list keeps its position across recompositions.
    val state: LazyListState = rememberLazyListState()
    // The activity can be null, for example when there is no activity host. The back click then
    // does nothing because of the safe call.
    val activity: Activity? = LocalActivity.current

    // Padding comes before the background, so the white fill covers only the area inside the
    // system bars.
    Column(
        modifier = Modifier
            .systemBarsPadding()
            .fillMaxSize()
            .background(color = white),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .height(48.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Modifier order matters here. size makes a 48dp square, and click covers that whole
            // square. The 16dp padding is applied afterwards, leaving 48 - 2*16 = 16dp for the
            // drawn icon, which gives a large tap area around a small icon.
            Image(
                painter = painterResource(id = R.mipmap.back_black),
                modifier = Modifier
                    .size(48.dp)
                    .click { activity?.finish() }
                    .padding(16.dp),
                contentDescription = null,
            )

            // align(Center) overrides the Box's TopStart for the title only, so it is centred
            // across the full bar no matter where the icon sits.
            T(
                text = I18nHelper.getStr(R.string.qdhdgzsm),
                color = c1A,
                fontSize = 17f,
                fontWeight = true,
                modifier = Modifier.align(Alignment.Center)
            )
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = state,
        ) {
            // The order of the item calls is the display order: four heading/body pairs.
            item {
                GameSignRuleTitle(R.string.sy_qtsc)
            }

            item {
                GameSignRuleItem(R.string.zchykqtscjlhshzfcscfxqxgmhpm)
            }

            item {
                GameSignRuleTitle(R.string.sy_wdtjc)
            }
            item {
                GameSignRuleItem(R.string.rggmzfcspdddabxzglxkfqbhgml)
            }
            item {
                GameSignRuleTitle(R.string.sy_yejckfzzf)
            }
            item {
                GameSignRuleItem(R.string.ddhxxzcghzczzlxkfqpf)
            }
            item {
                GameSignRuleTitle(R.string.sy_sjpsyg)
            }

            item {
                GameSignRuleItem(R.string.sjpsygpmwwrddzqbhgml)
            }
        }
    }
}

// 规则标题
@Composable
fun GameSignRuleTitle(id: Int) {
    // Uses a fixed 34dp height with the text vertically centred, unlike body rows.
    Box(
        modifier = Modifier
            .padding(horizontal = 11.5.dp, vertical = 0.dp)
            .fillMaxWidth()
            .height(34.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        T6(
            text = I18nHelper.getStr(id),
            color = c3,
            fontSize = 17f,
        )
    }
}

// 具体规则详情
@Composable
fun GameSignRuleItem(id: Int) {
    // wrapContentHeight lets the box take whatever height its text needs, so paragraphs of any
    // length fit.
    Box(
        modifier = Modifier
            .padding(horizontal = 11.5.dp, vertical = 0.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.CenterStart
    ) {
        Tm(
            text = I18nHelper.getStr(id),
            color = c6,
            lineSpace = 6,
            fontSize = 13.5f,
        )
    }
}
