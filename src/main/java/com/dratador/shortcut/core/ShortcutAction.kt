package com.dratador.shortcut.core

import android.content.Context

/**
 * Callbacks for shortcut create and update requests; the boolean flags say whether pinning is
 * requested.
 */
abstract class ShortcutAction {
    abstract fun onUpdateAction(updatePinShortcut: Boolean)
    abstract fun onCreateAction(
        requestPinShortcut: Boolean,
        check: Int,
        executor: Executor
    )

    abstract fun showPermissionDialog(
        context: Context,
        check: Int,
        executor: Executor
    )
}
