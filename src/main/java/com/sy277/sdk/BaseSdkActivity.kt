/*
 * Base activity for SDK entry screens that wraps its context with I18nHelper and offers subclasses
 * two flows. handleJump lets sdkVM.initJump prepare, then either runs SdkJumpAction or opens the
 * game details page, and finishes either way. handleLogin starts YqSDKAuthActivity through a
 * result launcher and passes its outcome back to the caller as result code 801.
 */
package com.sy277.sdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.sy277.app.R
import com.sy277.app.config.AppStatusManager
import com.sy277.app2.utils.I18nHelper
import com.sy277.sdk.auth.YqSDKAuthActivity

abstract class BaseSdkActivity : ComponentActivity() {
    val sdkVM: SdkVM by viewModels()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(I18nHelper.onAttach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStatusManager.getInstance().setAppStatus(1)
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
        }
    }

    abstract fun handleIntent(intent: Intent)

    /**
     * Nothing is opened when initJump reports false, but the activity still finishes.
     */
    fun handleJump(type: String, user: String, data: String, gameid: Int, from: String, pkg: String) {
        sdkVM.initJump(user, gameid, pkg, from) { state ->
            if (state) {
                if (type == "jump") {
                    val action = SdkJumpAction(this)
                    action.jumpAction(data)
                } else {
                    val args = Bundle()
                    args.putInt("gameid", gameid)
                    // Any type other than "jump" opens game details, and from_sdk is true only for
                    // "download".
                    args.putBoolean("from_sdk", type == "download")
                    val title = I18nHelper.getStr(R.string.hc_game_details)
                    SdkFragmentContainerActivity.launch(this, "game_info", args, title)
                }
            }
            finish()
        }
    }

    /**
     * Registers a new launcher on each call, so it must run before the activity reaches STARTED,
     * which registerForActivityResult requires.
     */
    fun handleLogin(gameid: Int, gamename: String, pkg: String) {
        val launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode != 43981) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            val state = data.getBooleanExtra("state", false)
            if (state) {
                // A missing uid arrives as 0 and a missing token as an empty string.
                val uid = data.getIntExtra("uid", 0)
                val token = data.getStringExtra("token") ?: ""
                authSuccess(uid, token)
            } else {
                val msg = data.getStringExtra("error") ?: I18nHelper.getStr(R.string.hc_unknown_error)
                authFailure(msg)
            }
        }
        val intent = Intent(this, YqSDKAuthActivity::class.java)
        intent.putExtra("game_id", gameid)
        intent.putExtra("game_name", gamename)
        launcher.launch(intent)
    }

    private fun authSuccess(uid: Int, token: String) {
        val data = Intent()
        data.putExtra("state", true)
        data.putExtra("uid", uid)
        data.putExtra("token", token)
        // Success and failure share code 801, so the caller must tell them apart by the "state"
        // extra.
        setResult(801, data)
        finish()
    }

    private fun authFailure(msg: String) {
        val data = Intent()
        data.putExtra("state", false)
        data.putExtra("error", msg)
        setResult(801, data)
        finish()
    }

}
