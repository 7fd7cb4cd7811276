/*
 * Wraps Compose content in a MaterialTheme whose color roles are mostly set to cAlpha, with
 * primary and secondary set to cMain, and swaps in a density fitted to a 360-wide design.
 */
package com.sy277.v28.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.unit.Density
import com.sy277.jp.cAlpha
import com.sy277.jp.cMain

@Composable
fun AdaptTheme(
    content:@Composable ()->Unit
) {
    val configuration = LocalDensity.current
    val fontScale = configuration.fontScale //系统字体比
    val displayMetrics = LocalResources.current.displayMetrics
    // The new density is widthPixels / 360, so a 1080 px wide screen gives 3.0 and 360.dp spans
    // the full width, while the system font scale is passed through unchanged.
    val widthPixels = displayMetrics.widthPixels
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(background = cAlpha, primary = cMain, secondary = cMain, surface = cAlpha, error = cAlpha, onPrimary = cAlpha, onSecondary = cAlpha, onBackground = cAlpha, onSurface = cAlpha, onError = cAlpha),
        content = {
            // 以 360 为设计宽度，按屏幕宽度计算密度
            CompositionLocalProvider(
                LocalDensity provides Density(
                    widthPixels / 360f,
                    fontScale
                )
            ) {
                content()
            }
        }
    )
}
