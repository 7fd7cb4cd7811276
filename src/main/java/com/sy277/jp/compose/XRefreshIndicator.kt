/*
 * Draws a custom pull-to-refresh header and a wrapper that plugs it into Material3's
 * PullToRefreshBox, remembering when each list last finished refreshing. XPullToRefreshBox hands
 * its state and isRefreshing to XRefreshIndicator, which slides with state.distanceFraction and
 * shows either a flipping arrow or a spinner. Each true-to-false change of isRefreshing is stored
 * per refreshKey in a private SharedPreferences file. friendlyRefreshTime turns that stored
 * timestamp into a relative or dated label. When pushContent is set, the content is shifted down
 * along with the pull.
 */
package com.sy277.jp.compose

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit
import com.sy277.jp.c3
import com.sy277.jp.c9
import lib.compose.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 下拉刷新头：白色背景 + 深色文字 + 左箭头/右时间，刷新中显示旋转指示器。
 */
@Composable
fun BoxScope.XRefreshIndicator(
    state: PullToRefreshState,
    isRefreshing: Boolean,
    modifier: Modifier = Modifier,
    refreshKey: String = "default",
    height: Dp = 64.dp,
    maxDistance: Dp = PullToRefreshDefaults.PositionalThreshold,
    containerColor: Color = Color.White,
    contentColor: Color = c3,
    timeColor: Color = c9,
) {
    val context = LocalContext.current.applicationContext
    val density = LocalDensity.current
    // Both pixel sizes are recomputed only when the density or the Dp value changes, and they
    // drive the translation and the background painting below.
    val indicatorHeightPx = remember(density, height) { with(density) { height.toPx() } }
    val maxDistancePx = remember(density, maxDistance) { with(density) { maxDistance.toPx() } }
    // Loaded once per refreshKey, and 0 (the default for a key never stored) hides the last-update
    // line further down.
    var lastRefreshTime by remember(refreshKey) {
        mutableLongStateOf(xRefreshTimePref(context).getLong(refreshKey, 0L))
    }
    // Keeps the previous isRefreshing so that only the true-to-false edge counts as a finished
    // refresh, and starts false again for each new key.
    var wasRefreshing by remember(refreshKey) { mutableStateOf(false) }

    // Runs on every change of isRefreshing. Because wasRefreshing starts false, a first
    // composition that is already refreshing writes nothing, and the time is recorded only when
    // that refresh ends.
    LaunchedEffect(refreshKey, isRefreshing) {
        if (wasRefreshing && !isRefreshing) {
            val now = System.currentTimeMillis()
            // The time is saved to prefs first and then pushed into state, so the label updates
            // right away and also survives recomposition from scratch.
            xRefreshTimePref(context).edit { putLong(refreshKey, now) }
            lastRefreshTime = now
        }
        wasRefreshing = isRefreshing
    }

    // 0 when at rest, 1 at the positional threshold, and above 1 when the user pulls past it.
    val threshold = state.distanceFraction
    val arrowRotation by animateFloatAsState(
        targetValue = if (threshold >= 1f) 180f else 0f,
        label = "XRefreshArrow"
    )
    // The refreshing state wins over the release hint, even while the fraction is still at or
    // above 1.
    val statusText = when {
        isRefreshing -> stringResource(R.string.xc_refreshing)
        threshold >= 1f -> stringResource(R.string.xc_release_refresh)
        else -> stringResource(R.string.xc_pull_refresh)
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .align(Alignment.TopCenter)
            .graphicsLayer {
                // The header starts fully hidden above the top and follows the finger. For
                // example, with a height of 64px, maxDistance of 80px and a fraction of 0.5, the
                // translation is 40 - 64 = -24, so 24px is still hidden.
                translationY = (threshold * maxDistancePx) - indicatorHeightPx
            }
            .drawBehind {
                // Paints the container color from 2 x maxDistance above the header down to its
                // bottom, so pulling past the threshold shows colour above the header rather than
                // a gap.
                drawRect(
                    color = containerColor,
                    topLeft = Offset(0f, -maxDistancePx * 2f),
                    size = Size(size.width, size.height + (maxDistancePx * 2f))
                )
            },
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 28dp slot, so swapping the 20dp arrow for the 18dp spinner does not move the
            // text.
            Box(
                modifier = Modifier.size(28.dp),
                contentAlignment = Alignment.Center
            ) {
                if (isRefreshing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                        color = contentColor
                    )
                } else {
                    XRefreshArrow(
                        rotation = arrowRotation,
                        color = contentColor,
                        modifier = Modifier.size(20.dp)
                    )
                }
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = statusText,
                    color = contentColor,
                    fontSize = 13.sp
                )
                // Empty when nothing has been stored yet, and in that case both the spacer and the
                // second line are skipped.
                val updateText = if (lastRefreshTime > 0) {
                    stringResource(R.string.xc_last_update, friendlyRefreshTime(lastRefreshTime))
                } else ""
                if (updateText.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(3.dp))
                    Text(
                        text = updateText,
                        color = timeColor,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}

@Composable
fun XPullToRefreshBox(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshKey: String = "default",
    state: PullToRefreshState = rememberPullToRefreshState(),
    indicatorHeight: Dp = 64.dp,
    indicatorColor: Color = Color.White,
    pushContent: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    val density = LocalDensity.current
    val maxDistance = PullToRefreshDefaults.PositionalThreshold
    val maxDistancePx = remember(density, maxDistance) {
        with(density) { maxDistance.toPx() }
    }
    // clipToBounds stops the header, which is translated above the top edge, from drawing outside
    // this box.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier.clipToBounds(),
        state = state,
        indicator = {
            XRefreshIndicator(
                state = state,
                isRefreshing = isRefreshing,
                refreshKey = refreshKey,
                height = indicatorHeight,
                maxDistance = maxDistance,
                containerColor = indicatorColor
            )
        }
    ) {
        if (pushContent) {
            Box(
                modifier = Modifier.graphicsLayer {
                    // Capped at 1, so the content stops at the threshold distance while the header
                    // keeps following an over-pull.
                    val progress = state.distanceFraction.coerceAtMost(1f)
                    translationY = progress * maxDistancePx
                },
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        } else {
            content()
        }
    }
}

/**
 * Draws a downward arrow (a shaft plus two head strokes meeting at its bottom), and the rotation
 * flips it to point up.
 */
@Composable
private fun XRefreshArrow(
    rotation: Float,
    color: Color,
    modifier: Modifier = Modifier
) {
    Canvas(
        modifier = modifier
            .rotate(rotation)
    ) {
        // Every measure is a fraction of the canvas. For a 20px square, the stroke is 2, the shaft
        // runs from y 1.2 to 18.8, and the head strokes start 6.4 to each side at y 11.6.
        val stroke = size.width * 0.1f
        val centerX = size.width / 2f
        val top = size.height * 0.06f
        val bottom = size.height * 0.94f
        val headLen = size.height * 0.36f
        val headSpread = size.width * 0.32f

        drawLine(color, Offset(centerX, top), Offset(centerX, bottom), stroke, cap = StrokeCap.Round)
        drawLine(color, Offset(centerX - headSpread, bottom - headLen), Offset(centerX, bottom), stroke, cap = StrokeCap.Round)
        drawLine(color, Offset(centerX + headSpread, bottom - headLen), Offset(centerX, bottom), stroke, cap = StrokeCap.Round)
    }
}

/**
 * Marked Composable because it reads string resources. The branches are tried in order, from
 * newest to oldest.
 */
@Composable
fun friendlyRefreshTime(timeMillis: Long, now: Long = System.currentTimeMillis()): String {
    val time = timeMillis
    // 0 or a negative value means no refresh has been recorded, and it yields an empty label.
    if (time <= 0L) return ""
    // A timestamp later than now gives a negative diff, which falls into the just-now branch.
    val diff = now - time
    return when {
        diff < 60_000L -> stringResource(R.string.xc_just_now)
        // Integer division rounds down, so 3,599,999 ms shows as 59 minutes.
        diff < 3_600_000L ->
            stringResource(R.string.xc_minutes_ago, diff / 60_000L)
        // Hours are shown only within the same calendar day. A refresh at 23:30 seen at 01:00 the
        // next day fails this check and falls through to the yesterday branch.
        diff < 86_400_000L && isSameDay(time, now) ->
            stringResource(R.string.xc_hours_ago, diff / 3_600_000L)
        isSameDay(time, now) ->
            stringResource(R.string.xc_today, formatRefreshTime("HH:mm", time))
        // "Yesterday" is tested by moving now back by exactly 24 hours and comparing calendar
        // days.
        isSameDay(time, now - 86_400_000L) ->
            stringResource(R.string.xc_yesterday, formatRefreshTime("HH:mm", time))
        isSameYear(time, now) ->
            formatRefreshTime("MM-dd HH:mm", time)
        else ->
            formatRefreshTime("yyyy-MM-dd HH:mm", time)
    }
}

/**
 * Builds a new formatter on each call, using the default locale and time zone.
 */
private fun formatRefreshTime(pattern: String, time: Long): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

/**
 * Both timestamps are read in the default time zone, and the year is compared as well because the
 * day of the year alone repeats every year.
 */
private fun isSameDay(a: Long, b: Long): Boolean {
    val ca = Calendar.getInstance().apply { timeInMillis = a }
    val cb = Calendar.getInstance().apply { timeInMillis = b }
    return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) &&
        ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR)
}

private fun isSameYear(a: Long, b: Long): Boolean {
    val ca = Calendar.getInstance().apply { timeInMillis = a }
    val cb = Calendar.getInstance().apply { timeInMillis = b }
    return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
}

/**
 * One shared file holds the last-refresh millis for every refreshKey, with each key as its own
 * long entry.
 */
private fun xRefreshTimePref(context: Context): SharedPreferences =
    context.getSharedPreferences("x_refresh_time", Context.MODE_PRIVATE)
