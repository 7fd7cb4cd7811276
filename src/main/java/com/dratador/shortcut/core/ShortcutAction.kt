package com.dratador.shortcut.core

import android.content.Context

/**
 * Callbacks for shortcut create and update requests; the boolean flags say whether pinning is
 * requested. The clicked shortcut opens getClickActivityClassName with the cloud game's id.
 */
abstract class ShortcutAction {
    abstract fun getClickActivityClassName(): String?
    abstract fun isCloudGame(): Boolean
    abstract fun getCloudMiniGameId(): Int

    open fun onUpdateAction(updatePinShortcut: Boolean) {}
    open fun onCreateAction(
        requestPinShortcut: Boolean,
        check: Int,
        executor: Executor
    ) {}

    /** Called instead of the request while the launcher permission is denied; by default it tries anyway. */
    open fun showPermissionDialog(
        context: Context,
        check: Int,
        executor: Executor
    ) {
        executor.executeCreate()
    }
}
