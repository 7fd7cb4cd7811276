/*
 * Opens one of several Compose screens in a single host activity, chosen by an integer "page"
 * extra that holds a PageRoutes code. The companion jump helpers build the launching intent, and
 * can send the user to AuthActivity instead when no one is logged in. onCreate reads the extra
 * back and finishes at once for NONE. Otherwise it sets edge-to-edge system bars and composes the
 * matching screen inside AdaptTheme, with a floating layout composed beside it.
 */
package com.sy277.app2.jp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.sy277.app.BaseApp
import com.sy277.app.model.UserInfoModel
import com.sy277.app.ui.pay.ConfirmOrderScreen
import com.sy277.app.ui.pay.CurrencySelectionScreen
import com.sy277.app.ui.pay.RechargeScreen
import com.sy277.app2.float_.NewFloatLayout
import com.sy277.app2.jp.home.MeScreen
import com.sy277.app2.jp.pages.NoneScreen
import com.sy277.app2.jp.pages.flk.FlkRecordScreen
import com.sy277.app2.jp.pages.flk.FlkScreen
import com.sy277.app2.jp.pages.game.GameSignRuleScreen
import com.sy277.app2.jp.pages.game.GameSignScreen
import com.sy277.app2.jp.pages.game.fanli.GameFanliHuoDongScreen
import com.sy277.app2.jp.pages.game.sw.GameSWScreen
import com.sy277.app2.jp.pages.kfb.ZXKFScreen
import com.sy277.app2.jp.pages.smrz.SmrzScreen
import com.sy277.app2.jp.pages.xy.XYWQScreen
import com.sy277.app2.jp.pages.xy.XYYYScreen
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.page.fuli.Fuli2Screen
import com.sy277.jp.white
import com.sy277.v28.ui.AdaptTheme

class JPActivity : ComponentActivity() {

    /**
     * Readable from outside but only settable here; both system bar styles set up in onCreate call
     * back into this flag to pick their dark or light variant.
     */
    var dark: Boolean = false
        private set

    val color = white

    /**
     * Navigation bar scrim for light mode is white at 0xe6 alpha; darkScrim below is the dark-mode
     * scrim, a dark gray at 0x80 alpha.
     */
    val lightScrim = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
    val darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

    companion object {
        // When isNeedLogin is true and no user is logged in, the login screen opens and the
        // requested page is dropped. A null context still builds the intent but starts nothing.
        fun jump(page: Int = PageRoutes.NONE, context: Context? = BaseApp.mInstance,isNeedLogin:Boolean=false) {
            if(isNeedLogin&&!UserInfoModel.getInstance().isLogined){
                AuthActivity.jump(context)
                return
            }

            val intent = Intent(context, JPActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application instance,
            // requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("page", page)
            context?.let {
                it.startActivity(intent)
            }
        }

        // Unlike jump, this always requires login. If the user already has a real-name
        // certificate, nothing happens at all: no screen opens and the caller gets no signal.
        fun jumpSmrz(context: Context? = BaseApp.mInstance){
            if (!UserInfoModel.getInstance().isLogined) {
                AuthActivity.jump(context)
                return
            }
            if (!UserInfoModel.getInstance().hasRealNameCertificate()) {
                val intent = Intent(context, JPActivity::class.java)
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("page", PageRoutes.SMRZ)
                context?.let {
                    it.startActivity(intent)
                }
            }
        }

        fun jumpWithBundle(
            page: Int = PageRoutes.NONE,
            context: Context? = BaseApp.mInstance,
            isNeedLogin:Boolean = false,
            bundle:Bundle,
        ) {
            if(isNeedLogin&&!UserInfoModel.getInstance().isLogined){
                AuthActivity.jump(context)
                return
            }
            val intent = Intent(context, JPActivity::class.java)
            // Unlike jump, the new-task flag is added even when context is an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtras(bundle)
            // This runs after putExtras, so any "page" key inside bundle is overwritten by the
            // page argument.
            intent.putExtra("page", page)
            context?.let {
                it.startActivity(intent)
            }
        }
    }

    /**
     * Wraps the incoming context with I18nHelper.onAttach before the activity attaches it, so
     * resources resolve through the context that helper returns.
     */
    override fun attachBaseContext(newBase: Context) = super.attachBaseContext(I18nHelper.onAttach(newBase))

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // A missing extra reads as NONE, so an intent without a page also ends up finishing below.
        val page = intent.getIntExtra("page", PageRoutes.NONE)

        if (page == PageRoutes.NONE) {
            // Finishing before setContent means no UI is ever built for this case.
            finish()
            return
        }

        // Applies default edge-to-edge first; the DisposableEffect below applies it again with
        // custom bar styles once composition starts.
        enableEdgeToEdge()

        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            // Keyed on Unit, so the bar styles are applied once when this content enters
            // composition; the dispose block has nothing to undo.
            DisposableEffect(Unit) {
                this@JPActivity.enableEdgeToEdge(
                    statusBarStyle = SystemBarStyle.auto(android.graphics.Color.TRANSPARENT, android.graphics.Color.TRANSPARENT) { dark },
                    navigationBarStyle = SystemBarStyle.auto(lightScrim, darkScrim) { dark }
                )
                onDispose { }
            }

            AdaptTheme {
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart
                ) {
                    // RECHARGE_REWARD and BDYX, and any unknown value, fall through to NoneScreen.
                    when (page) {
                        PageRoutes.VIP_FULICARD -> FlkScreen()
                        PageRoutes.VIP_FULICARD_RECORD -> FlkRecordScreen()
                        PageRoutes.GAME_SIGN -> GameSignScreen()
                        PageRoutes.GAME_SIGN_RULE -> GameSignRuleScreen()
                        PageRoutes.GAME_SHIWAN -> GameSWScreen()
                        PageRoutes.WELFARE -> Fuli2Screen(true, true)
                        PageRoutes.GAME_FANLI -> GameFanliHuoDongScreen()
                        PageRoutes.SMRZ -> SmrzScreen()
                        PageRoutes.XY_YUYUE -> XYYYScreen()
                        PageRoutes.XY_WANGQI -> XYWQScreen()
                        PageRoutes.ZXKF -> ZXKFScreen()
                        // Only the recharge screen gets a back callback from here, and that
                        // callback closes the whole activity.
                        PageRoutes.ZF -> RechargeScreen(
                            onBack = { finish() },
                        )
                        PageRoutes.ZFDD -> ConfirmOrderScreen()
                        PageRoutes.ZFHB -> CurrencySelectionScreen()
                        PageRoutes.ME -> MeScreen()

                        else-> NoneScreen()
                    }
                }
            }

            // Composed for every route, including NoneScreen.
            NewFloatLayout(this)
        }
    }
}
