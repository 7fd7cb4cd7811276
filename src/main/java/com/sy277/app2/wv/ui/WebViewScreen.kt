package com.sy277.app2.wv.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LifecycleResumeEffect

/**
 * A web page inside a Compose screen (the main screen's chat, mini-game and web tabs): the page
 * of [webUrl] in a WebView of the pool, with the JS bridge and the user's session as the browser
 * gives them. A new URL loads a new page; a blank one shows nothing.
 */
@Composable
fun WebViewScreen(webUrl: String, modifier: Modifier = Modifier) {
    if (webUrl.isBlank()) return
    val activity = LocalContext.current.findActivity() ?: return
    key(webUrl) {
        val core = remember { WebXCore().apply { bind(activity, null, webUrl) } }
        DisposableEffect(core) {
            onDispose { core.onDestroy() }
        }
        LifecycleResumeEffect(core) {
            core.onResume()
            core.freshUser()
            onPauseOrDispose { core.onPause() }
        }
        AndroidView(
            factory = { context ->
                FrameLayout(context).apply {
                    core.wv?.let {
                        addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        core.doWebViewInit()
                    }
                }
            },
            modifier = modifier
        )
    }
}

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
