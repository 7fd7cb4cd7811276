/*
 * Builds three rows of the rebate list. The header and the title are Compose item holders whose
 * content lambda gets the bound item. The expand row fills a ComposeView on each bind. A tap on it
 * sends the toggled state back to the hosting AutoRebateFragment, which decides what to show.
 */
package com.sy277.app1.core.holder.rebate

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.base.holder.AbsItemHolder
import com.sy277.app1.core.view.main.holder.ComposeItemHolder
import com.sy277.app1.core.view.rebate.AutoRebateFragment
import com.sy277.app1.model.rebate.RebateExpandVo
import com.sy277.app1.model.rebate.RebateHeaderVo
import com.sy277.app1.model.rebate.RebateTitleVo
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.white

/** The head of the rebate list. */
class RebateHeaderHolder(c: Context) : ComposeItemHolder<RebateHeaderVo>(c, {
    /**
     * The padding before the background acts as a 12dp outer margin; the padding after it is the
     * 16dp inner space of the coloured card.
     */
    Column(Modifier.padding(12.dp).fillMaxWidth().background(CMain, RCS12).padding(16.dp)) {
        T(I18nHelper.getStr(R.string.zizhushengqing), 17f, white, bold = true)
        T(I18nHelper.getStr(R.string.rebate_intro), 13f, white, Modifier.padding(top = 6.dp))
    }
})

/** A section title of the rebate list. */
class RebateTitleHolder(c: Context) : ComposeItemHolder<RebateTitleVo>(c, {
    // it is the bound RebateTitleVo, so the row shows that item's own title.
    T(it.title, 16f, c3, Modifier.padding(16.dp, 12.dp), bold = true)
})

/** Shows all of the user's games, or three again, on its AutoRebateFragment. */
class RebateExpandHolder(c: Context) : AbsItemHolder<RebateExpandVo, AbsHolder>(c) {
    override fun getLayoutResId() = R.layout.item_compose

    override fun createViewHolder(view: View) = AbsHolder(view)

    override fun onBindViewHolder(holder: AbsHolder, item: RebateExpandVo) {
        (holder.view as ComposeView).setContent {
            // The tap asks for the opposite of the current state. If the holder's fragment is not
            // an AutoRebateFragment, the safe cast gives null and the tap does nothing.
            Box(Modifier.fillMaxWidth().height(40.dp).click { (_mFragment as? AutoRebateFragment)?.onExpand(!item.expanded) }, Alignment.Center) {
                // The label names the action that a tap will take: collapse when expanded, expand
                // otherwise.
                T(I18nHelper.getStr(if (item.expanded) R.string.rebate_collapse else R.string.rebate_expand), 13f, c9)
            }
        }
    }
}
