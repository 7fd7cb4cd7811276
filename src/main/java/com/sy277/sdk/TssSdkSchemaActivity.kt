/*
 * Routes SDK requests that arrive as a URI, such as a link or scheme call. It reads the type, game
 * and caller values from the query parameters of the intent's data and dispatches them to
 * handleLogin or handleJump, the same way the extras-based proxy activity does.
 */
package com.sy277.sdk

import android.content.Intent
import android.os.Bundle
import com.sy277.app.config.AppStatusManager

class TssSdkSchemaActivity : BaseSdkActivity() {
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
        val it = getIntent()
        // Without a data URI there are no parameters, so the activity finishes.
        if (it == null || it.data == null) {
            finish()
            return
        }
        val data = it.data
        // A missing type becomes "", which is not "login", so it goes to handleJump.
        val type = data?.getQueryParameter("type") ?: ""
        val gamename = data?.getQueryParameter("gamename") ?: ""
        val from = data?.getQueryParameter("from") ?: ""
        val pkg = data?.getQueryParameter("pkg") ?: ""
        // An absent or non-numeric gameid becomes 0. For example, gameid=abc gives 0.
        val gameid = data?.getQueryParameter("gameid")?.toIntOrNull() ?: 0
        if (type == "login") {
            handleLogin(gameid, gamename, pkg)
        } else {
            val user = data?.getQueryParameter("user") ?: "{}"
            val jumpData = data?.getQueryParameter("data") ?: "{}"
            handleJump(type, user, jumpData, gameid, from, pkg)
        }
    }
}
