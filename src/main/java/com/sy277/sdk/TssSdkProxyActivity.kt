/*
 * Entry activity reached through an Intent with extras. It sets the app status, reads the type,
 * game and caller extras, and sends type "login" to handleLogin and every other type to
 * handleJump. Each resume flags the UserInfoModel user as an SDK user.
 */
package com.sy277.sdk

import android.content.Intent
import android.os.Bundle
import com.sy277.app.config.AppStatusManager
import com.sy277.app.model.UserInfoModel

class TssSdkProxyActivity : BaseSdkActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        AppStatusManager.getInstance().setAppStatus(1)
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun handleIntent(i: Intent) {
        val type = getIntent().getStringExtra("type")
        // Without a type extra there is nothing to route, so the activity closes.
        if (type == null) {
            finish()
            return
        }
        val gameid = getIntent().getIntExtra("gameid", 0)
        val pkg = getIntent().getStringExtra("pkg") ?: ""
        val gamename = getIntent().getStringExtra("gamename") ?: ""
        val from = getIntent().getStringExtra("from") ?: ""
        if (type == "login") {
            handleLogin(gameid, gamename, pkg)
        } else {
            // Missing user or data extras default to an empty JSON object string, so handleJump
            // always receives parseable text rather than null.
            val user = getIntent().getStringExtra("user") ?: "{}"
            val data = getIntent().getStringExtra("data") ?: "{}"
            handleJump(type, user, data, gameid, from, pkg)
        }
    }

    override fun onResume() {
        super.onResume()
        UserInfoModel.Companion.setSdkUser(true) //标记为Sdk
    }
}
