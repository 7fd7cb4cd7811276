/*
 * Draws a five-tab bottom bar by putting a Compose row inside a FrameLayout. Building the view
 * adds a ComposeView whose content is DefaultNavigator, which uses bundled images and resource
 * colors. ServerNavigator draws the same five tabs from a BottomInfo, with network icons and
 * parsed colors. The selected tab lives in a companion MutableIntState shared by every instance. A
 * tap goes through setIndex, which records the previous index, updates the shared state and then
 * calls cb; until cb is assigned, a tap changes nothing.
 */
package com.sy277.v26.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color
import com.sy277.app.R
import com.sy277.app.core.data.model.core.BottomInfo
import com.sy277.app2.jp.compounent.NetImage
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.ext.click

class BottomNavigationLayout @JvmOverloads constructor(
    c: Context,
    a: AttributeSet? = null,
    i: Int = 0
): FrameLayout(c, a, i) {

    init {
        init(c)
    }

    private fun init(c: Context) {
        val view = ComposeView(c)
        view.setContent {
            DefaultNavigator()
        }
        addView(view)
    }

    @Composable
    fun DefaultNavigator() {
        // remember keeps the companion state object, and reading intValue below makes each
        // recomposition follow the changes that setIndex makes.
        val state = remember { index }
        Row(
            Modifier.fillMaxSize(),
            Arrangement.SpaceEvenly,
            Alignment.Top
        ) {
            DefaultTabItem(0, state.intValue == 0)
            DefaultTabItem(1, state.intValue == 1)
            DefaultTabItem(2, state.intValue == 2)
            DefaultTabItem(3, state.intValue == 3)
            DefaultTabItem(4, state.intValue == 4)
        }
    }

    @Composable
    fun ServerNavigator(bt: BottomInfo) {
        // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, so a malformed color from BottomInfo makes
        // composition fail.
        val default = Color(
            android.graphics.Color.parseColor(
                bt.buttonDefaultColor
            )
        )
        val selected = Color(
            android.graphics.Color.parseColor(
                bt.buttonSelectedColor
            )
        )
        val state = remember { index }
        Row(
            Modifier.fillMaxSize(),
            Arrangement.SpaceEvenly,
            Alignment.Top
        ) {
            // Each row passes the selected icon before the default one, matching ServerTabItem's
            // iconS and iconN order; slot 2 takes centerButtonIcon as its unselected icon.
            ServerTabItem(0, state.intValue == 0, default, selected, bt.indexButtonSelectedIcon, bt.indexButtonDefaultIcon)
            ServerTabItem(1, state.intValue == 1, default, selected, bt.serverButtonSelectedIcon, bt.serverButtonDefaultIcon)
            ServerTabItem(2, state.intValue == 2, default, selected, bt.centerButtonSelectedIcon, bt.centerButtonIcon)
            ServerTabItem(3, state.intValue == 3, default, selected, bt.typeButtonSelectedIcon, bt.typeButtonDefaultIcon)
            ServerTabItem(4, state.intValue == 4, default, selected, bt.serviceButtonSelectedIcon, bt.serviceButtonDefaultIcon)
        }
    }

    @Composable
    fun DefaultTabItem(i: Int, isCheck: Boolean) {
        // The flag passed to click is false only for the tab that is already selected.
        Column(
            Modifier
                .fillMaxHeight()
                .width(48.dp)
                .click(!isCheck) { setIndex(i) },
            Arrangement.Center,
            Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(getImage(i, isCheck)), null,
                Modifier
                    .padding(bottom = 3.dp).size(26.dp)
            )
            Text(
                getTitle(i), Modifier, colorResource(if (isCheck) R.color.main else R.color.c6),
                fontSize = 11.sp, fontWeight = if (isCheck) FontWeight.Bold else FontWeight.Normal
            )
        }
    }

    @Composable
    fun ServerTabItem(
        i: Int,
        isCheck: Boolean,
        cN: Color,
        cS: Color,
        iconS: String,
        iconN: String,
    ) {
        Column(
            Modifier
                .fillMaxHeight()
                .width(48.dp)
                .click(!isCheck) { setIndex(i) },
            Arrangement.Center,
            Alignment.CenterHorizontally
        ) {
            // Only the URL that matches the current selection is loaded, so a change of selection
            // swaps which URL NetImage receives.
            val icon = if (isCheck) iconS else iconN
            NetImage(
                url = icon,
                modifier = Modifier
                    .padding(bottom = 3.dp).size(26.dp)
            )
            Text(
                getTitle(i), Modifier, if (isCheck) cS else cN,
                fontSize = 11.sp, fontWeight = if (isCheck) FontWeight.Bold else FontWeight.Normal
            )
        }
    }

    /**
     * Any index other than 0 to 3, negatives included, falls through to the fifth tab's image; for
     * example, getImage(3, true) gives main_tab_fulis and getImage(7, false) gives main_tab5.
     */
    private fun getImage(i: Int, isCheck: Boolean): Int {
        val res = if (isCheck) {
            when (i) {
                0-> R.mipmap.main_tab1s
                1-> R.mipmap.main_tab2s
                2-> R.mipmap.main_tab_xxlws
                3-> R.mipmap.main_tab_fulis
                else->R.mipmap.main_tab5s
            }
        } else {
            when (i) {
                0-> R.mipmap.main_tab1
                1-> R.mipmap.main_tab2
                2-> R.mipmap.main_tab_xxlw
                3-> R.mipmap.main_tab_fuli
                else->R.mipmap.main_tab5
            }
        }
        return res
    }

    /**
     * Titles use the same index mapping and fallback as getImage, so index 9 shows the fifth tab's
     * title.
     */
    private fun getTitle(i: Int): String {
        return when (i) {
            0-> I18nHelper.getStr(R.string.code_68a8236d)
            1-> I18nHelper.getStr(R.string.code_68a8236e)
            2-> I18nHelper.getStr(R.string.xiuxianlewan)
            3-> I18nHelper.getStr(R.string.fuli)
            else->I18nHelper.getStr(R.string.code_68a82372)
        }
    }

    /**
     * The previous value is captured before it is overwritten, and the listener runs after the
     * state changes, so it already sees the new index. Starting with tab 1 selected, setIndex(3)
     * leaves oldIndex 1, sets index to 3 and then calls onPageChange(3). Passing the current index
     * again is not filtered out here.
     */
    fun setIndex(i: Int) {
        if (::cb.isInitialized) {
            oldIndex = index.intValue
            index.intValue = i
            cb.onPageChange(i)
        }
    }

    /**
     * Must be assigned before taps take effect; setIndex checks isInitialized, so an unassigned
     * listener never throws.
     */
    lateinit var cb: OnPageChangeListener

    companion object {
        // Selected tab, shared by all instances
        var index: MutableIntState = mutableIntStateOf(0)
        /**
         * Stays -1 until the first setIndex that runs with a listener set.
         */
        var oldIndex = -1
    }

    /**
     * As a fun interface, it lets callers set cb with a lambda that receives the new page index.
     */
    fun interface OnPageChangeListener{
        fun onPageChange(page: Int)
    }
}
