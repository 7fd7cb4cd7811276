/*
 * Shows a WebView loaded with the URL held in InitDataHelper.xiuxianlewan, passing each new value
 * to WebViewScreen.
 */
package com.sy277.app.core.view.main

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sy277.app.core.data.repository.splash.InitDataHelper
import com.sy277.app2.wv.ui.WebViewScreen

/**
 * 小游戏内嵌WebView屏幕
 */
@Composable
fun MiniGameWebScreen(
    activity: Activity,
    modifier: Modifier = Modifier
) {
    // Collects only while the lifecycle is at least STARTED.
    val url by InitDataHelper.xiuxianlewan.collectAsStateWithLifecycle()

    WebViewScreen(
        webUrl = url,
        modifier = modifier
    )
}
