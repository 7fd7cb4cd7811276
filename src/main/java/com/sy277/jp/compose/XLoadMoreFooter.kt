package com.sy277.jp.compose

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.StartOffset
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import lib.compose.R
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Default grey used by the footer text and loader. */
private val XLoadMoreColor = Color(0xFFB5B5B5)

/**
 * 8 balls placed around a centre, each dipping (fading and shrinking) in
 * sequence. Phase offsets are
 * (`[0, 120, 240, 360, 480, 600, 720, 780]` ms) and the colour honours the
 * value passed in (defaults to [XLoadMoreColor]).
 */
@Composable
fun BallSpinFadeLoader(
    modifier: Modifier = Modifier,
    color: Color = XLoadMoreColor,
) {
    // Each ball starts its dip later by its offset, so the dips travel around the ring. Must hold
    // eight entries, one per ball.
    val offsets = intArrayOf(0, 120, 240, 360, 480, 600, 720, 780)
    val transition = rememberInfiniteTransition(label = "BallSpinFadeLoader")
    // Each ball's dip goes 0 → 1 at 500 ms → back to 0 over 1000 ms.
    val alphas = List(8) { i ->
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 0f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    // Keyframes interpolate linearly, so the dip peaks at 500 ms and returns to 0
                    // at 1000 ms.
                    durationMillis = BSF_DURATION_MS
                    1f at 500
                },
                initialStartOffset = StartOffset(offsets[i]),
            ),
            label = "ballDip$i",
        )
    }

    Canvas(modifier = modifier) {
        val ballSize = size.minDimension / 10f
        // Subtracting one ball radius keeps every ball inside the canvas. At 22 dp the radius is
        // 2.2 dp and the orbit 8.8 dp, so the outer edge reaches exactly 11 dp, half the size.
        val orbitRadius = size.minDimension / 2f - ballSize
        val cx = size.width / 2f
        val cy = size.height / 2f
        alphas.forEachIndexed { i, anim ->
            val theta = i * (PI / 4).toFloat()
            val ox = cx + orbitRadius * cos(theta.toDouble()).toFloat()
            val oy = cy + orbitRadius * sin(theta.toDouble()).toFloat()
            // At the peak of a dip (value 1), alpha falls to 0.302 and the radius to 0.4 of
            // ballSize. At rest, both are full.
            drawCircle(
                color = color.copy(alpha = 1f - anim.value * 0.698f),
                radius = ballSize * (1f - 0.6f * anim.value),
                center = Offset(ox, oy),
            )
        }
    }
}

/**
 * Footer for a paged list: shows the loader with [loadingText] while more
 * items are loading, or [noMoreText] once there is nothing left to load.
 */
@Composable
fun XLoadMoreFooter(
    isLoadingMore: Boolean,
    hasMore: Boolean,
    modifier: Modifier = Modifier,
    showNoMore: Boolean = true,
    loadingText: String = stringResource(R.string.xc_loading),
    noMoreText: String = stringResource(R.string.xc_load_complete),
    color: Color = XLoadMoreColor,
    height: Dp = 48.dp,
) {
    // Draws nothing, with no reserved height, unless loading or showing the no-more text. Loading
    // wins even when hasMore is false.
    if (!isLoadingMore && (hasMore || showNoMore.not())) {
        // Idle with more pages to come, or the no-more text is hidden.
        return
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (isLoadingMore) {
            BallSpinFadeLoader(
                modifier = Modifier.size(22.dp),
                color = color,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Text(
                text = loadingText,
                color = color,
                fontSize = 13.sp,
            )
        } else {
            Text(
                text = noMoreText,
                color = color,
                fontSize = 13.sp,
            )
        }
    }
}

private const val BSF_DURATION_MS = 1000
