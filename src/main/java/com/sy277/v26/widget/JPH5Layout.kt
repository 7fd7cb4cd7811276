/*
 * A ComposeView added in init draws whatever H5DataVo was last given through setData. It shows two
 * rows, one for each list, and each row reports a tap through its own callback method. Nothing is
 * drawn until setData is called, and a row whose list has no non-null games is left out, title and
 * all.
 */
package com.sy277.v26.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.sy277.app.R
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.C2
import com.sy277.jp.C9
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.v26.holder.H5DataVo

/**
 * The H5 block of the boutique list: recommended H5 games and the ones the user played. A
 * recommended game opens its detail, a played one is played again.
 */
class JPH5Layout @JvmOverloads constructor(c: Context, a: AttributeSet? = null, i: Int = 0) : FrameLayout(c, a, i) {

    interface OnClickCallback {
        fun detail(info: GameInfoVo)
        fun play(info: GameInfoVo)
    }

    /**
     * Held as Compose state, so setData redraws the ComposeView without any other call.
     */
    private val data = mutableStateOf<H5DataVo?>(null)
    private var cb: OnClickCallback? = null

    init {
        addView(ComposeView(c).apply {
            setContent {
                // Until setData runs, the view draws nothing.
                val vo = data.value ?: return@setContent
                Column(Modifier.fillMaxWidth().background(white)) {
                    // cb is read when a game is tapped, not when the row is built, so setCb may
                    // come before or after setData.
                    H5Row(I18nHelper.getStr(R.string.hc_h5_recommend), vo.recommendList) { cb?.detail(it) }
                    H5Row(I18nHelper.getStr(R.string.hc_h5_played), vo.playedList) { cb?.play(it) }
                }
            }
        })
    }

    fun setCb(callback: OnClickCallback) {
        cb = callback
    }

    fun setData(vo: H5DataVo) {
        data.value = vo
    }
}

@Composable
private fun H5Row(title: String, list: List<GameInfoVo?>, onClick: (GameInfoVo) -> Unit) {
    // Null entries are dropped; if none are left, the row returns before drawing its title.
    val games = list.filterNotNull()
    if (games.isEmpty()) return
    T(title, 15.5f, C2, Modifier.padding(start = 11.5.dp, top = 10.dp, bottom = 8.dp), bold = true)
    LazyRow(
        contentPadding = PaddingValues(horizontal = 11.5.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(games.size) { i ->
            val item = games[i]
            // Each game takes a 59 dp column with its icon, name and genres; the whole column is
            // the tap target.
            Column(Modifier.width(59.dp).click { onClick(item) }, horizontalAlignment = Alignment.CenterHorizontally) {
                NetImage(item.gameicon, Modifier.size(59.dp))
                // The name and genre lines are held to one line each.
                T(item.gamename_a, 12f, C2, singleLine = true)
                T(item.genreStr, 10f, C9, singleLine = true)
            }
        }
    }
}
