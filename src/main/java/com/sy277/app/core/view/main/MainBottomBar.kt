/*
 * Draws a five-tab bottom navigation bar in Jetpack Compose whose look follows a server theme when
 * one can be used. MainBottomBar reads InitDataHelper.bottomThemeFlow as lifecycle-aware state. If
 * the theme and both its colors parse, it renders ServerTabItem for each tab with icon strings
 * loaded through Coil; otherwise it renders DefaultTabItem with bundled mipmap icons and color
 * resources. Both item kinds use the same 48dp column, mark themselves checked by comparing their
 * index with selectedIndex, take titles from getTabTitle, and report taps through onSelect with
 * their own index. The bar keeps no selection state of its own, so the caller must pass the new
 * selectedIndex back for the highlight to move.
 */
package com.sy277.app.core.view.main

import android.graphics.Color.parseColor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.sy277.app.R
import com.sy277.app.core.data.model.core.BottomInfo
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.ext.click

/**
 * 底部导航栏 Compose 版
 * - 五个 Tab
 * - 有服务端主题（InitDataHelper.bottomThemeFlow）时使用服务端配色和 icon
 * - 否则使用本地 mipmap 资源
 */
@Composable
fun MainBottomBar(
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The collector is called without an initial value, so bottomThemeFlow must be a StateFlow.
    // Its current value, possibly null, is shown on first composition, and later values recompose
    // the bar while the lifecycle is at least STARTED.
    val bottomThemeState = InitDataHelper.bottomThemeFlow.collectAsStateWithLifecycle()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(62.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // Null means no server theme, and the branch below treats it the same as an unreadable
        // color.
        val bottomInfo: BottomInfo? = bottomThemeState.value

        // Both colors go through android.graphics.Color.parseColor, which throws
        // IllegalArgumentException for a string it cannot read. A malformed server color therefore
        // falls back to the local style.
        val colorNormal =
            bottomInfo?.let { runCatching { Color(parseColor(it.buttonDefaultColor)) }.getOrNull() }
        val colorSelected =
            bottomInfo?.let { runCatching { Color(parseColor(it.buttonSelectedColor)) }.getOrNull() }
        // All three checks are required. One bad string, e.g. buttonSelectedColor = "blue-ish",
        // makes colorSelected null, and the whole bar takes the local style even though bottomInfo
        // and its icons exist. Server and local tabs are therefore never mixed in one bar.
        if (bottomInfo != null && colorNormal != null && colorSelected != null) {
            // 使用服务端配色和 icon

            ServerTabItem(
                index = 0,
                selectedIndex = selectedIndex,
                colorNormal = colorNormal,
                colorSelected = colorSelected,
                iconSelected = bottomInfo.indexButtonSelectedIcon,
                iconNormal = bottomInfo.indexButtonDefaultIcon,
                onSelect = onSelect,
            )
            // 1 群聊
            ServerTabItem(
                index = 1,
                selectedIndex = selectedIndex,
                colorNormal = colorNormal,
                colorSelected = colorSelected,
                iconSelected = bottomInfo.serverButtonSelectedIcon,
                iconNormal = bottomInfo.serverButtonDefaultIcon,
                onSelect = onSelect,
            )
            // 2 休闲乐玩
            ServerTabItem(
                index = 2,
                selectedIndex = selectedIndex,
                colorNormal = colorNormal,
                colorSelected = colorSelected,
                iconSelected = bottomInfo.centerButtonSelectedIcon,
                iconNormal = bottomInfo.centerButtonIcon,
                onSelect = onSelect,
            )
            // 3 福利
            ServerTabItem(
                index = 3,
                selectedIndex = selectedIndex,
                colorNormal = colorNormal,
                colorSelected = colorSelected,
                iconSelected = bottomInfo.typeButtonSelectedIcon,
                iconNormal = bottomInfo.typeButtonDefaultIcon,
                onSelect = onSelect,
            )
            // Tab 4 takes its title from the else branch of getTabTitle, like any index above 3.
            ServerTabItem(
                index = 4,
                selectedIndex = selectedIndex,
                colorNormal = colorNormal,
                colorSelected = colorSelected,
                iconSelected = bottomInfo.serviceButtonSelectedIcon,
                iconNormal = bottomInfo.serviceButtonDefaultIcon,
                onSelect = onSelect,
            )
        } else {
            // 回退到本地默认样式
            DefaultTabItem(index = 0, selectedIndex = selectedIndex, onSelect = onSelect)
            DefaultTabItem(index = 1, selectedIndex = selectedIndex, onSelect = onSelect)
            DefaultTabItem(index = 2, selectedIndex = selectedIndex, onSelect = onSelect)
            DefaultTabItem(index = 3, selectedIndex = selectedIndex, onSelect = onSelect)
            DefaultTabItem(index = 4, selectedIndex = selectedIndex, onSelect = onSelect)
        }
    }
}

/**
 * Local-style tab: the icon comes from getTabIcon, and the title color comes from R.color.main
 * when selected or R.color.c6 otherwise.
 */
@Composable
private fun DefaultTabItem(
    index: Int,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
) {
    // If selectedIndex lies outside 0..4, e.g. -1, no tab is checked, and all five show their
    // normal icon and color.
    val isChecked = index == selectedIndex
    // The column fills the row's 62dp height. The click modifier gets !isChecked as its first
    // argument and calls onSelect with this tab's own index, not with selectedIndex.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(48.dp)
            .click(!isChecked) { onSelect(index) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding comes before size, so the icon stays 26dp and the 3dp gap is added below it,
        // taking 29dp of the column height.
        Image(
            painter = painterResource(id = getTabIcon(index, isChecked)),
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 3.dp)
                .size(26.dp),
        )
        Text(
            text = getTabTitle(index),
            color = colorResource(id = if (isChecked) R.color.main else R.color.c6),
            fontSize = 11.sp,
            fontWeight = if (isChecked) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

/**
 * Server-style tab: it has the same layout and click handling as DefaultTabItem, but the icon is
 * loaded from the theme's icon strings and the title uses the parsed theme colors.
 */
@Composable
private fun ServerTabItem(
    index: Int,
    selectedIndex: Int,
    colorNormal: Color,
    colorSelected: Color,
    iconSelected: String?,
    iconNormal: String?,
    onSelect: (Int) -> Unit,
) {
    val isChecked = index == selectedIndex
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(48.dp)
            .click(!isChecked) { onSelect(index) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the icon for the current state is passed to AsyncImage, so a change of selection
        // changes the model and the other image is loaded.
        val iconModel = if (isChecked) iconSelected else iconNormal
        AsyncImage(
            model = iconModel,
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = 3.dp)
                .size(26.dp),
        )
        Text(
            text = getTabTitle(index),
            color = if (isChecked) colorSelected else colorNormal,
            fontSize = 11.sp,
            fontWeight = if (isChecked) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

/**
 * Maps a tab index to its bundled mipmap, and the names ending in s are the selected variants. Any
 * index other than 0–3, e.g. 4 or 9, falls to the main_tab5 pair.
 */
private fun getTabIcon(index: Int, isCheck: Boolean): Int {
    return if (isCheck) {
        when (index) {
            0 -> R.mipmap.main_tab1s
            1 -> R.mipmap.main_tab_qunliaos
            2 -> R.mipmap.main_tab_xxlws
            3 -> R.mipmap.main_tab_fulis
            else -> R.mipmap.main_tab5s
        }
    } else {
        when (index) {
            0 -> R.mipmap.main_tab1
            1 -> R.mipmap.main_tab_qunliao
            2 -> R.mipmap.main_tab_xxlw
            3 -> R.mipmap.main_tab_fuli
            else -> R.mipmap.main_tab5
        }
    }
}

/**
 * Both tab kinds use this function. Indices 0–3 have their own strings, and any other index, e.g.
 * 4, gets R.string.code_68a82372.
 */
private fun getTabTitle(index: Int): String {
    return when (index) {
        0 -> I18nHelper.getStr(R.string.code_68a8236d)
        1 -> I18nHelper.getStr(R.string.qunliao)                // 群聊
        2 -> I18nHelper.getStr(R.string.xiuxianlewan)           // 休闲乐玩
        3 -> I18nHelper.getStr(R.string.fuli)                   // 福利
        else -> I18nHelper.getStr(R.string.code_68a82372)
    }
}
