/*
 * Holds ready-made lazy-list item lambdas: an entry block, two section titles, a 10dp divider
 * strip and a banner with a clickable button. Each lambda is created once in the object, so a list
 * can pass the same instance on every recomposition instead of allocating new ones. They share no
 * state, and the calling list decides their order.
 */
package com.sy277.app2.jp.home.xinyou

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CE
import com.sy277.jp.C9
import com.sy277.jp.CF8F9FB
import com.sy277.jp.RCS
import com.sy277.jp.ext.click
import com.sy277.v21.event.FindEvent
import org.greenrobot.eventbus.EventBus

object ComposableSingletonsXinYouScreen {
    val enterItem: (@Composable LazyItemScope.() -> Unit) = {
        IndexXinYouEnter()
    }

    val titleItem1:(@Composable LazyItemScope.() -> Unit) = {
        XyItemTitle(I18nHelper.getStr(R.string.code_68a8221e))
    }

    val dividerItem:(@Composable LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .background(CF8F9FB)
                .fillMaxWidth()
                .height(10.dp)
        )
    }

    val titleItem2:(@Composable LazyItemScope.() -> Unit) = {
        XyItemTitle(I18nHelper.getStr(R.string.code_68a82220))
    }

    /**
     * An outer 120dp full-width box centres an inner button that is 80% of the width and 42dp
     * tall.
     */
    val bannerItem:(@Composable LazyItemScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .background(CF8F9FB)
                .fillMaxWidth()
                .height(120.dp),
            contentAlignment = Alignment.Center
        ){
            Box(
                modifier = Modifier
                    .click {
                        // The click does not navigate here; it posts FindEvent.game() to the
                        // default EventBus, so the result depends on whichever subscriber is
                        // registered for FindEvent.
                        EventBus.getDefault().post(FindEvent.game())
                    }
                    .fillMaxWidth(0.8f)
                    .height(42.dp)
                    .background(CE, RCS),
                contentAlignment = Alignment.Center
            ) {
                T(
                    stringResource(R.string.gengduoyouxi1),
                    12f,
                    C9
                )
            }
        }
    }

}
