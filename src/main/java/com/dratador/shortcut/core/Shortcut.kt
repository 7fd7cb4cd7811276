/*
 * Builds a pin request for a shortcut that opens a cloud game. If a shortcut with the same id is
 * already pinned, it updates that one; otherwise it asks the launcher to pin a new one. When
 * pinning is not supported, the request is wrapped in an Executor and handed to the action's
 * permission dialog to run later. Results go to every registered Callback, and since the instance
 * is shared, callbacks stay registered for all callers until removed.
 */
package com.dratador.shortcut.core

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.dratador.shortcut.setting.ShortcutPermission
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Pins launcher shortcuts that open a cloud game, updates one already pinned, and tells the
 * registered callbacks how each request went.
 */
class Shortcut private constructor() {

    interface Callback {
        fun onPinShortcutResult(shortcut: Shortcut, success: Boolean, shortcutId: String)
        fun onPinShortcutsListener(shortcut: Shortcut, shortcuts: MutableList<Any>)
        fun onDeleteShortcutListener(shortcut: Shortcut, shortcuts: MutableList<Any>)
        fun onAppFirstLaunch()
        fun onAppStartByHelper()
        fun onCallClickActivity(intent: Intent, success: Boolean)
    }

    /**
     * A copy-on-write list, so callbacks can be added or removed while a result is being
     * delivered; addIfAbsent keeps each one only once.
     */
    private val callbacks = CopyOnWriteArrayList<Callback>()

    fun addShortcutCallback(cb: Callback) {
        callbacks.addIfAbsent(cb)
    }

    fun removeShortcutCallback(cb: Callback) {
        callbacks.remove(cb)
    }

    /** The id of the shortcut that opens the given cloud game. */
    fun shortcutId(action: ShortcutAction): String = "cloud_game_" + action.getCloudMiniGameId()

    fun requestPinShortcut(context: Context, label: CharSequence, icon: Bitmap, action: ShortcutAction) {
        val id = shortcutId(action)
        // Without a click activity class from the action, the method returns before building
        // anything, and no callback hears of it.
        val intent = Intent(Intent.ACTION_VIEW)
            .setClassName(context, action.getClickActivityClassName() ?: return)
            .putExtra(EXTRA_IS_SHORTCUT, action.isCloudGame())
            .putExtra(EXTRA_GAME_ID, action.getCloudMiniGameId())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val info = ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(label)
            .setIcon(IconCompat.createWithBitmap(icon))
            .setIntent(intent)
            .build()
        // The id is derived from the game id, so one game maps to one shortcut. An existing pin is
        // updated in place, with no permission check and no pin request.
        if (pinned(context).any { it.id == id }) {
            val updated = ShortcutManagerCompat.updateShortcuts(context, listOf(info))
            action.onUpdateAction(updated)
            callbacks.forEach { it.onPinShortcutResult(this, updated, id) }
            return
        }
        // The result of the check is taken now and passed to onCreateAction, even when the
        // executor runs later from the dialog.
        val check = ShortcutPermission.check(context)
        val executor = object : Executor {
            override fun executeCreate() {
                val requested = ShortcutManagerCompat.requestPinShortcut(context, info, null)
                // Here this is the executor itself, which lets the action run the request again.
                action.onCreateAction(requested, check, this)
                // requestPinShortcut only reports whether the request went out, so the new id may
                // not be among the pinned ones yet.
                val ids = pinned(context).mapTo(mutableListOf<Any>()) { it.id }
                callbacks.forEach {
                    // this@Shortcut is needed because a plain this inside the object would mean
                    // the executor.
                    it.onPinShortcutResult(this@Shortcut, requested, id)
                    it.onPinShortcutsListener(this@Shortcut, ids)
                }
            }
        }
        if (check == ShortcutPermission.PERMISSION_GRANTED) {
            executor.executeCreate()
        } else {
            action.showPermissionDialog(context, check, executor)
        }
    }

    /** A launch from one of our shortcuts: the launcher ranks it as used, the callbacks hear of it. */
    fun onStartedByShortcut(context: Context, action: ShortcutAction) {
        // Uses the same id scheme as requestPinShortcut, so the usage is credited to that game's
        // shortcut.
        ShortcutManagerCompat.reportShortcutUsed(context, shortcutId(action))
        callbacks.forEach { it.onAppStartByHelper() }
    }

    /** The app's system settings, where the launcher permission is granted. */
    fun openSetting(context: Context) {
        // Opens this package's details screen; FLAG_ACTIVITY_NEW_TASK lets a context that is not
        // an activity start it.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private fun pinned(context: Context) =
        ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)

    companion object {
        const val EXTRA_IS_SHORTCUT = "isShortcut"
        const val EXTRA_GAME_ID = "game_id"

        private val instance = Shortcut()

        @JvmStatic
        fun getSingleInstance(): Shortcut = instance
    }
}
