/*
 * Shows a Compose text box with a live character count and a confirm button; newInstance puts the
 * title, hint, starting text and limits into the arguments. Input longer than max is refused as it
 * is typed. On confirm, the trimmed text is checked against min and the can_empty flag, then
 * posted on GlobalBus with its index, and the page pops.
 */
package com.sy277.app.core.view

import android.os.Bundle
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.sy277.app.R
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.tool.ToastT
import com.sy277.app.core.view.transaction.sell.IntStringPair
import com.sy277.app.utils.bus.GlobalBus
import com.sy277.app2.jp.auth.CustomInputBox
import com.sy277.app2.jp.compounent.T
import com.sy277.base.AbsViewModel
import com.sy277.jp.CMain
import com.sy277.jp.F5
import com.sy277.jp.RCS12
import com.sy277.jp.c9
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

/**
 * A page to write one text of a form (the title, description or second password of a listing):
 * [min] to [max] characters, or nothing when it may stay empty. The text goes back as an
 * IntStringPair of the field's index.
 */
class BlankTxtFragment : BaseFragment<AbsViewModel<*>>() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(index: Int, title: String, hint: String, text: String, min: Int, max: Int, canEmpty: Boolean = false) =
            BlankTxtFragment().apply {
                arguments = bundleOf("index" to index, "title" to title, "hint" to hint, "text" to text, "min" to min, "max" to max, "can_empty" to canEmpty)
            }
    }

    /**
     * Compose state, so each change to the text redraws the box and the counter.
     */
    private val text = mutableStateOf("")

    override fun getLayoutResId() = R.layout.fragment_compose

    override fun getStateEventKey(): Any? = null

    override fun initView(state: Bundle?) {
        super.initView(state)
        val args = requireArguments()
        initActionBackBarAndTitle(args.getString("title") ?: "")
        showSuccess()
        text.value = args.getString("text") ?: ""
        val max = args.getInt("max")
        findViewById<ComposeView>(R.id.cv)?.setContent {
            AdaptTheme {
                Column(Modifier.fillMaxSize().background(white).padding(16.dp)) {
                    CustomInputBox(
                        text.value, { if (it.length <= max) text.value = it },
                        Modifier.fillMaxWidth().height(160.dp).background(F5, RCS12).padding(vertical = 12.dp),
                        hint = args.getString("hint") ?: "", singleLine = false
                    )
                    // The counter shows the untrimmed length, e.g. "37/50", while confirm checks
                    // the trimmed text.
                    T("${text.value.length}/$max", 12f, c9, Modifier.align(Alignment.End).padding(top = 6.dp))
                    Box(
                        Modifier.padding(top = 24.dp).fillMaxWidth().height(44.dp).background(CMain, RCS12).click { confirm(args) },
                        contentAlignment = Alignment.Center
                    ) {
                        T(getS(R.string.queding), 16f, white)
                    }
                }
            }
        }
    }

    private fun confirm(args: Bundle) {
        val t = text.value.trim()
        val min = args.getInt("min")
        // Rejects text that is empty when emptiness is not allowed, or non-empty but shorter than
        // min. With min 5, "  ab " trims to "ab" and warns, while "" passes only when can_empty is
        // true.
        if (t.isEmpty() && !args.getBoolean("can_empty") || t.isNotEmpty() && t.length < min) {
            ToastT.warning(getS(R.string.trade_text_min).format(min))
            return
        }
        // The index from newInstance goes with the text so the receiver can tell which field it
        // fills.
        GlobalBus.post(IntStringPair(args.getInt("index"), t))
        pop()
    }
}
