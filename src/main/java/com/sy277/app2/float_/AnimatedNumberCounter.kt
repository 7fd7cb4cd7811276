/*
 * Shows a float that animates toward each new target value and prints it with a fixed number of
 * decimals. The animation length grows with the gap between the remembered start value and the
 * target, clamped between the minimum and maximum durations. When the target changes, the current
 * animated value is stored as the new start, so the next duration reflects the distance still left
 * to travel.
 */
package com.sy277.app2.float_

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlin.math.abs

/**
 * 可自定义样式的动画数字计数器组件
 *
 * @param targetValue 目标数值
 * @param modifier Modifier
 * @param textStyle 文本样式
 * @param decimalPlaces 小数位数
 * @param minDuration 最小动画时长
 * @param maxDuration 最大动画时长
 * @param durationPerUnit 每个单位的动画时长
 */
@Composable
fun AnimatedNumberCounter(
    targetValue: Float,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle(
        color = Color(0xFFF81E5B),
        fontSize = 9.sp,
        fontWeight = FontWeight.W500
    ),
    decimalPlaces: Int = 2,
    minDuration: Int = 500,
    maxDuration: Int = 3000,
    durationPerUnit: Int = 20
) {
    val currentValue = remember { mutableStateOf(0f) }
    // With the defaults, going from 0 to 100 gives 100 × 20 = 2000 ms. Going from 0 to 10 gives
    // 200 ms, which is raised to 500. Going from 0 to 500 gives 10000 ms, which is capped at 3000.
    val animationDuration = remember(currentValue.value, targetValue) {
        (abs(targetValue - currentValue.value) * durationPerUnit)
            .toInt()
            .coerceIn(minDuration, maxDuration)
    }

    val animatedValue by animateFloatAsState(
        targetValue = targetValue,
        animationSpec = tween(
            durationMillis = animationDuration,
            easing = FastOutSlowInEasing
        ),
        label = "NumberAnimation"
    )

    // 目标值变化时，记录当前动画值作为新的起点
    LaunchedEffect(targetValue) {
        currentValue.value = animatedValue
    }

    // 格式化数字
    val formattedText = remember(animatedValue, decimalPlaces) {
        // The pattern is built from decimalPlaces, so 2 gives "%.2f" and 3.14159 shows as "3.14".
        // String.format uses the default locale for the decimal separator.
        String.format("%.${decimalPlaces}f", animatedValue)
    }

    Text(
        text = formattedText,
        modifier = modifier,
        style = textStyle
    )
}
