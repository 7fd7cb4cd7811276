/*
 * Small pieces that the trade and rebate pages share. onData adapts a view model's success/failure
 * callback into a single lambda. The three composables build buttons, tabs and labelled inputs on
 * the app's T text and CustomInputBox. The composables keep no state: the caller passes the
 * current value or selected index and updates it in the callback.
 */
package com.sy277.app.core.view.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app.core.inner.OnCallback
import com.sy277.app.core.tool.ToastT
import com.sy277.app2.jp.auth.CustomInputBox
import com.sy277.app2.jp.compounent.T
import com.sy277.jp.CMain
import com.sy277.jp.F5
import com.sy277.jp.RCS12
import com.sy277.jp.c3
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.white

/** A request's callback that hands its data to [ok] and shows the message of a failure. */
fun <T> onData(ok: (T?) -> Unit): OnCallback<T> = object : OnBaseCallback<T>() {
    // ok receives the data as it comes, possibly null, so each caller decides what null means.
    override fun onSuccess(data: T?) = ok(data)

    override fun onFailure(msg: String?) {
        // A null or empty failure message shows nothing.
        if (!msg.isNullOrEmpty()) ToastT.error(msg)
    }
}

/** A small rounded button of the trade pages. */
@Composable
fun TradeButton(text: String, modifier: Modifier = Modifier, color: Color = CMain, onClick: () -> Unit) {
    // The caller's modifier is applied first, so its padding sits outside the 30 dp coloured box.
    // For example, ApplyRebateFragment's padding(16.dp) leaves a 16 dp margin around its button.
    // The click comes before the inner padding, so the whole coloured box is tappable.
    Box(
        modifier.height(30.dp).background(color, RCS12).click(onClick).padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        T(text, 13f, white)
    }
}

/** Tabs in a row; the selected one in the main colour. */
@Composable
fun TradeTabs(tabs: List<String>, selected: Int, onTab: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth().height(44.dp).background(white)) {
        // Each tab has weight 1, so three tabs take a third of the width each. A selected index
        // outside the list highlights no tab.
        tabs.forEachIndexed { index, title ->
            Box(Modifier.weight(1f).height(44.dp).click { onTab(index) }, contentAlignment = Alignment.Center) {
                T(title, 15f, if (index == selected) CMain else c9, bold = index == selected)
            }
        }
    }
}

/** A labelled input of a form. */
@Composable
fun TradeField(label: String, value: String, hint: String, onChange: (String) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        T(label, 14f, c3, Modifier.width(80.dp))
        // The input takes whatever width the row has left after the 80 dp label.
        CustomInputBox(value, onChange, Modifier.weight(1f).height(40.dp).background(F5, RCS12), hint = hint)
    }
}
