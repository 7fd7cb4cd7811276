/*
 * Draws a 60dp floating image that the user can drag inside the full-size container. After each
 * drag it snaps to the nearer side edge, and it saves that edge and its vertical position in MMKV
 * so it comes back in the same spot. Position lives in remembered Compose state that the drag
 * handler updates. A tap wakes and then clicks. A drag wakes when it starts and clicks at its end
 * only if it barely moved. While sleeping, the image is drawn half off its docked edge.
 */
package com.sy277.app.core.view.main

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.tencent.mmkv.MMKV
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 可拖拽悬浮按钮
 */
@Composable
fun DragFloatView(
    bitmap: Bitmap?,
    visible: Boolean,
    sleeping: Boolean,
    onClick: () -> Unit,
    onWake: () -> Unit,
    modifier: Modifier = Modifier
) {
    if (!visible || bitmap == null) return
    val mmkv = remember { MMKV.defaultMMKV() }
    val density = LocalDensity.current
    // Button width and height in pixels, used for all clamping and snapping; at density 3 this is
    // 180px.
    val sizePx = with(density) { 60.dp.toPx() }
    // Updated-state holders let the long-lived pointerInput coroutines call the latest lambdas
    // without restarting gesture detection.
    val currentOnClick = rememberUpdatedState(onClick)
    val currentOnWake = rememberUpdatedState(onWake)

    BoxWithConstraints(modifier.fillMaxSize()) {
        val containerWidth = constraints.maxWidth.toFloat()
        val containerHeight = constraints.maxHeight.toFloat()

        // Shares its key with the encode in onDragEnd; defaults to the right edge.
        val alignRight = remember { mutableStateOf(mmkv.decodeBool("DRAGVIEW_ALIGN_RIGHT1", true)) }
        // The default centres the button at 3/5 of the height: height 2000 and size 180 give 1200
        // - 90 = 1110. It is remembered without keys, so only the first measured height counts.
        val initialY = remember {
            mutableIntStateOf(
                mmkv.decodeInt(
                    "DRAGVIEW_POSITION_TOP1",
                    (3f * containerHeight / 5f - sizePx / 2f).roundToInt()
                )
            )
        }

        // X is never stored; it is derived from the edge: 0 on the left, width minus size on the
        // right.
        val posX = remember { mutableFloatStateOf(if (alignRight.value) containerWidth - sizePx else 0f) }
        val posY = remember { mutableFloatStateOf(initialY.intValue.toFloat()) }

        // While sleeping the button is half hidden behind the edge it is docked to
        val actualX = if (sleeping && alignRight.value) {
            // With width 1080 and size 180 this gives 990, leaving 90px visible.
            containerWidth - sizePx / 2f
        } else if (sleeping) {
            -sizePx / 2f
        } else posX.floatValue

        // The lambda form reads posY at layout time, so dragging vertically does not recompose.
        // Keying on actualX rebuilds it when X changes.
        val offset: Density.() -> IntOffset = remember(actualX) {
            {
                IntOffset(
                    actualX.roundToInt(),
                    posY.floatValue.roundToInt()
                )
            }
        }

        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .offset(offset)
                .size(60.dp)
                .pointerInput(Unit) {
                    detectTapGestures(onTap = { currentOnWake.value(); currentOnClick.value() })
                }
                .pointerInput(containerWidth, containerHeight, sizePx) {
                    var totalX = 0f
                    var totalY = 0f
                    // onDrag clamps the button inside the container. onDragEnd picks the edge by
                    // comparing the button centre with half the width: with width 1080, size 180
                    // and posX 400, the centre is 490, which is below 540, so it snaps left to 0.
                    // Movement under 10px on both axes also counts as a click.
                    detectDragGestures(
                        onDragStart = { totalX = 0f; totalY = 0f; currentOnWake.value() },
                        onDragEnd = {
                            alignRight.value = posX.floatValue + sizePx / 2f >= containerWidth / 2f
                            posX.floatValue = if (alignRight.value) containerWidth - sizePx else 0f
                            mmkv.encode("DRAGVIEW_ALIGN_RIGHT1", alignRight.value)
                            mmkv.encode("DRAGVIEW_POSITION_TOP1", posY.floatValue.roundToInt())
                            if (abs(totalX) < 10 && abs(totalY) < 10) currentOnClick.value()
                        },
                        onDrag = { _, delta ->
                            totalX += delta.x
                            totalY += delta.y
                            posX.floatValue = (posX.floatValue + delta.x).coerceIn(0f, containerWidth - sizePx)
                            posY.floatValue = (posY.floatValue + delta.y).coerceIn(0f, containerHeight - sizePx)
                        }
                    )
                },
            contentScale = ContentScale.Crop
        )

    }
}
