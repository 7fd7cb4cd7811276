/*
 * Wraps a Compose game card in a FrameLayout so view-based layouts can host it. setData writes
 * into the observable mVo state, and the ComposeView content reads that state, so each new value
 * recomposes the matching card.
 */
package com.sy277.v26.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.jp.component.GameItemLeft

class GameItemLayout : FrameLayout {
    var mVo: MutableState<GameInfoVo?> = mutableStateOf(null)

    constructor(c: Context) : this(c, null)
    constructor(c: Context, a: AttributeSet?) : this(c, a, 0)
    constructor(c: Context, a: AttributeSet?, i: Int) : super(c, a, i) {
        init(c)
    }

    fun setData(d: GameInfoVo?) {
        mVo.value = d
    }

    private fun init(c: Context) {
        // The tag is read once during construction, after the super constructor has applied any
        // XML android:tag, so later setTag calls do not change the card mode.
        val attrTag = tag // 读取 XML 配置的 tag
        val composeView = ComposeView(c).apply {
            setContent {
                // A null value renders nothing. A game_type of 0 selects ThirdGameItem, and any
                // other value selects GameItemLeft.
                val vo = remember { mVo }.value ?: return@setContent

                if (vo.game_type == 0) {
                    ThirdGameItem(vo, Modifier.fillMaxSize())
                } else {
                    GameItemLeft(
                        vo,
                        Modifier.fillMaxSize(),
                        attrTag == "center"
                    )
                }
            }
        }
        addView(composeView)
    }
}
