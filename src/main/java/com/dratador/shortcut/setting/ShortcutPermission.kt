package com.dratador.shortcut.setting

import android.content.Context
import androidx.core.content.pm.ShortcutManagerCompat

/** Whether the launcher lets this app pin shortcuts: 0 granted, -1 denied. */
object ShortcutPermission {
    const val PERMISSION_GRANTED = 0
    const val PERMISSION_DENIED = -1

    @JvmStatic
    fun check(context: Context): Int =
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) PERMISSION_GRANTED else PERMISSION_DENIED
}
