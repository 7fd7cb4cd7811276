/*
 * Hosts the email-binding screen as Compose content and acts as the host for Google sign-in. The
 * launcher started through launchSignIn gets the sign-in result and passes the account to the view
 * model. On failure it may show a toast and always clears the view model's loading flag. The base
 * context is wrapped by I18nHelper before it is attached, and Play services are refreshed on every
 * resume. The companion's jump sends users who are not logged in to AuthActivity instead.
 */
package com.sy277.app.ui.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.sy277.app.R
import com.sy277.app.core.tool.ToastT
import com.sy277.app.model.UserInfoModel
import com.sy277.app2.jp.AuthActivity
import com.sy277.app2.jp.auth.GoogleSignInHelper
import com.sy277.app2.jp.auth.GoogleSignInHost
import com.sy277.app2.utils.I18nHelper

/**
 * Compose 版绑定邮箱 Activity。
 */
class BindEmailActivity : ComponentActivity(), GoogleSignInHost {

    private val vm: BindEmailVM by viewModels()

    override fun asContext(): Context = this

    /**
     * registerForActivityResult has to be called before the activity starts, and a property
     * initializer runs during construction, which meets that rule.
     */
    private val signInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        try {
            val account = task.getResult(Exception::class.java)
            vm.onGoogleSignInResult(account)
        } catch (e: Exception) {
            e.printStackTrace()
            // 12501: 用户取消登录，不提示
            if (e.message != null && !e.message!!.contains("12501")) {
                ToastT.show(I18nHelper.getStr1(R.string.hc_fmt_google_auth_failed, e.message ?: ""))
            }
            // Only the failure path clears loading here; the success path above leaves it
            // untouched.
            vm.loading.value = false
        }
    }

    override fun launchSignIn(intent: Intent) {
        signInLauncher.launch(intent)
    }

    override fun onResume() {
        super.onResume()
        GoogleSignInHelper.freshPlayService(this)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the context here means every resource lookup in this activity goes through the
        // context I18nHelper returns.
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent(content = ComposableSingletonsBindEmailActivity.bindEmailContent)
    }

    companion object {
        fun jump(ctx: Context?) {
            if (ctx == null) return
            if (!UserInfoModel.getInstance().isLogined()) {
                AuthActivity.jump(ctx)
                return
            }
            val intent = android.content.Intent(ctx, BindEmailActivity::class.java)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // the platform rejects the call.
            if (ctx !is Activity) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
        }
    }
}
