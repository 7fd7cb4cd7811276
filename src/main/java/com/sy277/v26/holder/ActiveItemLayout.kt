/*
 * Wraps a single Compose row inside a classic FrameLayout so it can sit in view-based layouts.
 * Every constructor ends in init, which adds a ComposeView whose content reads a Compose state
 * holding the current item. setDataAndCallback stores the click callback and then sets that state,
 * which recomposes the row with the new title. Tapping the row passes the current item to the
 * stored callback.
 */
package com.sy277.v26.holder

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import app.ui.icons.Icons
import app.ui.icons.KeyboardArrowRight
import com.sy277.app.R
import com.sy277.app.core.data.model.game.NewslistBean
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.ext.click
import com.sy277.jp.white

class ActiveItemLayout : FrameLayout {

    /**
     * Held in Compose state so that writing it recomposes the content built in init; it stays null
     * until setDataAndCallback runs.
     */
    private val content = mutableStateOf<NewslistBean?>(null)
    /**
     * A plain field rather than state, because it is read only when a click happens and changing
     * it needs no redraw.
     */
    private var cb: ((NewslistBean) -> Unit)? = null

    constructor(c: Context) : this(c, null)
    constructor(c: Context, a: AttributeSet?) : this(c, a, 0)
    /**
     * Both shorter constructors delegate here, so init runs once per instance whichever
     * constructor is used.
     */
    constructor(c: Context, a: AttributeSet?, i: Int) : super(c, a, i) {
        init(c)
    }

    /**
     * The callback is assigned before the state, so the recomposition triggered by the new value
     * already sees the matching callback.
     */
    fun setDataAndCallback(_vo: NewslistBean, _cb: (NewslistBean) -> Unit) {
        cb = _cb
        content.value = _vo
    }

    private fun init(c: Context) {
        val view = ComposeView(c)
        view.setContent {
            Row(
                Modifier
                    .click {
                        // The state is read at click time, so a click before any data is set does
                        // nothing, and after rebinding the latest item is reported.
                        content.value?.let { cb?.invoke(it) }
                    }
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 5.dp)
                    .height(24.dp)
            ) {
                // Left tag with an orange gradient, rounded only on its start corners so it joins
                // the body on its right.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(
                            brush = Brush.linearGradient(listOf(Color(0xFFFF7700), Color(0xFFFFAA00))),
                            shape = RoundedCornerShape(topStart = 12.dp, bottomStart = 12.dp),
                        )
                        .padding(horizontal = 8.dp)
                        .wrapContentWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // The label comes from a string resource through I18nHelper, not from the
                    // bound item.
                    T(text = I18nHelper.getStr(R.string.code_68a82364), size = 13f, color = white, modifier = Modifier)
                }
                // Takes the remaining width through weight and is rounded on its end corners,
                // completing the pill shape begun by the tag.
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f)
                        .background(
                            Color(0xFFFFECDB),
                            shape = RoundedCornerShape(topEnd = 12.dp, bottomEnd = 12.dp),
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows empty text while no item is set, and its weight pushes the arrow icon
                    // to the end of the row.
                    T(
                        content.value?.title ?: "",
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 5.dp),
                        size = 12f,
                        color = Color(0xFFFC7914),
                    )
                    // Decorative arrow, so it has no content description.
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        tint = Color(0xFFFC7914),
                        modifier = Modifier.padding(end = 10.dp).size(20.dp)
                    )
                }
            }
        }
        // The ComposeView is added as this layout's only child.
        addView(view)
    }

}
