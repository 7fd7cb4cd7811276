/*
 * Shows a full-screen splash image with a countdown skip button and reports, through one callback,
 * how the splash ended. The view model owns both pieces of state: `cdt` holds the remaining
 * seconds and `splashImg` holds the loaded splash data. On first composition, the data request is
 * started before the countdown. The splash ends in one of three ways: the countdown reaching zero
 * or the skip button report null, and tapping the image reports the current splash data.
 */
package com.sy277.app.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.sy277.app.R
import com.sy277.jp.ext.click
import com.sy277.v28.ui.AdaptTheme

/**
 * 开屏界面
 *
 * @param onSplashComplete 开屏结束回调
 */
@Composable
fun SplashScreen(
    splashImageResId: Int,
    onSplashComplete: (splashData: SplashDataKt?) -> Unit, // 非空为点击了开屏图
) {
    val vm: SplashVM = viewModel()

    // Both are state holders read inside composition, so any change to their values recomposes the
    // image and the label.
    val cdt = remember { vm.cdt }
    val splashImg = remember { vm.splashImg }

    LaunchedEffect(Unit) {
        vm.getSplashData()
        // 开始倒计时
        vm.startCountDown()
    }

    // Keyed on the count, so this effect reruns at every tick; once the count is at or below zero,
    // it ends the splash with null.
    LaunchedEffect(cdt.intValue) {
        if (cdt.intValue <= 0) {
            onSplashComplete(null)
        }
    }

    AdaptTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // The bundled resource covers loading, load failure and a missing model, so the screen
            // is never blank before the data arrives.
            AsyncImage(
                model = splashImg.value?.pic ?: "",
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .fillMaxSize()
                    .click {
                        // If the image is tapped before any data has loaded, this passes null, the
                        // same as a skip.
                        onSplashComplete(splashImg.value)
                        vm.resetCdt()
                    },
                placeholder = painterResource(splashImageResId),
                error = painterResource(splashImageResId),
                fallback= painterResource(splashImageResId)
            )

            // The text is the string resource followed by the seconds left, so a count of 3 ends
            // in "3s". The outer padding applies before the background, so it acts as a margin,
            // and the inner padding sits inside the tappable pill.
            Text(
                text = "${stringResource(R.string.tiaoguokong)}${cdt.intValue}s",
                color = Color.White,
                fontSize = 13.sp,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .statusBarsPadding()
                    .padding(top = 16.dp, end = 16.dp)
                    .background(
                        color = Color(0x70000000),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .click(cdt.intValue > 0) {
                        //跳过
                        onSplashComplete(null)
                        vm.resetCdt()
                    }
                    .padding(horizontal = 14.dp, vertical = 8.dp)
            )
        }
    }
}
