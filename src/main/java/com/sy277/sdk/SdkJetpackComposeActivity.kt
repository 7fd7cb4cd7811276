/*
 * Shows one Compose screen, chosen by an integer route in the launching Intent, under a white top
 * bar with a back icon and a centred title. The companion's launch puts the route and title into
 * the Intent. onCreate reads them and closes the activity if the route is missing or negative;
 * otherwise it enables edge-to-edge drawing and sets the content. Inside the theme, a one-time
 * effect reapplies the system bar styles, then a column stacks the top bar above the routed
 * screen.
 */
package com.sy277.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.sy277.app.R
import com.sy277.app2.jp.pages.NoneScreen
import com.sy277.app2.jp.pages.flk.FlkScreen
import com.sy277.app2.jp.pages.smrz.SmrzScreen
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.page.fuli.Fuli2Screen
import com.sy277.v28.ui.AdaptTheme

/**
 * 游戏 SDK 内无 Fragment 的 Jetpack Compose 承载页：沉浸式状态栏、白色顶栏。
 * 通过 [launch] 传入路由常量与标题。
 */
class SdkJetpackComposeActivity : ComponentActivity() {

    /**
     * Returned by both detectDarkMode lambdas below; SystemBarStyle.auto uses it to pick the dark
     * or light variant of each style.
     */
    private var dark = false
    /**
     * Light navigation-bar scrim: white at alpha 0xe6, so nearly opaque.
     */
    private val lightScrim = android.graphics.Color.argb(0xe6, 0xff, 0xff, 0xff)
    /**
     * Dark navigation-bar scrim: dark grey at alpha 0x80, so about half transparent.
     */
    private val darkScrim = android.graphics.Color.argb(0x80, 0x1b, 0x1b, 0x1b)

    override fun attachBaseContext(newBase: Context) {
        // Resources for this activity come from the context that I18nHelper.onAttach returns, not
        // from newBase directly.
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // A missing extra gives the default -1, so both a missing and a negative route end the
        // activity before any content is set.
        val route = intent.getIntExtra(EXTRA_ROUTE, -1)
        if (route < 0) {
            finish()
            return
        }
        // A missing title becomes an empty string, which leaves the top bar text blank.
        val title = intent.getStringExtra(EXTRA_TITLE).orEmpty()

        enableEdgeToEdge()
        // Content draws under the system bars, so the top bar applies statusBarsPadding itself to
        // stay below the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AdaptTheme {
                // 在 composition 中重新应用状态栏与导航栏样式
                DisposableEffect(Unit) {
                    // Keyed on Unit, so this runs once, on first composition: the status bar is
                    // made fully transparent and the navigation bar gets the scrim colours.
                    val windowStyles = SystemBarStyle.auto(
                        android.graphics.Color.TRANSPARENT,
                        android.graphics.Color.TRANSPARENT,
                    ) { dark }
                    val detailStyles = SystemBarStyle.auto(lightScrim, darkScrim) { dark }
                    this@SdkJetpackComposeActivity.enableEdgeToEdge(
                        statusBarStyle = windowStyles,
                        navigationBarStyle = detailStyles,
                    )
                    // Nothing is undone when the effect leaves composition.
                    onDispose { }
                }

                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The back icon finishes this activity.
                    SdkTopBar(title = title) { finish() }
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Route 9 shows SmrzScreen, 1 shows FlkScreen and 7 shows Fuli2Screen; any
                        // other non-negative value, such as 3, falls to NoneScreen.
                        when (route) {
                            9 -> SmrzScreen()
                            1 -> FlkScreen()
                            7 -> Fuli2Screen(
                                true,
                                false,
                            )
                            else -> NoneScreen()
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun SdkTopBar(title: String, onBack: () -> Unit) {
        // Padding comes before height and background, so the white 48dp bar sits below the
        // status-bar inset, and the area behind the status bar stays transparent.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(48.dp)
                .background(Color.White),
            contentAlignment = Alignment.TopStart,
        ) {
            // Size and clickable come before padding, so the whole 48dp square is tappable while
            // the icon fits inside 48 − 2×14 = 20dp.
            Image(
                painter = painterResource(id = R.mipmap.back_black),
                contentDescription = null,
                modifier = Modifier
                    .size(48.dp)
                    .clickable { onBack() }
                    .padding(14.dp),
                contentScale = ContentScale.Inside,
            )
            // Centred in the full-width box, so the title position does not depend on the back
            // icon.
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = Color.Black,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }

    companion object {
        private const val EXTRA_ROUTE = "sdk_compose_route"
        private const val EXTRA_TITLE = "sdk_compose_title"

        fun launch(context: Context, route: Int, title: String) {
            context.startActivity(
                Intent(context, SdkJetpackComposeActivity::class.java).apply {
                    putExtra(EXTRA_ROUTE, route)
                    putExtra(EXTRA_TITLE, title)
                    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                    // activity.
                    if (context !is Activity) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                },
            )
        }
    }
}
