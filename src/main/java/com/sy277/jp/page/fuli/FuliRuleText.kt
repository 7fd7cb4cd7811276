package com.sy277.jp.page.fuli

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

internal val centerColor = Color(0xFFF9B82D)
internal val vipRowEndColor2 = Color(0xFFFF9030)
internal val vipRowEndColor = Color(0xFFFF6831)

/** The sign rule dialog's text: its size in sp as a plain number. */
@Composable
internal fun Text(
    text: String,
    color: Color,
    textSize: Float,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
) = androidx.compose.material3.Text(text, modifier, color, fontSize = textSize.sp, textAlign = textAlign)

/** Paints the content with a horizontal gradient of the colours. */
internal fun Modifier.textGradient(colors: List<Color>): Modifier =
    graphicsLayer(alpha = 0.99f).drawWithCache {
        val brush = Brush.horizontalGradient(colors)
        onDrawWithContent {
            drawContent()
            drawRect(brush, blendMode = BlendMode.SrcAtop)
        }
    }
