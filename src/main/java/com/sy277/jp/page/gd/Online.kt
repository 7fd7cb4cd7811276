/*
 * Renders a details card for a DetailOnlineVo: a heading row, a tappable badge shown only when
 * item.interflow is true, and a rounded panel holding the item's HTML text reduced to plain text.
 * Two remembered flags drive collapsing: isShowExpand records whether the text overflowed while
 * capped, and isExpand lifts the cap. The toggle button can only appear after a layout pass has
 * reported overflow, so it shows on the recomposition that follows the first measurement.
 */
package com.sy277.jp.page.gd

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat

import com.sy277.app.R
import com.sy277.app1.model.game.DetailOnlineVo
import com.sy277.app1.view.dialog.DetailDeviceTipDialog
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T6
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C3
import com.sy277.jp.CMain
import com.sy277.jp.RCS12
import com.sy277.jp.RCS4
import com.sy277.jp.black1
import com.sy277.jp.white
import com.sy277.jp.ext.click

@Composable
fun DetailOnline(item: DetailOnlineVo) {
    val ctx = LocalContext.current
    // Starts false, so the first layout of the text is capped at eight lines.
    val isExpand = remember { mutableStateOf(false) }
    // Written only from onTextLayout; it stays false until a capped layout actually overflows.
    val isShowExpand = remember { mutableStateOf(false) }

    Column(
        Modifier
            .fillMaxWidth()
            .background(white)
            .padding(horizontal = 12.dp)
            .padding(bottom = 13.dp)
    ) {
        Row(
            Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            T6(I18nHelper.getStr(R.string.hex_68a81ecc), 16f, black1)
            if (item.interflow) {
                Space(6)
                // Keyed on ctx so the same lambda survives recompositions and is rebuilt only when
                // the context changes; each tap constructs and shows a new dialog instance.
                val deviceClick = remember(ctx) { { DetailDeviceTipDialog().show(ctx) } }
                Row(
                    Modifier
                        .wrapContentSize()
                        .border(1.dp, Color(0xFFF3893D), RCS4)
                        .click(deviceClick)
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    T(I18nHelper.getStr(R.string.hex_68a81ecd), 10f, Color(0xFFF3893D))
                    Space(1)
                    Image(
                        painter = painterResource(R.mipmap.detail_question),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp)
                    )
                }
            }
        }
        Space(10)
        // 福利内容 / 背景框
        Column(
            Modifier
                .fillMaxWidth()
                .background(Color(0xFFF2F7FF), RCS12)
                .padding(10.dp)
                .wrapContentHeight()
        ) {
            // Legacy mode parses the markup into a Spanned; the toString on the next line keeps
            // only its characters, so styling spans are dropped while line breaks produced from
            // block tags stay as newlines.
            val html = HtmlCompat.fromHtml(item.text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            val annotated = buildAnnotatedString { append(html.toString()) }
            Text(
                text = annotated,
                modifier = Modifier,
                color = C3,
                fontSize = 13.5.sp,
                maxLines = if (isExpand.value) Int.MAX_VALUE else 8,
                onTextLayout = { layout: TextLayoutResult ->
                    // Only track overflow while collapsed, so the toggle stays visible after expanding
                    if (!isExpand.value) {
                        // Example: text needing 12 lines under the 8-line cap reports overflow, so
                        // the flag becomes true and the button appears; text needing 5 lines
                        // leaves it false and no button is drawn.
                        isShowExpand.value = layout.hasVisualOverflow
                    }
                }
            )
            if (isShowExpand.value) {
                Space(10)
                // Remembered without keys, so one lambda is kept; it still toggles correctly
                // because it reads and writes the state object rather than a captured value.
                val toggle: () -> Unit = remember {
                    {
                        isExpand.value = !isExpand.value
                    }
                }
                Box(
                    Modifier
                        .width(75.dp)
                        .height(26.dp)
                        .border(1.dp, CMain, RCS12)
                        .click(toggle)
                        .align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.Center
                ) {
                    // The label follows isExpand: the more-text string while collapsed, the
                    // collapse string once expanded, and it recomposes whenever the toggle flips
                    // the state.
                    T(
                        I18nHelper.getStr(
                            if (isExpand.value) R.string.detail_collapse_fuli
                            else R.string.detail_more_fuli
                        ),
                        11.5f,
                        CMain
                    )
                }
            }
        }
    }
}
