/*
 * Draws a spinner of twelve rounded spokes on a Canvas. A step animates from 0 to 12 once a second
 * and picks the leading spoke, and each spoke fades by how far it trails that lead.
 */
package com.sy277.sdk

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Twelve spokes round a centre, the brightest one going round once a second. */
@Composable
fun iOSStyleLoadingIndicator(size: Dp = 36.dp, color: Color = Color.White) {
    // LinearEasing moves the lead at an even pace. Restart jumps from 12 back to 0, which looks
    // seamless because a lead of 12 gives the same ages as 0.
    val step by rememberInfiniteTransition(label = "spinner").animateFloat(
        0f, 12f, infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart), label = "step"
    )
    Canvas(Modifier.size(size)) {
        val r = this.size.minDimension / 2
        val lead = step.toInt()
        for (i in 0 until 12) {
            // Age counts the spokes behind the lead, wrapping round. With lead 2 and i 5, age is
            // (2−5+12)%12 = 9 and alpha is 1−9/12×0.85 ≈ 0.36. The lead gets alpha 1 and age 11
            // about 0.22.
            val age = (lead - i + 12) % 12
            // Each spoke is the same vertical line, from 45% to 100% of the radius above the
            // centre, turned 30° further about the centre.
            rotate(i * 30f) {
                drawLine(
                    color.copy(alpha = 1f - age / 12f * 0.85f),
                    Offset(center.x, center.y - r * 0.45f), Offset(center.x, center.y - r),
                    strokeWidth = r * 0.16f, cap = StrokeCap.Round
                )
            }
        }
    }
}
