package com.sy277.app2.jp.pages.game.sw

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.jp.compounent.T5
import com.sy277.jp.c6
import com.sy277.jp.cff4f5b
import com.sy277.jp.ext.click
import com.sy277.jp.white

@Composable
fun CenterBox(
    modifier: Modifier = Modifier,
    color: Color = white,
    radius: Int = 0,
    child: @Composable () -> Unit
) {
    // Fills all space the parent allows and centers the child on both axes; the background uses
    // corners of radius dp, so the default 0 gives square corners.
    Row(
        modifier = modifier
            .fillMaxSize()
            .background(color, RoundedCornerShape(radius.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        child()
    }

}

@Composable
fun ItemTab(
    modifier: Modifier,
    txt: String, isSelect: Boolean,
    cb: () -> Unit,
) {
    // A selected tab is not clickable.
    CenterBox(
        modifier = modifier
            .fillMaxHeight()
            .click(!isSelect) { cb() }
    ) {
        // Both states use the same font size, so selecting a tab changes only the component and
        // color, not the text size.
        if (isSelect) {
            T5(text = txt, fontSize = 15.5f, color = cff4f5b)
        } else {
            T(text = txt, fontSize = 15.5f, color = c6)
        }
    }
}
