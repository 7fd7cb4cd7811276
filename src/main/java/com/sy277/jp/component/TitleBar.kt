/*
 * Draws the app's 48dp title bars. TitleBar and DarkTitleBar each pass a background colour, a text
 * colour and a back-arrow image to the private Bar, which stacks the arrow, the title and an
 * actions row in one Box. TitleBar always passes an empty actions block. DarkTitleBar uses
 * onNavigation when it is given and falls back to leftClick otherwise.
 */
package com.sy277.jp.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import com.sy277.app.R
import com.sy277.jp.Black1
import com.sy277.jp.C3
import com.sy277.jp.White
import com.sy277.jp.ext.click

/** A white bar with a back arrow (calling [onBack]) and [title] in the middle. */
@Composable
fun TitleBar(title: String, onBack: () -> Unit) = Bar(title, White, C3, R.mipmap.back_black, onBack) {}

/**
 * The dark bar: back arrow ([leftClick], or [onNavigation] where that is what the caller names),
 * [title] in the middle and [actions] at the end.
 */
@Composable
fun DarkTitleBar(
    title: String,
    leftClick: () -> Unit = {},
    onNavigation: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) = Bar(title, Black1, White, R.mipmap.back_white, onNavigation ?: leftClick, actions)

/**
 * A full-width 48dp Box whose children are each aligned on their own, so the arrow, title and
 * actions overlap instead of pushing each other aside.
 */
@Composable
private fun Bar(
    title: String, background: androidx.compose.ui.graphics.Color, color: androidx.compose.ui.graphics.Color,
    back: Int, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit,
) = Box(Modifier.fillMaxWidth().height(48.dp).background(background)) {
    // The click modifier comes after padding and size, so the tap area is only the 24dp image, set
    // 12dp in from the start.
    Image(
        painterResource(back), null,
        Modifier.align(Alignment.CenterStart).padding(start = 12.dp).size(24.dp).click(onBack)
    )
    // Centred on the whole bar's width, whatever the arrow and actions take up, and kept to one
    // line.
    Text(title, Modifier.align(Alignment.Center), color = color, fontSize = 17.sp, fontWeight = FontWeight.Medium, maxLines = 1)
    // The caller's actions sit in a row at the end, vertically centred. An empty block leaves
    // nothing there.
    Row(Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically, content = actions)
}
