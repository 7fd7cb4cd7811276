/*
 * Shows an authorization screen that returns a login result to the calling activity. The view
 * model's login state picks one of two views: a loading overlay, or an auth page that comes in a
 * logged-in or not-logged-in variant. The view model is initialized again on every resume, so it
 * runs again after the user comes back from AuthActivity. The result leaves through authSuccess or
 * authFailure, which both set result code 43981 with a boolean "state" extra and then finish. The
 * back key is consumed, so the screen's two buttons are its own way to close.
 */
package com.sy277.sdk.auth

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.compounent.Space
import com.sy277.app2.jp.compounent.T
import com.sy277.app2.utils.I18nHelper
import com.sy277.jp.c3
import com.sy277.jp.c6
import com.sy277.jp.ext.NetUserIcon
import com.sy277.jp.ext.click
import com.sy277.jp.white
import com.sy277.sdk.iOSStyleLoadingIndicator
import com.sy277.v27.BaseJPActivity

class YqSDKAuthActivity : BaseJPActivity() {

    val vm: YqSDKAuthViewModel by viewModels()

    /**
     * Shapes are built once per activity and reused on each recomposition: a pill for the buttons,
     * a 12dp card, and a rounded top.
     */
    private val RCS50 = RoundedCornerShape(50)
    private val RCS12 = RoundedCornerShape(12.dp)
    private val RCS15T = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)


    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate runs, so the base activity's creation already sees the
        // new status.
        AppStatusManager.getInstance().appStatus = 1
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so coming back from AuthActivity starts
        // initialization again.
        vm.doAuthInit(this)
    }

    @Composable
    override fun Content() {
        // 获取游戏名称
        val gameName = intent.getStringExtra("game_name") ?: ""
        // A missing "game_name" extra becomes an empty string, so the header shows no game name
        // rather than failing.
        vm.gamename.value = gameName
        val state by vm.state.collectAsStateWithLifecycle()
        // Loading shows only the overlay. NoLogin and Logined share one page, and the flag changes
        // only the primary button's label and action.
        when (state) {
            LoginState.Loading -> LoadingPage()
            LoginState.NoLogin -> AuthPage(false)
            LoginState.Logined -> AuthPage(true)
        }
    }

    @Composable
    fun LoadingPage() {
        // The overlay fills the screen with black at 50% alpha behind the centered spinner and
        // message.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(0.5f))
                .clickable(enabled = false) { },
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // iOS风格的加载指示器
                iOSStyleLoadingIndicator()

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = I18nHelper.getStr(R.string.hc_getting_user_info),//正在获取用户信息...,
                    fontSize = 14.sp,
                    color = androidx.compose.ui.graphics.Color.White
                )
            }
        }
    }

    @Composable
    fun AuthPage(isLogin: Boolean) {
        // This remembers the state holder, not its text, so reading gameName.value below still
        // recomposes when the view model changes it.
        val gameName = remember { vm.gamename }
        // ui can be null, so each field below has its own fallback.
        val ui by vm.ui.collectAsStateWithLifecycle()
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(0.8f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                T(gameName.value, 18f, Color(0xFF05C160), bold = true)
                Space(10)
                T(I18nHelper.getStr(R.string.code_68a822d5), 15f, c3, bold = false)
            }
            Space(10)
            Box(modifier = Modifier.fillMaxWidth(0.8f), contentAlignment = Alignment.CenterStart) {
                T(I18nHelper.getStr(R.string.code_68a822d6), 15f, c3, bold = false)
            }
            Space(10)
            Column(
                modifier = Modifier
                    .width(240.dp)
                    .height(300.dp)
                    .background(Color(0x80E8F5E9), RCS12)
                    .border(1.dp, Color(0xFF05C160), RCS12),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                T(I18nHelper.getStr(R.string.code_68a822d7), 12f, c6, bold = true, modifier = Modifier
                    .padding(12.dp)
                    .align(Alignment.Start))
                // The weighted boxes above and below the avatar block split the card's spare
                // height equally, which centers the avatar and names below the title.
                Box(modifier = Modifier.weight(1f))
                // A null or blank icon URL shows the local placeholder image instead of loading a
                // network image.
                if (ui?.userIcon.isNullOrBlank()) {
                    Image(
                        painter = painterResource(R.mipmap.ic_user_un_login),
                        contentDescription = null,
                        modifier = Modifier.size(120.dp)
                    )
                } else {
                    NetUserIcon(
                        modifier = Modifier,
                        url = ui?.userIcon.orEmpty(),
                        size = 120
                    )
                }
                // With no ui data the nickname is empty and the username line shows the
                // not-logged-in text.
                T(ui?.userNickname ?: "", 18f, c3, bold = true, modifier = Modifier.padding(top = 6.dp))
                T(ui?.username ?: I18nHelper.getStr(R.string.hc_not_logged_in), 16f, c6, modifier = Modifier.padding(top = 4.dp))
                Box(modifier = Modifier.weight(1f))
            }
            Space(10)
            Box(
                modifier = Modifier
                    .width(220.dp)
                    .height(48.dp)
                    .background(Color(0xFF05C160), RCS50)
                    .click {
                        // When logged in, transToken passes a uid and token to its callback and
                        // authSuccess returns them. Otherwise the login flow opens and this screen
                        // stays underneath.
                        if (isLogin) {
                            vm.transToken { uid, token -> authSuccess(uid, token) }
                        } else {
                            AuthActivity.jump(this@YqSDKAuthActivity)
                        }
                    }, contentAlignment = Alignment.Center
            ) {
                T(I18nHelper.getStr(if (isLogin) R.string.code_68a822d4 else R.string.lijidenglu), 14f, white)
            }
            Space(10)
            Box(
                modifier = Modifier
                    .width(220.dp)
                    .height(48.dp)
                    .background(Color(0xFFF2F2F2), RCS50)
                    .click {
                        // The error must be set before authFailure, because authFailure reads
                        // vm.error.value into the result intent.
                        vm.error.value = I18nHelper.getStr(R.string.code_68a822d2)
                        authFailure()
                    }, contentAlignment = Alignment.Center
            ) {
                T(I18nHelper.getStr(R.string.code_68a822d3), 14f, c6)
            }
        }
    }

    // 授权成功
    private fun authSuccess(uid: Int, token: String) {
        // The caller receives state=true together with the uid and token in the result data.
        val intent = Intent()
        intent.putExtra("state", true)
        intent.putExtra("uid", uid)
        intent.putExtra("token", token)
        setResult(43981, intent)
        finish()
    }

    // 授权失败
    private fun authFailure() {
        // The caller receives state=false and whatever error text the view model holds at this
        // moment.
        val intent = Intent()
        intent.putExtra("state", false)
        intent.putExtra("error", vm.error.value)
        setResult(43981, intent)
        finish()
    }

    // 禁用返回键
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        // Returning true consumes the back key, so it neither closes the screen nor sends a
        // result.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // 禁用返回键
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
