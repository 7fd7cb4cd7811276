/*
 * Compose helpers: a shared text style, three throttled click modifiers and a round network avatar
 * loaded through Glide. Each click modifier keeps the time of its last accepted click in
 * remembered state and lets a click through only once the delay has passed since then. It records
 * the new time after the handler runs. The avatar chooses a decode format from the URL suffix.
 */
package com.sy277.jp.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.DecodeFormat

/**
 * Turning off font padding drops the extra space above and below the glyphs, so text bounds sit
 * tighter.
 */
val textStyle: TextStyle = TextStyle(
    platformStyle = PlatformTextStyle(
        includeFontPadding = false
    )
)

/** Click without indication that ignores repeated clicks within 800 ms. */
@Composable
fun Modifier.click(
    onClick: () -> Unit
): Modifier = composed {
    // Starts at 0, so the first click always passes the check.
    val time = remember {
        mutableLongStateOf(0)
    }
    clickable(
        interactionSource = null,
        indication = null,
        onClick = remember(onClick) {
            {
                val currentTime = System.currentTimeMillis()
                val delay = 800L
                // With a last click at 10000 ms, a tap at 10500 gives 9700 and is dropped, while a
                // tap at 10800 gives 10000 and passes.
                if (currentTime - delay >= time.longValue) {
                    onClick()
                    time.longValue = currentTime
                }
            }
        }
    )
}

/**
 * Same throttle as above; while enabled is false, clickable ignores taps and the stored time stays
 * unchanged.
 */
@Composable
fun Modifier.click(
    enabled: Boolean,
    onClick: () -> Unit
): Modifier = composed {
    val time = remember {
        mutableLongStateOf(0)
    }
    clickable(
        interactionSource = null,
        indication = null,
        enabled = enabled,
        onClick = remember(onClick) {
            {
                val currentTime = System.currentTimeMillis()
                val delay = 800L
                if (currentTime - delay >= time.longValue) {
                    onClick()
                    time.longValue = currentTime
                }
            }
        }
    )
}

@Composable
fun Modifier.click(
    mills: Long,
    enabled: Boolean,
    onClick: () -> Unit
): Modifier = composed {
    // This remember has no keys, so the last click time survives a change of mills, while the
    // click lambda is rebuilt for a new mills or onClick.
    val time = remember {
        mutableLongStateOf(0)
    }
    clickable(
        interactionSource = null,
        indication = null,
        enabled = enabled,
        onClick = remember(mills, onClick) {
            {
                val currentTime = System.currentTimeMillis()
                val delay = mills
                if (currentTime - delay >= time.longValue) {
                    onClick()
                    time.longValue = currentTime
                }
            }
        }
    )
}

@Composable
fun NetUserIcon(
    modifier: Modifier,
    url: String,
    size: Int
) {
    GlideImage(
        url,
        contentDescription = null,
        modifier = modifier
            .size(size.dp)
            .clip(CircleShape),
        requestBuilderTransform = remember(url) {
            {
                // GIF URLs decode as ARGB_8888; all others prefer RGB_565, which has no alpha and
                // uses half the memory per pixel.
                if (url.endsWith(".gif")) {
                    it.format(DecodeFormat.PREFER_ARGB_8888)
                } else {
                    it.format(DecodeFormat.PREFER_RGB_565)
                }
            }
        }
    )
}
