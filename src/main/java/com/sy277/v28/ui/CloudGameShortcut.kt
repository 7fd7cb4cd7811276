package com.sy277.v28.ui

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.dratador.shortcut.core.Shortcut
import com.sy277.app.db.DBUtils
import com.volcengine.cloudphone.apiservice.IMessageChannel

/**
 * Asks the launcher to pin a shortcut that opens this cloud game directly, labelled with the
 * game's name and showing the given icon.
 */
internal fun pinShortcutOnMain(activity: HSCloudGameActivity, icon: Drawable) {
    val id = activity.action.getCloudMiniGameId()
    val label = DBUtils.getApkInfoBox()[id.toLong()]?.name1?.takeIf { it.isNotEmpty() } ?: activity.title
    Shortcut.getSingleInstance().requestPinShortcut(activity, label, icon.toBitmap(), activity.action)
}

/** A session opened from a pinned shortcut (player uid, cloud game code). */
internal fun HSCloudGameActivity.shortcutCloudSetup(uid: String, gameId: String) {
    println("cloud shortcut start: $uid/$gameId")
    Shortcut.getSingleInstance().onStartedByShortcut(this, action)
}

/** Hands the player's login to the game inside the cloud session over its message channel. */
internal fun sendAuthMessageAsync(channel: IMessageChannel?, message: String?) {
    if (channel == null || message.isNullOrEmpty()) return
    channel.sendMessage(message, false)
}
