package com.sy277.app2.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sy277.app.BaseApp

object ReBootReceiver {
    /**
     * Restarts the app from its launcher screen, so a changed init configuration applies from the
     * start. Without an activity it starts from the application.
     */
    fun reBoot(activity: Activity?) {
        val ctx: Context = activity ?: BaseApp.instance()
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ctx.startActivity(intent)
    }
}
